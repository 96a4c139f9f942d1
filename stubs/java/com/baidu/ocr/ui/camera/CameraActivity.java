// Stands in for the Baidu OCR SDK's camera screen (no registry serves it): there is no camera here.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {

    /** Takes no picture: the screen closes at once, cancelled, and nothing is written to "outputFilePath". */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
