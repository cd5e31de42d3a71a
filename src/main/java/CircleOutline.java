/*
 * Outlines a full 360-degree circle of the given radius centred on x, y.
 */
import com.nttdocomo.ui.Graphics;

public class CircleOutline extends ShapePainter {
	public void drawShape(Graphics g, int x, int y, int radius) {
		g.drawArc(x - radius, y - radius, 2 * radius, 2 * radius, 0, 360);
	}
}
