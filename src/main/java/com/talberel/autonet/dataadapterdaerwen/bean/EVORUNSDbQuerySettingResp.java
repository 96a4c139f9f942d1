/*
 * Models the response to a linkage storage-settings query as a status envelope (success, code,
 * errMsg) around one DataBean. The DataBean carries connection, storage and timing settings and a
 * list of ModuleListBean entries, each a module code with an integer status. Rendering goes
 * top-down: the envelope's toString calls DataBean.toString, which renders moduleList through
 * listToString, which calls each ModuleListBean.toString. The output is brace-delimited with
 * unquoted values. data must be non-null before the envelope is rendered, while a null or empty
 * moduleList renders as [].
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * 联动存储信息查询设置回调
 */
public class EVORUNSDbQuerySettingResp {

/**
 * Leaves every field null, including data, which the envelope's toString dereferences.
 */
public EVORUNSDbQuerySettingResp() {
    }
public EVORUNSDbQuerySettingResp(String success, String code, String errMsg, DataBean data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }
    @Override
    public String toString() {
        // Renders fields in the order success, code, errMsg, data; for example success "True",
        // code "1", errMsg "ok" and an empty DataBean start as
        // {success:True,code:1,errMsg:ok,data:{ip:null,port:0,...}.
        return "{"
                + "success:" + success
                + ",code:" + code
                + ",errMsg:" + errMsg
                + ",data:" + data.toString()
                + "}";
    }

    /**
     * success : True
     * code : 1
     * errMsg : 操作成功！
     * data : {"ip":"10.22.32.126","port":5655,"runsAk":"xxxx","runsSk":"yzyy","supportHttps":0,"storageTime":365,"dbType":1,"createTime":736116322,"moduleList":[{"moduleCode":"sls","status":0},{"moduleCode":"alarm","status":0},{"moduleCode":"folder","status":0},{"moduleCode":"alarmplan","status":0},{"moduleCode":"owm","status":1},{"moduleCode":"acs","status":0},{"moduleCode":"vims","status":0},{"moduleCode":"ppe","status":1}]}
     */
    public String success;
    /**
     * Also text, so numeric codes are compared as strings.
     */
    public String code;
    public String errMsg;
    public DataBean data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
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
     * The settings payload; its numeric fields default to 0 and its object fields to null when
     * built with the no-arg constructor.
     */
    public static class DataBean {
        public DataBean() {
        }
        /**
         * createTime is a long while the other numbers are int; the moduleList argument is a raw
         * List whose element type is not checked.
         */
        public DataBean(String ip, int port, String runsAk, String runsSk, int supportHttps, int storageTime, int dbType, long createTime, List moduleList) {
            this.ip = ip;
            this.port = port;
            this.runsAk = runsAk;
            this.runsSk = runsSk;
            this.supportHttps = supportHttps;
            this.storageTime = storageTime;
            this.dbType = dbType;
            this.createTime = createTime;
            this.moduleList = moduleList;
        }
        // Joins the elements' toString() into a bracketed, comma-separated list
        public String listToString(List ll){
            // Returns [] for a null or empty list before building, which also keeps the later trim
            // from deleting the opening bracket.
            if (ll == null || ll.size() == 0){
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object lll : ll){
                // Each element must be non-null because its toString is called directly.
                sb.append(lll.toString() + ",");
            }
            // Removes the comma after the last module, e.g. "[{moduleCode:a,status:0}," becomes
            // "[{moduleCode:a,status:0}" before "]" is added.
            sb.delete(sb.length() - 1, sb.length());
            sb.append("]");
            return sb.toString();
        }

        /**
         * ip : 10.22.32.126
         * port : 5655
         * runsAk : xxxx
         * runsSk : yzyy
         * supportHttps : 0
         * storageTime : 365
         * dbType : 1
         * createTime : 736116322
         * moduleList : [{"moduleCode":"sls","status":0},{"moduleCode":"alarm","status":0},{"moduleCode":"folder","status":0},{"moduleCode":"alarmplan","status":0},{"moduleCode":"owm","status":1},{"moduleCode":"acs","status":0},{"moduleCode":"vims","status":0},{"moduleCode":"ppe","status":1}]
         */

        public String ip;
        public int port;
        public String runsAk;
        public String runsSk;
        public int supportHttps;
        public int storageTime;
        public int dbType;
        /**
         * Held as a long, so values beyond the int range survive a round trip through the setter
         * and getter.
         */
        public long createTime;
        public List<ModuleListBean> moduleList;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getRunsAk() {
            return runsAk;
        }

        public void setRunsAk(String runsAk) {
            this.runsAk = runsAk;
        }

        public String getRunsSk() {
            return runsSk;
        }

        public void setRunsSk(String runsSk) {
            this.runsSk = runsSk;
        }

        public int getSupportHttps() {
            return supportHttps;
        }

        public void setSupportHttps(int supportHttps) {
            this.supportHttps = supportHttps;
        }

        public int getStorageTime() {
            return storageTime;
        }

        public void setStorageTime(int storageTime) {
            this.storageTime = storageTime;
        }

        public int getDbType() {
            return dbType;
        }

        public void setDbType(int dbType) {
            this.dbType = dbType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public List<ModuleListBean> getModuleList() {
            return moduleList;
        }

        @Override
        public String toString() {
            // Writes every field in declaration order, appending moduleList last through
            // listToString; int fields left unset print as 0 and string fields as null.
            return "{"
                    + "ip:" + ip
                    + ",port:" + port
                    + ",runsAk:" + runsAk
                    + ",runsSk:" + runsSk
                    + ",supportHttps:" + supportHttps
                    + ",storageTime:" + storageTime
                    + ",dbType:" + dbType
                    + ",createTime:" + createTime
                    + ",moduleList:" + listToString(moduleList)
                    + "}";
        }

        /**
         * Raw List parameter, so a list of any element type can be assigned to the typed
         * moduleList field.
         */
        public void setModuleList(List moduleList) {
            this.moduleList = moduleList;
        }

        /**
         * One entry of moduleList pairing a module code with its integer status.
         */
        public static class ModuleListBean {
            public ModuleListBean() {
            }
            public ModuleListBean(String moduleCode, int status) {
                this.moduleCode = moduleCode;
                this.status = status;
            }
            @Override
            public String toString() {
                // For example, code a with status 1 renders as {moduleCode:a,status:1}.
                return "{"
                        + "moduleCode:" + moduleCode
                        + ",status:" + status
                        + "}";
            }
            /**
             * moduleCode : sls
             * status : 0
             */
            public String moduleCode;
            public int status;

            public String getModuleCode() {
                return moduleCode;
            }

            public void setModuleCode(String moduleCode) {
                this.moduleCode = moduleCode;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
