package imagesource;

/** The source of an image a zoomable image view shows: a file on the device. */
public final class ImageInput {

    public final String path;

    private ImageInput(String path) {
        this.path = path;
    }

    public static ImageInput fromPath(String path) {
        return new ImageInput(path);
    }
}
