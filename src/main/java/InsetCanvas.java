/*
 * Canvas that records its left and top margins and the area left inside all four margins, measured
 * at construction; its paint draws nothing.
 */
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Graphics;

public class InsetCanvas extends Canvas {

	public final int marginLeft, marginTop, innerWidth, innerHeight;

	public InsetCanvas(int marginLeft, int marginTop,int marginRight,int marginBottom) {
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		// A 240-wide canvas with margins 55 and 0 gives an innerWidth of 185.
		this.innerWidth= getWidth() - marginRight - marginLeft;
		this.innerHeight= getHeight() - marginBottom - marginTop;
	}

	public void paint(Graphics g) {}
}
