package com.brivitro.chat.media.meeting;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * The page a call to a person starts from (IMModelImpl.jumpToCallPhonePage): shows whom the call is to, from the
 * user info it is handed ("userInfo", the IM user as JSON).
 */
public class MeetingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setId(android.R.id.text1);
        name.setGravity(Gravity.CENTER);
        String userInfo = getIntent().getStringExtra("userInfo");
        try {
            name.setText(userInfo == null ? "" : new JSONObject(userInfo).optString("trueName"));
        } catch (Exception e) {
            name.setText("");
        }
        setContentView(name);
    }
}
