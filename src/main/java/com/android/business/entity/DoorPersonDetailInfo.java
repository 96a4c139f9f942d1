/*
 * Plain data holder for one door-access person record, extending DataInfo with private fields,
 * each read and written only through its matching getter and setter; no field is validated or
 * derived. Unset ints and longs read as 0, and unset strings and the channel list read as null.
 */
package com.android.business.entity;

import java.util.List;

public class DoorPersonDetailInfo extends DataInfo{

    private String personId;
    private String roomId;
    /**
     * type, gender, cardType and fingerPrints are stored as bare ints; no named constants or range
     * checks limit their values in this class.
     */
    private int type;
    private String firstName;
    private String lastName;
    private String departmentId;
    private int gender;
    private String telNumber;
    private String email;
    private int cardType;
    /**
     * Held as an int, so a card number beyond the int range can't be stored in this field.
     */
    private int cardNum;
    private int fingerPrints;
    /**
     * The setter stores the given list reference and the getter returns it, so changes made to
     * that list by either side show through this object.
     */
    private List<String> doorChannelIds;
    /**
     * Stored and returned unchanged; no ordering against expiredTime is checked here.
     */
    private long initialTime;
    private long expiredTime;

    public int getCardNum() {
        return cardNum;
    }

    public int getCardType() {
        return cardType;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public List<String> getDoorChannelIds() {
        return doorChannelIds;
    }

    public String getEmail() {
        return email;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public int getFingerPrints() {
        return fingerPrints;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getGender() {
        return gender;
    }

    public long getInitialTime() {
        return initialTime;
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

    public String getTelNumber() {
        return telNumber;
    }

    public int getType() {
        return type;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDoorChannelIds(List<String> doorChannelIds) {
        this.doorChannelIds = doorChannelIds;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setFingerPrints(int fingerPrints) {
        this.fingerPrints = fingerPrints;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInitialTime(long initialTime) {
        this.initialTime = initialTime;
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

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists most fields; cardType, initialTime and expiredTime are left out, so two objects
        // differing only in those print the same.
        return "DoorPersonDetailInfo{"
                + "personId='" + personId + '\''
                + ", roomId='" + roomId + '\''
                + ", type=" + type
                + ", firstName='" + firstName + '\''
                + ", lastName='" + lastName + '\''
                + ", departmentId='" + departmentId + '\''
                + ", gender=" + gender
                + ", telNumber='" + telNumber + '\''
                + ", email='" + email + '\''
                + ", cardNum=" + cardNum
                + ", fingerPrints=" + fingerPrints
                + ", doorChannelIds=" + doorChannelIds
                + '}';
    }
}
