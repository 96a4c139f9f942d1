package com.brivitro.framework.photo.take;

/**
 * IMAGE takes a photo, VIDEO records a video.
 */
public enum CameraType {
    IMAGE,
    VIDEO
}
