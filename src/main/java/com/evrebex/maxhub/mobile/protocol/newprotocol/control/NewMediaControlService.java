/*
 * Bridges a MediaControl.Service to the CRCP media play sender held by CrcpManager. Outgoing
 * commands are logged and passed through unchanged. Incoming playback callbacks are relayed to the
 * listener given to init. init has to run before any callback can reach the caller, because it
 * both stores the listener and registers the internal callback on the sender.
 */
package com.evrebex.maxhub.mobile.protocol.newprotocol.control;

import com.evrebex.maxhub.crcp.media.sender.MediaPlaySenderListener;
import com.evrebex.maxhub.mobile.protocol.base.MediaControl;
import com.evrebex.maxhub.mobile.protocol.newprotocol.CrcpManager;
import com.evrebex.maxhub.screensharesdk.common.utils.RLog;

public class NewMediaControlService implements MediaControl.Service {
    private static final String TAG = "NewMediaControlService";
    /**
     * 多媒体播放回调行为
     */
    private MediaPlaySenderListener mOnMediaPlayListener = new MediaPlaySenderListener() {
        @Override
        public void onExitMediaByServer() {
            RLog.w(TAG, "Media onExitMediaByServer");
            if (mListener != null) {
                mListener.onExitMediaByServer();
            }

        }

        @Override
        public void onMediaFail() {
            RLog.d(TAG, "Media onMediaFail");
            if (mListener != null) {
                mListener.onMediaFail();
            }
        }

        @Override
        public void onMediaPause() {
            RLog.d(TAG, "Media onMediaPause");
            if (mListener != null) {
                mListener.onMediaPause();
            }
        }

        @Override
        public void onMediaPlay() {
            RLog.d(TAG, "Media onMediaPlay:");
            if (mListener != null) {
                mListener.onMediaPlay();
            }
        }

        @Override
        public void onMediaPlayTime(int time) {
            // Negative play times are dropped without logging. Zero and positive values are
            // forwarded, so a time of 0 still reaches the listener.
            if (time < 0) {
                return;
            }
            if (mListener != null) {
                mListener.onMediaPlayTime(time);
            }
        }

        @Override
        public void onMediaSuccess() {
            RLog.d(TAG, "Media onMediaSuccess");
            if (mListener != null) {
                mListener.onMediaSuccess();
            }
        }

        @Override
        public void onOutOfRange(int range) {
            // The range value appears only in this log line, because the relayed onOutOfRange call
            // carries no argument.
            RLog.e(TAG, "Media onOutOfRange:" + range);
            if (mListener != null) {
                mListener.onOutOfRange();
            }
        }
    };

    /**
     * Set only by init and read by every callback above. It is not final, so a later init swaps
     * the target for all later callbacks.
     */
    private MediaControl.Listener mListener;

    @Override
    public void init(MediaControl.Listener listener) {
        mListener = listener;
        CrcpManager.getInstance().getMediaPlaySender().setListener(mOnMediaPlayListener);
    }

    @Override
    public void sendChangeVolumeCommand(int value) {
        RLog.d(TAG, "sendChangeVolumeCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendChangeVolumeCommand(value);
    }

    @Override
    public void sendExitMediaCommand() {
        RLog.d(TAG, "sendExitMediaShowCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendExitMediaCommand();
    }

    @Override
    public void sendMediaPauseCommand() {
        RLog.d(TAG, "sendMediaPauseCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendMediaPauseCommand();
    }

    @Override
    public void sendMediaProgressCommand(double progress) {
        // The progress value is forwarded exactly as given. This class applies no range or unit.
        RLog.d(TAG, "sendMediaProgressCommand" + progress);
        CrcpManager.getInstance().getMediaPlaySender().sendMediaProgressCommand(progress);
    }

    @Override
    public void sendMediaShowCommand(final String ip, final int port, final String uri, final String featureId, final int mediaType) {
        // featureId appears in the log under the "name" label, so search for "name:" when tracing
        // it in logs.
        RLog.d(TAG, "sendMediaShowCommand ip:" + ip + "/port:" + port + "/uri:" + uri + "/name:" + featureId + "/type:" + mediaType);
        CrcpManager.getInstance().getMediaPlaySender().sendMediaShowCommand(ip, port, uri, featureId, mediaType);
    }

    @Override
    public void sendMediaStartCommand() {
        RLog.d(TAG, "sendMediaStartCommand");
        CrcpManager.getInstance().getMediaPlaySender().sendMediaStartCommand();
    }
}
