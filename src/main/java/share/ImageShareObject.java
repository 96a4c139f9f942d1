package share;

/** An image to share: the file it is in. */
public class ImageShareObject {
    public String path;
}
