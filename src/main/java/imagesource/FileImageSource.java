/*
 * Decodes the image in the file at a uri's path through a buffered stream, following the caller's
 * decode options.
 */
package imagesource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image in a file:// uri.
 */
public class FileImageSource implements ImageSource {

    private final Uri uri;

    public FileImageSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(uri.getPath()))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A file that cannot be opened or read gives null, and the stream is closed either
            // way.
            return null;
        }
    }
}
