// Stands in for the DingTalk share SDK (served by no registry): the share API of one app id.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

public interface IDDShareApi {
    /** Hands what the DingTalk app sent in intent to handler; false when the intent holds nothing of it. */
    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
