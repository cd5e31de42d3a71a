/*
 * Outlines an axis-aligned square of side 2*size centred on the given point.
 */
import com.nttdocomo.ui.Graphics;

public class SquareShape extends ShapePainter {
    public void drawShape(final Graphics g, final int centerX, final int centerY, final int size) {
        g.drawRect(centerX - size, centerY - size, 2 * size, 2 * size);
    }
}
