/*
 * Reads a whole file into a byte array, and writes a byte array over a file after creating any
 * missing parent folders. Errors come back as return values rather than exceptions.
 */
package com.brivitro.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Whole-file reads and writes; a failed read gives null, a failed write false. */
public final class FileUtils {

    private FileUtils() {
    }

    public static byte[] read(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            // A single read may return fewer bytes than asked for, so this loops until the array
            // is full or the stream ends; if the stream ends early, the remaining bytes stay zero.
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean write(String path, byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            // The result of mkdirs is not checked; a folder that could not be made surfaces as the
            // IOException below, which gives false.
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
