/*
 * Stops the shared incoming-call ring when a broadcast with VoipNotificationUtil.DELETE_ACTION
 * arrives; any other action is ignored.
 */
package com.brivitro.framework.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivitro.framework.voip.manage.CallIngRingManage;
import com.brivitro.framework.voip.utils.VoipLog;
import com.brivitro.framework.voip.utils.VoipNotificationUtil;

/**
 * The incoming-call notification was swiped away: the ring stops.
 */
public class DeleteNotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (VoipNotificationUtil.DELETE_ACTION.equals(intent.getAction())) {
            VoipLog.d("来电通知已删除");
            // closeVideo does nothing when no ring is playing, so a repeated broadcast has no
            // effect.
            CallIngRingManage.getInstance().closeVideo();
        }
    }
}
