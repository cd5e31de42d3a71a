import com.nttdocomo.ui.Graphics;

/**
 * A class which is used to draw gradient-filled rectangles with or without
 * border.
 */
public class RectPainter {
    private final int    red;
    private final int    green;
    private final int    blue;
    private final int    alpha1;
    private final int    alpha2;
    private final int borderColor;

    /**
     * a1 and a2 are the gradient alphas at the top and bottom; bc is used only by drawBordered.
     */
    public RectPainter(final int r, final int g, final int b, final int a1, final int a2, final int bc) {
        this.red = r;
        this.green = g;
        this.blue = b;
        this.alpha1 = a1;
        this.alpha2 = a2;
        this.borderColor = bc;
    }

    /**
     * Draw rect with border with gradient color.
     */
    public void drawBordered(final Graphics g, final InsetCanvas rect) {
        GameScreen.drawGradientRectBordered(
                g, rect,
                red, green, blue,
                alpha1, alpha2, borderColor);
    }

    /**
     * Draw rect without border with gradient color.
     */
    public void draw(final Graphics g, final InsetCanvas rect) {
        GameScreen.drawGradientRect(
                g, rect,
                red, green, blue,
                alpha1, alpha2);
    }
}
