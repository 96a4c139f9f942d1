/*
 * Models the reply to a request for built-in configuration parameters. The reply has a status part
 * of success, code and errMsg, and a DataBean whose value list holds one ValueBean per
 * configuration entry. Objects are filled either field by field through the no-argument
 * constructors and setters, or in one step through the all-argument constructors. Each level's
 * toString calls the next level's to build one nested, brace-delimited text.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * 获取EVOB会话管理服务器内置数据参数的响应消息bean
 */
public class EVOBRMGetConfigResp {
    /**
     * success : true
     * code : 0
     * errMsg :
     * data : {"value":[{"configType":1,"configName":"ACS","configSeq":1,"configPar1":"<configPar1>","configPar2":"<configPar2>","configPar3":"<configPar3>"}]}
     */

    public String success;
    /**
     * Both success and code are kept as text, so a caller tests them by string comparison, for
     * example "true".equals(getSuccess()) or "0".equals(getCode()), not as a boolean or a number.
     */
    public String code;
    public String errMsg;
    public DataBean data;

    /**
     * Leaves every field null until the setters or direct field writes fill them.
     */
    public EVOBRMGetConfigResp() {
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

    public String getSuccess() {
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

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * @return : = "{success:"+success+",code:"+code+",errMsg:"+errMsg+",data:"+data.toString()+"}"
     */
    @Override
    public String toString() {
        // Needs data to be non-null because data.toString() is called without a check, while a
        // null success, code or errMsg prints as the word null; with success true, code "0", an
        // empty errMsg and one entry, it yields
        // {success:true,code:0,errMsg:,data:{value:[{configType:1,...}]}}.
        return "{success:"+success+",code:"+code+",errMsg:"+errMsg+",data:"+data.toString()+"}";
    }

    /**
     * @param success : true
     * @param code : 0
     * @param errMsg : 
     * @param data : {"value":[{"configType":1,"configName":"ACS","configSeq":1,"configPar1":"<configPar1>","configPar2":"<configPar2>","configPar3":"<configPar3>"}]}
     */
    public EVOBRMGetConfigResp(String success, String code, String errMsg, DataBean data) {
        // Stores the given DataBean reference itself, so later changes to that object or its value
        // list show through this response.
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }

    public static class DataBean {
        public List<ValueBean> value;

        public DataBean() {
        }

        public List<ValueBean> getValue() {
            return value;
        }

        /**
         * Renders each element with its own toString inside square brackets, joined by commas. For
         * entries A and B the loop builds "[A,B," and the delete step trims it to "[A,B]". A null
         * or empty list returns "[]" before the loop, which also keeps the delete from removing
         * the opening bracket.
         */
        public String listToString(List list){
            if(list == null || list.size() == 0){
                return "[]";
            }
            StringBuffer sb =  new StringBuffer();

            sb.append("[");
            for(Object o:list){
                // Each element must be non-null, since toString is called on it without a check.
                sb.append(o.toString());
                sb.append(",");
            }
            // drop the trailing separator
            sb.delete(sb.length()-1,sb.length());
            sb.append("]");

            return sb.toString();
        }

        /**
         * Takes a raw List, so the compiler does not check that its elements are ValueBean
         * objects; getValue hands back whatever was stored.
         */
        public void setValue(List value) {
            this.value = value;
        }

        /**
         * @return : = "{value:"+listToString(value)+"}"
         */
        @Override
        public String toString() {
            // A null value and an empty list both print as {value:[]}, so the text does not tell
            // them apart.
            return "{value:"+listToString(value)+"}";
        }

        /**
         * @param value : [{"configType":1,"configName":"ACS","configSeq":1,"configPar1":"<configPar1>","configPar2":"<configPar2>","configPar3":"<configPar3>"}]
         */
        public DataBean(List value) {
            this.value = value;
        }

        public static class ValueBean {
            /**
             * configType : 1
             * configName : ACS
             * configSeq : 1
             * configPar1 : <configPar1>
             * configPar2 : <configPar2>
             * configPar3 : <configPar3>
             */

            public int configType;
            public String configName;
            /**
             * configType and configSeq are primitive ints and read 0 until set, so an unset value
             * cannot be told apart from an explicit 0; the String fields stay null instead.
             */
            public int configSeq;
            public String configPar1;
            public String configPar2;
            public String configPar3;

            public ValueBean() {
            }

            public String getConfigName() {
                return configName;
            }

            public String getConfigPar1() {
                return configPar1;
            }

            public String getConfigPar2() {
                return configPar2;
            }

            public String getConfigPar3() {
                return configPar3;
            }

            public int getConfigSeq() {
                return configSeq;
            }

            public int getConfigType() {
                return configType;
            }

            public void setConfigName(String configName) {
                this.configName = configName;
            }

            public void setConfigPar1(String configPar1) {
                this.configPar1 = configPar1;
            }

            public void setConfigPar2(String configPar2) {
                this.configPar2 = configPar2;
            }

            public void setConfigPar3(String configPar3) {
                this.configPar3 = configPar3;
            }

            public void setConfigSeq(int configSeq) {
                this.configSeq = configSeq;
            }

            public void setConfigType(int configType) {
                this.configType = configType;
            }

            /**
             * @return : = "{configType:"+configType+",configName:"+configName+",configSeq:"+configSeq+",configPar1:"+configPar1+",configPar2:"+configPar2+",configPar3:"+configPar3+"}"
             */
            @Override
            public String toString() {
                // Writes every field in declaration order with its value unquoted, for example
                // {configType:1,configName:ACS,configSeq:1,configPar1:a,configPar2:b,configPar3:c};
                // a null string appears as null.
                return "{configType:"+configType+",configName:"+configName+",configSeq:"+configSeq+",configPar1:"+configPar1+",configPar2:"+configPar2+",configPar3:"+configPar3+"}";
            }

            /**
             * @param configType : 1
             * @param configName : ACS
             * @param configSeq : 1
             * @param configPar1 : <configPar1>
             * @param configPar2 : <configPar2>
             * @param configPar3 : <configPar3>
             */
            public ValueBean(int configType, String configName, int configSeq, String configPar1, String configPar2, String configPar3) {
                this.configType = configType;
                this.configName = configName;
                this.configSeq = configSeq;
                this.configPar1 = configPar1;
                this.configPar2 = configPar2;
                this.configPar3 = configPar3;
            }
        }
    }
}
