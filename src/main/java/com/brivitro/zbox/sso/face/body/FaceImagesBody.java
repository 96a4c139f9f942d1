package com.brivitro.zbox.sso.face.body;

import androidx.annotation.Keep;

/**
 * The face photos of a face upload: the best frame and the eye frame, base64.
 */
@Keep
public class FaceImagesBody {
    public String best;
    public String eye;

    public FaceImagesBody(String best, String eye) {
        this.best = best;
        this.eye = eye;
    }

    @Override
    public String toString() {
        return "FaceImagesBody{best.length=" + (best == null ? 0 : best.length()) + ", eye.length=" + (eye == null ? 0 : eye.length()) + '}';
    }
}
