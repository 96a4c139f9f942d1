package cl;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the React Native modules write (screenshots, compressed and downloaded images) in the
 * app's cache folder, and the form of a local path handed to a page.
 */
public final class CachePathUtil {
    private static final String FILE_SCHEME = "file://";

    private CachePathUtil() {
    }

    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File zrn = new File(dir, "zrn");
        if (!zrn.exists()) {
            zrn.mkdirs();
        }
        return zrn.getAbsolutePath();
    }

    /** A new file for a screenshot. */
    public static String getCachePath(Context context) {
        return getCacheDirPath(context) + File.separator + "screenshot_" + System.currentTimeMillis() + ".jpg";
    }

    public static String createTempPath(Context context) {
        return getCacheDirPath(context) + File.separator + "temp_" + System.currentTimeMillis() + ".jpg";
    }

    public static String createTempImagePath(Context context) {
        return getCacheDirPath(context) + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /** Writes the bitmap as JPEG; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** A local path as a page loads it (file://...). */
    public static String toCachePath(String path) {
        if (path == null || path.startsWith(FILE_SCHEME)) {
            return path;
        }
        return FILE_SCHEME + path;
    }
}
