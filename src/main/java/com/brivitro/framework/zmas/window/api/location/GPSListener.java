/*
 * Reports a failure Throwable, or a position given longitude first, then latitude.
 */
package com.brivitro.framework.zmas.window.api.location;

public interface GPSListener {
  void onFail(Throwable t);

  void onObtainedGPS(double longitude, double latitude);
}
