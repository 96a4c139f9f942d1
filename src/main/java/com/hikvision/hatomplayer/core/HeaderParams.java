/*
 * String keys that name header parameters such as start time and token.
 */
package com.hikvision.hatomplayer.core;

public interface HeaderParams {

  String START_TIME="startTime";
  String END_TIME="endTime";
  String TOKEN="token";
  String RECORD_TYPE="recordType";
}
