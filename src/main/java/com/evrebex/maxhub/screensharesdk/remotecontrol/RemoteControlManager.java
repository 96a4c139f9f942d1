/*
 * Connects the RemoteControl.Service taken from ClientManager to the app. It registers itself as
 * the service's listener on construction and forwards each service callback to one
 * OnRemoteControlListener, first parsing the feature and volume bodies from JSON. Incoming video
 * frames go to a hardware decoder that draws onto the surface passed to initSurface. Every
 * outgoing call (touch points, key-like events, volume, control requests) returns silently unless
 * ScreenShare reports a connection; setOnRemoteControlListener is the one exception. Touch
 * positions are sent as 0..1 fractions of the view size. start sends the screen resolution, and
 * stop stops and releases the decoder before telling the service to stop.
 */
package com.evrebex.maxhub.screensharesdk.remotecontrol;

import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.evrebex.maxhub.mobile.protocol.ClientManager;
import com.evrebex.maxhub.mobile.protocol.base.RemoteControl;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.AbsVideoHwDecoder;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.AsyncVideoHwDecoder;
import com.evrebex.maxhub.mobile.protocol.newprotocol.remotecontrol.decoder.VideoFrame;
import com.evrebex.maxhub.screensharesdk.ScreenShare;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;
import com.evrebex.maxhub.screensharesdk.common.utils.ScreenUtil;
import com.evrebex.maxhub.screensharesdk.remotecontrol.bean.RemoteControlFeature;
import com.google.gson.Gson;

import org.json.JSONObject;

public class RemoteControlManager implements RemoteControl.Listener {
    private static final String TAG = "RemoteControlManager";
    /**
     * Replaced by each successful initSurface call; null until the first one, so frames that
     * arrive earlier are dropped in onReceiveData.
     */
    private AbsVideoHwDecoder mVideoHwDecoder;
    RemoteControl.Service mService;
    /**
     * Only one listener is held; while it is null, service callbacks are received but ignored.
     */
    private OnRemoteControlListener mOnRemoteControlListener;
    private AbsVideoHwDecoder.DecoderEventListener mDecoderEventListener;

    public RemoteControlManager() {
        mService = ClientManager.getInstance().getRemoteTouchService();
        // Registration happens in the constructor, so the service can call back before a listener
        // is set; those calls reach nobody.
        mService.init(this);

    }


    /**
     * 纠正数据合法性 确保为0-1的数据
     *
     * @param data 0-1 小数
     * @return 0-1 小数
     */
    private float getReasonableScale(float data) {
        // Clamps into [0,1]: for example 1.3 becomes 1 and -0.2 becomes 0.
        return Math.max(0, Math.min(1, data));
    }

    public void initSurface(Surface surface) {
        // Without a connection no decoder is made, and any existing decoder is kept as it is.
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        // The decoder of an earlier surface is released before it is replaced.
        if (null != mVideoHwDecoder) {
            mVideoHwDecoder.release();
        }
        mVideoHwDecoder = new AsyncVideoHwDecoder();
        mVideoHwDecoder.setEventListener(mDecoderEventListener);
        mVideoHwDecoder.initWithSurface(surface);
        // The prepared callback is empty, so nothing here waits for the decoder to be ready.
        mVideoHwDecoder.start(new AsyncVideoHwDecoder.OnDecoderPreparedListener() {
            @Override
            public void onDecoderPrepared() {

            }
        });
    }

    @Override
    public void onNotifyTcpInfo(int state) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onNotifyTcpInfo(state);

        }
    }

    @Override
    public void onReceiveData(VideoFrame videoFrame) {
        /**
         * 视频帧发送到解码器
         */
        if (mVideoHwDecoder != null) {
            // Frames that arrive before initSurface has made a decoder are dropped here.
            mVideoHwDecoder.addVideoFrame(videoFrame);
        }

    }

    @Override
    public void onRemoteControlFail() {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlFail();

        }

    }

    @Override
    public void onRemoteControlFeatures(String features) {
        if (mOnRemoteControlListener != null) {
            // A new Gson parses the features JSON each time; on a parse error the listener is not
            // called and only a log line remains, while a null or empty string makes Gson return
            // null, which is passed on.
            try {
                RLog.d(TAG, "onRemoteControlFeatures  " + features);
                RemoteControlFeature bean = new Gson().fromJson(features, RemoteControlFeature.class);
                mOnRemoteControlListener.onRemoteControlFeatures(bean);
            } catch (Exception e) {
                RLog.d(TAG, "onRemoteControlFeatures error " + e.toString());
            }
        }

    }


    @Override
    public void onRemoteControlOccupied(String occupyUserId) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlOccupied(occupyUserId);
        }

    }


    @Override
    public void onRemoteControlReplace(String occupyUserId) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlReplace(occupyUserId);
        }

    }

    @Override
    public void onRemoteControlResult(int code) {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlResult(code);

        }
    }

    @Override
    public void onRemoteControlSuccess() {
        if (mOnRemoteControlListener != null) {
            mOnRemoteControlListener.onRemoteControlSuccess();
        }
    }

    public void onTouchEvent(View view, MotionEvent motionEvent) {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        // Measured size is the divisor that turns pixels into fractions: x 540 in a 1080-wide view
        // gives 0.5.
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // 获取点击位置
        float x = motionEvent.getX(motionEvent.getActionIndex()) / width;
        float y = motionEvent.getY(motionEvent.getActionIndex()) / height;
        // 纠错矫正0-1数据
        float touchX = getReasonableScale(x);
        float touchY = getReasonableScale(y);
        // The action index picks the pointer that changed in down and up events; MOVE ignores
        // these values and reads every pointer below.
        int pointDownId = motionEvent.getPointerId(motionEvent.getActionIndex());

        // getActionMasked strips the pointer index bits, so a second finger's POINTER_DOWN matches
        // the same case as ACTION_DOWN.
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                sendPointDown(touchX, touchY, pointDownId);
                RLog.d(TAG, "MotionEvent: " + MotionEvent.actionToString(motionEvent.getAction()) + "pointDownId:" + pointDownId);
                break;
            case MotionEvent.ACTION_MOVE:
                RLog.d(TAG, "MotionEvent: " + MotionEvent.actionToString(motionEvent.getAction()));
                // A MOVE event carries all active pointers, so each is sent with its own id and
                // its own clamped position.
                for (int pointIndex = 0; pointIndex < motionEvent.getPointerCount(); pointIndex++) {
                    sendPointMove(getReasonableScale(motionEvent.getX(pointIndex) / width),
                            getReasonableScale(motionEvent.getY(pointIndex) / height), motionEvent.getPointerId(pointIndex));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                RLog.d(TAG, "MotionEvent: " + MotionEvent.actionToString(motionEvent.getAction()) + "pointDownId:" + pointDownId);
                // CANCEL is sent as an up, so the remote side sees the pointer lift; the id is the
                // same as pointDownId.
                sendPointUp(touchX, touchY, motionEvent.getPointerId(motionEvent.getActionIndex()));
                break;
            default:
                // Other masked actions, such as hover events, are only logged and nothing is sent.
                RLog.w(TAG, "MotionEvent: 未知事件" + MotionEvent.actionToString(motionEvent.getAction()));
                break;
        }

    }

    @Override
    public void onVolumeResult(String body) {
        if (mOnRemoteControlListener != null) {
            // Volume stays 0 when the body is not JSON or has no volume readable as int, and the
            // listener is still called with that 0.
            int vol = 0;
            try {
                JSONObject o = new JSONObject(body);
                vol = o.getInt("volume");
            } catch (Exception e) {
                e.printStackTrace();
                RLog.d(TAG, "onVolumeResult error " + e.toString() + " body " + body);
            }
            mOnRemoteControlListener.onVolumeResult(vol);

        }


    }

    /**
     * 开启或关闭触屏远控
     *
     * @param open true开启
     */
    public void openTouch(boolean open) {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        if (open) {
            // The same flag decides between the service's start and stop calls.
            mService.startTouch();
        } else {
            mService.stopTouch();

        }
    }

    public void requestExitRemoteControl() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        // Like the other requests, this sends nothing and gives no callback while disconnected.
        mService.sendRemoteControlExit();
    }

    /**
     * 强制远控
     */
    public void requestForceRemoteControl() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        mService.requestForceRemoteControl();

    }


    public void requestRemoteControl() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        mService.requestRemoteControl();
    }


    public void requestRemoteDoAnnotation() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }

        // Annotation is requested through the service's mark event.
        mService.sendMarkEvent();
    }


    public void requestRemoteDoBack() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }

        mService.sendBackEvent();
    }

    public void requestRemoteDoHome() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }

        mService.sendHomeEvent();

    }

    public void requestRemoteDoSidebar() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }

        mService.sendSidebarEvent();
    }

    public void requestRemoteDoTask() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }

        // The task request is sent as the service's progress event.
        mService.sendProgressEvent();

    }


    /**
     * 设置media音量
     */
    public void requestSetSystemVolume(int volume) {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        // The volume is passed on unchanged; no range check is made here.
        mService.requestSetSysVolume(volume);
    }


    public void requestSystemVolume() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        mService.requestSysVolume();
    }


    public void sendPointDown(float x, float y, int pointerId) {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        // Coordinates are expected as 0..1 fractions as onTouchEvent produces them; direct
        // callers' values are not clamped here.
        mService.sendPointDown(x, y, pointerId);
    }

    public void sendPointMove(float x, float y, int pointerId) {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        mService.sendPointMove(x, y, pointerId);
    }

    public void sendPointUp(float x, float y, int pointerId) {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        mService.sendPointUp(x, y, pointerId);
    }

    public void setDecoderEventListener(AbsVideoHwDecoder.DecoderEventListener decoderEventListener) {
        // Kept for the decoder that initSurface makes, so a listener set before it is not lost.
        mDecoderEventListener = decoderEventListener;
        if (mVideoHwDecoder != null) {
            mVideoHwDecoder.setEventListener(decoderEventListener);
        }
    }

    public void setOnRemoteControlListener(OnRemoteControlListener listener) {
        this.mOnRemoteControlListener = listener;
        if (mOnRemoteControlListener != null) {
            // A non-null listener at once asks for the feature set, whose answer comes back
            // through onRemoteControlFeatures; unlike the other requests this call is not gated on
            // the connection, and passing null sends nothing.
            mService.requestRemoteControlFeatures();
        }

    }

    public void start() {
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }
        // Screen size in pixels from the context ScreenShare holds.
        int height = ScreenUtil.getScreenHeight(ScreenShare.getInstance().getContext());
        int width = ScreenUtil.getScreenWidth(ScreenShare.getInstance().getContext());
        // If either side is not positive both fall back together, so a width of 0 with a real
        // height still sends 720 by 1280.
        if (width <= 0 || height <= 0) {
            width = 720;
            height = 1280;
        }
        mService.setResolution(width, height);
    }

    public void stop() {
        if (null != mVideoHwDecoder) {
            // The decoder is stopped before it is released, even after the connection dropped.
            mVideoHwDecoder.stop();
            mVideoHwDecoder.release();
        }
        if (!ScreenShare.getInstance().isConnected()) {
            return;
        }

        // Only this service call depends on the connection; the decoder above is stopped and
        // released either way.
        mService.onStop();

    }
}
