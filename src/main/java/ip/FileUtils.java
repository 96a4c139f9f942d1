package ip;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers of the face pages: asset copies and byte dumps. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Copies an asset into the directory and returns the copy's path. */
    public static String copyAsset(Context context, String name, String dir) throws IOException {
        File target = new File(dir, name);
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return target.getAbsolutePath();
    }

    /** Writes the bytes to the path (its folders made as needed); false when that fails. */
    public static boolean saveBytes(byte[] bytes, String path) {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) return false;
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
