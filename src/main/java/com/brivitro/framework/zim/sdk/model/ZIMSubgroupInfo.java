/*
 * A bean for one subgroup inside a group, with a getter and setter per field and a name search.
 */
package com.brivitro.framework.zim.sdk.model;

import androidx.annotation.Keep;

/**
 * 群内分队：id、名称与人数。
 */
@Keep
public class ZIMSubgroupInfo {
    private String subgroupId;
    private String subgroupName;
    private int memberCount;
    /** 是否群的默认分队 */
    private boolean defaultSubgroup;

    public boolean isDefaultSubgroup() {
        return defaultSubgroup;
    }

    public void setDefaultSubgroup(boolean defaultSubgroup) {
        this.defaultSubgroup = defaultSubgroup;
    }

    public String getSubgroupId() {
        return subgroupId;
    }

    public void setSubgroupId(String subgroupId) {
        this.subgroupId = subgroupId;
    }

    public String getSubgroupName() {
        return subgroupName;
    }

    public void setSubgroupName(String subgroupName) {
        this.subgroupName = subgroupName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /** 名称中含有关键字；空关键字不匹配。 */
    public boolean includeKeyword(String keyword) {
        // A case-sensitive substring test: for the name "Sales A", the keyword "Sales" matches and
        // "sales" does not; a null or empty keyword, or a null name, gives false.
        return keyword != null && !keyword.isEmpty() && subgroupName != null && subgroupName.contains(keyword);
    }
}
