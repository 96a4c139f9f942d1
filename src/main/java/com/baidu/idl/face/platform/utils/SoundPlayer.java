/*
 * Plays one raw sound at a time through a single shared MediaPlayer; each play frees the one
 * before.
 */
package com.baidu.idl.face.platform.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 播放提示音（一次一个）
 */
public class SoundPlayer {

    private static MediaPlayer sPlayer;

    public static synchronized void play(Context context, int resId) {
        // Frees any sound still playing before the next one starts.
        release();
        MediaPlayer player = MediaPlayer.create(context, resId);
        // create returns null when the resource can't be played; nothing plays and no player is
        // kept.
        if (player == null) {
            return;
        }
        sPlayer = player;
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                synchronized (SoundPlayer.class) {
                    // Frees only if this player is still current, so an old sound finishing can't
                    // free a newer one.
                    if (sPlayer == mp) {
                        release();
                    }
                }
            }
        });
        player.start();
    }

    private static void release() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
