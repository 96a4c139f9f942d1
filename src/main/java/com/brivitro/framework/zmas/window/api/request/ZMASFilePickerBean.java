package com.brivitro.framework.zmas.window.api.request;

/**
 * Params of ZMDocument.show, passed on to the document browser page.
 */
public class ZMASFilePickerBean {
    /** the file types offered, as the page names them */
    public String types;
    public boolean showFileExtensions;
    public boolean allowsMultipleSelection;
}
