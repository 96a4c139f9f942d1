/*
 * Models a reply holding a success flag, a code, an error message and a nested DataBean with a
 * result string and a LockUserBean naming a user and a level. The three classes are plain
 * public-field holders with getters, setters, a no-arg constructor and a full constructor, so they
 * can be filled either way. toString nests the renderings: the reply prints data, which in turn
 * prints lockUser, each as unquoted name:value pairs in braces.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class DMSPtzSitPositionResp {

    /**
     * A primitive, so it reads false whenever it was never set, for example after the no-arg
     * constructor. An unset flag therefore looks the same as an explicit false.
     */
    public boolean success;
    public String code;
    public String errMsg;
    public DataBean data;

    public DMSPtzSitPositionResp() {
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

    /**
     * With success true, code "0", errMsg unset and data holding result "ok" and no lock user,
     * this gives {success:true,code:0,errMsg:null,data:{result:ok,lockUser:null}}.
     */
    @Override
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("{");
        sb.append("success:"+success);
        sb.append(",code:"+code);
        sb.append(",errMsg:"+errMsg);
        // data may be null and then prints as null, and so may its lockUser.
        sb.append(",data:"+data);
        sb.append("}");
        return  sb.toString();
    }

    public DMSPtzSitPositionResp(boolean success, String code, String errMsg, DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public static class DataBean {

        public String result;
        /**
         * Stored by reference from the setter or constructor; null is allowed.
         */
        public LockUserBean lockUser;

        public DataBean() {
        }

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
            StringBuilder sb=new StringBuilder();
            sb.append("{");
            sb.append("result:"+result);
            // lockUser and result may be null and then print as null.
            sb.append(",lockUser:"+lockUser);
            sb.append("}");
            return  sb.toString();
        }

        public DataBean(String result, LockUserBean lockUser) {
            this.result = result;
            this.lockUser = lockUser;
        }
    }

    public static class LockUserBean {
        /**
         * Prints the two fields in braces. For example, userName "u" and userLevel "2" give
         * {userName:u,userLevel:2}.
         */
        @Override
        public String toString() {
            StringBuilder sb=new StringBuilder();
            sb.append("{");
            sb.append("userName:" + userName);
            sb.append(",userLevel:" + userLevel);
            sb.append("}");
            return sb.toString();
        }

        public LockUserBean() {
        }

        public LockUserBean(String userName, String userLevel) {
            this.userName = userName;
            this.userLevel = userLevel;
        }

        public String userName;
        /**
         * The level is a string, so no ordering or range of levels is enforced here.
         */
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
    }
}
