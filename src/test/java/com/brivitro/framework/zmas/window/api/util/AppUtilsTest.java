/*
 * Checks that AppUtils reports the Robolectric application's label, which must match the app_name
 * string resource, along with its package name, version name and version code, the code being
 * returned as the string "1".
 */
package com.brivitro.framework.zmas.window.api.util;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void appInfoComesFromTheInstalledPackage() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(com.brivitro.zbox.R.string.app_name), AppUtils.getAppName(context));
        assertEquals("com.brivitro.zbox", AppUtils.getPackageName(context));
        assertEquals("1.0.0", AppUtils.getVersionName(context));
        assertEquals("1", AppUtils.getVersionCode(context));
    }
}
