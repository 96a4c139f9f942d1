package common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes bitmaps to files. */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** Saves the bitmap as JPEG (quality 0-100) to dir/name, making dir; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
