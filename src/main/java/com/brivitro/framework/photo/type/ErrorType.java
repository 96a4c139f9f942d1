/*
 * Error kinds reported during a pick; FILE_MAX_SIZE refuses a file over maxSize.
 */
package com.brivitro.framework.photo.type;

public enum ErrorType {
    MAX_COUNT,
    FILE_MAX_SIZE,
    VIDEO_PLAY
}
