package text;

/**
 * A text the user puts on the edited image, in its colour.
 */
public class TextItem {

    private final String text;
    private final int color;

    public TextItem(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }
}
