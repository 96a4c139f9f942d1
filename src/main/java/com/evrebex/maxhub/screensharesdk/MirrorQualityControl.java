/*
 * Non-instantiable holder of the mirror quality Level enum, declared from the lowest resolution to
 * the highest.
 */
package com.evrebex.maxhub.screensharesdk;

/**
 * 镜像画质
 */
public final class MirrorQualityControl {
    private MirrorQualityControl() {
    }

    public enum Level {
        LEVEL_480P,
        LEVEL_720P,
        LEVEL_1080P
    }
}
