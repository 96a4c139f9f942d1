/*
 * Sends one captured audio source out to several broadcast streams at once. Each
 * addBroadcastDataSource call adds one stream client, and startBroadcast then starts every client,
 * drops those that fail, opens the audio client and reports the result through the status
 * callback, which must be set first. While broadcasting, the audio client calls onRecordData with
 * each buffer, and that buffer is copied to every stream client still in the list. stopBroadcast
 * empties the list, so sources must be added again before the next start.
 */
package com.hikvision.hatomplayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.hatomplayer.audio.AudioClient;
import com.hikvision.hatomplayer.audio.AudioStreamPlayer;
import com.hikvision.hatomplayer.core.StreamType;
import com.hikvision.hatomplayer.stream.BroadcastStreamClient;
import com.hikvision.hatomplayer.stream.StreamClient;
import com.hikvision.hatomplayer.util.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pnf.this_.object.does.not.AccessGuard;
import pnf.this_.object.does.not.Exist;

public class BroadcastClient implements AudioClient.AudioDataCallback, StreamClient.StreamDataCallback {

  /**
   * Created in the constructor with this object as its data callback, so captured audio arrives in
   * onRecordData.
   */
  private AudioClient mAudioClient;
  /**
   * Holds the stream clients in the order they were added. startBroadcast removes the ones that
   * fail and stopBroadcast removes all of them.
   */
  private List<StreamClient> mStreamClientList;
  /**
   * Passed to open only inside startBroadcast, so a value from setAudioType takes effect only if
   * it is set before startBroadcast is called.
   */
  private int audioType;
  /**
   * Must be set before startBroadcast; startBroadcast and onError check it before use.
   */
  private PlayCallback.BroadcastCallback mBroadcastStatusCallback;

  public BroadcastClient() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    audioType = 49171;
    mStreamClientList = new LinkedList<>();
    mAudioClient = new AudioStreamPlayer();
    mAudioClient.setAudioDataCallback(this);
  }



  /**
   * Joins the codes with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c" and ["a"]
   * stays "a". Each call creates a new stream client, even for a URL that was added before.
   */
  public void addBroadcastDataSource(@NonNull String broadcastUrl, @NonNull List<String> indexCodes, @Nullable Map<String, String> headParams) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    Util.checkNotNull(broadcastUrl, "BroadcastUrl is null");
    Util.checkListNotNull(indexCodes, "indexCodes is null");
    StreamClient streamClient = new BroadcastStreamClient();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < indexCodes.size(); i++) {
      sb.append(indexCodes.get(i));
      if (i < indexCodes.size() - 1) {
        sb.append(",");
      }
    }
    streamClient.setBroadcastDataSource(broadcastUrl, sb.toString(), headParams);
    streamClient.setStreamDataCallback(this);
    mStreamClientList.add(streamClient);
  }

  public void setAudioType(int audioType) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    this.audioType = audioType;
  }

  public void setBroadcastStatusCallback(PlayCallback.BroadcastCallback callback) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    mBroadcastStatusCallback = Util.checkNotNull(callback, "BroadcastCallback is null");
  }


  public void startBroadcast() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    // Checked before any stream client is started, because every outcome below is reported through
    // this callback.
    Util.checkNotNull(mBroadcastStatusCallback, "BroadcastStatusCallback is null");
    if (Util.checkListEmpty(mStreamClientList)) {
      mBroadcastStatusCallback.onBroadcastStatus(PlayCallback.Status.FAILED, String.valueOf(-1), "StreamClient list is null");
      return;
    }
    // Failed clients are gathered here and removed after the loop, because removing from a
    // LinkedList while a for-each loop walks it throws ConcurrentModificationException.
    List<StreamClient> delList = new LinkedList<>();
    for (StreamClient mStreamClient : mStreamClientList) {
      // broadcast() signals success with 0; any other value drops the client.
      int error = mStreamClient.broadcast();
      if (error != 0) {
        delList.add(mStreamClient);
      }
    }
    mStreamClientList.removeAll(delList);

    if (Util.checkListEmpty(mStreamClientList)) {
      mBroadcastStatusCallback.onBroadcastStatus(PlayCallback.Status.FAILED, String.valueOf(-1), "All StreamClient broadcast fail");
      return;
    }

    // open signals success with 1, unlike broadcast(). If open fails, the stream clients started
    // above stay in the list and are stopped by stopBroadcast.
    int error = mAudioClient.open(audioType);
    if (error != 1) {
      mBroadcastStatusCallback.onBroadcastStatus(PlayCallback.Status.FAILED, String.valueOf(error), "AudioClient open fail");
      return;
    }

    mBroadcastStatusCallback.onBroadcastStatus(PlayCallback.Status.SUCCESS, String.valueOf(0), "startBroadcast success");
  }

  public void stopBroadcast() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    // Stops the audio source before the streams it feeds.
    mAudioClient.stop();
    if (Util.checkListEmpty(mStreamClientList)) {
      return;
    }
    for (StreamClient mStreamClient : mStreamClientList) {
      mStreamClient.stopBroadcast();
    }
    // After clearing, a new startBroadcast reports "StreamClient list is null" unless
    // addBroadcastDataSource is called again.
    mStreamClientList.clear();
  }

  @Override
  public void audioEncodeType(int audioEncodingType) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
  }

  @Override
  public void onPlaybackFinish() {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
  }

  @Override
  public void onError(StreamType streamType, int error, String msg) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    // The callback is checked even when the error is ignored below.
    Util.checkNotNull(mBroadcastStatusCallback, "BroadcastStatusCallback is null");
    // Errors from other stream types are ignored, and broadcast errors are reported as EXCEPTION
    // with the error code as a string.
    if (streamType != StreamType.STREAM_BROADCAST) {
      return;
    }
    mBroadcastStatusCallback.onBroadcastStatus(PlayCallback.Status.EXCEPTION, String.valueOf(error), msg);
  }

  @Override
  public void onRecordData(byte[] data, int dataLen) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
    Exist.started = Exist.enabled ? 1 : 0;
    if (Util.checkListEmpty(mStreamClientList)) {
      return;
    }
    for (StreamClient mStreamClient : mStreamClientList) {
      mStreamClient.sendBroadcastData(data, dataLen);
    }
  }

  @Override
  public void headData(byte[] data, int length, StreamType streamType) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
  }

  @Override
  public void bodyData(byte[] data, int length, StreamType streamType) {
    if (this == null) {
      AccessGuard.access$0();
    }
    Exist.started();
  }
}
