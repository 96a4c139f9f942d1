package com.baidu.idl.face.platform.decode;

import com.baidu.idl.face.platform.model.FaceMessageModel;

/**
 * Both preview handlers call this for face and no-face results alike.
 */
@Deprecated
public interface IFaceDecodeCallback {

    /**
     * @function: decode face result
     * @param faceMessageModel :message model
     */
    void onFaceDecodeResult(FaceMessageModel faceMessageModel);
}
