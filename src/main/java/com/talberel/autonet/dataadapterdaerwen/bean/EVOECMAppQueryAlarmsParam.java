/*
 * Holds the filter, paging and sort criteria for an alarm query. Every field is public and also
 * has a getter and setter pair, so both routes read and write the same state. An instance is
 * either built empty and filled through setters, or filled at once by the full constructor.
 * toString renders the criteria as a brace-wrapped summary whose lists go through listToString,
 * while getUrlEncodedParam prints one name=value pair per line.
 */
package com.talberel.autonet.dataadapterdaerwen.bean;

import java.util.List;

/**
 * Nothing here checks values or ties related fields together, such as alarmType and alarmTypeList,
 * so whatever a caller sets is passed on unchanged.
 */
public class EVOECMAppQueryAlarmsParam {
    public String alarmEndDateString;
    public int alarmStat;
    public String alarmStartDateString;
    public int alarmType;
    public String handleEndDateString;
    public String handleStartDateString;
    public int pageNum;
    public int pageSize;
    public String sort;
    public String sortType;
    /**
     * Being a double, this prints with a decimal part in both string forms, so a value of 42
     * appears as 42.0.
     */
    public double searchMaxId;
    /**
     * The list filters and handleUser start as null rather than empty. toString shows "[]" for
     * both a null and an empty list, but getUrlEncodedParam prints null and [] differently.
     */
    public List<String> nodeCodeList = null;
    public List<String> orgCodeList = null;
    public List<Integer> alarmTypeList = null;
    public List<Integer> alarmGrade = null;
    public String handleUser = null;
    public List<Integer> handleStatList = null;
    public int dbType = 0;

    public List<String> getNodeCodeList() {
        return this.nodeCodeList;
    }

    public void setNodeCodeList(List<String> nodeCodeList) {
        this.nodeCodeList = nodeCodeList;
    }

    public List<String> getOrgCodeList() {
        return this.orgCodeList;
    }

    public void setOrgCodeList(List<String> orgCodeList) {
        this.orgCodeList = orgCodeList;
    }

    public int getAlarmStat() {
        return this.alarmStat;
    }

    public void setAlarmStat(int alarmStat) {
        this.alarmStat = alarmStat;
    }

    public int getAlarmType() {
        return this.alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public List<Integer> getAlarmTypeList() {
        return this.alarmTypeList;
    }

    public void setAlarmTypeList(List<Integer> alarmTypeList) {
        this.alarmTypeList = alarmTypeList;
    }

    public String getAlarmStartDateString() {
        return this.alarmStartDateString;
    }

    public void setAlarmStartDateString(String alarmStartDateString) {
        this.alarmStartDateString = alarmStartDateString;
    }

    public String getAlarmEndDateString() {
        return this.alarmEndDateString;
    }

    public void setAlarmEndDateString(String alarmEndDateString) {
        this.alarmEndDateString = alarmEndDateString;
    }

    public List<Integer> getAlarmGrade() {
        return this.alarmGrade;
    }

    public void setAlarmGrade(List<Integer> alarmGrade) {
        this.alarmGrade = alarmGrade;
    }

    public String getHandleUser() {
        return this.handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public String getHandleStartDateString() {
        return this.handleStartDateString;
    }

    public void setHandleStartDateString(String handleStartDateString) {
        this.handleStartDateString = handleStartDateString;
    }

    public String getHandleEndDateString() {
        return this.handleEndDateString;
    }

    public void setHandleEndDateString(String handleEndDateString) {
        this.handleEndDateString = handleEndDateString;
    }

    public List<Integer> getHandleStatList() {
        return this.handleStatList;
    }

    public void setHandleStatList(List<Integer> handleStatList) {
        this.handleStatList = handleStatList;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSortType() {
        return this.sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public double getSearchMaxId() {
        return this.searchMaxId;
    }

    public void setSearchMaxId(double searchMaxId) {
        this.searchMaxId = searchMaxId;
    }

    public int getDbType() {
        return this.dbType;
    }

    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

    public EVOECMAppQueryAlarmsParam() {
    }

    /**
     * The list arguments are stored as the same references, not copied, so later changes to a
     * caller's list show up here. The parameter order differs from the field order (pageSize comes
     * before pageNum, for example), so positional callers must follow this signature.
     */
    public EVOECMAppQueryAlarmsParam(List<String> nodeCodeList, List<String> orgCodeList, int alarmStat, int alarmType, List<Integer> alarmTypeList, String alarmStartDateString, String alarmEndDateString, List<Integer> alarmGrade, String handleUser, String handleStartDateString, String handleEndDateString, List<Integer> handleStatList, int pageSize, int pageNum, String sort, String sortType, double searchMaxId, int dbType) {
        this.nodeCodeList = nodeCodeList;
        this.orgCodeList = orgCodeList;
        this.alarmStat = alarmStat;
        this.alarmType = alarmType;
        this.alarmTypeList = alarmTypeList;
        this.alarmStartDateString = alarmStartDateString;
        this.alarmEndDateString = alarmEndDateString;
        this.alarmGrade = alarmGrade;
        this.handleUser = handleUser;
        this.handleStartDateString = handleStartDateString;
        this.handleEndDateString = handleEndDateString;
        this.handleStatList = handleStatList;
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.sort = sort;
        this.sortType = sortType;
        this.searchMaxId = searchMaxId;
        this.dbType = dbType;
    }

    /**
     * String fields are appended as they are, so a null date or user shows as the word null. For
     * example, a nodeCodeList of A and B renders as nodeCodeList:[A,B], with no quotes or spaces.
     */
    public String toString() {
        return "{nodeCodeList:" + listToString(this.nodeCodeList) + ",orgCodeList:" + listToString(this.orgCodeList) + ",alarmStat:" + this.alarmStat + ",alarmType:" + this.alarmType + ",alarmTypeList:" + listToString(this.alarmTypeList) + ",alarmStartDateString:" + this.alarmStartDateString + ",alarmEndDateString:" + this.alarmEndDateString + ",alarmGrade:" + listToString(this.alarmGrade) + ",handleUser:" + this.handleUser + ",handleStartDateString:" + this.handleStartDateString + ",handleEndDateString:" + this.handleEndDateString + ",handleStatList:" + listToString(this.handleStatList) + ",pageSize:" + this.pageSize + ",pageNum:" + this.pageNum + ",sort:" + this.sort + ",sortType:" + this.sortType + ",searchMaxId:" + this.searchMaxId + ",dbType:" + this.dbType + "}";
    }

    /**
     * No percent-encoding is applied: each pair ends in a newline, including the last. Lists use
     * List.toString, so A and B appear as [A, B] with a space after the comma, and an unset list
     * appears as null.
     */
    public String getUrlEncodedParam() {
        return "nodeCodeList=" + this.nodeCodeList + "\norgCodeList=" + this.orgCodeList + "\nalarmStat=" + this.alarmStat + "\nalarmType=" + this.alarmType + "\nalarmTypeList=" + this.alarmTypeList + "\nalarmStartDateString=" + this.alarmStartDateString + "\nalarmEndDateString=" + this.alarmEndDateString + "\nalarmGrade=" + this.alarmGrade + "\nhandleUser=" + this.handleUser + "\nhandleStartDateString=" + this.handleStartDateString + "\nhandleEndDateString=" + this.handleEndDateString + "\nhandleStatList=" + this.handleStatList + "\npageSize=" + this.pageSize + "\npageNum=" + this.pageNum + "\nsort=" + this.sort + "\nsortType=" + this.sortType + "\nsearchMaxId=" + this.searchMaxId + "\ndbType=" + this.dbType + "\n";
    }

    /**
     * The raw List parameter lets this format the String and Integer lists alike, calling each
     * element's own toString.
     */
    public String listToString(List list) {
        // Returning early here means null and empty lists both yield "[]". It also guarantees that
        // the loop below writes at least one comma for the trim after it to remove.
        if (list == null || list.size() == 0) {
            return "[]";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // Each element is followed by a comma, so for the elements 1 and 2 the buffer holds
        // "[1,2," until the trailing comma is dropped and "]" closes it. A null element throws
        // NullPointerException at o.toString().
        for (Object o : list) {
            sb.append(o.toString());
            sb.append(",");
        }
        // drop the trailing separator
        sb.delete(sb.length() - 1, sb.length());
        sb.append("]");
        return sb.toString();
    }
}
