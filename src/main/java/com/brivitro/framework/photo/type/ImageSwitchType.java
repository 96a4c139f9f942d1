package com.brivitro.framework.photo.type;

/**
 * SINGLE picks one file, MULTI up to the max count.
 */
public enum ImageSwitchType {
    SINGLE,
    MULTI
}
