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
}
