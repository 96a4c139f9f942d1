/*
 * Exercises BroadcastClient, which sends microphone audio to the cameras of each stream it could
 * connect. Streams are added as a URL plus camera ids, and startBroadcast connects them and
 * reports one status through the callback. AudioStreamPlayer.speak feeds a frame of audio, and
 * BroadcastStreamClient.heardBy returns the bytes a camera received.
 */
package com.hikvision.hatomplayer;

import com.hikvision.hatomplayer.audio.AudioStreamPlayer;
import com.hikvision.hatomplayer.stream.BroadcastStreamClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BroadcastClientTest {

    private final List<String> statuses = new ArrayList<>();

    private BroadcastClient client() {
        BroadcastClient client = new BroadcastClient();
        // Flattens each status into status, code and message separated by spaces, e.g. SUCCESS 0
        // startBroadcast success.
        client.setBroadcastStatusCallback((status, code, msg) -> statuses.add(status + " " + code + " " + msg));
        return client;
    }

    @Test
    public void theMicrophoneIsHeardByEveryCameraOfEveryConnectedStreamUntilStopped() {
        BroadcastClient client = client();
        client.addBroadcastDataSource("ws://127.0.0.1/broadcast", Arrays.asList("CAM-A1", "CAM-A2"), null);
        // An empty URL cannot connect, so its stream is left out while the others still succeed.
        client.addBroadcastDataSource("", Collections.singletonList("CAM-A3"), null);
        // This source has the same URL as the first but is kept as its own stream, so CAM-A4 hears
        // the audio too.
        client.addBroadcastDataSource("ws://127.0.0.1/broadcast", Collections.singletonList("CAM-A4"), null);

        client.startBroadcast();
        AudioStreamPlayer.speak(new byte[]{1, 2, 3});
        client.stopBroadcast();
        // Spoken after the stop, so it is not appended and the cameras keep only 1, 2, 3.
        AudioStreamPlayer.speak(new byte[]{9});

        // Exactly one status is reported, and stopping adds none.
        assertEquals(Collections.singletonList("SUCCESS 0 startBroadcast success"), statuses);
        assertArrayEquals(new byte[]{1, 2, 3}, BroadcastStreamClient.heardBy("CAM-A1"));
        assertArrayEquals(new byte[]{1, 2, 3}, BroadcastStreamClient.heardBy("CAM-A2"));
        assertArrayEquals(new byte[]{1, 2, 3}, BroadcastStreamClient.heardBy("CAM-A4"));
        // the stream that could not connect is dropped
        assertArrayEquals(new byte[0], BroadcastStreamClient.heardBy("CAM-A3"));
    }

    @Test
    public void withNoStreamOrNoneConnectedTheBroadcastFailsAndNothingIsRecorded() {
        // A client with no sources fails with the first message, and one whose only source cannot
        // connect fails with the second.
        client().startBroadcast();
        BroadcastClient unreachable = client();
        unreachable.addBroadcastDataSource("", Collections.singletonList("CAM-B1"), null);
        unreachable.startBroadcast();
        AudioStreamPlayer.speak(new byte[]{5});

        assertEquals(Arrays.asList("FAILED -1 StreamClient list is null", "FAILED -1 All StreamClient broadcast fail"), statuses);
        // heardBy is static, so this test uses B camera ids to stay apart from what the other test
        // recorded.
        assertArrayEquals(new byte[0], BroadcastStreamClient.heardBy("CAM-B1"));
    }
}
