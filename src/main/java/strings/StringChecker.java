/*
 * Reports whether text is non-null with at least one character; whitespace counts.
 */
package strings;

/** String checks. */
public final class StringChecker {
    private StringChecker() {
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }
}
