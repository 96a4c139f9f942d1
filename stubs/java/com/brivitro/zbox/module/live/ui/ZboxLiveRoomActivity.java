// Stands in for the live SDK's host room page (video capture, streaming and rendering are not in this build): it shows
// which contact's room is open and keeps that room as the user's open room until it closes.
package com.brivitro.zbox.module.live.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.brivitro.zbox.module.live.utils.LiveSessionStore;

public class ZboxLiveRoomActivity extends Activity {

    public static final String EXTRA_CONTACT_ID = "contactId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contactId = getIntent().getStringExtra(EXTRA_CONTACT_ID);
        TextView text = new TextView(this);
        text.setText("直播中：" + contactId);
        setContentView(text);
        LiveSessionStore.setPendingContactId(contactId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            LiveSessionStore.setPendingContactId(null);
        }
    }
}
