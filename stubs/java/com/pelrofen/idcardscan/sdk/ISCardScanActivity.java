// Stands in for the card-scan SDK's scanner page (vendor SDK with a native recogniser, not served by any registry).
package com.pelrofen.idcardscan.sdk;

import android.content.Intent;
import android.graphics.Bitmap;

import com.pelrofen.idcardscan.sdk.key.ISBaseScanActivityJH;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The scanner as a plain stand-in: the card in front of the camera is the one handed to {@link #handIn}. While a
 * card is there, its edges lie on the guide frame; the first matched frame is saved as the card's photo (JPEG, in
 * the folder EXTRA_KEY_IMAGE_FOLDER names) and the page ends with the card's fields under EXTRA_KEY_RESULT.
 */
public class ISCardScanActivity extends ISBaseScanActivityJH {

    public static final String EXTRA_KEY_IMAGE_FOLDER = "EXTRA_KEY_IMAGE_FOLDER";
    public static final String EXTRA_KEY_RESULT = "EXTRA_KEY_RESULT";

    private static volatile ResultData card;

    /** Puts a card in front of the camera (null takes it away). */
    public static void handIn(ResultData data) {
        card = data;
    }

    @Override
    public int[] detectBorder(byte[] src, int w, int h, int left, int top, int right, int bottom) {
        if (card == null) {
            return null;
        }
        return new int[]{left, top, right, top, right, bottom, left, bottom};
    }

    @Override
    public int recognizeCard(byte[] src, int w, int h) {
        final ResultData data = card;
        if (data == null) {
            return -3;
        }
        String folder = getIntent().getStringExtra(EXTRA_KEY_IMAGE_FOLDER);
        if (folder != null) {
            Bitmap photo = yuv2rgba(src, w, h, null, 0);
            File dir = new File(folder);
            dir.mkdirs();
            File file = new File(dir, "card_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (photo != null && photo.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                    data.setOriImagePath(file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        runOnUiThread(() -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_KEY_RESULT, data));
            finish();
        });
        return 1;
    }
}
