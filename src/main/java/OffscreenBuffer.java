import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Keeps a pre-rendered image and blits it at 0,0 on paint.
 */
public class OffscreenBuffer extends GameScreen {
	private Image buffer;
	private final int width;
	private final int height;

	public OffscreenBuffer(int width, int height) {
		this.width=width;
		this.height=height;
	}

	private Drawable painter;

	public void setPainter(Drawable painter) {
		this.painter=painter;
		render();
	}

	public Graphics getGraphics(){
		return buffer.getGraphics();
	}

	public void render() {
		// With no painter or height of 0 or less, the old buffer is kept; before the first render
		// the buffer is null and getGraphics fails.
		if(painter==null || height<=0) return;
		// A new image on every render, cleared to white, with black as the pen colour for the
		// painter; one graphics context keeps the colours set.
		buffer = Image.createImage(width,height);
		Graphics g = getGraphics();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);
		g.setColor(0x000000);
		painter.draw(g,width,height);
	}

	public Image getBuffer() {
		return buffer;
	}

	public void paint(Graphics g){
		if(buffer!=null)
			g.drawImage(buffer, 0, 0);
	}
}
