/*
 * Builds a RegisterRequest from the face registration data and turns its asynchronous HTTP outcome
 * into one onRegisterResult call on the UI contract. The attached handler reports code 0 for
 * success, or a non-zero code with a message otherwise. mRequestFlag is checked before a request
 * is built and is cleared in both callbacks. cancelRegister and isRegister do nothing.
 */
package com.baidu.idl.face.platform.ui.register;

import android.text.TextUtils;

import com.baidu.idl.face.platform.network.BaseResponse;
import com.baidu.idl.face.platform.network.IHttpResponseHandler;
import com.baidu.idl.face.platform.network.RegisterRequest;
import com.baidu.idl.face.platform.ui.IFaceContract;

/**
 * 人脸注册逻辑类
 *
 */

@Deprecated
public class FaceRegisterModule implements IFaceContract.ModuleRegister {

    private IFaceContract.UIRegister mUI;

    // 是否正在请求网络数据
    private volatile boolean mRequestFlag = false;

    public FaceRegisterModule(IFaceContract.UIRegister uiGeneral) {
        this.mUI = uiGeneral;
    }

    @Override
    public void cancelRegister() {}

    @Override
    public void isRegister(String userName) {}

    @Override
    public void register(String... data) {
        // data needs at least three values: data[0] is the user name, data[1] is the image and
        // data[2] is the group id, as the fragment passes them. They go to RegisterRequest in the
        // order (data[1], data[2], data[0]). With fewer than three values, an
        // ArrayIndexOutOfBoundsException is thrown.
        if (!mRequestFlag) {
			RegisterRequest request = new RegisterRequest(data[1], data[2], data[0]);
		    request.setIHttpResponseHandler(new IHttpResponseHandler() {

				@Override
				public void onFailure(BaseResponse response) {
					// -100 is reported when the response is null; otherwise the response's own
					// status code is used.
					int statusCode = -100;
					if (response != null) {
						statusCode = response.requestStatusCode;
					}
					// The message joins up to two parts, each ending in a newline: first the
					// exception text, then the localized status string. The status string needs a
					// positive resource id and a UI context. If neither part is present, an empty
					// string is sent.
					StringBuilder errorMsg = new StringBuilder();
                    if (response != null && response.requestError != null) {
                        errorMsg.append(response.requestError.getMessage() + "\n");
                    }
                    if (response != null && response.requestStatusMsgRes > 0
                        && FaceRegisterModule.this.mUI != null
                        && FaceRegisterModule.this.mUI.getUIContext() != null) {
                    	errorMsg.append(FaceRegisterModule.this.mUI.getUIContext()
                            .getString(response.requestStatusMsgRes) + "\n");
                    }
					FaceRegisterModule.this.mUI.onRegisterResult(statusCode, errorMsg.toString());
					mRequestFlag = false;
				}

				@Override
				public void onSuccess(BaseResponse response) {
					if (response != null) {
						// The cast assumes the request hands back a
						// RegisterRequest.RegisterResponse. A null or empty faceErrorMsg counts as
						// success (0, ""), and any other text is reported with code -100.
						RegisterRequest.RegisterResponse registerResponse = (RegisterRequest.RegisterResponse) response;
						if (TextUtils.isEmpty(registerResponse.faceErrorMsg)) {
							FaceRegisterModule.this.mUI.onRegisterResult(0, "");
						} else {
							FaceRegisterModule.this.mUI.onRegisterResult(-100, registerResponse.faceErrorMsg);
						}
					} else {
						// A null response is reported as failure code -100 with an empty message.
						FaceRegisterModule.this.mUI.onRegisterResult(-100, "");
					}
					mRequestFlag = false;
				}
			});
        }
    }
}
