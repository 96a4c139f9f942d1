package bi;

import java.io.File;
import java.math.BigInteger;

import util.Md5Utils;

/**
 * Files downloaded into a cache directory, named by their URL: the MD5 of the URL plus the URL's
 * file extension.
 */
public final class UrlCacheFile {
    private UrlCacheFile() {
    }

    public static File cacheFile(String url, String dir) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        String last = name.substring(name.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        String extension = dot >= 0 ? last.substring(dot) : "";
        return new File(dir, md5(url) + extension);
    }

    public static boolean fileExists(String url, String dir) {
        return url != null && dir != null && cacheFile(url, dir).isFile();
    }

    public static String md5(String text) {
        return String.format("%032x", new BigInteger(1, Md5Utils.md5(text)));
    }
}
