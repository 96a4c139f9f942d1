/*
 * Holds the text fields read from one side of a Chinese ID card scan, plus a flag for which side
 * it is. It is filled either value by value or copied from the scan SDK's result object. After
 * construction it offers only getters. isMan checks the sex text against the male constant, and
 * toString prints every field.
 */
package com.brivitro.framework.idcard;

import androidx.annotation.Keep;

import com.pelrofen.idcardscan.sdk.ResultData;

@Keep
public class IDCardBean {

    /**
     * Matched with contains in isMan, so any sex text that includes this character counts as male.
     */
    public static final String SEX_MAN = "男";
    public static final String SEX_FEMALE = "女";

    /**名字*/
    private String name;
    /**身份证号*/
    private String id;
    /**性别*/
    private String sex;
    /**出生日期*/
    private String birthday;
    /**地址*/
    private String address;
    /**民族*/
    private String national;
    /**是否正面*/
    private boolean isFront;
    /**签发机关*/
    private String issueAuthority;
    /**有效期*/
    private String validity;
    /**路径*/
    private String path;

    /**
     * The argument order is not the field order: path comes last here but is assigned right after
     * address.
     */
    public IDCardBean(String name, String id, String sex, String birthday,
                      String address, String national, boolean isFront, String issueAuthority,
                      String validity, String path) {
        this.name = name;
        this.id = id;
        this.sex = sex;
        this.birthday = birthday;
        this.address = address;
        this.path = path;
        this.national = national;
        this.isFront = isFront;
        this.issueAuthority = issueAuthority;
        this.validity = validity;
    }

    /**
     * When datas is null, every string stays null and isFront stays false, so this never throws on
     * a missing scan result.
     */
    public IDCardBean(ResultData datas) {
        if (datas != null) {
            name = datas.getName();
            id = datas.getId();
            sex = datas.getSex();
            birthday = datas.getBirthday();
            address = datas.getAddress();
            national = datas.getNational();
            isFront = datas.isFront();
            // The SDK getter spells this name with a lower-case "a".
            issueAuthority = datas.getIssueauthority();
            validity = datas.getValidity();
            // This keeps the path of the original captured image, not a cropped or processed one.
            path = datas.getOriImagePath();
        }
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getNational() {
        return national;
    }

    public boolean isFront() {
        return isFront;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public String getValidity() {
        return validity;
    }

    public String getPath() {
        return path;
    }

    /**
     * A null sex gives false, so an unknown sex is treated the same as not male.
     */
    public boolean isMan() {
        return sex != null && sex.contains(SEX_MAN);
    }

    @Override
    public String toString() {
        return "IDCardBean{"
                + "name='" + name + '\''
                + ", id='" + id + '\''
                + ", sex='" + sex + '\''
                + ", birthday='" + birthday + '\''
                + ", address='" + address + '\''
                + ", national='" + national + '\''
                + ", isFront=" + isFront
                + ", issueAuthority='" + issueAuthority + '\''
                + ", validity='" + validity + '\''
                + ", path='" + path + '\''
                + '}';
    }
}
