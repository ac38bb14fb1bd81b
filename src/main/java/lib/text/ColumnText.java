package lib.text;

/**
 * A text cell for a fixed-width column. toString gives the text, width the columns it takes.
 */
public final class ColumnText {

    private final String text;

    public ColumnText(String text) {
        this.text = String.valueOf(text);
    }

    /** Columns taken: one per character (code point). */
    public int width() {
        return text.codePointCount(0, text.length());
    }

    @Override
    public String toString() {
        return text;
    }
}
