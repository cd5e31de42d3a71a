/*
 * Single-image screen: paint clears to the background colour, then draws the image and frame.
 */
import com.nttdocomo.ui.Graphics;

public class LogoCanvas extends BaseCanvas {
	public LogoCanvas(ImageHolder logo, boolean releaseImages) {
		super(new ImageHolder[]{logo},releaseImages);
	}

	public void paint(Graphics g) {
		try {
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			drawBackground(g);
			drawFrame(g);
		} catch (Exception e) {System.out.println("Error painting Logo");}
	}
	
	@Override
	public void handleKey(int keyCode, int keyState) {
		// Keys are ignored until OpenPicture reports started; after that each key pushes the main
		// menu above this screen.
		if(OpenPicture.isStarted())
			ScreenStack.push(OpenPicture.mainMenu);
	}
}
