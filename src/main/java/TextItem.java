import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

/**
 * An item in a list comprising simple text and some different alignments.
 */
public class TextItem {

    /** Colour to use for selected items. */
    private static final int selectedColor = GameScreen.colorBlack;

    /** Colour to use for normal items. */
    private static final int enabledColor = Graphics.getColorOfRGB(125, 126, 128);

    /** Colour to use for disabled items. */
    private static final int disabledColor = GameScreen.colorGray;

    /** Item text. */
    private String text;

    /** Item alignment. Default is left alignment with no margin. */
    private byte alignment = 3;

    /** Margin (if any). */
    private byte margin = 0;

    /** Whether this item is visible or not. */
    private boolean visible = true;

    /** Whether this item is selected or not (highlighted). */
    public boolean selected;

    /** Whether this item is enabled or not (still visible). */
    private boolean enabled = true;

    /** Cached X Position. */
    private int posX;

    /** Cached Y Position. */
    private int posY;

    /**
     * Uses alignment 3, which places the text at the left edge plus the margin.
     */
    public TextItem(String text) {
        this(text, (byte) 3);
    }

    public TextItem(String text, byte alignment) {
        this(text, false, alignment, (byte) 0);
    }

    private TextItem(String text, boolean selected, byte alignment, byte margin) {
        setText(text);
        this.selected = selected;
        this.alignment = alignment;
        this.margin = margin;
    }

    // alignment 1 centres the text, 2 puts it against the right edge less the margin, 3 at the left edge plus the margin
    private void layout(Font font) {
        // Empty or null text leaves posX at whatever setPosition assigned; any alignment other
        // than 1 to 3 does the same.
        if (getText() != null && getText().length() > 0) {
            switch (alignment) {
            case 1:
            case 2:
                // Text Width
                int textWidth = getTextWidth(font);
                // The layout width comes from the game canvas, not from the screen the item is
                // drawn on.
                int width = OpenPicture.instance.gameCanvas.getWidth();
                if (alignment == 1) {
                    posX = (width - textWidth) / 2;
                } else {
                    // Example: width 240, text width 60, margin 0 gives posX 180.
                    posX = width - textWidth - margin;
                }
                break;
            case 3:
                posX = margin;
                break;
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setText(String s) {
        text = s;
    }

    public String getText() {
        // Throws if the text is null, so the null checks on getText() in layout and getTextWidth
        // never stop a null text.
        return text.toUpperCase();
    }

    public void setPosition(int x, int y, Font f) {
        posX = x;
        posY = y;
        layout(f);
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    /**
     * Draws at the x passed in as width, not at the cached posX; extra text is right-aligned so it
     * ends at that same x, and only for a selected item.
     */
    public void draw(Graphics g, Font font, int width, int y, String extraText) {

        if (!isVisible())
            return;
        try {
            // Selected takes precedence over enabled; only an unselected, disabled item is drawn
            // gray.
            int textColor = disabledColor;
            if (selected)
                textColor = selectedColor;
            else if (isEnabled())
                textColor = enabledColor;
            g.setColor(textColor);
            g.drawString(getText(), width, y);

            if (selected && extraText != null)
                g.drawString(extraText, width - font.stringWidth(extraText), y);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public int getTextWidth(Font font) {
        return (getText() != null && font != null) ? font.stringWidth(getText()) : 0;
    }

    public int getWidthWithPrefix(Font font, String prefix) {
        return font.stringWidth(prefix + getText());
    }
    
}
