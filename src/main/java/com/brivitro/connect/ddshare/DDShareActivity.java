/*
 * Handles DingTalk share callbacks by handing the launching intent to the DDShare SDK, with this
 * activity as the event handler. The SDK then calls back into onReq or onResp. onReq only logs.
 * onResp logs and then closes the activity. If handing off the intent fails, the error is logged
 * and the activity is not closed by this code.
 */
package com.brivitro.connect.ddshare;

import android.app.Activity;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

import logging.AppLogger;

import pnf.this_.object.does.not.ConnectGuard;
import pnf.this_.object.does.not.Exist;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    public DDShareActivity() {
        super();
        if (this == null) ConnectGuard.access$0();
        Exist.started();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (this == null) ConnectGuard.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        super.onCreate(savedInstanceState);
        AppLogger.INSTANCE.info("DDShareActivity, onCreate called");
        try {
            // A new API object is built on every onCreate from the app id string and false, then
            // handleIntent dispatches getIntent() to this activity's onReq or onResp.
            DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false).handleIntent(this.getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.INSTANCE.error("DDShareActivity, onCreate called message=" + e.getMessage());
        }

    }

    /**
     * Requests are only logged. Unlike onResp, this does not close the activity.
     */
    @Override public void onReq(BaseReq req) {
        if (this == null) ConnectGuard.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        AppLogger.INSTANCE.info("DDShareActivity, onReq called");
    }

    @Override public void onResp(BaseResp resp) {
        if (this == null) ConnectGuard.access$0();
        Exist.started();
        Exist.started = Exist.enabled ? 1 : 0;
        AppLogger.INSTANCE.info("DDShareActivity, onResp called");

        try {
            // Closing after a response returns the user to whatever launched the share. A failure
            // here is only printed, so the callback never throws.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
