/*
 * Helper that makes sure a regular file exists at a path, creating any missing parent directories
 * first.
 */
package com.evrebex.maxhub.screensharesdk.common.utils;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * 文件存在时返回 true；不存在时连同父目录一起创建
     */
    public static boolean createOrExistsFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            // An existing directory at the path counts as failure, not success.
            return file.isFile();
        }
        File parent = file.getParentFile();
        // If mkdirs fails, the method stops before trying to create the file.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            // createNewFile returns false if the file appeared in the meantime, so losing that
            // race reports false.
            return file.createNewFile();
        } catch (IOException e) {
            RLog.e("FileUtils", "createOrExistsFile " + path, e);
            return false;
        }
    }
}
