package cl;

import java.io.File;

/**
 * Sizes of the files the React Native modules hand to a page.
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** The file's length in bytes (a plain path or a page's file:// path); 0 when there is no file. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0L;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }
}
