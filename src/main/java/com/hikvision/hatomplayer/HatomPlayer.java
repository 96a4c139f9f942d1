/*
 * Defines the player operations: setting data sources, windows and callbacks, then start and the
 * playback controls. It also covers recording, screenshots, fisheye correction, PTZ and digital
 * zoom. Many methods return an int whose meaning is set by the implementing class.
 */
package com.hikvision.hatomplayer;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hikvision.hatomplayer.core.CorrectType;
import com.hikvision.hatomplayer.core.JPEGData;
import com.hikvision.hatomplayer.core.PTZCmd;
import com.hikvision.hatomplayer.core.PlaceType;
import com.hikvision.hatomplayer.core.PlaybackSpeed;
import com.hikvision.hatomplayer.core.Quality;

import java.util.Map;

public interface HatomPlayer {


  /**
   * 设置播放源地址
   * @param url 地址
   * @param headParams 头参数，没有可填null
   */
  void setDataSource(@NonNull String url, @Nullable Map<String, String> headParams);

  /**
   * 设置语音对讲流源
   * @param url
   * @param headParams
   */
  void setVoiceDataSource(@NonNull String url, @Nullable Map<String,String> headParams);


  /**
   * Receives the status of the voice talk started by startVoiceTalk.
   */
  void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback playCallback);

  /**
   * 设置播放视频的surface窗口
   * @param holder
   */
  void setVideoWindow(SurfaceHolder holder);

  /**
   * Overload that takes a SurfaceTexture instead of a SurfaceHolder.
   */
  void setVideoWindow(SurfaceTexture surfaceTexture);

  void setSurfaceHolder(SurfaceHolder holder);

  void setSurfaceTexture(SurfaceTexture surfaceTexture);

  /**
   * 设置播放信息回调
   * @param callback
   */
  void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback);


  void setPrivateDataCallback(PlayCallback.PrivateDataCallback callback);

  void setRecordCallback(PlayCallback.RecordCallback callback);

  /**
   * start HatomPlayer
   */
  void start();

  /**
   * Returns a boolean, while most other control methods return an int.
   */
  boolean setPlaybackSpeed(PlaybackSpeed speed);

  PlaybackSpeed getPlaybackSpeed();

  /**
   * Takes the seek time as a String, not a number.
   */
  void seekPlayback(String seekTime);

  void startVoiceTalk();

  void stopVoiceTalk();

  void playFile(String path);

  void pause();

  void resume();

  void stop();

  int enableAudio(boolean enable);

  long getTotalTime();

  long getPlayedTime();

  long getTotalTraffic();

  long getOSDTime();

  int getFrameRate();

  int setExpectedFrameRate(float frameRate);

  int changeStream(Quality quality);

  int startRecord(@NonNull String path);

  int stopRecord();

  int startRecordAndConvert(@NonNull String path);

  /**
   * Takes a path for the picture and a second path for the thumbnail.
   */
  int screenshot(String path, String thumbnailPath);


  /**
   * Overload that takes no paths and returns the image as JPEGData.
   */
  JPEGData screenshot();

  int setFishEyeEnable(boolean enable);

  void setOriginalFECParam(float x, float y, int width, int height);

  /**
   * Accepts only the values listed in CorrectType and PlaceType.
   */
  int setFishEyeMode(@CorrectType int correctType, @PlaceType int placeType);

  /**
   * The action and command values are limited by the PTZCmd annotations.
   */
  int ptzControl(@PTZCmd.Action int action, @PTZCmd.Control int command, int speed);

  int ptzCruise(@PTZCmd.Cruise int command, int route);

  int ptzPreset(@PTZCmd.Preset int command, int presetIndex);

  /**
   * Takes the zoom area as left, top, right and bottom edges.
   */
  int ptzSelZoom(int left, int top, int right, int bottom);


  int handleFishEyeCorrect(boolean isZoom, float startX, float startY, float endX, float endY);

  int openDigitalZoom(Rect original, Rect current);

  int closeDigitalZoom();

  int setPrivateFatio(float ratio);

  int setCurrentFrame(double position);

  int setDecodeThreadNum(int num);

  void setPlayConfig(PlayConfig config);

}
