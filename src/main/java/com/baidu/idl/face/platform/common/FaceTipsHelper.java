/*
 * Shows tip text on a TextView and, optionally, plays matching sounds, sequencing them with a
 * Handler on the main looper. A send packs {firstTips, firstSound, secondTips, secondSound,
 * soundFlag} into message 0 and sets messagePlaying. Handling shows the second tip first if it is
 * nonzero; message 1 then shows the first tip after the second sound's duration. Message 99,
 * posted after the last sound's duration, clears messagePlaying. While the flag is set,
 * sendTipsMessage drops new tips.
 */
package com.baidu.idl.face.platform.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.utils.SoundPlayer;

/**
 * 界面提示及声音帮助类
 */
public class FaceTipsHelper {

    /**
     * Duration in milliseconds used for any sound id not listed in getSoundDuration, including 0
     * when no sound is given.
     */
    private static final long TIPS_MIN_TIME = 1500;

    private Context mContext;
    private Handler mHandler;

    private TextView mTipsView;

    /**
     * First tip of the latest accepted sendTipsMessage, used for repeat suppression and by
     * getTipsLivenessType; sendSuccessMessage leaves it unchanged.
     */
    private int mCurrentTipsResId = 0;
    private int mCurrentSoundResId = 0;

    /**
     * Time of the last accepted sendTipsMessage in milliseconds; both fields are volatile so
     * writes from a sending thread and from the main-looper handler are visible to each other.
     */
    private volatile long mRefreshTime = 0; // 刷新时间
    private volatile boolean messagePlaying = false; // 当前Message是否正在播放

    public FaceTipsHelper(Context context, TextView textView) {
        super();
        this.mContext = context;
        this.mTipsView = textView;
        // Binding the handler to the main looper makes TextView updates and sounds run on the UI
        // thread whichever thread sends.
        this.mHandler = new TipsHandler(context.getMainLooper());
    }

    public boolean isTipsPlaying() {
        return messagePlaying;
    }

    /**
     * 当前界面提示的提示语对应活体检测中的类型
     * 
     * @return FaceLivenessType
     */
    public FaceLivenessType getTipsLivenessType() {
        // Only the four head-movement tips map to a type; any other resource id returns null.
        FaceLivenessType result = null;
        if (mCurrentTipsResId == R.string.liveness_head_up) {
            result = FaceLivenessType.HeadUp;
        } else if (mCurrentTipsResId == R.string.liveness_head_down) {
            result = FaceLivenessType.HeadDown;
        } else if (mCurrentTipsResId == R.string.liveness_head_left) {
            result = FaceLivenessType.HeadLeft;
        } else if (mCurrentTipsResId == R.string.liveness_head_right) {
            result = FaceLivenessType.HeadRight;
        }
        return result;
    }

    /**
     * A queued message 99 stays so messagePlaying is still cleared; if none is queued the flag is
     * reset here. Removing it too would leave sendTipsMessage blocked for good.
     */
    public void clear() {
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        if (!mHandler.hasMessages(99)) {
            messagePlaying = false;
        }
    }

    /**
     * 最终检测成功，发送TipsMessage
     * 
     * @param tipsId
     *            提示语id
     * @param soundId
     *            提示音id
     * @param soundFlg
     *            是否播放声音
     */
    public void sendSuccessMessage(int tipsId, int soundId, boolean soundFlg) {
        // Success bypasses the playing check and the repeat window, and puts 0 as the second tip
        // so only tipsId and soundId are shown and played.
        Message msg = mHandler.obtainMessage(0);
        msg.obj = new int[]{tipsId, soundId, 0, 0, soundFlg ? 1 : 0};
        mHandler.sendMessage(msg);
        messagePlaying = true;
    }

    /**
     * 动作活体检测任务或错误提示时，发送TipsMessage。第二个提示语不为0时先于第一个提示语展示
     * 
     * @param firstTipsId
     *            第一个提示语id
     * @param firstSoundId
     *            第一个提示音id
     * @param secondTipsId
     *            第二个提示语id
     * @param secondSoundId
     *            第二个提示音id
     * @param soundFlg
     *            是否播放声音
     */
    public void sendTipsMessage(int firstTipsId, int firstSoundId, int secondTipsId, int secondSoundId,
                                boolean soundFlg) {
        // Message正在播放的过程中,不允许再次发送Message
        if (!messagePlaying) {
            // Example: the same first tip accepted at 1000 ms and sent again at 4000 ms is
            // dropped, since 3000 < 3600; at 5000 ms it passes.
            if ((firstTipsId == mCurrentTipsResId) && ((System.currentTimeMillis() - mRefreshTime) < 3600)) {
                System.out.println("");
            } else {
                // These are recorded before the message is sent, so the repeat window and
                // getTipsLivenessType reflect this tip at once.
                mCurrentTipsResId = firstTipsId;
                mCurrentSoundResId = firstSoundId;
                mRefreshTime = System.currentTimeMillis();

                Message msg = mHandler.obtainMessage(0);
                int soundType = soundFlg ? 1 : 0;
                msg.obj = new int[]{firstTipsId, firstSoundId, secondTipsId, secondSoundId, soundType};
                mHandler.sendMessage(msg);
                messagePlaying = true;
            }
        }
    }

    /**
     * 播放提示音
     * 
     * @param soundId
     *            提示音id
     */
    private void playSound(int soundId) {
        SoundPlayer.play(mContext, soundId);
    }

    private long getSoundDuration(int soundId) {
        // Each value is the delay in milliseconds before the next step is posted; ids matched by
        // no branch keep the 1500 ms default.
        long result = TIPS_MIN_TIME;
        if ((soundId == R.raw.liveness_eye) || (soundId == R.raw.liveness_good)) {
            result = 1460;
        } else if ((soundId == R.raw.liveness_head_up) || (soundId == R.raw.liveness_head_left)
                || (soundId == R.raw.liveness_head_right)) {
            result = 1460;
        } else if ((soundId == R.raw.liveness_mouth) || (soundId == R.raw.liveness_good)) {
            result = 1460;
        } else if ((soundId == R.raw.liveness_head_down) || (soundId == R.raw.liveness_head_down)) {
            result = 1360;
        } else if (soundId == R.raw.face_success) {
            result = 1460;
        } else if ((soundId == R.raw.detect_poor_illumination)
                || (soundId == R.raw.detect_face_zoom_in)
                || (soundId == R.raw.detect_face_zoom_out)
                || (soundId == R.raw.detect_head_up)
                || (soundId == R.raw.detect_head_down)
                || (soundId == R.raw.detect_head_left)
                || (soundId == R.raw.detect_head_right)) {
            result = 2560;
        } else if ((soundId == R.raw.detect_occlusion_down) || (soundId == R.raw.detect_occlusion_left_eye)
                || (soundId == R.raw.detect_occlusion_right_eye)
                || (soundId == R.raw.detect_occlusion_mouth)
                || (soundId == R.raw.detect_occlusion_nose)) {
            result = 2660;
        } else if ((soundId == R.raw.detect_occlusion_left_face) || (soundId == R.raw.detect_occlusion_right_face)) {
            result = 1360;
        } else if (soundId == R.raw.detect_face_in) {
            result = 1360;
        }
        return result;
    }

    /**
     * Posts its follow-up steps through mHandler, which is this same instance, and reads the outer
     * view and flags directly.
     */
    public class TipsHandler extends Handler {

        public TipsHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            int msgWhat = msg.what;
            // Message 99 carries no obj, so arry is null there and is read only in branches 0 and
            // 1.
            int[] arry = (int[]) msg.obj;
            if (msgWhat == 0) {
                Message message = mHandler.obtainMessage();
                // With a second tip, message 1 reuses the same array and is delayed by the second
                // sound's duration, e.g. 2560 ms for detect_poor_illumination.
                if (arry[2] != 0) {
                    message.what = 1;
                    mTipsView.setText(arry[2]);
                    // A sound plays only when its id is nonzero and index 4 is 1, but the delay
                    // still uses that id's duration when muted.
                    if ((arry[3] != 0) && (arry[4] == 1)) {
                        playSound(arry[3]);
                    }
                    message.obj = msg.obj;
                    mHandler.sendMessageDelayed(message, getSoundDuration(arry[3]));
                } else {
                    if (arry[0] != 0) {
                        mTipsView.setText(arry[0]);
                    }
                    if ((arry[1] != 0) && (arry[4] == 1)) {
                        playSound(arry[1]);
                    }
                    // With no second tip, 99 clears the flag after the first sound's duration,
                    // e.g. 1500 ms when the sound id is 0.
                    mHandler.sendEmptyMessageDelayed(99, getSoundDuration(arry[1]));
                }

            } else if (msgWhat == 1) {
                // Second step: the first tip appears only after the second tip's sound time has
                // passed.
                if (arry[0] != 0) {
                    mTipsView.setText(arry[0]);
                }
                if ((arry[1] != 0) && (arry[4] == 1)) {
                    playSound(arry[1]);
                }
                mHandler.sendEmptyMessageDelayed(99, getSoundDuration(arry[1]));

            } else if (msgWhat == 99) {
                // Besides clear, this is the only place that lets sendTipsMessage accept tips
                // again.
                messagePlaying = false;
            }
        };

    }

}
