/*
 * Photo callbacks with no session argument, for a scale at a point and for stop.
 */
package com.evrebex.maxhub.crcp.photo.receiver;

public interface OnPhotoBrowseListener {

    void onScale(double scale, double x, double y);

    void onStop();
}
