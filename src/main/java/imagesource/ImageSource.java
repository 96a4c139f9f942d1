package imagesource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Where the editor reads its image from; decode follows the options (bounds only, sample size).
 */
public interface ImageSource {

    Bitmap decode(BitmapFactory.Options options);
}
