package com.brivitro.framework.voip.model;

/**
 * Where a phone number is registered: province and city.
 */
public class PhoneNumberRegionResult {
    private String belongProvince;
    private String belongCity;

    public String getBelongProvince() {
        return belongProvince;
    }

    public String getBelongCity() {
        return belongCity;
    }
}
