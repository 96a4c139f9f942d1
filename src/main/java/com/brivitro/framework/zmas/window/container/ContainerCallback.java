package com.brivitro.framework.zmas.window.container;

/**
 * A page container registered with the window SDK (an H5 or React Native page screen).
 */
public interface ContainerCallback {
    ZMASWindowType getWindowType();
}
