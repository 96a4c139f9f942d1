/*
 * Models a service reply with a success flag, a string code, an error message and a DataBean
 * holding a list of ConfigsBean entries, each with a data type, user name, password and address.
 * Nothing here validates or fills values: callers set them through constructors, setters or direct
 * field writes. The nested toString methods chain outward to render the whole tree as one
 * brace-delimited string.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * Fields are public and also have getters and setters, so both paths read and write the same
 * state.
 */
public class BRMConfigGetFtpConfigsResp {

    public boolean success;
    public String code;
    public String errMsg;
    public BRMConfigGetFtpConfigsResp.DataBean data;

    public BRMConfigGetFtpConfigsResp() {
    }

    public BRMConfigGetFtpConfigsResp(boolean success, String code, String errMsg, BRMConfigGetFtpConfigsResp.DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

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

    public BRMConfigGetFtpConfigsResp.DataBean getData() {
        return data;
    }

    public void setData(BRMConfigGetFtpConfigsResp.DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, except data, whose toString is called directly; data
        // must therefore be set first, or a NullPointerException is thrown.
        return "{" +
                "success:" + success +
                ",code:" + code +
                ",errMsg:" + errMsg +
                ",data:" + data.toString() +
                "}";
    }

    /**
     * The shown constructor and setter both store the list by reference, without copying it.
     */
    public static class DataBean {
        public List<BRMConfigGetFtpConfigsResp.DataBean.ConfigsBean> configs;

        public DataBean() {
        }

        public DataBean(List<BRMConfigGetFtpConfigsResp.DataBean.ConfigsBean> configs) {
            this.configs = configs;
        }

        public List<BRMConfigGetFtpConfigsResp.DataBean.ConfigsBean> getConfigs() {
            return configs;
        }

        public void setConfigs(List<BRMConfigGetFtpConfigsResp.DataBean.ConfigsBean> configs) {
            this.configs = configs;
        }

        /**
         * Renders the list it is given, not necessarily this object's configs, using each
         * element's toString. For two entries rendering as {a} and {b}, the loop builds [{a},{b},
         * and the delete removes the last comma to give [{a},{b}].
         */
        public String listToString(List<BRMConfigGetFtpConfigsResp.DataBean.ConfigsBean> infos) {
            // Returning early keeps the comma deletion from removing the opening bracket when no
            // element was appended.
            if(infos == null || infos.size() == 0){
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            // Each element must be non-null, since toString is called on it directly.
            for(BRMConfigGetFtpConfigsResp.DataBean.ConfigsBean info : infos){
                sb.append(info.toString());
                sb.append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length() - 1,sb.length());
            sb.append("]");
            return sb.toString();
        }

        @Override
        public String toString() {
            // A null configs list renders as {configs:[]}, the same as an empty one.
            return "{" +
                    "configs:" + listToString(configs) +
                    "}";
        }

        public static class ConfigsBean {

            public String dataType;
            public String username;
            public String password;
            public String addr;

            public ConfigsBean() {
            }

            public ConfigsBean(String dataType, String username, String password, String addr) {
                this.dataType = dataType;
                this.username = username;
                this.password = password;
                this.addr = addr;
            }

            public String getDataType() {
                return dataType;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public String getAddr() {
                return addr;
            }

            public void setAddr(String addr) {
                this.addr = addr;
            }

            @Override
            public String toString() {
                // Values are written unquoted, and a null field appears as the word null.
                return "{" +
                        "dataType:" + dataType +
                        ",username:" + username +
                        ",password:" + password +
                        ",addr:" + addr +
                        "}";
            }
        }
    }
}
