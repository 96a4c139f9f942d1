package bundle;

/**
 * The charset the app reads advertised text with.
 */
public class TextCharset {
    public static final String CHARSET = "UTF-8";
}
