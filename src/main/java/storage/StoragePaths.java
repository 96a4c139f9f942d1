package storage;

import java.io.File;
import java.util.UUID;

import appcontext.AppContextHolder;

/** Where media pages keep their files: videos and thumbnails under the app's files folder. */
public final class StoragePaths {

    public static final String videoDir = new File(AppContextHolder.getContext().getFilesDir(), "video").getPath();

    public static final String thumbnailDir = new File(AppContextHolder.getContext().getFilesDir(), "thumbnail").getPath();

    private StoragePaths() {
    }

    /** A new file with a unique name and the given suffix in dir. */
    public static File createFile(String dir, String suffix) {
        return new File(dir, UUID.randomUUID().toString().replace("-", "") + (suffix == null ? "" : suffix));
    }

    /** Whether the name is a file on this device. */
    public static boolean isLocalFile(String fileName) {
        return fileName != null && new File(fileName).isFile();
    }
}
