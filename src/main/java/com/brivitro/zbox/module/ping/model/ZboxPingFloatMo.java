/*
 * A plain holder filled through setters; the common top float binding reads the heading, the close
 * flag and the buttons from it.
 */
package com.brivitro.zbox.module.ping.model;

import java.util.List;

/** What a float shows: module name (heading), content rows, buttons, auto-close seconds, and whether the close button hides (1). */
public class ZboxPingFloatMo {
    /**
     * This is a Long, so null means no value was given.
     */
    private Long autoClose;
    private String moudleName;
    /**
     * This may be null, and the common binding then builds no buttons.
     */
    private List<ZboxPingFloatBtnConfig> operationBtns;
    private ZboxPingFloatContentMo content;
    /**
     * A primitive int starts at 0, which keeps the close button visible; the common binding hides
     * it only for 1.
     */
    private int hiddenCloseBtn;

    public Long getAutoClose() { return autoClose; }
    public void setAutoClose(Long autoClose) { this.autoClose = autoClose; }
    public String getMoudleName() { return moudleName; }
    public void setMoudleName(String moudleName) { this.moudleName = moudleName; }
    public List<ZboxPingFloatBtnConfig> getOperationBtns() { return operationBtns; }
    public void setOperationBtns(List<ZboxPingFloatBtnConfig> operationBtns) { this.operationBtns = operationBtns; }
    public ZboxPingFloatContentMo getContent() { return content; }
    public void setContent(ZboxPingFloatContentMo content) { this.content = content; }
    public int getHiddenCloseBtn() { return hiddenCloseBtn; }
    public void setHiddenCloseBtn(int hiddenCloseBtn) { this.hiddenCloseBtn = hiddenCloseBtn; }
}
