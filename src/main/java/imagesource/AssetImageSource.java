/*
 * Decodes an image from the app's assets, using the uri's path without its leading slash as the
 * asset name.
 */
package imagesource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image in the app's assets, named by an asset:// uri's path.
 */
public class AssetImageSource implements ImageSource {

    private final Context context;
    private final Uri uri;

    public AssetImageSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        String path = uri.getPath();
        // Asset names are relative to the assets root, so /img/a.png must become img/a.png.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            // A missing or unreadable asset gives null instead of an exception.
            return null;
        }
    }
}
