package com.evdatia;

import android.content.Context;

import java.io.File;

/**
 * Where the ID-card camera saves its picture: one file in the app's files folder, replaced by each shot.
 */
public class FileUtil {

    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "idcard.jpg");
    }
}
