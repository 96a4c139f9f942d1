/*
 * Maps a photo's EXIF orientation tag to the clockwise rotation needed to show it upright.
 */
package common;

import android.media.ExifInterface;

import java.io.IOException;

/** The rotation (0, 90, 180 or 270 degrees) a photo's EXIF data asks for; 0 when there is none. */
public final class ExifHelper {

    private ExifHelper() {
    }

    public static int readOrientation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Normal, undefined, mirrored and transposed
            // values all fall to the default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
