package com.brivitro.framework.photo.ui.edit.core;

/**
 * What a drag on the image does: nothing, draw with the pen, paint mosaic, or frame a clip.
 */
public enum IMGMode {
    NONE,
    DOODLE,
    MOSAIC,
    CLIP
}
