package com.brivitro.zbox.module.ping.model;

import com.brivitro.zbox.module.ping.core.task.ZboxPingScreenAlertsResp;

/** A float to show: its id, the screen alert it comes from (if any) and what it shows. */
public class ZboxPingFloatConfig {
    private String id;
    private ZboxPingScreenAlertsResp screenAlertsResp;
    private ZboxPingFloatMo protocalContentMo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public ZboxPingScreenAlertsResp getScreenAlertsResp() { return screenAlertsResp; }
    public void setScreenAlertsResp(ZboxPingScreenAlertsResp screenAlertsResp) { this.screenAlertsResp = screenAlertsResp; }
    public ZboxPingFloatMo getProtocalContentMo() { return protocalContentMo; }
    public void setProtocalContentMo(ZboxPingFloatMo protocalContentMo) { this.protocalContentMo = protocalContentMo; }

    /** What the float shows, or null when it was given nothing. */
    public ZboxPingFloatMo convert2PingFloatMo() { return protocalContentMo; }
}
