/*
 * Declares a single no-argument callback, adapter, returning nothing.
 */
package com.brivitro.framework.voip.Interface;

public interface ICloudActionAdapter {
    void adapter();
}
