import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

/**
 * Base of the logo, menu and text screens: draws the screen's backgrounds, hands key presses to
 * handleKey and can release its background images when hidden.
 */
public abstract class BaseCanvas extends GameScreen {

	/**
	 * Public and per instance, so a subclass or caller can change one screen's fill colour without
	 * touching colorBackground.
	 */
	public int backgroundColor = colorBackground;
	public final Font baseFont = defaultFont;
	private final ImageHolder[] backgrounds;
	private final boolean releaseImages;

	public BaseCanvas(ImageHolder[] backgrounds, boolean releaseImages) {
		this.backgrounds = backgrounds;
		this.releaseImages = releaseImages;
	}

	/**
	 * Fills the screen with backgroundColor.
	 */
	public void drawBackground(Graphics g) {
		fillWithColor(g, backgroundColor);
	}

	/**
	 * Draws the background images over the whole screen.
	 */
	public void drawFrame(Graphics g) {
		for (int i = 0; i < backgrounds.length; i++) {
			Image image = backgrounds[i].getImage();
			// A holder that yields no image is skipped, so drawing never fails on a background
			// that is not loaded.
			if (image != null)
				g.drawImage(image, 0, 0);
		}
	}

	public void onKeyPressed(int keyCode, int keyState) {
		handleKey(keyCode, keyState);
	}

	/**
	 * Soft keys and the close keys, as GameScreen handles them.
	 */
	public void handleKey(int keyCode, int keyState) {
		// Must call super.onKeyPressed, not onKeyPressed: this class routes onKeyPressed to
		// handleKey, so that call would recurse.
		super.onKeyPressed(keyCode, keyState);
	}

	public boolean isVisible() {
		return Display.getCurrent() == this;
	}

	public boolean releasesImagesOnHide() {
		return releaseImages;
	}

	public void onHide() {
		super.onHide();
		// The flag is tested on every pass, so when releasesImagesOnHide() is false no holder is
		// unloaded; subclasses can override it.
		for (int i = 0; releasesImagesOnHide() && i < backgrounds.length; i++) {
			backgrounds[i].unload();
		}
	}

	public void clearButtons() {
		leftButton = null;
		rightButton = null;
	}
}
