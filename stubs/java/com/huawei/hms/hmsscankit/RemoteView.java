// Stands in for HMS Scan Kit's camera scan view (com.huawei.hms.hmsscankit.RemoteView): a scanner that reads the codes handed to it.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RemoteView extends FrameLayout {

    public interface OnResultCallback {
        void onResult(HmsScan[] result);
    }

    private static final ConcurrentLinkedQueue<String> codes = new ConcurrentLinkedQueue<>();
    private static final List<RemoteView> active = new ArrayList<>();

    private final boolean returnBitmap;
    private final boolean continuously;
    private OnResultCallback callback;
    private boolean resumed;
    private boolean paused;
    private boolean light;

    private RemoteView(Context context, boolean returnBitmap, boolean continuously) {
        super(context);
        this.returnBitmap = returnBitmap;
        this.continuously = continuously;
    }

    /** Puts a code in front of the camera: the scan view in front (the last one resumed) reads it. */
    public static void present(String code) {
        codes.add(code);
        new Handler(Looper.getMainLooper()).post(() -> {
            RemoteView front;
            synchronized (active) {
                front = active.isEmpty() ? null : active.get(active.size() - 1);
            }
            if (front != null) {
                front.read();
            }
        });
    }

    private void read() {
        if (!resumed || paused || callback == null) {
            return;
        }
        String code = codes.poll();
        if (code == null) {
            return;
        }
        Bitmap picture = returnBitmap ? Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) : null;
        callback.onResult(new HmsScan[]{new HmsScan(code, picture)});
        if (!continuously) {
            paused = true;
        }
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /**
     * An empty body in this stub; in HMS Scan Kit these lifecycle calls drive the view's camera.
     */
    public void onCreate(Bundle bundle) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        synchronized (active) {
            active.remove(this);
            active.add(this);
        }
        read();
    }

    public void onPause() {
        resumed = false;
        synchronized (active) {
            active.remove(this);
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        onPause();
        callback = null;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
    }

    /** The torch: on or off. */
    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        // Only flips a flag in this stub, whereas HMS Scan Kit turns the device torch on or off.
        light = !light;
    }

    public static class Builder {
        private Context context;
        private boolean returnBitmap;
        private boolean continuously;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder enableReturnBitmap() {
            returnBitmap = true;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuously) {
            this.continuously = continuously;
            return this;
        }

        public Builder setFormat(int format) {
            // The format is ignored in this stub, so any presented code is read; HMS Scan Kit
            // limits scanning to the formats set.
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, returnBitmap, continuously);
        }
    }
}
