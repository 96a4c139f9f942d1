// Stands in for the Hikvision HatomPlayer SDK's playback speeds (PlaybackSpeed).
package com.hikvision.hatomplayer.core;

public enum PlaybackSpeed {
    EIGHTH(0.125f), QUARTER(0.25f), HALF(0.5f), NORMAL(1f), DOUBLE(2f), FOUR(4f), EIGHT(8f);

    private final float value;

    PlaybackSpeed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
