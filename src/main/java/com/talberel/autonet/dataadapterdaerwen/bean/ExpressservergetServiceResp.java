/*
 * Holds a mutable response made of a success flag, a code, an error message and a payload of a
 * service name and port, both kept as strings. The outer toString embeds DataBean.toString, and no
 * call order is needed.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

public class ExpressservergetServiceResp
{ 
    public boolean success;
    
    public String code;
    
    public String errMsg;
    
    /**
     * Null until set, and then printed as data:null by toString.
     */
    public DataBean data;
    
    public ExpressservergetServiceResp() {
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
     * Assigns the arguments as given, storing data by reference.
     */
    public ExpressservergetServiceResp(boolean success, String code, String errMsg, DataBean data) {
        super();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }
    
    public static class DataBean
    { 
        public String serviceName;
        /**
         * Kept as a String with no numeric check, so any text, including an empty or non-numeric
         * value, is stored as given.
         */
        public String servicePort;
        
        public DataBean() {
            super();
        }
        
        public String getServiceName() {
            return serviceName;
        }
        
        public String getServicePort() {
            return servicePort;
        }
        
        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }
        
        public void setServicePort(String servicePort) {
            this.servicePort = servicePort;
        }
        
        @Override
        public String toString() {
            // Unquoted: for example, name svc and port 8080 print as
            // {serviceName:svc,servicePort:8080}.
            return "{serviceName:" + this.serviceName + ",servicePort:" + this.servicePort + "}";
        }

        public DataBean(String serviceName, String servicePort) {
            super();
            this.serviceName = serviceName;
            this.servicePort = servicePort;
        }
    }
}
