/*
 * Holds the result of a request for detected humans: a success flag, a code, an error message and
 * a data wrapper whose list holds one record per detected person, with attribute strings, image
 * URLs and face and body box edges. Every value, numbers included, is stored as a String exactly
 * as given, with no parsing or checks. Each class can be filled through its no-argument
 * constructor and setters, or through an all-argument constructor. The toString methods nest: the
 * response prints its data, the data prints its list through listToString, and that calls each
 * record's own toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.Iterator;
import java.util.List;

/**
 * Fields are public and also have getters and setters, so callers may read or write either way;
 * neither path copies or validates anything.
 */
public class BRMVideoAnalyseGetHumansResp {

    /**
     * A primitive, so an unset response reads as false and toString prints true or false, never
     * null.
     */
    public boolean success;
    public String code;
    public String errMsg;
    /**
     * May stay null, in which case toString prints data:null rather than the {humans:[]} form that
     * an empty DataBean would give.
     */
    public DataBean data;

    /**
     * Leaves success false and the three references null until setters or direct field writes fill
     * them.
     */
    public BRMVideoAnalyseGetHumansResp() {
    }

    /**
     * Named getSuccess rather than the isSuccess form usual for a boolean, so any code that finds
     * accessors by that pattern sees getSuccess.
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
     * Values are inserted as they are, without quotes or escaping; for example new
     * BRMVideoAnalyseGetHumansResp(true, "0", null, null) prints
     * {success:true,code:0,errMsg:null,data:null}.
     */
    @Override
    public String toString() {
        // Every field goes through string concatenation and prints "null" when unset.
        return "{success:" + success + ",code:" + code + ",errMsg:" + errMsg + ",data:" + data + "}";
    }

    /**
     * Stores the given references directly, so a DataBean passed in is shared with the caller
     * rather than copied.
     */
    public BRMVideoAnalyseGetHumansResp(boolean success, String code, String errMsg, DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public static class DataBean {

        /**
         * Can be null or empty; listToString prints both cases as [].
         */
        public List<HumansBean> humans;

        public DataBean() {
        }

        public List<HumansBean> getHumans() {
            return humans;
        }

        /**
         * Takes a raw List, which the compiler accepts with an unchecked warning, and no element
         * type is checked at runtime; an element that is not a HumansBean shows up as a
         * ClassCastException only where code reads it as HumansBean, while listToString still
         * prints it through Object.toString.
         */
        public void setHumans(List humans) {
            this.humans = humans;
        }

        @Override
        public String toString() {
            // Goes through listToString rather than the list's own toString, so the output uses
            // bare commas with no spaces, and null prints as [].
            return "{humans:" + listToString(humans) + "}";
        }

        /**
         * One detected person; every attribute is a String, including age, captureTime and the box
         * edges, so any numeric use means parsing at the caller.
         */
        public static class HumansBean {

            public String id;
            public String channelId;
            public String humanImageUrl;
            public String pictureUrl;
            public String faceImageUrl;
            public String gender;
            public String coat;
            public String coatColor;
            public String coatColorName;
            public String trousers;
            public String trousersColor;
            public String trousersColorName;
            public String hat;
            public String bag;
            public String emotion;
            public String glasses;
            public String beard;
            public String mask;
            public String age;
            public String captureTime;
            /**
             * The four faceImage edges and the four humanImage edges below are kept as separate
             * strings; nothing here checks that top is above bottom or left is before right.
             */
            public String faceImageTop;
            public String faceImageLeft;
            public String faceImageBottom;
            public String faceImageRight;
            public String humanImageTop;
            public String humanImageLeft;
            public String humanImageBottom;
            public String humanImageRight;

            /**
             * Leaves all 28 string fields null; toString then prints each of them as null.
             */
            public HumansBean() {
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getChannelId() {
                return channelId;
            }

            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }

            public String getHumanImageUrl() {
                return humanImageUrl;
            }

            public void setHumanImageUrl(String humanImageUrl) {
                this.humanImageUrl = humanImageUrl;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getFaceImageUrl() {
                return faceImageUrl;
            }

            public void setFaceImageUrl(String faceImageUrl) {
                this.faceImageUrl = faceImageUrl;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getCoat() {
                return coat;
            }

            public void setCoat(String coat) {
                this.coat = coat;
            }

            public String getCoatColor() {
                return coatColor;
            }

            public void setCoatColor(String coatColor) {
                this.coatColor = coatColor;
            }

            public String getCoatColorName() {
                return coatColorName;
            }

            public void setCoatColorName(String coatColorName) {
                this.coatColorName = coatColorName;
            }

            public String getTrousers() {
                return trousers;
            }

            public void setTrousers(String trousers) {
                this.trousers = trousers;
            }

            public String getTrousersColor() {
                return trousersColor;
            }

            public void setTrousersColor(String trousersColor) {
                this.trousersColor = trousersColor;
            }

            public String getTrousersColorName() {
                return trousersColorName;
            }

            public void setTrousersColorName(String trousersColorName) {
                this.trousersColorName = trousersColorName;
            }

            public String getHat() {
                return hat;
            }

            public void setHat(String hat) {
                this.hat = hat;
            }

            public String getBag() {
                return bag;
            }

            public void setBag(String bag) {
                this.bag = bag;
            }

            public String getEmotion() {
                return emotion;
            }

            public void setEmotion(String emotion) {
                this.emotion = emotion;
            }

            public String getGlasses() {
                return glasses;
            }

            public void setGlasses(String glasses) {
                this.glasses = glasses;
            }

            public String getBeard() {
                return beard;
            }

            public void setBeard(String beard) {
                this.beard = beard;
            }

            public String getMask() {
                return mask;
            }

            public void setMask(String mask) {
                this.mask = mask;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }

            public String getCaptureTime() {
                return captureTime;
            }

            public void setCaptureTime(String captureTime) {
                this.captureTime = captureTime;
            }

            public String getFaceImageTop() {
                return faceImageTop;
            }

            public void setFaceImageTop(String faceImageTop) {
                this.faceImageTop = faceImageTop;
            }

            public String getFaceImageLeft() {
                return faceImageLeft;
            }

            public void setFaceImageLeft(String faceImageLeft) {
                this.faceImageLeft = faceImageLeft;
            }

            public String getFaceImageBottom() {
                return faceImageBottom;
            }

            public void setFaceImageBottom(String faceImageBottom) {
                this.faceImageBottom = faceImageBottom;
            }

            public String getFaceImageRight() {
                return faceImageRight;
            }

            public void setFaceImageRight(String faceImageRight) {
                this.faceImageRight = faceImageRight;
            }

            public String getHumanImageTop() {
                return humanImageTop;
            }

            public void setHumanImageTop(String humanImageTop) {
                this.humanImageTop = humanImageTop;
            }

            public String getHumanImageLeft() {
                return humanImageLeft;
            }

            public void setHumanImageLeft(String humanImageLeft) {
                this.humanImageLeft = humanImageLeft;
            }

            public String getHumanImageBottom() {
                return humanImageBottom;
            }

            public void setHumanImageBottom(String humanImageBottom) {
                this.humanImageBottom = humanImageBottom;
            }

            public String getHumanImageRight() {
                return humanImageRight;
            }

            public void setHumanImageRight(String humanImageRight) {
                this.humanImageRight = humanImageRight;
            }

            @Override
            public String toString() {
                // Prints the fields in the same order they are declared, each as name:value
                // without quotes, so a record with only id "7" set begins {id:7,channelId:null,...
                return "{id:" + id + ",channelId:" + channelId + ",humanImageUrl:" + humanImageUrl + ",pictureUrl:" + pictureUrl + ",faceImageUrl:" + faceImageUrl +
                        ",gender:" + gender + ",coat:" + coat + ",coatColor:" + coatColor + ",coatColorName:" + coatColorName + ",trousers:" + trousers + ",trousersColor:" + trousersColor + ",trousersColorName:" + trousersColorName +
                        ",hat:" + hat + ",bag:" + bag + ",emotion:" + emotion + ",glasses:" + glasses + ",beard:" + beard + ",mask:" + mask +
                        ",age:" + age + ",captureTime:" + captureTime + ",faceImageTop:" + faceImageTop +
                        ",faceImageLeft:" + faceImageLeft + ",faceImageBottom:" + faceImageBottom +
                        ",faceImageRight:" + faceImageRight + ",humanImageTop:" + humanImageTop +
                        ",humanImageLeft:" + humanImageLeft + ",humanImageBottom:" + humanImageBottom +
                        ",humanImageRight:" + humanImageRight + "}";
            }

            /**
             * Takes all 28 values by position and all are Strings, so two swapped arguments, such
             * as faceImageTop and faceImageLeft, still compile and are stored under the wrong
             * names.
             */
            public HumansBean(String id, String channelId, String humanImageUrl, String pictureUrl, String faceImageUrl,
                              String gender, String coat, String coatColor, String coatColorName, String trousers, String trousersColor, String trousersColorName,
                              String hat, String bag, String emotion, String glasses, String beard, String mask,
                              String age, String captureTime, String faceImageTop, String faceImageLeft,
                              String faceImageBottom, String faceImageRight, String humanImageTop, String humanImageLeft,
                              String humanImageBottom, String humanImageRight) {
                this.id = id;
                this.channelId = channelId;
                this.humanImageUrl = humanImageUrl;
                this.pictureUrl = pictureUrl;
                this.faceImageUrl = faceImageUrl;
                this.gender = gender;
                this.coat = coat;
                this.coatColor = coatColor;
                this.coatColorName = coatColorName;
                this.trousers = trousers;
                this.trousersColor = trousersColor;
                this.trousersColorName = trousersColorName;
                this.hat = hat;
                this.bag = bag;
                this.emotion = emotion;
                this.glasses = glasses;
                this.beard = beard;
                this.mask = mask;
                this.age = age;
                this.captureTime = captureTime;
                this.faceImageTop = faceImageTop;
                this.faceImageLeft = faceImageLeft;
                this.faceImageBottom = faceImageBottom;
                this.faceImageRight = faceImageRight;
                this.humanImageTop = humanImageTop;
                this.humanImageLeft = humanImageLeft;
                this.humanImageBottom = humanImageBottom;
                this.humanImageRight = humanImageRight;
            }
        }

        /**
         * Appends each element's toString followed by a comma, then removes the final character;
         * for elements printing a and b the buffer goes [ then [a, then [a,b, and becomes [a,b]
         * after the delete and the closing bracket. A null element makes its.next().toString()
         * throw a NullPointerException.
         */
        public String listToString(List list) {
            // The early return is needed for an empty list, because the delete below would
            // otherwise remove the opening bracket and the method would return ].
            if (list == null || list.size() == 0) {
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            Iterator its = list.iterator();
            while (its.hasNext()) {
                // Every element, including the last, gets a trailing comma here, which is why
                // exactly one character is removed after the loop.
                sb.append(its.next().toString()).append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length() - 1, sb.length());
            // Runs after the delete so that the closing bracket is never the character removed.
            sb.append("]");
            return sb.toString();
        }

        /**
         * Keeps the given list itself, not a copy, so later changes the caller makes to that list
         * show up in this DataBean and in its toString.
         */
        public DataBean(List humans) {
            this.humans = humans;
        }
    }
}
