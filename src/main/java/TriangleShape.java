/*
 * Fills a triangle with its apex at the top centre and its base along the bottom of the 2*size box
 * around the centre.
 */
import com.nttdocomo.ui.Graphics;

public class TriangleShape extends ShapePainter {
    public void drawShape(final Graphics g, final int centerX, final int centerY, final int size) {
        g.fillPolygon(
                new int[]{centerX - size, centerX, centerX + size,},
                new int[]{centerY + size, centerY - size, centerY + size,},
                3);
    }
}
