/*
 * Marker interface that declares no members of its own, so implementers take on only
 * LegoJSBundleManager's contract.
 */
package com.lorreno.opensdk;

import lego.LegoJSBundleManager;

public interface LCOpenSDK_ConvertListener extends LegoJSBundleManager {

}
