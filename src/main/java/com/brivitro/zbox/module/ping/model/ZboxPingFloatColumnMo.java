package com.brivitro.zbox.module.ping.model;

import java.util.List;

/** A float's column: an optional title row, then the sub-title rows. */
public class ZboxPingFloatColumnMo {
    private ZboxPingFloatSubTitleMo title;
    private List<ZboxPingFloatSubTitleMo> subTitle;

    public ZboxPingFloatSubTitleMo getTitle() { return title; }
    public void setTitle(ZboxPingFloatSubTitleMo title) { this.title = title; }
    public List<ZboxPingFloatSubTitleMo> getSubTitle() { return subTitle; }
    public void setSubTitle(List<ZboxPingFloatSubTitleMo> subTitle) { this.subTitle = subTitle; }
}
