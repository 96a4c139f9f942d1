package imaging;

import android.content.Context;
import android.util.DisplayMetrics;

/** The scale at which an image of the given size fits the screen's width (1 when the size is unknown). */
public final class ScaleCalculator {

    private ScaleCalculator() {
    }

    public static float fitScale(Context context, int width, int height) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / (float) width;
    }
}
