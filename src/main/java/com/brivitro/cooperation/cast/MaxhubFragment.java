/*
 * Connects to a MAXHUB board through the ScreenShare SDK using a code typed on the page, and shows
 * progress and results in a state text. On view creation it initialises the SDK with the
 * application context if no context is set yet. It then sends the input either as QR content or as
 * an air code, and one shared callback writes the success, Wi-Fi sync or error text.
 */
package com.brivitro.cooperation.cast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivitro.cooperation.R;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.ServerConnectCallback;

/**
 * MAXHUB 投屏页：输入会议平板上的投屏码（或扫得的二维码内容）连接，连接后可断开。
 */
public class MaxhubFragment extends Fragment {
    private EditText codeView;
    private TextView stateView;

    private final ServerConnectCallback callback = new ServerConnectCallback() {
        @Override
        public void onSuccess(String clientID) {
            // isAdded guards getString, which needs an attached context, and show repeats the
            // check before setText.
            if (isAdded()) show(getString(R.string.cooperation_cast_connected, clientID));
        }

        @Override
        public void onSyncWifi(String clientID) {
            if (isAdded()) show(getString(R.string.cooperation_cast_sync_wifi, clientID));
        }

        @Override
        public void onError(String errMsg, int errCode) {
            // The error message is shown as given, and show's own checks cover a detached
            // fragment.
            show(errMsg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cooperation_fragment_maxhub, container, false);
        codeView = root.findViewById(R.id.cast_maxhub_code);
        stateView = root.findViewById(R.id.cast_maxhub_state);
        if (ScreenShare.getInstance().getContext() == null) {
            // Passing the application context keeps the SDK from holding on to this fragment's
            // activity.
            ScreenShare.getInstance().init(requireContext().getApplicationContext());
        }
        root.findViewById(R.id.cast_maxhub_connect).setOnClickListener(v -> connect());
        root.findViewById(R.id.cast_maxhub_disconnect).setOnClickListener(v -> {
            ScreenShare.getInstance().disconnect();
            // Shows not connected at once, without waiting for any callback.
            stateView.setText(R.string.cooperation_cast_not_connected);
        });
        // The connected text gets an empty client id here, because only the connect callback
        // supplies one.
        stateView.setText(CastServiceHelper.isConnected()
                ? getString(R.string.cooperation_cast_connected, "") : getString(R.string.cooperation_cast_not_connected));
        return root;
    }

    private void connect() {
        String code = codeView.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            stateView.setText(R.string.cooperation_cast_code_empty);
            return;
        }
        stateView.setText(R.string.cooperation_cast_connecting);
        // Input that the SDK accepts as QR content connects directly, and anything else is tried
        // as an air code.
        if (ScreenShare.getInstance().isLegalQrcode(code)) {
            ScreenShare.getInstance().connect(code, false, callback);
        } else {
            ScreenShare.getInstance().connectByAirCode(code, callback);
        }
    }

    private void show(String text) {
        if (stateView != null && isAdded()) {
            stateView.setText(text);
        }
    }
}
