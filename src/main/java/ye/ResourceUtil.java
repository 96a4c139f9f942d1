package ye;

import androidx.core.content.ContextCompat;

import util.ActivityFinisher;

/**
 * Resource values read without a context at hand.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ActivityFinisher.getContext(), colorRes);
    }
}
