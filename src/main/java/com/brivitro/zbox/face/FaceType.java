package com.brivitro.zbox.face;

/**
 * The face services the certification can use.
 */
public enum FaceType {
    SENSE_TIME,
    BAIDU
}
