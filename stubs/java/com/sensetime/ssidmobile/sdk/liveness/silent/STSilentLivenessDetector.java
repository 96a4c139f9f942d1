// Stands in for the SenseTime silent-liveness SDK (no registry serves it): its licence check always refuses.
package com.sensetime.ssidmobile.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;

import com.sensetime.ssidmobile.sdk.liveness.silent.model.config.SilentConfig;

import java.io.File;

public class STSilentLivenessDetector {
    /** Error code of a licence the detector does not accept. */
    public static final int ERROR_LICENSE_INVALID = 21;
    /** Error code of a model file it cannot read. */
    public static final int ERROR_MODEL_MISSING = 22;

    /**
     * Reads the configured licence and models. The stand-in has no licence server and no key: every licence is
     * refused, so no detector is ever made.
     */
    public STSilentLivenessDetector(Context context, SilentConfig config, OnSilentLivenessListener listener) throws STException {
        String licence = config.licensePath;
        if (licence == null || !new File(licence).isFile()) {
            throw new STException(ERROR_MODEL_MISSING, "licence file not found: " + licence);
        }
        throw new STException(ERROR_LICENSE_INVALID, "licence refused");
    }

    public void enableLog(boolean enable, OnLogsCallback callback) {
    }

    public void setOrientation(int orientation) {
    }

    public void setTargetRect(Rect rect) {
    }

    public void start() {
    }

    public void reStart() {
    }

    public void input(byte[] frame, int format, int width, int height) throws STException {
    }

    public void release() {
    }
}
