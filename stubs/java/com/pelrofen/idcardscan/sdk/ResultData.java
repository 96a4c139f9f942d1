// Stands in for the ID-card scan SDK's result (com.pelrofen.idcardscan.sdk.ResultData): the fields read off a card.
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {
    private final String name;
    private final String id;
    private final String sex;
    private final String birthday;
    private final String address;
    private final String national;
    private final boolean front;
    private final String issueauthority;
    private final String validity;
    private final String oriImagePath;

    public ResultData(String name, String id, String sex, String birthday, String address, String national,
                      boolean front, String issueauthority, String validity, String oriImagePath) {
        this.name = name;
        this.id = id;
        this.sex = sex;
        this.birthday = birthday;
        this.address = address;
        this.national = national;
        this.front = front;
        this.issueauthority = issueauthority;
        this.validity = validity;
        this.oriImagePath = oriImagePath;
    }

    public String getName() { return name; }
    public String getId() { return id; }
    public String getSex() { return sex; }
    public String getBirthday() { return birthday; }
    public String getAddress() { return address; }
    public String getNational() { return national; }
    public boolean isFront() { return front; }
    public String getIssueauthority() { return issueauthority; }
    public String getValidity() { return validity; }
    public String getOriImagePath() { return oriImagePath; }
}
