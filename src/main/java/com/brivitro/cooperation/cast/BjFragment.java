/*
 * Drives a cast page that takes a box address, asks CastManager to probe it, opens a session once
 * the box is discovered, and mirrors the connection state in a text view. The fragment is
 * CastManager's single listener while its view exists and unregisters in onDestroyView, so later
 * callbacks no longer reach it.
 */
package com.brivitro.cooperation.cast;

import android.os.Build;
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

/**
 * BJ 投屏页：输入投屏盒子的地址，探测后建立投屏会话。
 */
public class BjFragment extends Fragment implements CastManager.Listener {
    private EditText ipView;
    private TextView stateView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.cooperation_fragment_bj, container, false);
        ipView = root.findViewById(R.id.cast_bj_ip);
        stateView = root.findViewById(R.id.cast_bj_state);
        root.findViewById(R.id.cast_bj_connect).setOnClickListener(v -> {
            String ip = ipView.getText().toString().trim();
            if (TextUtils.isEmpty(ip)) {
                stateView.setText(R.string.cooperation_cast_bj_ip_empty);
                return;
            }
            stateView.setText(R.string.cooperation_cast_connecting);
            CastManager.probe(ip);
        });
        root.findViewById(R.id.cast_bj_disconnect).setOnClickListener(v -> {
            CastManager.disconnect();
            stateView.setText(R.string.cooperation_cast_not_connected);
        });
        CastManager.setListener(this);
        // Sets the first text from the current state, since no state callback arrives until
        // something changes.
        onStateChanged(CastManager.isConnected());
        return root;
    }

    @Override
    public void onDestroyView() {
        CastManager.setListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDiscovered(String ip, int port) {
        // Discovery leads straight to a control session named after the device model. A zero
        // session is shown here as a failure, while the connected text waits for onStateChanged,
        // which needs the media channel open too.
        if (!CastManager.connect(ip, port, Build.MODEL)) {
            stateView.setText(R.string.cooperation_cast_connect_failed);
        }
    }

    @Override
    public void onProbeFailed(String ip) {
        if (stateView != null) {
            stateView.setText(getString(R.string.cooperation_cast_bj_not_found, ip));
        }
    }

    @Override
    public void onStateChanged(boolean connected) {
        if (stateView == null) {
            return;
        }
        // The name comes from the last probe reply, or from the address itself when that reply did
        // not parse.
        if (connected) {
            stateView.setText(getString(R.string.cooperation_cast_connected, CastManager.getBoxName()));
        } else if (CastManager.getBoxName() == null // 连接中保持原文字，已连接的投屏断开后显示未连接
                || getString(R.string.cooperation_cast_connected, CastManager.getBoxName()).contentEquals(stateView.getText())) {
            stateView.setText(R.string.cooperation_cast_not_connected);
        }
    }
}
