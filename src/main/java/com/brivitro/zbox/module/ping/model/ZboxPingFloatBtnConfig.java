package com.brivitro.zbox.module.ping.model;

/** A float's button: its text and colours, and the link it opens through the app's router. */
public class ZboxPingFloatBtnConfig {
    private String btnTitle;
    private String router;
    private String backGroundColor;
    private String titleColor;

    public String getBtnTitle() { return btnTitle; }
    public void setBtnTitle(String btnTitle) { this.btnTitle = btnTitle; }
    public String getRouter() { return router; }
    public void setRouter(String router) { this.router = router; }
    public String getBackGroundColor() { return backGroundColor; }
    public void setBackGroundColor(String backGroundColor) { this.backGroundColor = backGroundColor; }
    public String getTitleColor() { return titleColor; }
    public void setTitleColor(String titleColor) { this.titleColor = titleColor; }
}
