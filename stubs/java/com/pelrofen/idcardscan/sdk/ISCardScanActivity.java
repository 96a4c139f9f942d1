// Stands in for the ID-card scan SDK's camera screen (com.pelrofen.idcardscan.sdk.ISCardScanActivity): its licence check refuses every app key, so it closes without a card.
package com.pelrofen.idcardscan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ISCardScanActivity extends Activity {
    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    /** Why the scan ended without a card. */
    public static final String EXTRA_KEY_ERROR = "EXTRA_KEY_ERROR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the licence check: no key is valid here
        Intent data = new Intent();
        data.putExtra(EXTRA_KEY_ERROR, "授权验证失败");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
