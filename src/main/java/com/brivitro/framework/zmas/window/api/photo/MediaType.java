package com.brivitro.framework.zmas.window.api.photo;

/**
 * The media kinds a page names by number (1 photo, 2 video).
 */
public enum MediaType {
    PHOTO(1),
    VIDEO(2);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
