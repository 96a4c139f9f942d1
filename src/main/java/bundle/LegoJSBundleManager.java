package bundle;

/**
 * The charset the app reads advertised text with.
 */
public class LegoJSBundleManager {
    public static final String CHARSET = "UTF-8";
}
