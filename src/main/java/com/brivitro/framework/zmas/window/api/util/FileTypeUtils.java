/*
 * Reads up to eight bytes of a file, writes them as uppercase hex, and returns the type of the
 * first FileType header that the hex starts with.
 */
package com.brivitro.framework.zmas.window.api.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file's type by its first bytes.
 */
public final class FileTypeUtils {

    public enum FileType {
        JPG("jpg", "FFD8FF"),
        PNG_6("png", "89504E470D0A"),
        PNG("png", "89504E47"),
        GIF("gif", "47494638"),
        TIF("tif", "49492A00"),
        BMP("bmp", "424D");

        private final String type;
        private final String header;

        FileType(String type, String header) {
            this.type = type;
            this.header = header;
        }

        public String getType() {
            return type;
        }
    }

    private FileTypeUtils() {
    }

    /** The type whose header the file starts with; null for other files or when it can't be read. */
    public static String getFileType(String path) {
        byte[] head = new byte[8];
        int read;
        try (InputStream in = new FileInputStream(path)) {
            read = in.read(head);
        } catch (IOException e) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        // Only the bytes actually read are used. An empty file reads -1, which Math.max turns into
        // no digits, so nothing matches. %02X prints a negative byte as its unsigned value, so
        // 0xFF shows as "FF".
        for (int i = 0; i < Math.max(read, 0); i++) {
            hex.append(String.format("%02X", head[i]));
        }
        // Declaration order decides which type matches first; PNG_6 is checked before PNG.
        for (FileType fileType : FileType.values()) {
            if (hex.toString().startsWith(fileType.header)) {
                return fileType.type;
            }
        }
        return null;
    }
}
