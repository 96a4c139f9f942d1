/*
 * The kind of media a pick asks for, set by PhotoPicker.mediaType.
 */
package com.brivitro.framework.photo.type;

public enum MediaSelectType {
    PHOTO,
    VIDEO,
    ALL
}
