/*
 * Declares a liveness-check strategy: pitch arrays feed liveness and performLiveness, while flag,
 * timeout, reset and tip or sound resource getters expose its state.
 */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.model.FaceLivenessType;
import com.baidu.idl.face.platform.model.FaceOfOptionsModel;

public interface ILivenessStrategy {

    int liveness(int[] pitchList);

    int getLivenessTipsRes();

    void setFaceOfOptions(FaceOfOptionsModel faceOfOptionsModel);

    FaceLivenessType getCurrentFaceLivenessType();

    boolean getLivenessFlag();

    void setLivenessFlag(boolean flag);

    int getLastSuccessLiveness();

    boolean performLiveness(int[] pitchList);

    boolean isTimeout();

    void resetState();

    void reset();

    int getLivenessSound(int index);
}
