package share;

/** A video to share: where it is (url, and the url it came from), its size as text, cover and name. */
public class VideoShareObject {
    public String url;
    public String sourceUrl;
    public String size;
    public String cover;
    public String name;
}
