// Stands in for Xiaomi's push SDK client (served by no registry): registering is recorded, no token comes back.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.d("MiPushClient", "registerPush appId=" + appId);
    }
}
