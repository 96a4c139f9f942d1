package media;

/**
 * An image to share: its address.
 */
public class ImageObject {
    public String url;
}
