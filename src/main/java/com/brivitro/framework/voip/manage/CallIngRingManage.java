/*
 * Plays the incoming-call ringtone in a loop through one shared MediaPlayer held by a singleton,
 * and stops it on demand. playCallInRing builds and starts a player only when none is held;
 * closeVideo stops and releases it and clears the field, so a later playCallInRing can start a
 * fresh ring.
 */
package com.brivitro.framework.voip.manage;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import com.brivitro.framework.voip.R;
import com.brivitro.framework.voip.utils.VoipLog;

/**
 * The ring of an incoming cloud call: plays the call-in ringtone in a loop until the call is answered, hung up or its
 * page closes.
 */
public class CallIngRingManage {

    private static final CallIngRingManage INSTANCE = new CallIngRingManage();

    private MediaPlayer player;

    public static CallIngRingManage getInstance() {
        return INSTANCE;
    }

    public void playCallInRing(Context context) {
        // A ring already playing is left as it is, so repeated calls never stack a second player.
        if (player != null) {
            return;
        }
        try {
            MediaPlayer ring = new MediaPlayer();
            ring.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            ring.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.box_phone_calling));
            ring.setLooping(true);
            ring.prepare();
            ring.start();
            // Stored only after start succeeds; if any step throws, player stays null and a later
            // call tries again.
            player = ring;
        } catch (Exception e) {
            VoipLog.e("来电铃声播放失败:" + e.getMessage());
        }
    }

    /** Stops the ring. */
    public void closeVideo() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
