/*
 * Drives FaceTipsHelper on a plain TextView and steps the paused main looper by set amounts. It
 * checks when a tip shows, how long it blocks other tips, that an immediate repeat of the same tip
 * is suppressed, and that when two tips are sent together the second one appears before the first.
 */
package com.baidu.idl.face.platform.common;

import android.app.Application;
import android.widget.TextView;

import com.baidu.idl.face.platform.R;
import com.baidu.idl.face.platform.model.FaceLivenessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tips the face screens show: one at a time, for the length of its voice prompt. */
@RunWith(RobolectricTestRunner.class)
public class FaceTipsHelperTest {

    @Test
    public void tipStaysUntilItsPromptEnds_andTheSameTipIsNotRepeatedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        TextView tips = new TextView(app);
        FaceTipsHelper helper = new FaceTipsHelper(app, tips);

        helper.sendTipsMessage(R.string.detect_face_in, R.raw.detect_face_in, 0, 0, false);
        // Tips reach the TextView through the main looper, so each send is followed by an idle
        // before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("把脸移入框内", tips.getText().toString());
        assertTrue(helper.isTipsPlaying());

        // another tip while the first is playing is dropped
        helper.sendTipsMessage(R.string.detect_zoom_in, R.raw.detect_face_zoom_in, 0, 0, false);
        ShadowLooper.idleMainLooper();
        assertEquals("把脸移入框内", tips.getText().toString());

        // detect_face_in plays 1360 ms
        ShadowLooper.idleMainLooper(1360, TimeUnit.MILLISECONDS);
        // After exactly 1360 ms, the helper no longer counts the first tip as playing.
        assertFalse(helper.isTipsPlaying());
        helper.sendTipsMessage(R.string.liveness_head_left, R.raw.liveness_head_left, 0, 0, false);
        ShadowLooper.idleMainLooper();
        assertEquals("向左缓慢转头", tips.getText().toString());
        // The liveness type follows the tip shown: the head-left string and sound map to HeadLeft.
        assertEquals(FaceLivenessType.HeadLeft, helper.getTipsLivenessType());

        // the same tip again within 3.6 s is not shown again
        ShadowLooper.idleMainLooper(1460, TimeUnit.MILLISECONDS);
        // 1460 ms later the head-left tip has ended, so the refusal that follows comes from the
        // repeat rule and not from a tip that is still playing.
        assertFalse(helper.isTipsPlaying());
        helper.sendTipsMessage(R.string.liveness_head_left, R.raw.liveness_head_left, 0, 0, false);
        assertFalse(helper.isTipsPlaying());
    }

    @Test
    public void secondTipIsShownFirst() {
        Application app = RuntimeEnvironment.getApplication();
        TextView tips = new TextView(app);
        FaceTipsHelper helper = new FaceTipsHelper(app, tips);

        helper.sendTipsMessage(R.string.liveness_head_up, R.raw.liveness_head_up,
                R.string.liveness_good, R.raw.liveness_good, false);
        ShadowLooper.idleMainLooper();
        assertEquals("非常好", tips.getText().toString());
        // After 1460 ms, the tip shown first has given way to the other one.
        ShadowLooper.idleMainLooper(1460, TimeUnit.MILLISECONDS);
        assertEquals("缓慢抬头", tips.getText().toString());
    }
}
