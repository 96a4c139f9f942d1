package text;

/** Text checks. */
public final class TextChecker {
    private TextChecker() {
    }

    /** True when the text holds something other than whitespace. */
    public static boolean isNotBlank(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }
}
