package com.brivitro.zbox.module.main.home;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One tab of the home screen's bottom bar.
 */
@Keep
public class ZBoxHomeTabInfo {
    private String tabId = "";
    private String name = "";

    public ZBoxHomeTabInfo() {
    }

    public ZBoxHomeTabInfo(String tabId, String name) {
        this.tabId = tabId;
        this.name = name;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The tabs of a cached list (JSON array), or none. */
    public static List<ZBoxHomeTabInfo> fromJson(String json) {
        if (json == null || json.isEmpty()) return Collections.emptyList();
        try {
            return fromJsonArray(JSON.parseArray(json));
        } catch (RuntimeException e) {
            return Collections.emptyList();
        }
    }

    /** The tabs of the server's "items" array (entries without a tab id left out). */
    public static List<ZBoxHomeTabInfo> fromJsonArray(JSONArray array) {
        List<ZBoxHomeTabInfo> tabs = new ArrayList<>();
        if (array == null) return tabs;
        for (ZBoxHomeTabInfo tab : array.toJavaList(ZBoxHomeTabInfo.class)) {
            if (tab != null && tab.tabId != null && !tab.tabId.isEmpty()) tabs.add(tab);
        }
        return tabs;
    }

    /** The tabs before the server has given any. */
    public static List<ZBoxHomeTabInfo> defaultTabInfos() {
        return Arrays.asList(
                new ZBoxHomeTabInfo("message", "消息"),
                new ZBoxHomeTabInfo("contact", "通讯录"),
                new ZBoxHomeTabInfo("work", "工作台"),
                new ZBoxHomeTabInfo("cooperation", "协作"),
                new ZBoxHomeTabInfo("news", "资讯"));
    }
}
