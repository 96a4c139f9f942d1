/*
 * Empty marker interface; implementing it adds no methods or fields.
 */
package com.netease.mobsec.xs;

public interface NECallbackTag {
}
