/*
 * Acts as a go-between activity. On first creation it launches the SDK scan screen with an image
 * folder, two colours, the app key and a tip text. When that screen returns, it reports to the
 * callback held by the LegoJSBundleManager singleton: success with an IDCardBean, or error 30201
 * when nothing was recognised or the scan was cancelled. After each result it finishes and clears
 * that callback, so the callback must be set before this activity starts.
 */
package com.brivitro.framework.idcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.pelrofen.idcardscan.sdk.ISCardScanActivity;
import com.pelrofen.idcardscan.sdk.ResultData;

/**
 * 过渡页面，启动身份证扫描并回传识别结果
 */
public class IDCardEmptyActivity extends Activity {

    /**
     * Checked in onActivityResult so that only the scan's own result is accepted.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Opaque red in ARGB, sent as the colour used when a card is matched.
     */
    public static final int COLOR_MATCH = 0xffff0000;

    /**
     * Opaque green in ARGB, sent as the normal frame colour.
     */
    public static final int COLOR_NORMAL = 0xff00ff00;

    /**
     * A folder under the external storage root; the trailing slash lets the SDK add file names
     * directly.
     */
    public static String getImageFolder() {
        return Environment.getExternalStorageDirectory().getPath() + "/idcardscan/";
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the scan screen is already running and its result will still arrive here,
        // so launching it again would open a second scan.
        if (savedInstanceState != null) return;
        Intent intent = new Intent(this, ISCardScanActivity.class);
        intent.putExtra("EXTRA_KEY_IMAGE_FOLDER", getImageFolder());
        intent.putExtra("EXTRA_KEY_COLOR_MATCH", COLOR_MATCH);
        intent.putExtra("EXTRA_KEY_COLOR_NORMAL", COLOR_NORMAL);
        intent.putExtra("EXTRA_KEY_APP_KEY", LegoJSBundleManager.getInstance().appKey);
        intent.putExtra("EXTRA_KEY_TIPS", "请将身份证放在框内识别");
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a different request code or missing data all fall to the cancel branch below.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            ResultData result = (ResultData) data.getSerializableExtra("EXTRA_KEY_RESULT");
            if (LegoJSBundleManager.getInstance().callback != null) {
                // The scan returned OK but without a result extra, so it is reported as not
                // recognised.
                if (result == null) {
                    LegoJSBundleManager.getInstance().callback.onError(30201, "没有识别到身份证信息，请确证件后重新扫描");
                } else {
                    IDCardBean card = new IDCardBean(result);
                    LegoJSBundleManager.getInstance().callback.onSuccess(card);
                }
            }
        } else if (LegoJSBundleManager.getInstance().callback != null) {
            LegoJSBundleManager.getInstance().callback.onError(30201, "身份证识别取消");
        }
        finish();
        // This runs after the callback has been used, so a later result cannot reach a stale
        // caller.
        LegoJSBundleManager.getInstance().callback = null;
    }

}
