/*
 * Holds a mutable response made of a success flag, a code, an error message and a payload that
 * pairs one soureceId with a list of RealationsBean entries, each holding only a deviceId. The
 * outer object holds one DataBean, which holds the id and the list. toString follows the same
 * nesting, with DataBean rendering the list through listToString and each entry printing its
 * deviceId. No call order is needed, and the public fields let direct assignment stand in for the
 * setters.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class ExpressresourcegetVideoRealationResp
{ 
    public boolean success;
    
    public String code;
    
    public String errMsg;
    
    public DataBean data;
    
    public ExpressresourcegetVideoRealationResp() {
        super();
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
    
    @Override
    public String toString() {
        return "{success:" + this.success + ",code:" + this.code + ",errMsg:" + this.errMsg + ",data:" + data + "}";
    }

    /**
     * Assigns the arguments as given, keeping the data reference rather than a copy.
     */
    public ExpressresourcegetVideoRealationResp(boolean success, String code, String errMsg, DataBean data) {
        super();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }
    
    public static class DataBean
    { 
        public String soureceId;
        /**
         * Filled through a raw-typed setter and constructor, so stored elements are not checked to
         * be RealationsBean.
         */
        public List<RealationsBean> realations;
        
        public DataBean() {
            super();
        }
        
        public List<RealationsBean> getRealations() {
            return realations;
        }
        
        public String getSoureceId() {
            return soureceId;
        }
        
        /**
         * Null or empty input gives "[]", and each element must be non-null. For entries with
         * deviceIds d1 and d2, the result is "[{deviceId:d1},{deviceId:d2}]".
         */
        public String listToString(List list) {
            if (list == null || list.size() == 0) return "[]";
            
            StringBuffer result = new StringBuffer();
            result.append("[");
            
            for (java.util.Iterator iterator = list.iterator(); iterator.hasNext();){
                result.append(iterator.next().toString());
                result.append(",");
            }
            // drop the trailing comma
            result.delete(result.length() - 1, result.length());
            return result.append("]").toString();
        }

        public void setRealations(List realations) {
            this.realations = realations;
        }
        
        public void setSoureceId(String soureceId) {
            this.soureceId = soureceId;
        }
        
        @Override
        public String toString() {
            // With no id and no list, this prints {soureceId:null,realations:[]}, because
            // listToString maps null to "[]".
            return "{soureceId:" + this.soureceId + ",realations:" + listToString(this.realations) + "}";
        }

        public DataBean(String soureceId, List realations) {
            super();
            this.soureceId = soureceId;
            this.realations = realations;
        }
        
        public static class RealationsBean
        { 
            public String deviceId;
            
            public RealationsBean() {
                super();
            }
            
            public String getDeviceId() {
                return deviceId;
            }
            
            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }
            
            @Override
            public String toString() {
                return "{deviceId:" + this.deviceId + "}";
            }

            public RealationsBean(String deviceId) {
                super();
                this.deviceId = deviceId;
            }
        }
    }
}
