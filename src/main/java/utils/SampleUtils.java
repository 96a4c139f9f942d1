package utils;

/**
 * Decode sample sizes: BitmapFactory takes powers of two.
 */
public final class SampleUtils {

    private SampleUtils() {
    }

    /** The smallest power of two not below the ratio, so the decoded side fits. */
    public static int calculateInSampleSize(int ratio) {
        int sample = 1;
        while (sample < ratio) {
            sample <<= 1;
        }
        return sample;
    }

    /** The sample size that decodes the image (bounds in options) down to the requested size. */
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        int ratio = Math.max((int) Math.ceil(1f * options.outWidth / reqWidth), (int) Math.ceil(1f * options.outHeight / reqHeight));
        return calculateInSampleSize(ratio);
    }
}
