/*
 * Holds the filter criteria for counting alarms as a mutable bean whose fields are public and also
 * reachable through matching getters and setters. An instance is filled either all at once by the
 * full constructor or field by field after the no-argument constructor. Two text forms read the
 * same fields. getUrlEncodedParam writes one name=value line per field and lets each list print
 * itself. toString builds a single brace-wrapped line and routes every list through listToString,
 * so a null list and an empty list both show as [].
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

public class EVOECMQueryAlarmsCountParam {
  public String alarmId;       
  public String alarmCode;       
  public List<String> nodeCodeList;
  public List<String> orgCodeList;
  /**
   * alarmStat, alarmType and dbType are primitives, so an instance built with the no-argument
   * constructor and never set reports 0 for them rather than null.
   */
  public int alarmStat;
  public int alarmType;    
  public String alarmStartDateString;
  public String alarmEndDateString;
  public List<Integer> alarmGradeList;
  public String handleUser;       
  public String handleStartDateString;
  public String handleEndDateString;
  public List<Integer> handleStatList;
  public String sort;    
  public String sortType;    
  public int dbType;    
  
  /**
   * Leaves every String and List field null and every int field 0 until a setter or a direct field
   * write fills it.
   */
  public EVOECMQueryAlarmsCountParam(){}
  
  /**
   * Stores each List reference as given, without copying, so later changes the caller makes to
   * those lists show up in this object and in both text forms.
   */
  public EVOECMQueryAlarmsCountParam
    (
    String alarmId, String alarmCode,
     List<String> nodeCodeList, List<String> orgCodeList,
     int alarmStat, int alarmType,
     String alarmStartDateString, String alarmEndDateString,
     List<Integer> alarmGradeList,
     String handleUser, String handleStartDateString,
     String handleEndDateString,List<Integer> handleStatList,
     String sort, String sortType, int dbType){
    this.alarmId = alarmId;
    this.alarmCode = alarmCode;
    this.nodeCodeList = nodeCodeList;
    this.orgCodeList = orgCodeList;
    this.alarmStat = alarmStat;
    this.alarmType = alarmType;
    this.alarmStartDateString = alarmStartDateString;
    this.alarmEndDateString =alarmEndDateString;
    this.alarmGradeList = alarmGradeList;
    this.handleUser = handleUser;
    this.handleStartDateString = handleStartDateString;
    this.handleEndDateString = handleEndDateString;
    this.handleStatList = handleStatList;
    this.sort = sort;
    this.sortType = sortType;
    this.dbType = dbType;
  }
  
  
  /**
   *  将各参数拼接为每行一个的 name=value 形式
   */
    public String getUrlEncodedParam(){
        // Values are concatenated as they are, with no escaping. A null String or List prints as
        // null, and a list uses its own toString, so a standard ArrayList of N1 and N2 gives
        // nodeCodeList=[N1, N2], with a space after the comma. Every line, including the last,
        // ends with a newline.
        String param =
            "alarmId=" + alarmId + "\n"+
            "alarmCode=" + alarmCode + "\n"+
            "nodeCodeList=" + nodeCodeList + "\n"+
             "orgCodeList=" + orgCodeList + "\n"+
             "alarmStat=" + alarmStat + "\n"+
             "alarmType=" + alarmType + "\n"+
             "alarmStartDateString=" + alarmStartDateString + "\n"+
             "alarmEndDateString=" +alarmEndDateString + "\n"+
             "alarmGradeList=" + alarmGradeList + "\n"+
             "handleUser=" + handleUser + "\n"+
             "handleStartDateString=" + handleStartDateString + "\n"+
             "handleEndDateString=" + handleEndDateString + "\n"+
             "handleStatList=" + handleStatList + "\n"+
             "sort=" + sort + "\n"+
             "sortType=" + sortType + "\n"+
             "dbType=" + dbType + "\n";

       return param;
   }

  
  
  
          /**
         * 转换List为字符串，转换List集合的元素只需实现Object.toString()
         */
        public String listToString(List list){
            // Null and empty lists both return [], so output from toString cannot tell the two
            // apart.
            if(list == null){
                return "[]";
            }

            if(list.size() == 0){
                return "[]";
            }
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            for (Object object : list) {
                // Each element is printed by calling its toString directly, so a null element
                // inside the list throws NullPointerException here.
                sb.append( object.toString() );
                sb.append(",");
            }
            // Drops the trailing comma added after the last element. The checks above guarantee at
            // least one element, so there is always a comma to remove. For the elements A and B
            // the buffer goes from [A,B, to [A,B and then to [A,B].
            sb.delete( sb.length()-1, sb.length() );
            sb.append("]");

            return sb.toString();
        }

      @Override
      public String toString() {
        // Produces one line in the form {name:value,...} with no spaces after commas. String
        // fields that are null print as null, and the four lists go through listToString, so a
        // grade list of 1 and 2 appears as alarmGradeList:[1,2].
        return "{" +  "alarmId:" + alarmId
         + ",alarmCode:" + alarmCode
         + ",nodeCodeList:" + listToString(nodeCodeList)
         + ",orgCodeList:" + listToString(orgCodeList)
         + ",alarmStat:" + alarmStat
         + ",alarmType:" + alarmType
         + ",alarmStartDateString:" + alarmStartDateString
         + ",alarmEndDateString:" + alarmEndDateString
         + ",alarmGradeList:" + listToString(alarmGradeList)
         + ",handleUser:" + handleUser
         + ",handleStartDateString:" + handleStartDateString
         + ",handleEndDateString:" + handleEndDateString
         + ",handleStatList:" + listToString(handleStatList)
         + ",sort:" + sort
         + ",sortType:" + sortType
         + ",dbType:" + dbType
        + "}";
      }

  /**
   * Each accessor pair reads or writes the public field of the same name directly, with no
   * validation, so setting a field directly or through its setter has the same effect.
   */
  public String getAlarmId() {
    return alarmId;
  }
  
  public void setAlarmId(String alarmId) {
    this.alarmId = alarmId;
  }
  
  public String getAlarmCode() {
    return alarmCode;
  }
  
  public void setAlarmCode(String alarmCode) {
    this.alarmCode = alarmCode;
  }
  
  public List<String> getNodeCodeList() {
    return nodeCodeList;
  }
  
  public void setNodeCodeList(List<String> nodeCodeList) {
    this.nodeCodeList = nodeCodeList;
  }
  
  public List<String> getOrgCodeList() {
    return orgCodeList;
  }
  
  public void setOrgCodeList(List<String> orgCodeList) {
    this.orgCodeList = orgCodeList;
  }
  
  public int getAlarmStat() {
    return alarmStat;
  }
  
  public void setAlarmStat(int alarmStat) {
    this.alarmStat = alarmStat;
  }
  
  public int getAlarmType() {
    return alarmType;
  }
  
  public void setAlarmType(int alarmType) {
    this.alarmType = alarmType;
  }
  
  public String getAlarmStartDateString() {
    return alarmStartDateString;
  }
  
  public void setAlarmStartDateString(String alarmStartDateString) {
    this.alarmStartDateString = alarmStartDateString;
  }
  
  public String getAlarmEndDateString() {
    return alarmEndDateString;
  }
  
  public void setAlarmEndDateString(String alarmEndDateString) {
    this.alarmEndDateString = alarmEndDateString;
  }
  
  public List<Integer> getAlarmGradeList() {
    return alarmGradeList;
  }
  
  public void setAlarmGradeList(List<Integer> alarmGradeList) {
    this.alarmGradeList = alarmGradeList;
  }
  
  public String getHandleUser() {
    return handleUser;
  }
  
  public void setHandleUser(String handleUser) {
    this.handleUser = handleUser;
  }
  
  public String getHandleStartDateString() {
    return handleStartDateString;
  }
  
  public void setHandleStartDateString(String handleStartDateString) {
    this.handleStartDateString = handleStartDateString;
  }
  
  public String getHandleEndDateString() {
    return handleEndDateString;
  }
  
  public void setHandleEndDateString(String handleEndDateString) {
    this.handleEndDateString = handleEndDateString;
  }
  
  public List<Integer> getHandleStatList() {
    return handleStatList;
  }
  
  public void setHandleStatList(List<Integer> handleStatList) {
    this.handleStatList = handleStatList;
  }
  
  public String getSort() {
    return sort;
  }
  
  public void setSort(String sort) {
    this.sort = sort;
  }
  
  public String getSortType() {
    return sortType;
  }
  
  public void setSortType(String sortType) {
    this.sortType = sortType;
  }
  
  public int getDbType() {
    return dbType;
  }
  
  public void setDbType(int dbType) {
    this.dbType = dbType;
  }
}
