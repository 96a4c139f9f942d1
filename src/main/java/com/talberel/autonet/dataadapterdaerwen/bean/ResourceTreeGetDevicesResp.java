/*
 * Models a status envelope (a success flag, a code and an error message) wrapped around a payload
 * that nests four levels deep: a DataBean holds devices, each device holds units, and each unit
 * holds channels. Each level is a plain holder whose fields are public and also reachable through
 * getters and setters, so both routes read and write the same state. Text output flows down the
 * tree: each level's toString writes its own scalars, then hands its list fields to its own
 * listToString, which calls toString on every element. No part of the tree checks its values or
 * enforces a call order.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * Root of the tree and the only level with a boolean status. Its toString is where a full text
 * dump starts; control passes from here through DataBean and then down the nested lists.
 */
public class ResourceTreeGetDevicesResp {
    /**
     * A primitive field, so it is false until set, and it stays false after the no-arg
     * constructor. getSuccess can therefore never return null, unlike the String fields beside it.
     */
    public boolean success;
    /**
     * Neither code nor errMsg is compared with success anywhere in this class. All three are
     * stored exactly as given, so a true flag can sit beside a non-null errMsg if a caller sets
     * them that way.
     */
    public String code;
    public String errMsg;
    /**
     * This field may be null. It is left null by the no-arg constructor, and toString then writes
     * the literal text null for it rather than an empty object.
     */
    public DataBean data;

    /**
     * Returns the primitive directly. Because the field is a boolean rather than a Boolean, there
     * is no null case to guard against when reading it.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Builds the text by concatenation, so a null String field prints as null, and data is
     * rendered through DataBean.toString. For example, with success true, code "0", errMsg null
     * and data null, the result is {success:true,code:0,errMsg:null,data:null}.
     */
    @Override
    public String toString() {
        return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
    }

    /**
     * Stores the four values as given. The DataBean reference is kept rather than copied, so later
     * changes made to that object through the caller's reference are seen here too.
     */
    public ResourceTreeGetDevicesResp(boolean success, String code, String errMsg, DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Leaves success false and the other three fields null. They are meant to be filled in
     * afterwards through the setters or the public fields.
     */
    public ResourceTreeGetDevicesResp() {
    }

    /**
     * The payload level, whose only content is the device list. It carries its own copy of
     * listToString because toString here needs to render that list.
     */
    public static class DataBean {
        /**
         * The declared element type is DevicesBean, but setDevices and the one-argument
         * constructor accept a raw List. The element type is therefore not checked when the list
         * is stored.
         */
        public List<DevicesBean> devices;

        public DataBean() {
        }

        /**
         * Returns the stored list object itself. Adding to or removing from the result changes
         * this bean's contents, and it also changes what toString prints.
         */
        public List<DevicesBean> getDevices() {
            return devices;
        }

        /**
         * The raw List parameter is assigned to a List<DevicesBean> without any check on its
         * elements. A caller that passes other element types only hits a ClassCastException later,
         * when an element is read through getDevices() as a DevicesBean.
         */
        public void setDevices(List devices) {
            this.devices = devices;
        }

        /**
         * Delegates the list to listToString, which returns [] for both a null list and an empty
         * one. Both cases therefore print as {devices:[]}, and the text cannot tell them apart,
         * whereas a null data field on the root prints as null instead.
         */
        @Override
        public String toString() {
            return "{devices:" + listToString(devices) + "}";
        }

        /**
         * Renders a list as "[" followed by each element's toString and a comma, then removes the
         * last character and closes the bracket. For two elements whose text is A and B, the
         * buffer goes from [A,B, to [A,B and the method returns [A,B].
         */
        public String listToString(List list) {
            // Returning early here is what makes the later deletion safe. With an empty list the
            // buffer would hold only "[", and removing its last character would drop the opening
            // bracket instead of a separator.
            if (list == null || list.size() == 0) {
                return "[]";
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[");
            // Elements are typed as Object, so any type prints using its own toString, and a
            // String prints as itself. Elements must be non-null, though, because a null element
            // makes obj.toString() throw a NullPointerException.
            for (Object obj : list) {
                stringBuffer.append(obj.toString());
                stringBuffer.append(",");
            }
            // drop the trailing separator
            stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
            // At this point the buffer holds "[" and the element texts joined by single commas.
            // Appending the bracket completes the list text, for example [A] for a one-element
            // list.
            stringBuffer.append("]");
            return stringBuffer.toString();
        }
        /**
         * Takes a raw List, just as setDevices does, and keeps the given reference. Later changes
         * the caller makes to that list show up in this bean.
         */
        public DataBean(List devices) {
            this.devices = devices;
        }

        /**
         * One device entry. It holds scalar String fields, a list of String ids and a list of
         * UnitsBean. It repeats listToString so that its toString can render those two lists in
         * the same bracketed form used at the DataBean level.
         */
        public static class DevicesBean {
            public String code;
            public String name;
            public String category;
            public String type;
            public String model;
            public String status;
            public String sn;
            public String manufacturer;
            public String protocol;
            public String deviceIp;
            public String devicePort;
            public String proxyIp;
            public String proxyPort;
            public String userName;
            public String password;
            public String callNumber;
            public String loginType;
            public String orgCode;
            public String domainId;
            public String sipId;
            public String sipPwd;
            /**
             * The only list of plain Strings in the tree. toString renders it through
             * listToString, so the ids x and y print as [x,y] with no quotes, and a null list
             * prints as [].
             */
            public List<String> vthRelatedConfirmVTOSipId;
            public String unitEnable;
            public String buildingEnable;
            public String phaseEnable;
            public String softwareVersion;
            public String hardwareVersion;
            public String isVideoNexus;
            /**
             * Declared as List<UnitsBean> but filled through a raw List by setUnits and by the
             * all-args constructor. Its elements are printed one by one through
             * UnitsBean.toString.
             */
            public List<UnitsBean> units;

            /**
             * Leaves all fields null, including both lists. The lists then print as [] in
             * toString.
             */
            public DevicesBean() {
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getManufacturer() {
                return manufacturer;
            }

            public void setManufacturer(String manufacturer) {
                this.manufacturer = manufacturer;
            }

            public String getProtocol() {
                return protocol;
            }

            public void setProtocol(String protocol) {
                this.protocol = protocol;
            }

            public String getDeviceIp() {
                return deviceIp;
            }

            public void setDeviceIp(String deviceIp) {
                this.deviceIp = deviceIp;
            }

            public String getDevicePort() {
                return devicePort;
            }

            public void setDevicePort(String devicePort) {
                this.devicePort = devicePort;
            }

            public String getProxyIp() {
                return proxyIp;
            }

            public void setProxyIp(String proxyIp) {
                this.proxyIp = proxyIp;
            }

            public String getProxyPort() {
                return proxyPort;
            }

            public void setProxyPort(String proxyPort) {
                this.proxyPort = proxyPort;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getCallNumber() {
                return callNumber;
            }

            public void setCallNumber(String callNumber) {
                this.callNumber = callNumber;
            }

            public String getLoginType() {
                return loginType;
            }

            public void setLoginType(String loginType) {
                this.loginType = loginType;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public void setOrgCode(String orgCode) {
                this.orgCode = orgCode;
            }

            public String getDomainId() {
                return domainId;
            }

            public void setDomainId(String domainId) {
                this.domainId = domainId;
            }

            public String getSipId() {
                return sipId;
            }

            public void setSipId(String sipId) {
                this.sipId = sipId;
            }

            public String getSipPwd() {
                return sipPwd;
            }

            public void setSipPwd(String sipPwd) {
                this.sipPwd = sipPwd;
            }

            /**
             * Returns the stored list object itself, not a copy, so changes made through the
             * result alter this device.
             */
            public List<String> getVthRelatedConfirmVTOSipId() {
                return vthRelatedConfirmVTOSipId;
            }

            /**
             * Accepts a raw List, so the String element type is not enforced on the way in. The
             * list is kept as the same object.
             */
            public void setVthRelatedConfirmVTOSipId(List vthRelatedConfirmVTOSipId) {
                this.vthRelatedConfirmVTOSipId = vthRelatedConfirmVTOSipId;
            }

            public String getUnitEnable() {
                return unitEnable;
            }

            public void setUnitEnable(String unitEnable) {
                this.unitEnable = unitEnable;
            }

            public String getBuildingEnable() {
                return buildingEnable;
            }

            public void setBuildingEnable(String buildingEnable) {
                this.buildingEnable = buildingEnable;
            }

            public String getPhaseEnable() {
                return phaseEnable;
            }

            public void setPhaseEnable(String phaseEnable) {
                this.phaseEnable = phaseEnable;
            }

            public String getSoftwareVersion() {
                return softwareVersion;
            }

            public void setSoftwareVersion(String softwareVersion) {
                this.softwareVersion = softwareVersion;
            }

            public String getHardwareVersion() {
                return hardwareVersion;
            }

            public void setHardwareVersion(String hardwareVersion) {
                this.hardwareVersion = hardwareVersion;
            }

            public String getIsVideoNexus() {
                return isVideoNexus;
            }

            public void setIsVideoNexus(String isVideoNexus) {
                this.isVideoNexus = isVideoNexus;
            }

            public List<UnitsBean> getUnits() {
                return units;
            }

            /**
             * Like setDevices, this stores a raw List into a List<UnitsBean>. Elements that are
             * not UnitsBean are only caught when read through getUnits().
             */
            public void setUnits(List units) {
                this.units = units;
            }

            /**
             * Writes every scalar field in declaration order as name:value, with null fields
             * printed as null. The two list fields go through this class's listToString. A device
             * with only code "d1" set and no lists begins {code:d1,name:null and ends ,units:[]}.
             */
            @Override
            public String toString() {
                return "{code:" + code + ",name:" + name + ",category:" + category + ",type:" + type + ",model:" + model + ",status:" + status + ",sn:" + sn + ",manufacturer:" + manufacturer + ",protocol:" + protocol + ",deviceIp:" + deviceIp + ",devicePort:" + devicePort + ",proxyIp:" + proxyIp + ",proxyPort:" + proxyPort + ",userName:" + userName + ",password:" + password + ",callNumber:" + callNumber + ",loginType:" + loginType + ",orgCode:" + orgCode + ",domainId:" + domainId + ",sipId:" + sipId + ",sipPwd:" + sipPwd + ",vthRelatedConfirmVTOSipId:" + listToString(vthRelatedConfirmVTOSipId) + ",unitEnable:" + unitEnable + ",buildingEnable:" + buildingEnable + ",phaseEnable:" + phaseEnable + ",softwareVersion:" + softwareVersion + ",hardwareVersion:" + hardwareVersion + ",isVideoNexus:" + isVideoNexus + ",units:" + listToString(units) + "}";
            }

            /**
             * Has the same body as the copies in DataBean and UnitsBean, and it uses the same []
             * rule for a null or empty list. All three copies must change together, or the list
             * format will differ from one level of the dump to the next.
             */
            public String listToString(List list) {
                if (list == null || list.size() == 0) {
                    return "[]";
                }
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");
                for (Object obj : list) {
                    stringBuffer.append(obj.toString());
                    stringBuffer.append(",");
                }
                // drop the trailing separator
                stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                stringBuffer.append("]");
                return stringBuffer.toString();
            }
            /**
             * The arguments are positional, follow the field declaration order, and are almost all
             * Strings. Two swapped String arguments still compile, so callers must match that
             * order exactly. Both lists are stored as the given references.
             */
            public DevicesBean(String code, String name, String category, String type, String model, String status, String sn, String manufacturer, String protocol, String deviceIp, String devicePort, String proxyIp, String proxyPort, String userName, String password, String callNumber, String loginType, String orgCode, String domainId, String sipId, String sipPwd, List vthRelatedConfirmVTOSipId, String unitEnable, String buildingEnable, String phaseEnable, String softwareVersion, String hardwareVersion, String isVideoNexus, List units) {
                this.code = code;
                this.name = name;
                this.category = category;
                this.type = type;
                this.model = model;
                this.status = status;
                this.sn = sn;
                this.manufacturer = manufacturer;
                this.protocol = protocol;
                this.deviceIp = deviceIp;
                this.devicePort = devicePort;
                this.proxyIp = proxyIp;
                this.proxyPort = proxyPort;
                this.userName = userName;
                this.password = password;
                this.callNumber = callNumber;
                this.loginType = loginType;
                this.orgCode = orgCode;
                this.domainId = domainId;
                this.sipId = sipId;
                this.sipPwd = sipPwd;
                this.vthRelatedConfirmVTOSipId = vthRelatedConfirmVTOSipId;
                this.unitEnable = unitEnable;
                this.buildingEnable = buildingEnable;
                this.phaseEnable = phaseEnable;
                this.softwareVersion = softwareVersion;
                this.hardwareVersion = hardwareVersion;
                this.isVideoNexus = isVideoNexus;
                this.units = units;
            }

            /**
             * One unit inside a device. It holds String settings and a list of ChannelsBean, and
             * its listToString renders that channel list for toString.
             */
            public static class UnitsBean {
                public String unitType;
                public String unitSeq;
                public String assistStream;
                public String zeroChnEncode;
                public String ssServiceId;
                public String ptsServiceId;
                public String streamType;
                public String decodeMode;
                public String streamMode;
                public String conbineStatus;
                public String thirdPartyControl;
                public String voiceServerIp;
                public String voiceServerPort;
                public String voiceStatusPort;
                public String voiceClientIp;
                public String dynCode;
                public String dynName;
                public String dynType;
                public String fingerPrintAuth;
                public String cardAuth;
                public String faceAuth;
                public String userIsolate;
                public String unlockModes;
                /**
                 * The last list in the tree. ChannelsBean has no list fields, so a dump of the
                 * whole tree stops descending at this level.
                 */
                public List<ChannelsBean> channels;

                public UnitsBean() {
                }

                public String getUnitType() {
                    return unitType;
                }

                public void setUnitType(String unitType) {
                    this.unitType = unitType;
                }

                public String getUnitSeq() {
                    return unitSeq;
                }

                public void setUnitSeq(String unitSeq) {
                    this.unitSeq = unitSeq;
                }

                public String getAssistStream() {
                    return assistStream;
                }

                public void setAssistStream(String assistStream) {
                    this.assistStream = assistStream;
                }

                public String getZeroChnEncode() {
                    return zeroChnEncode;
                }

                public void setZeroChnEncode(String zeroChnEncode) {
                    this.zeroChnEncode = zeroChnEncode;
                }

                public String getSsServiceId() {
                    return ssServiceId;
                }

                public void setSsServiceId(String ssServiceId) {
                    this.ssServiceId = ssServiceId;
                }

                public String getPtsServiceId() {
                    return ptsServiceId;
                }

                public void setPtsServiceId(String ptsServiceId) {
                    this.ptsServiceId = ptsServiceId;
                }

                public String getStreamType() {
                    return streamType;
                }

                public void setStreamType(String streamType) {
                    this.streamType = streamType;
                }

                public String getDecodeMode() {
                    return decodeMode;
                }

                public void setDecodeMode(String decodeMode) {
                    this.decodeMode = decodeMode;
                }

                public String getStreamMode() {
                    return streamMode;
                }

                public void setStreamMode(String streamMode) {
                    this.streamMode = streamMode;
                }

                public String getConbineStatus() {
                    return conbineStatus;
                }

                public void setConbineStatus(String conbineStatus) {
                    this.conbineStatus = conbineStatus;
                }

                public String getThirdPartyControl() {
                    return thirdPartyControl;
                }

                public void setThirdPartyControl(String thirdPartyControl) {
                    this.thirdPartyControl = thirdPartyControl;
                }

                public String getVoiceServerIp() {
                    return voiceServerIp;
                }

                public void setVoiceServerIp(String voiceServerIp) {
                    this.voiceServerIp = voiceServerIp;
                }

                public String getVoiceServerPort() {
                    return voiceServerPort;
                }

                public void setVoiceServerPort(String voiceServerPort) {
                    this.voiceServerPort = voiceServerPort;
                }

                public String getVoiceStatusPort() {
                    return voiceStatusPort;
                }

                public void setVoiceStatusPort(String voiceStatusPort) {
                    this.voiceStatusPort = voiceStatusPort;
                }

                public String getVoiceClientIp() {
                    return voiceClientIp;
                }

                public void setVoiceClientIp(String voiceClientIp) {
                    this.voiceClientIp = voiceClientIp;
                }

                public String getDynCode() {
                    return dynCode;
                }

                public void setDynCode(String dynCode) {
                    this.dynCode = dynCode;
                }

                public String getDynName() {
                    return dynName;
                }

                public void setDynName(String dynName) {
                    this.dynName = dynName;
                }

                public String getDynType() {
                    return dynType;
                }

                public void setDynType(String dynType) {
                    this.dynType = dynType;
                }

                public String getFingerPrintAuth() {
                    return fingerPrintAuth;
                }

                public void setFingerPrintAuth(String fingerPrintAuth) {
                    this.fingerPrintAuth = fingerPrintAuth;
                }

                public String getCardAuth() {
                    return cardAuth;
                }

                public void setCardAuth(String cardAuth) {
                    this.cardAuth = cardAuth;
                }

                public String getFaceAuth() {
                    return faceAuth;
                }

                public void setFaceAuth(String faceAuth) {
                    this.faceAuth = faceAuth;
                }

                public String getUserIsolate() {
                    return userIsolate;
                }

                public void setUserIsolate(String userIsolate) {
                    this.userIsolate = userIsolate;
                }

                public String getUnlockModes() {
                    return unlockModes;
                }

                public void setUnlockModes(String unlockModes) {
                    this.unlockModes = unlockModes;
                }

                /**
                 * Returns the stored list object itself. Callers that modify the result change
                 * this unit's channels directly.
                 */
                public List<ChannelsBean> getChannels() {
                    return channels;
                }

                /**
                 * Stores a raw List into List<ChannelsBean> without checking its elements, just
                 * like the setters at the device and payload levels.
                 */
                public void setChannels(List channels) {
                    this.channels = channels;
                }

                /**
                 * Writes the unit's scalar fields in declaration order, then its channels through
                 * listToString. A unit with no channels therefore ends its text with
                 * ,channels:[]}, whether the list is null or empty.
                 */
                @Override
                public String toString() {
                    return "{unitType:" + unitType + ",unitSeq:" + unitSeq + ",assistStream:" + assistStream + ",zeroChnEncode:" + zeroChnEncode + ",ssServiceId:" + ssServiceId + ",ptsServiceId:" + ptsServiceId + ",streamType:" + streamType + ",decodeMode:" + decodeMode + ",streamMode:" + streamMode + ",conbineStatus:" + conbineStatus + ",thirdPartyControl:" + thirdPartyControl + ",voiceServerIp:" + voiceServerIp + ",voiceServerPort:" + voiceServerPort + ",voiceStatusPort:" + voiceStatusPort + ",voiceClientIp:" + voiceClientIp + ",dynCode:" + dynCode + ",dynName:" + dynName + ",dynType:" + dynType + ",fingerPrintAuth:" + fingerPrintAuth + ",cardAuth:" + cardAuth + ",faceAuth:" + faceAuth + ",userIsolate:" + userIsolate + ",unlockModes:" + unlockModes + ",channels:" + listToString(channels) + "}";
                }

                /**
                 * This is the third identical copy of the helper. Like the others, it needs
                 * non-null elements and relies on the early return before it removes the trailing
                 * comma.
                 */
                public String listToString(List list) {
                    if (list == null || list.size() == 0) {
                        return "[]";
                    }
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("[");
                    for (Object obj : list) {
                        stringBuffer.append(obj.toString());
                        stringBuffer.append(",");
                    }
                    // drop the trailing separator
                    stringBuffer.delete(stringBuffer.length() - 1, stringBuffer.length());
                    stringBuffer.append("]");
                    return stringBuffer.toString();
                }
                /**
                 * A positional constructor that follows the field order. The channel list is
                 * passed as a raw List and kept by reference.
                 */
                public UnitsBean(String unitType, String unitSeq, String assistStream, String zeroChnEncode, String ssServiceId, String ptsServiceId, String streamType, String decodeMode, String streamMode, String conbineStatus, String thirdPartyControl, String voiceServerIp, String voiceServerPort, String voiceStatusPort, String voiceClientIp, String dynCode, String dynName, String dynType, String fingerPrintAuth, String cardAuth, String faceAuth, String userIsolate, String unlockModes, List channels) {
                    this.unitType = unitType;
                    this.unitSeq = unitSeq;
                    this.assistStream = assistStream;
                    this.zeroChnEncode = zeroChnEncode;
                    this.ssServiceId = ssServiceId;
                    this.ptsServiceId = ptsServiceId;
                    this.streamType = streamType;
                    this.decodeMode = decodeMode;
                    this.streamMode = streamMode;
                    this.conbineStatus = conbineStatus;
                    this.thirdPartyControl = thirdPartyControl;
                    this.voiceServerIp = voiceServerIp;
                    this.voiceServerPort = voiceServerPort;
                    this.voiceStatusPort = voiceStatusPort;
                    this.voiceClientIp = voiceClientIp;
                    this.dynCode = dynCode;
                    this.dynName = dynName;
                    this.dynType = dynType;
                    this.fingerPrintAuth = fingerPrintAuth;
                    this.cardAuth = cardAuth;
                    this.faceAuth = faceAuth;
                    this.userIsolate = userIsolate;
                    this.unlockModes = unlockModes;
                    this.channels = channels;
                }

                /**
                 * The leaf of the tree, with no nested lists. Its toString is flat, which is why
                 * it has no listToString of its own.
                 */
                public static class ChannelsBean {
                    public String channelCode;
                    /**
                     * This is the one numeric field in the tree. It is an int, so it defaults to 0
                     * rather than null and prints as a plain number, for example channelSeq:0 on a
                     * channel built with the no-arg constructor.
                     */
                    public int channelSeq;
                    public String channelName;
                    public String status;
                    public String sn;
                    public String keyCode;
                    public String db33Code;
                    public String gpsX;
                    public String gpsY;
                    public String mapId;
                    public String cameraType;
                    public String channelType;
                    public String remoteType;
                    public String cameraFunctions;
                    public String faceFunctions;
                    public String multicastIp;
                    public String multicastPort;
                    public String ipcIp;
                    public String recordType;
                    public String forPeopleCount;
                    public String maxSplitNum;
                    public String interfaceType;
                    public String alarmType;
                    public String alarmLevel;
                    public String signalType;
                    public String accessType;
                    public String posType;
                    public String posModel;
                    /**
                     * This field is separate from the dynCode field in UnitsBean, just as domainId
                     * here is separate from DevicesBean's domainId. No code here copies or
                     * compares values between levels.
                     */
                    public String dynCode;
                    public String intelliState;
                    public String domainId;
                    public String videoSource;
                    public String targetDetection;
                    public String capability;

                    /**
                     * Leaves the String fields null and channelSeq at 0.
                     */
                    public ChannelsBean() {
                    }

                    public String getChannelCode() {
                        return channelCode;
                    }

                    public void setChannelCode(String channelCode) {
                        this.channelCode = channelCode;
                    }

                    /**
                     * Returns the primitive, so there is no null case. An unset sequence reads as
                     * 0, which looks the same as an explicit 0.
                     */
                    public int getChannelSeq() {
                        return channelSeq;
                    }

                    public void setChannelSeq(int channelSeq) {
                        this.channelSeq = channelSeq;
                    }

                    public String getChannelName() {
                        return channelName;
                    }

                    public void setChannelName(String channelName) {
                        this.channelName = channelName;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public void setStatus(String status) {
                        this.status = status;
                    }

                    public String getSn() {
                        return sn;
                    }

                    public void setSn(String sn) {
                        this.sn = sn;
                    }

                    public String getKeyCode() {
                        return keyCode;
                    }

                    public void setKeyCode(String keyCode) {
                        this.keyCode = keyCode;
                    }

                    public String getDb33Code() {
                        return db33Code;
                    }

                    public void setDb33Code(String db33Code) {
                        this.db33Code = db33Code;
                    }

                    public String getGpsX() {
                        return gpsX;
                    }

                    public void setGpsX(String gpsX) {
                        this.gpsX = gpsX;
                    }

                    public String getGpsY() {
                        return gpsY;
                    }

                    public void setGpsY(String gpsY) {
                        this.gpsY = gpsY;
                    }

                    public String getMapId() {
                        return mapId;
                    }

                    public void setMapId(String mapId) {
                        this.mapId = mapId;
                    }

                    public String getCameraType() {
                        return cameraType;
                    }

                    public void setCameraType(String cameraType) {
                        this.cameraType = cameraType;
                    }

                    public String getChannelType() {
                        return channelType;
                    }

                    public void setChannelType(String channelType) {
                        this.channelType = channelType;
                    }

                    public String getRemoteType() {
                        return remoteType;
                    }

                    public void setRemoteType(String remoteType) {
                        this.remoteType = remoteType;
                    }

                    public String getCameraFunctions() {
                        return cameraFunctions;
                    }

                    public void setCameraFunctions(String cameraFunctions) {
                        this.cameraFunctions = cameraFunctions;
                    }

                    public String getFaceFunctions() {
                        return faceFunctions;
                    }

                    public void setFaceFunctions(String faceFunctions) {
                        this.faceFunctions = faceFunctions;
                    }

                    public String getMulticastIp() {
                        return multicastIp;
                    }

                    public void setMulticastIp(String multicastIp) {
                        this.multicastIp = multicastIp;
                    }

                    public String getMulticastPort() {
                        return multicastPort;
                    }

                    public void setMulticastPort(String multicastPort) {
                        this.multicastPort = multicastPort;
                    }

                    public String getIpcIp() {
                        return ipcIp;
                    }

                    public void setIpcIp(String ipcIp) {
                        this.ipcIp = ipcIp;
                    }

                    public String getRecordType() {
                        return recordType;
                    }

                    public void setRecordType(String recordType) {
                        this.recordType = recordType;
                    }

                    public String getForPeopleCount() {
                        return forPeopleCount;
                    }

                    public void setForPeopleCount(String forPeopleCount) {
                        this.forPeopleCount = forPeopleCount;
                    }

                    public String getMaxSplitNum() {
                        return maxSplitNum;
                    }

                    public void setMaxSplitNum(String maxSplitNum) {
                        this.maxSplitNum = maxSplitNum;
                    }

                    public String getInterfaceType() {
                        return interfaceType;
                    }

                    public void setInterfaceType(String interfaceType) {
                        this.interfaceType = interfaceType;
                    }

                    public String getAlarmType() {
                        return alarmType;
                    }

                    public void setAlarmType(String alarmType) {
                        this.alarmType = alarmType;
                    }

                    public String getAlarmLevel() {
                        return alarmLevel;
                    }

                    public void setAlarmLevel(String alarmLevel) {
                        this.alarmLevel = alarmLevel;
                    }

                    public String getSignalType() {
                        return signalType;
                    }

                    public void setSignalType(String signalType) {
                        this.signalType = signalType;
                    }

                    public String getAccessType() {
                        return accessType;
                    }

                    public void setAccessType(String accessType) {
                        this.accessType = accessType;
                    }

                    public String getPosType() {
                        return posType;
                    }

                    public void setPosType(String posType) {
                        this.posType = posType;
                    }

                    public String getPosModel() {
                        return posModel;
                    }

                    public void setPosModel(String posModel) {
                        this.posModel = posModel;
                    }

                    public String getDynCode() {
                        return dynCode;
                    }

                    public void setDynCode(String dynCode) {
                        this.dynCode = dynCode;
                    }

                    public String getIntelliState() {
                        return intelliState;
                    }

                    public void setIntelliState(String intelliState) {
                        this.intelliState = intelliState;
                    }

                    public String getDomainId() {
                        return domainId;
                    }

                    public void setDomainId(String domainId) {
                        this.domainId = domainId;
                    }

                    public String getVideoSource() {
                        return videoSource;
                    }

                    public void setVideoSource(String videoSource) {
                        this.videoSource = videoSource;
                    }

                    public String getTargetDetection() {
                        return targetDetection;
                    }

                    public void setTargetDetection(String targetDetection) {
                        this.targetDetection = targetDetection;
                    }

                    public String getCapability() {
                        return capability;
                    }

                    public void setCapability(String capability) {
                        this.capability = capability;
                    }

                    /**
                     * Writes all 34 fields in declaration order as name:value. channelSeq is
                     * printed as a number and null Strings print as null. With no list fields,
                     * nothing here recurses further.
                     */
                    @Override
                    public String toString() {
                        return "{channelCode:" + channelCode + ",channelSeq:" + channelSeq + ",channelName:" + channelName + ",status:" + status + ",sn:" + sn + ",keyCode:" + keyCode + ",db33Code:" + db33Code + ",gpsX:" + gpsX + ",gpsY:" + gpsY + ",mapId:" + mapId + ",cameraType:" + cameraType + ",channelType:" + channelType + ",remoteType:" + remoteType + ",cameraFunctions:" + cameraFunctions + ",faceFunctions:" + faceFunctions + ",multicastIp:" + multicastIp + ",multicastPort:" + multicastPort + ",ipcIp:" + ipcIp + ",recordType:" + recordType + ",forPeopleCount:" + forPeopleCount + ",maxSplitNum:" + maxSplitNum + ",interfaceType:" + interfaceType + ",alarmType:" + alarmType + ",alarmLevel:" + alarmLevel + ",signalType:" + signalType + ",accessType:" + accessType + ",posType:" + posType + ",posModel:" + posModel + ",dynCode:" + dynCode + ",intelliState:" + intelliState + ",domainId:" + domainId + ",videoSource:" + videoSource + ",targetDetection:" + targetDetection + ",capability:" + capability + "}";
                    }

                    /**
                     * A positional constructor in field declaration order, in which only the
                     * second argument is an int. Passing arguments out of order compiles whenever
                     * the swapped values are both Strings.
                     */
                    public ChannelsBean(String channelCode, int channelSeq, String channelName, String status, String sn, String keyCode, String db33Code, String gpsX, String gpsY, String mapId, String cameraType, String channelType, String remoteType, String cameraFunctions, String faceFunctions, String multicastIp, String multicastPort, String ipcIp, String recordType, String forPeopleCount, String maxSplitNum, String interfaceType, String alarmType, String alarmLevel, String signalType, String accessType, String posType, String posModel, String dynCode, String intelliState, String domainId, String videoSource, String targetDetection, String capability) {
                        this.channelCode = channelCode;
                        this.channelSeq = channelSeq;
                        this.channelName = channelName;
                        this.status = status;
                        this.sn = sn;
                        this.keyCode = keyCode;
                        this.db33Code = db33Code;
                        this.gpsX = gpsX;
                        this.gpsY = gpsY;
                        this.mapId = mapId;
                        this.cameraType = cameraType;
                        this.channelType = channelType;
                        this.remoteType = remoteType;
                        this.cameraFunctions = cameraFunctions;
                        this.faceFunctions = faceFunctions;
                        this.multicastIp = multicastIp;
                        this.multicastPort = multicastPort;
                        this.ipcIp = ipcIp;
                        this.recordType = recordType;
                        this.forPeopleCount = forPeopleCount;
                        this.maxSplitNum = maxSplitNum;
                        this.interfaceType = interfaceType;
                        this.alarmType = alarmType;
                        this.alarmLevel = alarmLevel;
                        this.signalType = signalType;
                        this.accessType = accessType;
                        this.posType = posType;
                        this.posModel = posModel;
                        this.dynCode = dynCode;
                        this.intelliState = intelliState;
                        this.domainId = domainId;
                        this.videoSource = videoSource;
                        this.targetDetection = targetDetection;
                        this.capability = capability;
                    }
                }
            }
        }
    }
}
