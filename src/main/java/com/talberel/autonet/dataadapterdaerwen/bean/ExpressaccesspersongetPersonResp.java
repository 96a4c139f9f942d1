/*
 * Holds the result of a person-detail query as a tree of mutable beans. The outer response carries
 * a success flag, a code, an error message and one DataBean, which groups four parts:
 * BaseInfoBean, DetailsBean, AuthenticationBean and AccessRightBean. AuthenticationBean in turn
 * owns lists of CardsBean, CarsBean and FingerPrintsBean. Each bean exposes public fields
 * alongside getters and setters that store and return references as given, with no checks or
 * copying. Rendering flows top-down: each toString concatenates its fields into unquoted
 * brace-and-colon text and delegates to its children, while list fields go through a listToString
 * helper that turns null or empty lists into [].
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * 通用人员详情查询返回体
 */
public class ExpressaccesspersongetPersonResp {

    /**
     * 返回体
     */
    public boolean success;
    /**
     * Kept as a String, so codes are compared and printed as text; it stays null until set.
     */
    public String code;
    /**
     * May be null; toString then prints the text null, because string concatenation converts a
     * null reference that way instead of throwing.
     */
    public String errMsg;
    /**
     * The whole payload hangs from this one reference; toString dereferences it directly, so it
     * must hold a non-null DataBean before the response is printed.
     */
    public DataBean data;

    /**
     * Leaves success false (the primitive default) and code, errMsg and data null, so a response
     * built this way needs data set before toString is called.
     */
    public ExpressaccesspersongetPersonResp() {
    }

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * Returns the primitive, so a flag that was never set reads as false rather than as absent.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Stores the reference itself, so later changes a caller makes to that DataBean show through
     * this response and its toString.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Assigns all four values as given with no checks; null for data is accepted here but makes a
     * later toString call fail.
     */
    public ExpressaccesspersongetPersonResp(boolean success, String code, String errMsg, DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Builds unquoted key:value text: success true, code A1, errMsg null and data D give
     * {success:true,code:A1,errMsg:null,data:<D's text>}. Values are neither quoted nor escaped,
     * so a code or message containing a comma or brace cannot be split back into fields reliably.
     */
    @Override
    public String toString() {
        return "{" +
                "success:" + success +
                ",code:" + code +
                ",errMsg:" + errMsg +
                ",data:" + data.toString() +
                '}';
    }

    /**
     * 内嵌类
     */
    public static class DataBean {

        /**
         * Identity and location part of the person; it is rendered first by DataBean.toString.
         */
        public BaseInfoBean baseInfo;
        public DetailsBean details;
        /**
         * AuthenticationBean's own toString copes with null lists, but this reference itself must
         * be non-null when the DataBean is printed.
         */
        public AuthenticationBean authentication;
        public AccessRightBean accessRight;

        /**
         * Leaves all four parts null; each must be filled through the setters or public fields
         * before toString is called.
         */
        public DataBean() {
        }

        public AccessRightBean getAccessRight() {
            return accessRight;
        }

        public AuthenticationBean getAuthentication() {
            return authentication;
        }

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setAccessRight(AccessRightBean accessRight) {
            this.accessRight = accessRight;
        }

        public void setAuthentication(AuthenticationBean authentication) {
            this.authentication = authentication;
        }

        public void setBaseInfo(BaseInfoBean baseInfo) {
            this.baseInfo = baseInfo;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        /**
         * Parameter order is baseInfo, details, authentication, accessRight, matching the field
         * and toString order; the four types differ, so swapped arguments fail to compile instead
         * of mixing parts.
         */
        public DataBean(BaseInfoBean baseInfo, DetailsBean details, AuthenticationBean authentication, AccessRightBean accessRight) {
            this.baseInfo = baseInfo;
            this.details = details;
            this.authentication = authentication;
            this.accessRight = accessRight;
        }

        /**
         * Calls toString on each part explicitly, so all four must be non-null here; the output
         * nests like
         * {baseInfo:{id:...},details:{tel:...},authentication:{...},accessRight:{channelId:[...],...}}.
         */
        @Override
        public String toString() {
            return "{" +
                    "baseInfo:" + baseInfo.toString() +
                    ",details:" + details.toString() +
                    ",authentication:" + authentication.toString() +
                    ",accessRight:" + accessRight.toString() +
                    '}';
        }
    }

    public static class AccessRightBean {

        /**
         * Declared as List<String> but assigned from raw List parameters, so element types are not
         * checked when stored; a list of other objects is accepted and only fails with a
         * ClassCastException where an element is read as a String.
         */
        public List<String> channelId;
        public List<String> doorGroupId;
        public List<String> entranceDeviceCode;

        public AccessRightBean() {
        }

        /**
         * Stores the raw lists without copying, so the bean and the caller share each list object.
         */
        public AccessRightBean(List channelId, List doorGroupId, List entranceDeviceCode) {
            this.channelId = channelId;
            this.doorGroupId = doorGroupId;
            this.entranceDeviceCode = entranceDeviceCode;
        }

        /**
         * Returns the stored list itself, which may be null; callers that iterate it must check
         * for null, unlike listToString, which already does.
         */
        public List<String> getChannelId() {
            return channelId;
        }

        public List<String> getDoorGroupId() {
            return doorGroupId;
        }

        public List<String> getEntranceDeviceCode() {
            return entranceDeviceCode;
        }

        public void setChannelId(List channelId) {
            this.channelId = channelId;
        }

        public void setDoorGroupId(List doorGroupId) {
            this.doorGroupId = doorGroupId;
        }

        public void setEntranceDeviceCode(List entranceDeviceCode) {
            this.entranceDeviceCode = entranceDeviceCode;
        }

        /**
         * Renders a list as [e1,e2,...] by appending each element's text followed by a comma and
         * then deleting the last character. The else branch relies on the list being non-empty,
         * because with zero elements that delete would remove the opening bracket. Trace for [a,
         * b]: [ then a, then b, gives [a,b, and dropping the final comma and closing gives [a,b].
         * Null and empty lists both print as [], so the two cannot be told apart in the output.
         */
        public String listToString(List list) {
            if (null == list || list.size() == 0) {
                return "[]";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                for (Object o : list) {
                    // Each element must be non-null because toString is called on it directly;
                    // elements of any type are accepted, since the parameter is a raw List.
                    stringBuffer.append(o.toString());
                    stringBuffer.append(",");
                }
                // drop the trailing separator
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                // The closing bracket is added only after the trailing comma is removed; reversing
                // the two steps would delete the bracket instead of the comma.
                stringBuffer.append("]");
                return stringBuffer.toString();
            }
        }

        /**
         * Key order is channelId, doorGroupId, entranceDeviceCode; each list goes through
         * listToString, so a null list prints as [] rather than null.
         */
        @Override
        public String toString() {
            return "{channelId:" + listToString(channelId) +
                    ",doorGroupId:" + listToString(doorGroupId) +
                    ",entranceDeviceCode:" + listToString(entranceDeviceCode) +
                    "}";
        }
    }

    public static class AuthenticationBean {

        /**
         * Scalar fields like this one are concatenated directly in toString, so a null value
         * appears as the text null, while the list fields below go through listToString.
         */
        public String password;
        /**
         * Held as a String, so any numeric use of the amount has to parse it first.
         */
        public String carportAmount;
        /**
         * The same unchecked raw-List assignment as in AccessRightBean applies: setCards and the
         * constructor accept any List, and a wrong element type surfaces only when an element is
         * read as CardsBean.
         */
        public List<CardsBean> cards;
        public List<CarsBean> cars;
        public List<FingerPrintsBean> fingerPrints;
        public List<String> facePictures;
        public List<String> infraredFaceCodes;

        public AuthenticationBean() {
        }

        public String getPassword() {
            return password;
        }

        public String getCarportAmount() {
            return carportAmount;
        }

        public List<CardsBean> getCards() {
            return cards;
        }

        public List<CarsBean> getCars() {
            return cars;
        }

        public List<FingerPrintsBean> getFingerPrints() {
            return fingerPrints;
        }

        public List<String> getFacePictures() {
            return facePictures;
        }

        public List<String> getInfraredFaceCodes() {
            return infraredFaceCodes;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setCarportAmount(String carportAmount) {
            this.carportAmount = carportAmount;
        }

        /**
         * Replaces the reference rather than adding to the existing list; passing null makes
         * toString print cards:[].
         */
        public void setCards(List cards) {
            this.cards = cards;
        }

        public void setCars(List cars) {
            this.cars = cars;
        }

        public void setFingerPrints(List fingerPrints) {
            this.fingerPrints = fingerPrints;
        }

        public void setFacePictures(List facePictures) {
            this.facePictures = facePictures;
        }

        public void setInfraredFaceCodes(List infraredFaceCodes) {
            this.infraredFaceCodes = infraredFaceCodes;
        }

        /**
         * Parameters follow field order; the five raw list arguments are stored as given, so the
         * bean shares those list objects with the caller.
         */
        public AuthenticationBean(String password, String carportAmount, List cards, List cars, List fingerPrints, List facePictures, List infraredFaceCodes) {
            this.password = password;
            this.carportAmount = carportAmount;
            this.cards = cards;
            this.cars = cars;
            this.fingerPrints = fingerPrints;
            this.facePictures = facePictures;
            this.infraredFaceCodes = infraredFaceCodes;
        }

        /**
         * Same algorithm as AccessRightBean.listToString, kept as a separate copy, so a change to
         * one is not picked up by the other; here the elements are usually beans, each rendered
         * through its own toString.
         */
        public String listToString(List list) {
            if (null == list || list.size() == 0) {
                return "[]";
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                for (Object o : list) {
                    stringBuffer.append(o.toString());
                    stringBuffer.append(",");
                }
                // drop the trailing separator
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                stringBuffer.append("]");
                return stringBuffer.toString();
            }
        }

        /**
         * Bean text nests inside list brackets: one card and one car give
         * cards:[{cardNo:...,masterFlag:...}],cars:[{carNo:...,carGroup:...}].
         */
        @Override
        public String toString() {
            return "{password:" + password +
                    ",carportAmount:" + carportAmount +
                    ",cards:" + listToString(cards) +
                    ",cars:" + listToString(cars) +
                    ",fingerPrints:" + listToString(fingerPrints) +
                    ",facePictures:" + listToString(facePictures) +
                    ",infraredFaceCodes:" + listToString(infraredFaceCodes) +
                    "}";
        }

        /**
         * One entry of the cards list; all six fields, including the dates and flags, are Strings,
         * so no date parsing or flag checking happens here.
         */
        public static class CardsBean {

            public String cardNo;
            public String issueDate;
            public String cardState;
            public String changeDate;
            public String duressFlag;
            public String masterFlag;

            public CardsBean() {
            }

            public String getCardNo() {
                return cardNo;
            }

            public String getCardState() {
                return cardState;
            }

            public String getChangeDate() {
                return changeDate;
            }

            public String getDuressFlag() {
                return duressFlag;
            }

            public String getIssueDate() {
                return issueDate;
            }

            public String getMasterFlag() {
                return masterFlag;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setCardState(String cardState) {
                this.cardState = cardState;
            }

            public void setChangeDate(String changeDate) {
                this.changeDate = changeDate;
            }

            public void setDuressFlag(String duressFlag) {
                this.duressFlag = duressFlag;
            }

            public void setIssueDate(String issueDate) {
                this.issueDate = issueDate;
            }

            public void setMasterFlag(String masterFlag) {
                this.masterFlag = masterFlag;
            }

            /**
             * Parameter order is cardNo, issueDate, cardState, changeDate, duressFlag, masterFlag;
             * all are Strings, so two swapped arguments still compile and go unnoticed.
             */
            public CardsBean(String cardNo, String issueDate, String cardState, String changeDate, String duressFlag, String masterFlag) {
                this.cardNo = cardNo;
                this.issueDate = issueDate;
                this.cardState = cardState;
                this.changeDate = changeDate;
                this.duressFlag = duressFlag;
                this.masterFlag = masterFlag;
            }

            /**
             * Never throws on null fields because each is only concatenated: a card with only
             * cardNo X set prints
             * {cardNo:X,issueDate:null,cardState:null,changeDate:null,duressFlag:null,masterFlag:null}.
             */
            @Override
            public String toString() {
                return "{" +
                        "cardNo:" + cardNo +
                        ",issueDate:" + issueDate +
                        ",cardState:" + cardState +
                        ",changeDate:" + changeDate +
                        ",duressFlag:" + duressFlag +
                        ",masterFlag:" + masterFlag +
                        '}';
            }
        }

        /**
         * One entry of the cars list, with three String fields rendered in carNo, carRight,
         * carGroup order.
         */
        public static class CarsBean {

            public String carNo;
            public String carRight;
            public String carGroup;

            public CarsBean() {
            }

            public String getCarGroup() {
                return carGroup;
            }

            public String getCarNo() {
                return carNo;
            }

            public String getCarRight() {
                return carRight;
            }

            public void setCarGroup(String carGroup) {
                this.carGroup = carGroup;
            }

            public void setCarNo(String carNo) {
                this.carNo = carNo;
            }

            public void setCarRight(String carRight) {
                this.carRight = carRight;
            }

            /**
             * Argument order carNo, carRight, carGroup differs from the alphabetical getter and
             * setter order above, and all three are Strings, so callers must follow this
             * signature.
             */
            public CarsBean(String carNo, String carRight, String carGroup) {
                this.carNo = carNo;
                this.carRight = carRight;
                this.carGroup = carGroup;
            }

            @Override
            public String toString() {
                return "{" +
                        "carNo:" + carNo +
                        ",carRight:" + carRight +
                        ",carGroup:" + carGroup +
                        '}';
            }
        }

        /**
         * One entry of the fingerPrints list; every field is a String, and toString prints the
         * fingerPrint value in full.
         */
        public static class FingerPrintsBean {

            public String name;
            public String fingerPrint;
            public String threadFlag;
            public String masterFlag;

            public FingerPrintsBean() {
            }

            public String getFingerPrint() {
                return fingerPrint;
            }

            public String getMasterFlag() {
                return masterFlag;
            }

            public String getName() {
                return name;
            }

            public String getThreadFlag() {
                return threadFlag;
            }

            public void setFingerPrint(String fingerPrint) {
                this.fingerPrint = fingerPrint;
            }

            public void setMasterFlag(String masterFlag) {
                this.masterFlag = masterFlag;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setThreadFlag(String threadFlag) {
                this.threadFlag = threadFlag;
            }

            /**
             * Order is name, fingerPrint, threadFlag, masterFlag, matching toString; with four
             * String parameters, a swap is not caught at compile time.
             */
            public FingerPrintsBean(String name, String fingerPrint, String threadFlag, String masterFlag) {
                this.name = name;
                this.fingerPrint = fingerPrint;
                this.threadFlag = threadFlag;
                this.masterFlag = masterFlag;
            }

            @Override
            public String toString() {
                return "{" +
                        "name:" + name +
                        ",fingerPrint:" + fingerPrint +
                        ",threadFlag:" + threadFlag +
                        ",masterFlag:" + masterFlag +
                        '}';
            }
        }
    }

    /**
     * Personal detail fields, all Strings, including dates and counts such as birthday, expireTime
     * and useTimes, so no format is enforced on them.
     */
    public static class DetailsBean {

        public String tel;
        public String email;
        public String idType;
        public String idNum;
        public String maritalStatus;
        public String nationalityId;
        public String birthday;
        public String degree;
        public String initialTime;
        public String expireTime;
        public String address;
        public String remark;
        public String useTimes;
        public String nickName;
        public String position;
        public String companyName;

        /**
         * Leaves all sixteen fields null; toString still works, because it only concatenates them.
         */
        public DetailsBean() {
        }

        public String getAddress() {
            return address;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDegree() {
            return degree;
        }

        public String getEmail() {
            return email;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getIdNum() {
            return idNum;
        }

        public String getIdType() {
            return idType;
        }

        public String getInitialTime() {
            return initialTime;
        }

        public String getMaritalStatus() {
            return maritalStatus;
        }

        public String getNationalityId() {
            return nationalityId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPosition() {
            return position;
        }

        public String getRemark() {
            return remark;
        }

        public String getTel() {
            return tel;
        }

        public String getUseTimes() {
            return useTimes;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setIdNum(String idNum) {
            this.idNum = idNum;
        }

        public void setIdType(String idType) {
            this.idType = idType;
        }

        public void setInitialTime(String initialTime) {
            this.initialTime = initialTime;
        }

        public void setMaritalStatus(String maritalStatus) {
            this.maritalStatus = maritalStatus;
        }

        public void setNationalityId(String nationalityId) {
            this.nationalityId = nationalityId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setUseTimes(String useTimes) {
            this.useTimes = useTimes;
        }

        /**
         * Sixteen String parameters in field order, from tel to companyName; because the types
         * match, a misplaced argument compiles and lands in the wrong field, so check positions
         * against this signature.
         */
        public DetailsBean(String tel, String email, String idType, String idNum, String maritalStatus, String nationalityId, String birthday, String degree, String initialTime, String expireTime, String address, String remark, String useTimes, String nickName, String position, String companyName) {
            this.tel = tel;
            this.email = email;
            this.idType = idType;
            this.idNum = idNum;
            this.maritalStatus = maritalStatus;
            this.nationalityId = nationalityId;
            this.birthday = birthday;
            this.degree = degree;
            this.initialTime = initialTime;
            this.expireTime = expireTime;
            this.address = address;
            this.remark = remark;
            this.useTimes = useTimes;
            this.nickName = nickName;
            this.position = position;
            this.companyName = companyName;
        }

        /**
         * Prints every field in declaration order, with null values shown as null: tel T and
         * nothing else set gives {tel:T,email:null,...,companyName:null}.
         */
        @Override
        public String toString() {
            return "{" +
                    "tel:" + tel +
                    ",email:" + email +
                    ",idType:" + idType +
                    ",idNum:" + idNum +
                    ",maritalStatus:" + maritalStatus +
                    ",nationalityId:" + nationalityId +
                    ",birthday:" + birthday +
                    ",degree:" + degree +
                    ",initialTime:" + initialTime +
                    ",expireTime:" + expireTime +
                    ",address:" + address +
                    ",remark:" + remark +
                    ",useTimes:" + useTimes +
                    ",nickName:" + nickName +
                    ",position:" + position +
                    ",companyName:" + companyName +
                    '}';
        }
    }

    /**
     * Identity and location fields of the person, all Strings; toString prints pictureData in
     * full, so its length drives the size of the rendered text.
     */
    public static class BaseInfoBean {

        public String id;
        public String personId;
        public String stageId;
        public String buildingId;
        public String unitId;
        public String roomId;
        public String firstName;
        public String lastName;
        public String departmentId;
        public String pictureData;
        public String gender;
        public String cardType;
        public String status;
        public String householder;

        /**
         * Leaves all fourteen fields null; toString tolerates that, because it only concatenates
         * them.
         */
        public BaseInfoBean() {
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getCardType() {
            return cardType;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getGender() {
            return gender;
        }

        public String getHouseholder() {
            return householder;
        }

        public String getId() {
            return id;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPersonId() {
            return personId;
        }

        public String getPictureData() {
            return pictureData;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getStageId() {
            return stageId;
        }

        public String getStatus() {
            return status;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setBuildingId(String buildingId) {
            this.buildingId = buildingId;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHouseholder(String householder) {
            this.householder = householder;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setPersonId(String personId) {
            this.personId = personId;
        }

        public void setPictureData(String pictureData) {
            this.pictureData = pictureData;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setStageId(String stageId) {
            this.stageId = stageId;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        /**
         * Fourteen String parameters in field order, from id to householder; id and personId are
         * separate fields, so each must be passed in its own position.
         */
        public BaseInfoBean(String id, String personId, String stageId, String buildingId, String unitId, String roomId, String firstName, String lastName, String departmentId, String pictureData, String gender, String cardType, String status, String householder) {
            this.id = id;
            this.personId = personId;
            this.stageId = stageId;
            this.buildingId = buildingId;
            this.unitId = unitId;
            this.roomId = roomId;
            this.firstName = firstName;
            this.lastName = lastName;
            this.departmentId = departmentId;
            this.pictureData = pictureData;
            this.gender = gender;
            this.cardType = cardType;
            this.status = status;
            this.householder = householder;
        }

        /**
         * Rendered keys follow the field declarations, not the alphabetical order of the getters
         * and setters above.
         */
        @Override
        public String toString() {
            return "{" +
                    "id:" + id +
                    ",personId:" + personId +
                    ",stageId:" + stageId +
                    ",buildingId:" + buildingId +
                    ",unitId:" + unitId +
                    ",roomId:" + roomId +
                    ",firstName:" + firstName +
                    ",lastName:" + lastName +
                    ",departmentId:" + departmentId +
                    ",pictureData:" + pictureData +
                    ",gender:" + gender +
                    ",cardType:" + cardType +
                    ",status:" + status +
                    ",householder:" + householder +
                    '}';
        }
    }

}
