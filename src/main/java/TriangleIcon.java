import com.nttdocomo.ui.Graphics;

/**
 * Outline icon made of two sides only; the base line is never drawn.
 */
public class TriangleIcon extends ShapePainter {

	// draws the two sloping sides of an upward triangle centred on (x, y)
	public void drawShape(Graphics g, int x, int y, int iconSize) {
		// Points span 2*iconSize in each direction; for x=10, y=10, size 4 the points are (6,14),
		// (10,6) and (14,14).
		int[] xp = new int [] {x - iconSize, x, x + iconSize};
		int[] yp = new int [] {y + iconSize, y - iconSize, y + iconSize};
		g.drawPolyline(xp, yp, 3);
	}
	
}
