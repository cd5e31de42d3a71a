/*
 * Base type for drawing a shape of given radius centred on x, y.
 */
import com.nttdocomo.ui.Graphics;

public abstract class ShapePainter {
	public abstract void drawShape(Graphics g, int x, int y, int radius);
}
