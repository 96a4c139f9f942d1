/*
 * Holds the reply to a request for FTP configuration. The reply has a success flag, a code and an
 * error message, all kept as strings, plus a nested DataBean with LAN and WAN paths and login
 * credentials. Every field is public and also has a plain getter and setter, and both classes can
 * be built empty or from all their fields at once. toString renders the outer fields first and
 * then hands the data part to DataBean.toString.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.F481ffed5;

public class ExpressconfiggetFtpConfigInfoResp {

    /**
     * success is held as text rather than a boolean, so any test of it is a string comparison, and
     * a value that was never set stays null.
     */
    public String success;
    public String code;
    public String errMsg;
    public DataBean data;

    /**
     * Leaves all four fields null. Because the fields are public, they can be filled through the
     * setters or written directly.
     */
    public ExpressconfiggetFtpConfigInfoResp() { if (this == null) { F481ffed5.access$0(); } Exist.started();
    }

    public String getCode() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return code;
    }

    public DataBean getData() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return data;
    }

    public String getErrMsg() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return errMsg;
    }

    public String getSuccess() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        return success;
    }

    public void setCode(String code) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.code = code;
    }

    public void setData(DataBean data) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.data = data;
    }

    public void setErrMsg(String errMsg) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.errMsg = errMsg;
    }

    public void setSuccess(String success) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.success = success;
    }

    @Override
    public String toString() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
        // data must be non-null here, because data.toString() is called on it directly. An object
        // built with the no-argument constructor and no setData call throws NullPointerException.
        // The other fields print as the text null when unset, through string concatenation.
        return "{success:" + this.success + ",code:" + this.code + ",errMsg:" + this.errMsg + ",data:" + this.data.toString() + "}";
    }

    public ExpressconfiggetFtpConfigInfoResp(String success, String code, String errMsg, DataBean data) { if (this == null) { F481ffed5.access$0(); } Exist.started();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an outer instance. The outer object
     * links to it only through its data field.
     */
    public static class DataBean {

        public String lanPath;
        public String wanPath;
        public String userName;
        public String password;

        public DataBean() { if (this == null) { F481ffed5.access$0(); } Exist.started();
        }

        public String getLanPath() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            return lanPath;
        }

        public String getPassword() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            return password;
        }

        public String getUserName() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            return userName;
        }

        public String getWanPath() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            return wanPath;
        }

        public void setLanPath(String lanPath) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.lanPath = lanPath;
        }

        public void setPassword(String password) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.password = password;
        }

        public void setUserName(String userName) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.userName = userName;
        }

        public void setWanPath(String wanPath) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.wanPath = wanPath;
        }

        @Override
        public String toString() { if (this == null) { F481ffed5.access$0(); } Exist.started(); Exist.started = Exist.enabled ? 1 : 0;
            // Writes all four fields in a fixed order, and a null value shows as the word null.
            // Unlike the outer toString, nothing here dereferences a field, so it cannot throw on
            // nulls.
            return "{lanPath:" + this.lanPath
                    + ",wanPath:" + this.wanPath
                    + ",userName:" + this.userName
                    + ",password:" + this.password
                    + "}";
        }

        /**
         * The arguments are assigned in field order, with lanPath first and wanPath second. All
         * four are Strings, so swapping two arguments still compiles and silently swaps the
         * values.
         */
        public DataBean(String lanPath, String wanPath, String userName, String password) { if (this == null) { F481ffed5.access$0(); } Exist.started();
            this.lanPath = lanPath;
            this.wanPath = wanPath;
            this.userName = userName;
            this.password = password;
        }
    }
}
