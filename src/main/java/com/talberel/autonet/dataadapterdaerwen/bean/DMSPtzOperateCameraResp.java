/*
 * Holds the result of a request: a success flag, a code, an error message and a DataBean payload.
 * The payload carries a result string and may carry a LockUserBean with a user name and level.
 * toString on each level calls the next level's toString, so the whole response prints as one
 * nested brace-wrapped line.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class DMSPtzOperateCameraResp {
    /**
     * Primitive, so it reads false unless set, including after the no-arg constructor.
     */
    public boolean success;
    public String code;
    public String errMsg;
    public DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DMSPtzOperateCameraResp() {
    }

    public DMSPtzOperateCameraResp(boolean success, String code, String errMsg, DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    /**
     * Payload holding a result string and the lock user; both stay null after the no-arg
     * constructor.
     */
    public static class DataBean {
        public String result;
        public LockUserBean lockUser;

        public LockUserBean getLockUser() {
            return lockUser;
        }

        public String getResult() {
            return result;
        }

        public void setLockUser(LockUserBean lockUser) {
            this.lockUser = lockUser;
        }

        public void setResult(String result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "{" +
                    "result:" + result +
                    "," +
                    "lockUser:" + lockUser +
                    "}";
        }

        public DataBean() {
        }

        public DataBean(String result, LockUserBean lockUser) {
            this.result = result;
            this.lockUser = lockUser;
        }
    }

    /**
     * Declared as a separate nested class and referenced only through DataBean.lockUser here.
     */
    public static class LockUserBean {
        public String userName;
        public String userLevel;

        public String getUserLevel() {
            return userLevel;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserLevel(String userLevel) {
            this.userLevel = userLevel;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Brace form of name and level, which appears inside DataBean's output under lockUser.
         */
        @Override
        public String toString() {
            return "{" +
                    "userName:" + userName +
                    "," +
                    "userLevel:" + userLevel +
                    "}";
        }

        public LockUserBean() {
        }

        public LockUserBean(String userName, String userLevel) {
            this.userName = userName;
            this.userLevel = userLevel;
        }
    }

    /**
     * Prints success as true or false and nulls as null, for example
     * {success:true,code:0,errMsg:null,data:{result:ok,lockUser:{userName:a,userLevel:1}}}.
     */
    @Override
    public String toString() {
        return "{" +
                "success:" + success +
                "," +
                "code:" + code +
                "," +
                "errMsg:" + errMsg +
                "," +
                "data:" + data +
                "}";
    }

}
