/*
 * Contract for testing a channel and an equipment type against a custom filter.
 */
package com.android.business.entity.cusfilter;

public interface ICustomMatcher {
    boolean isChannelMatch(String channel);
    boolean isDeviceMatch(String equipType);
}
