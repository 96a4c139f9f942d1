package imaging;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads a picture from its address into an image view, showing the placeholder until it is there. */
public final class AvatarLoader {

    private AvatarLoader() {
    }

    public static void load(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }
}
