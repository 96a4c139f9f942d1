/*
 * Probes a CastBox on the loopback address with BJCastProbeTask, which runs on its own thread and
 * reports through a Handler on the main looper: message 0 for a found box and -1 for failure, with
 * the reply kept in getRsp(). The box answers either over HTTP or only over UDP, and the tests
 * check which path was taken, that UDP rounds close their sockets, and the failure cases.
 * Phone.await runs the main looper until the awaited condition holds, which is how each report
 * gets delivered.
 */
package com.ixtavik.project.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.cast.CastBox;
import stub.cast.Phone;

/**
 * The probe of a BJCast box on its port 8185 at 127.0.0.1 (stub.cast.CastBox).
 */
@RunWith(RobolectricTestRunner.class)
public class BJCastProbeTaskTest {
    private CastBox box;
    /**
     * Message codes in the order the handler received them.
     */
    private final List<Integer> results = new ArrayList<>();

    @After
    public void tearDown() {
        if (box != null) {
            // Frees the box's port so the next test's box can take it.
            box.close();
        }
    }

    private BJCastProbeTask newTask() {
        BJCastProbeTask task = new BJCastProbeTask();
        task.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(msg.what);
            }
        });
        return task;
    }

    private BJCastProbeTask probe() throws Exception {
        BJCastProbeTask task = newTask();
        task.start("127.0.0.1");
        Phone.await(() -> !results.isEmpty());
        return task;
    }

    /** Whether a probe's thread is still at work: it goes on with its later UDP rounds after the first report. */
    private static boolean probing() {
        // The task hands out no thread, so it is found by any live stack with a frame in one of
        // BJCastProbeTask's nested or anonymous classes.
        return Thread.getAllStackTraces().values().stream()
                .anyMatch(trace -> Arrays.toString(trace).contains("sender.BJCastProbeTask$"));
    }

    @Test
    public void httpProbeReportsTheBoxReply() throws Exception {
        box = new CastBox("会议室盒子", true);
        BJCastProbeTask task = probe();

        assertEquals(Integer.valueOf(0), results.get(0));
        assertEquals("会议室盒子", new JSONObject(task.getRsp()).getString("deviceName"));
        // The box answered over HTTP, so no UDP round was sent.
        assertEquals(0, box.udpProbes());
    }

    @Test
    public void boxWithoutHttpIsFoundOverUdp() throws Exception {
        box = new CastBox("会议室盒子", false);
        BJCastProbeTask task = probe();

        assertEquals(Integer.valueOf(0), results.get(0));
        assertEquals(1080, new JSONObject(task.getRsp()).getInt("remoteMaxResolution"));
        assertTrue(box.udpProbes() >= 1);
    }

    @Test
    public void udpRoundsLeaveNoSocketOpen() throws Exception {
        box = new CastBox("会议室盒子", false);
        probe();
        Phone.await(() -> !probing());
        // Counts the process's open descriptors through Linux /proc after the first probe's thread
        // has ended. The second full probe must not raise that count.
        int open = new File("/proc/self/fd").list().length;
        results.clear();
        probe();
        Phone.await(() -> !probing());
        assertTrue(open + " files open before", new File("/proc/self/fd").list().length <= open);
    }

    @Test
    public void addressTypedWithItsPortReportsFailure() throws Exception {
        // An address with its port appended is not accepted and ends in -1.
        newTask().start("127.0.0.1:8185");
        Phone.await(() -> !results.isEmpty());
        assertEquals(Integer.valueOf(-1), results.get(0));
    }

    @Test
    public void noBoxReportsFailureAfterTheUdpWait() throws Exception {
        BJCastProbeTask task = newTask();
        task.start("127.0.0.1");
        // the one-second "no answer" is armed by the probe's thread: move the clock on until it has fired
        Phone.await(() -> {
            // Each poll moves the clock on by a second, because the timeout may be posted only
            // after an earlier poll has already run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !results.isEmpty();
        });

        assertEquals(Integer.valueOf(-1), results.get(0));
        assertEquals("", task.getRsp());
        // each unanswered round ends after its second, and so does the thread
        Phone.await(() -> !probing());
    }
}
