/*
 * Paints itself into an area of the given width and height.
 */
import com.nttdocomo.ui.Graphics;

public interface Drawable {
	
	void draw(Graphics g,int width,int height);
	
}
