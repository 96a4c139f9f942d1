/*
 * Forwards the picker's selected paths to the RNPhotos instance given at construction, whose
 * onShowPhotos reports them to JavaScript; the edited flag is not used.
 */
package com.brivitro.framework.zrn.modules;

import com.brivitro.framework.zrn.ZRNLogger;

import java.util.List;

import result.ResultCallback;

public class SelectResultCallback implements ResultCallback {

    private final RNPhotos photos;

    public SelectResultCallback(RNPhotos photos) {
        this.photos = photos;
    }

    @Override
    public void onResult(List<String> pathList, boolean edited) {
        // A null list is logged as empty and still forwarded, where onShowPhotos ignores it.
        ZRNLogger.log("RNPhotos, SelectResultCallBack pathList="+ (pathList != null ? pathList.toString() : ""));
        photos.onShowPhotos(pathList);
    }
}
