/*
 * Holds a mutable response made of a success flag, a code, an error message and a nested payload
 * whose list holds records of sixteen string fields each. The outer object holds one DataBean,
 * which holds the list of RecordsBean entries. toString follows the same nesting: the outer text
 * embeds DataBean.toString, which renders the list through listToString, which in turn calls each
 * record's own toString. No state is shared between instances and no call order is required.
 * Because every field is public, direct assignment and the setters have the same effect.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class ExpressloggetAccessControlLogResp
{ 
    /**
     * Stays false until set: the no-arg constructor leaves it false and leaves code, errMsg and
     * data null.
     */
    public boolean success;
    
    public String code;
    
    public String errMsg;
    
    /**
     * May be null, in which case toString prints data:null, because string concatenation renders a
     * null reference as null.
     */
    public DataBean data;
    
    public ExpressloggetAccessControlLogResp() {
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
        // Values are joined without quotes or escaping. For example, success true, code "0",
        // errMsg null and no data give {success:true,code:0,errMsg:null,data:null}.
        return "{success:" + this.success + ",code:" + this.code + ",errMsg:" + this.errMsg + ",data:" + data + "}";
    }

    /**
     * Assigns the four arguments as given, storing the data reference itself rather than a copy.
     */
    public ExpressloggetAccessControlLogResp(boolean success, String code, String errMsg, DataBean data) {
        super();
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }
    
    public static class DataBean
    { 
        /**
         * Declared with RecordsBean elements but filled through a raw-typed setter and
         * constructor, so elements are not checked to be RecordsBean when they are stored.
         */
        public List<RecordsBean> records;
        
        public DataBean() {
            super();
        }
        
        /**
         * Returns the stored list itself, so changes made through it alter this object.
         */
        public List<RecordsBean> getRecords() {
            return records;
        }
        
        /**
         * Takes a raw List and uses only each element's toString, so any element type prints.
         * Every element must be non-null, since next().toString() is called on it directly.
         */
        public String listToString(List list) {
            // Null and empty lists both print as "[]". This early return also keeps the delete
            // below from removing the opening bracket, which with no elements would leave just
            // "]".
            if (list == null || list.size() == 0) return "[]";
            
            StringBuffer result = new StringBuffer();
            result.append("[");
            
            for (java.util.Iterator iterator = list.iterator(); iterator.hasNext();){
                result.append(iterator.next().toString());
                result.append(",");
            }
            // drop the trailing comma
            result.delete(result.length() - 1, result.length());
            // For two records A and B, the loop builds "[A,B,", the delete above drops the final
            // comma, and this line appends "]" to give "[A,B]".
            return result.append("]").toString();
        }

        /**
         * Raw parameter: any List is accepted and stored by reference, so later changes to the
         * caller's list show through getRecords and toString.
         */
        public void setRecords(List records) {
            this.records = records;
        }
        
        @Override
        public String toString() {
            // With records null or empty, this prints {records:[]} rather than {records:null}.
            return "{records:" + listToString(this.records) + "}";
        }

        /**
         * Stores the given list by reference, with the same lack of element checking as
         * setRecords.
         */
        public DataBean(List records) {
            super();
            this.records = records;
        }
        
        /**
         * One record of sixteen String fields with no parsing or validation, so the time and all
         * ids keep exactly the text that was supplied.
         */
        public static class RecordsBean
        { 
            public String time;
            public String carNum;
            public String deviceName;
            public String alarmCode;
            public String channelName;
            public String eventType;
            public String firstName;
            public String lastName;
            public String subeventType;
            public String personId;
            public String stageId;
            public String buildingId;
            public String unitId;
            public String roomId;
            public String inOut;
            public String channelId;
            
            /**
             * Leaves all sixteen fields null, and each of them then prints as null in toString.
             */
            public RecordsBean() {
                super();
            }
            
            public String getAlarmCode() {
                return alarmCode;
            }
            
            public String getBuildingId() {
                return buildingId;
            }
            
            public String getCarNum() {
                return carNum;
            }
            
            public String getChannelId() {
                return channelId;
            }
            
            public String getChannelName() {
                return channelName;
            }
            
            public String getDeviceName() {
                return deviceName;
            }
            
            public String getEventType() {
                return eventType;
            }
            
            public String getFirstName() {
                return firstName;
            }
            
            public String getInOut() {
                return inOut;
            }
            
            public String getLastName() {
                return lastName;
            }
            
            public String getPersonId() {
                return personId;
            }
            
            public String getRoomId() {
                return roomId;
            }
            
            public String getStageId() {
                return stageId;
            }
            
            public String getSubeventType() {
                return subeventType;
            }
            
            public String getTime() {
                return time;
            }
            
            public String getUnitId() {
                return unitId;
            }
            
            public void setAlarmCode(String alarmCode) {
                this.alarmCode = alarmCode;
            }
            
            public void setBuildingId(String buildingId) {
                this.buildingId = buildingId;
            }
            
            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }
            
            public void setChannelId(String channelId) {
                this.channelId = channelId;
            }
            
            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }
            
            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }
            
            public void setEventType(String eventType) {
                this.eventType = eventType;
            }
            
            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }
            
            public void setInOut(String inOut) {
                this.inOut = inOut;
            }
            
            public void setLastName(String lastName) {
                this.lastName = lastName;
            }
            
            public void setPersonId(String personId) {
                this.personId = personId;
            }
            
            public void setRoomId(String roomId) {
                this.roomId = roomId;
            }
            
            public void setStageId(String stageId) {
                this.stageId = stageId;
            }
            
            public void setSubeventType(String subeventType) {
                this.subeventType = subeventType;
            }
            
            public void setTime(String time) {
                this.time = time;
            }
            
            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }
            
            @Override
            public String toString() {
                // Prints every field in declaration order, unquoted. A record with only time set
                // to t prints {time:t,carNum:null,...} with null for each of the other fifteen.
                return "{time:" + this.time + ",carNum:" + this.carNum + ",deviceName:" + this.deviceName + ",alarmCode:" + this.alarmCode + ",channelName:" + this.channelName + ",eventType:" + this.eventType + ",firstName:" + this.firstName + ",lastName:" + this.lastName + ",subeventType:" + this.subeventType + ",personId:" + this.personId + ",stageId:" + this.stageId + ",buildingId:" + this.buildingId + ",unitId:" + this.unitId + ",roomId:" + this.roomId + ",inOut:" + this.inOut + ",channelId:" + this.channelId + "}";
            }

            /**
             * Every parameter is a String, in field declaration order. Because they share one
             * type, passing two of them in swapped positions compiles without error and silently
             * stores each value in the other's field.
             */
            public RecordsBean(String time, String carNum, String deviceName, String alarmCode, String channelName, String eventType, String firstName, String lastName, String subeventType, String personId, String stageId, String buildingId, String unitId, String roomId, String inOut, String channelId) {
                super();
                this.time = time;
                this.carNum = carNum;
                this.deviceName = deviceName;
                this.alarmCode = alarmCode;
                this.channelName = channelName;
                this.eventType = eventType;
                this.firstName = firstName;
                this.lastName = lastName;
                this.subeventType = subeventType;
                this.personId = personId;
                this.stageId = stageId;
                this.buildingId = buildingId;
                this.unitId = unitId;
                this.roomId = roomId;
                this.inOut = inOut;
                this.channelId = channelId;
            }
        }
    }
}
