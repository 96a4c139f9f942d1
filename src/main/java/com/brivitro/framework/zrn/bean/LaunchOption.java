package com.brivitro.framework.zrn.bean;

/**
 * How a React Native page was opened; callbackMethods are the router callbacks its opener waits on.
 */
public class LaunchOption {
    public String[] callbackMethods;
}
