package com.brivitro.framework.photo;

/**
 * How the picker's close control is shown; TEXT shows the close text.
 */
public enum PhotoCloseType {
    TEXT
}
