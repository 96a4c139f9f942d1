/*
 * Int constants that mark viewer items as photo, video or unknown; with source retention, nothing
 * is kept at runtime.
 */
package com.brivitro.framework.imageviewer.adapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 项类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ItemType {
    int UNKNOWN = -1;
    int PHOTO = 0;
    int VIDEO = 1;
}
