package com.brivitro.framework.photo.ui.edit;

import java.util.List;

/**
 * The editor's settings, handed over as JSON in IMAGE_EDIT_CONFIG: the action sheet shown on done,
 * the click type reported by the done button, and a fixed decode sample size (0 = fit 1024x1024).
 */
public class IMGEditConfig {

    private List<IMGActionSheetItem> actionSheet;
    private String clickDoneTextAction;
    private int imageSampleSize;

    public List<IMGActionSheetItem> getActionSheet() {
        return actionSheet;
    }

    public boolean hasActionSheet() {
        return actionSheet != null && !actionSheet.isEmpty();
    }

    public String getClickDoneTextAction() {
        return clickDoneTextAction;
    }

    public int getImageSampleSize() {
        return imageSampleSize;
    }
}
