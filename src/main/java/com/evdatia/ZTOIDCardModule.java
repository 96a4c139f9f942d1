/*
 * Exposes a React Native method that initializes the OCR SDK and opens its camera screen to
 * photograph the front or back of an ID card. Before starting the activity, it saves the promise
 * and the chosen side in the ZTOFaceStore singleton so they outlive this call. This method only
 * rejects the promise, and only when there is no activity.
 */
package com.evdatia;

import android.content.Intent;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ZTOIDCardModule extends ReactContextBaseJavaModule {

    private static final int REQUEST_CODE_CAMERA = 102;
    private static final int REQUEST_CODE_PICK_IMAGE_FRONT = 201;
    private static final int REQUEST_CODE_PICK_IMAGE_BACK = 202;
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_GENERAL_ENHANCED = 107;
    private static final int REQUEST_CODE_GENERAL_WEBIMAGE = 108;
    private static final int REQUEST_CODE_BANKCARD = 110;
    private static final int REQUEST_CODE_GENERAL = 105;

    public ZTOIDCardModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "ZTOIDCardModule";
    }

    @ReactMethod
    public void getIDCard(String info, Promise promise){
        MainActivity currentActivity = (MainActivity)getCurrentActivity();

        // With no current activity nothing is started, and the promise is rejected here.
        if(currentActivity !=null) {
            // Each call replaces any earlier stored promise, so a scan still pending loses its
            // promise.
            ZTOFaceStore.getInstance().idcardPromise = promise;
            OCR.getInstance().initWithToken(currentActivity.getApplicationContext(), "x");
            Intent intent = new Intent(currentActivity, CameraActivity.class);
            // The camera screen is told to write its photo to the file path from FileUtil.
            intent.putExtra("outputFilePath",
                    FileUtil.getSaveFile(currentActivity.getApplication()).getAbsolutePath());
            // "info" scans the front of the ID card, anything else the back
            if(info.equals("info")){
                intent.putExtra("contentType",
                        "IDCardFront");
                ZTOFaceStore.getInstance().info = "info";
            }else{
                intent.putExtra("contentType",
                        "IDCardBack");
                ZTOFaceStore.getInstance().info = "back";
            }
            // The result comes back to MainActivity tagged with request code 102.
            currentActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);

        } else {
            promise.reject("E_NO_ACTIVITY", "No current activity");
        }
    }
}
