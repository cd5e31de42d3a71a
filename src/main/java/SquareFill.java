/*
 * Fills a square whose side is twice the radius, centred on x, y.
 */
import com.nttdocomo.ui.Graphics;

public class SquareFill extends ShapePainter {
	public void drawShape(Graphics g, int x, int y, int radius) {
		g.fillRect(x - radius, y - radius, 2 * radius, 2 * radius);
	}
}
