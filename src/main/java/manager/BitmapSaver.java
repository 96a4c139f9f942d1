package manager;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps pictures the scan screen read codes from.
 */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    /** Writes the bitmap as PNG to dir/name (the folder is made) and answers the file's path. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs() && !folder.isDirectory()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
