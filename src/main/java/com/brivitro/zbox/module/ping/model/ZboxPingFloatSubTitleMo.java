package com.brivitro.zbox.module.ping.model;

/** A row of a float: a label (title) and its text (content); either may be null. */
public class ZboxPingFloatSubTitleMo {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
