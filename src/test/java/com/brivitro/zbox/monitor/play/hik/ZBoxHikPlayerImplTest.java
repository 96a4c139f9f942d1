/*
 * Drives ZBoxHikPlayerImpl directly under Robolectric and records, in order, every PlayStatus its
 * callback reports into statuses. Each test starts a live play with a request built by live(),
 * idles the main looper, and then checks the reported statuses and whether recording works. A
 * successful recording is checked end to end: after stopping, the .mp4 exists beside the raw .dav
 * path and the raw file is gone.
 */
package com.brivitro.zbox.monitor.play.hik;

import android.os.Looper;

import com.brivitro.zbox.monitor.bean.PlayInfo;
import com.brivitro.zbox.monitor.bean.PlayStatus;
import com.brivitro.zbox.monitor.bean.VideoRealInfo;
import com.brivitro.zbox.monitor.bean.ZBoxPlayInfo;
import com.brivitro.zbox.monitor.bean.ZBoxPlayResultInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZBoxHikPlayerImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<PlayStatus> statuses = new ArrayList<>();
    /**
     * The callback keeps only the status of each result and returns kotlin.Unit.INSTANCE, as a
     * Kotlin function type requires.
     */
    private final ZBoxHikPlayerImpl player = new ZBoxHikPlayerImpl(r -> { statuses.add(r.getPlayStatus()); return kotlin.Unit.INSTANCE; });

    /**
     * Builds the play request for one camera, with source as its live stream address; the failure
     * test passes null to start without a stream.
     */
    private ZBoxPlayInfo live(String source) {
        PlayInfo camera = new PlayInfo();
        camera.setDeviceSn("HK-CAM-001");
        camera.setCameraName("东门");
        camera.setPlayerId(2L);
        camera.setVideoReal(new VideoRealInfo(source));
        ZBoxPlayInfo info = new ZBoxPlayInfo(camera, 0);
        info.setContext(RuntimeEnvironment.getApplication());
        return info;
    }

    @Test
    public void aStoppedRecordingBecomesAnMp4AndTheRawFileGoes() throws Exception {
        player.start(live("http://127.0.0.1/stream/live/HK-CAM-001"));
        // Idling lets the start report PLAYING before recording begins, so PLAYING is first in
        // statuses.
        shadowOf(Looper.getMainLooper()).idle();
        String raw = new File(folder.getRoot(), "20261216010000.dav").getPath();

        assertTrue(player.startRecord(raw));
        assertTrue(new File(raw).exists());
        player.stopRecord();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly these three statuses in this order: stopping the record adds transcoding and
        // then its success, and nothing after.
        assertEquals(List.of(PlayStatus.PLAYING, PlayStatus.VIDEO_TRANSCODING, PlayStatus.VIDEO_TRANS_SUCCESS), statuses);
        assertFalse(new File(raw).exists());
        assertTrue(new File(folder.getRoot(), "20261216010000.mp4").exists());
        assertTrue(player.getRecordPath().endsWith(".mp4"));
    }

    @Test
    public void aLiveStartWithoutAStreamFailsAndNothingCanBeRecorded() {
        player.start(live(null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(PlayStatus.FAIL), statuses);
        assertFalse(player.startRecord(new File(folder.getRoot(), "x.dav").getPath()));
    }
}
