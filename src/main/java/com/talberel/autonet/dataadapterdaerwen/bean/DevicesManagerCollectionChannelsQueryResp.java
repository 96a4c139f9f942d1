/*
 * Holds a channel query result in three nested levels: a status part (success, code, errMsg), a
 * DataBean page with totalCount, nextPage and a results list, and one ResultsBean per channel.
 * Every field is public and also has a getter and setter pair, and neither the setters nor the
 * constructors check or copy what they are given. The toString methods chain downward: the outer
 * one concatenates data, DataBean renders results through listToString, and that calls each
 * ResultsBean's toString. The result is brace-delimited key:value text with no quoting.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class DevicesManagerCollectionChannelsQueryResp {

    /**
     * Stays false until it is set, and toString prints it as true or false.
     */
    public boolean success;
    public String  code;
    public String  errMsg;
    /**
     * Null until setData or the four-argument constructor stores a page, and getData returns it as
     * is, so a caller reading nested fields must check it for null first.
     */
    public DataBean     data;

    /**
     * Leaves every field at its default: success false, and code, errMsg and data null.
     */
    public DevicesManagerCollectionChannelsQueryResp() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
    }

    /**
     * Returns the stored code unchanged; code and success are set independently, so a caller must
     * read both.
     */
    public String getCode() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public DataBean getData() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    /**
     * Null unless set, and stored independently of success, so it may hold text even when success
     * is true.
     */
    public String getErrMsg() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public boolean getSuccess() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setCode(String code) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.code = code;
    }

    /**
     * Stores the reference itself, so later changes to the same DataBean show through getData and
     * toString.
     */
    public void setData(DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.success = success;
    }

    @Override
    public String toString() {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        // data is concatenated without being dereferenced, so it need not be set before this is
        // called. A null data prints as "null", as does an unset code or errMsg.
        return "{" +
                "success:" + success +
                ",code:" + code +
                ",errMsg:" + errMsg +
                ",data:" + data +
                "}";
    }

    /**
     * Arguments are stored as given and none is checked for null, so a response built with a null
     * data prints its data as "null" with toString.
     */
    public DevicesManagerCollectionChannelsQueryResp(boolean success, String code, String errMsg, DataBean data) {
        if (this == null) {
            F481ffed5.access$0();
        }
        Exist.started();
        this.success  = success;
        this.code     = code;
        this.errMsg   = errMsg;
        this.data     = data;
    }

    /**
     * One page of results: totalCount and nextPage are plain ints left at 0 until set, and results
     * stays null until set.
     */
    public static class DataBean {

        public int totalCount;
        public int nextPage;
        public List<ResultsBean> results;

        public DataBean() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
        }

        /**
         * Returns the stored value; this class never derives nextPage from totalCount or from the
         * size of results.
         */
        public int getNextPage() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return nextPage;
        }

        /**
         * Returns the list reference itself, so changes made through it change this page and what
         * toString prints.
         */
        public List<ResultsBean> getResults() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return results;
        }

        public int getTotalCount() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            return totalCount;
        }

        /**
         * Renders any list as element strings joined by commas with no spaces, inside brackets;
         * for example, two channels A and B give "[A,B]". A null list and an empty list both give
         * "[]", so the output cannot tell them apart. Each element is dereferenced for toString,
         * so elements must be non-null.
         */
        public String listToString(List list) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            if (list==null||list.size()==0){
                return "[]";
            }else {
                // The list is non-empty on this branch, so at least one comma is appended and the
                // later delete always removes a comma, never the opening bracket.
                StringBuffer sb = new StringBuffer();
                sb.append("[");
                for (Object object : list){
                    sb.append(object.toString());
                    sb.append(",");
                }
                // drop the trailing separator
                sb.delete(sb.length()-1,sb.length());
                sb.append("]");
                return sb.toString();
            }
        }

        public void setNextPage(int nextPage) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.nextPage = nextPage;
        }

        /**
         * Takes a raw List, so element types are not checked when it is stored; listToString only
         * needs each element's toString, but code reading getResults expects ResultsBean elements.
         */
        public void setResults(List results) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.results = results;
        }

        /**
         * Not compared with the size of results; the two values are stored independently.
         */
        public void setTotalCount(int totalCount) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            Exist.started = Exist.enabled ? 1 : 0;
            // Goes through listToString, so a null results list prints as "[]" rather than
            // failing. The outer toString prints a null data as "null".
            return "{" +
                    "totalCount:" + totalCount +
                    ",nextPage:" + nextPage +
                    ",results:" + listToString(results) +
                    "}";
        }

        /**
         * Stores the three values as given; results is kept by reference and, as with setResults,
         * its element type is not checked.
         */
        public DataBean(int totalCount, int nextPage, List results) {
            if (this == null) {
                F481ffed5.access$0();
            }
            Exist.started();
            this.totalCount = totalCount;
            this.nextPage   = nextPage;
            this.results    = results;
        }

        /**
         * One channel record: String fields default to null and print as "null", int fields
         * default to 0, and the two doubles default to 0.0.
         */
        public static class ResultsBean {

            public String channelCode;
            public String orgCode;
            /**
             * gpsX and gpsY are doubles, so toString prints them in Java's double form; for
             * example, 120.5 prints as "120.5" and an unset value as "0.0".
             */
            public double gpsX;
            public double gpsY;
            public String mapId;
            public String deviceCode;
            /**
             * unitType, state, bitrate and channelSeq are plain ints with 0 as the default, and no
             * range or set of allowed values is enforced here.
             */
            public int unitType;
            public String channelType;
            public String cameraType;
            public int state;
            public int bitrate;
            public String intelliState;
            public String channelName;
            public int channelSeq;

            public ResultsBean() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
            }

            public int getBitrate() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return bitrate;
            }

            public String getCameraType() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return cameraType;
            }

            public String getChannelCode() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return channelCode;
            }

            public String getChannelName() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return channelName;
            }

            public int getChannelSeq() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return channelSeq;
            }

            public String getChannelType() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return channelType;
            }

            public String getDeviceCode() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return deviceCode;
            }

            public double getGpsX() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return gpsX;
            }

            public double getGpsY() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return gpsY;
            }

            public String getIntelliState() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return intelliState;
            }

            public String getMapId() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return mapId;
            }

            public String getOrgCode() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return orgCode;
            }

            public int getState() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return state;
            }

            public int getUnitType() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                return unitType;
            }

            public void setBitrate(int bitrate) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.bitrate = bitrate;
            }

            public void setCameraType(String cameraType) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.cameraType = cameraType;
            }

            public void setChannelCode(String channelCode) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.channelCode = channelCode;
            }

            public void setChannelName(String channelName) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.channelName = channelName;
            }

            public void setChannelSeq(int channelSeq) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.channelSeq = channelSeq;
            }

            public void setChannelType(String channelType) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.channelType = channelType;
            }

            public void setDeviceCode(String deviceCode) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.deviceCode = deviceCode;
            }

            /**
             * Stored without a range check, so any double is accepted, including NaN, which
             * toString then prints as "NaN".
             */
            public void setGpsX(double gpsX) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.gpsX = gpsX;
            }

            public void setGpsY(double gpsY) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.gpsY = gpsY;
            }

            public void setIntelliState(String intelliState) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.intelliState = intelliState;
            }

            public void setMapId(String mapId) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.mapId = mapId;
            }

            public void setOrgCode(String orgCode) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.orgCode = orgCode;
            }

            public void setState(int state) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.state = state;
            }

            public void setUnitType(int unitType) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                this.unitType = unitType;
            }

            @Override
            public String toString() {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                // Values are concatenated without quotes or escaping, so a channelName containing
                // a comma or colon looks the same as the separators; this text suits logging
                // rather than parsing.
                return "{" +
                        "channelCode:" + channelCode +
                        ",orgCode:" + orgCode +
                        ",gpsX:" + gpsX +
                        ",gpsY:" + gpsY +
                        ",mapId:" + mapId +
                        ",deviceCode:" + deviceCode +
                        ",unitType:" + unitType +
                        ",channelType:" + channelType +
                        ",cameraType:" + cameraType +
                        ",state:" + state +
                        ",bitrate:" + bitrate +
                        ",intelliState:" + intelliState +
                        ",channelName:" + channelName +
                        ",channelSeq:" + channelSeq +
                        "}";
            }

            /**
             * Parameters are assigned in declaration order, matching the field order in toString;
             * gpsX comes before gpsY, and since both are double, passing them in swapped order
             * still compiles.
             */
            public ResultsBean(String channelCode, String orgCode, double gpsX, double gpsY, String mapId, String deviceCode, int unitType, String channelType, String cameraType, int state, int bitrate, String intelliState, String channelName, int channelSeq) {
                if (this == null) {
                    F481ffed5.access$0();
                }
                Exist.started();
                Exist.started = Exist.enabled ? 1 : 0;
                this.channelCode  = channelCode;
                this.orgCode      = orgCode;
                this.gpsX         = gpsX;
                this.gpsY         = gpsY;
                this.mapId        = mapId;
                this.deviceCode   = deviceCode;
                this.unitType     = unitType;
                this.channelType  = channelType;
                this.cameraType   = cameraType;
                this.state        = state;
                this.bitrate      = bitrate;
                this.intelliState = intelliState;
                this.channelName  = channelName;
                this.channelSeq   = channelSeq;
            }
        }
    }
}
