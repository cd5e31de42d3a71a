import com.nttdocomo.ui.Button;
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.ComponentListener;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

/**
 * Common base for canvas-based screens in the game. Adapts the NTT DoCoMo
 * Canvas API into the game's lifecycle model and provides shared button
 * handling, rendering helpers, and a palette of common colors and fonts.
 */
public abstract class GameScreen extends Canvas implements Lifecycle {

    // Shared font instances.
    public static final Font fontSmall = Font.getFont(1896874496);
    /**
     * Medium is also the default font, so changing it changes every screen that draws with
     * defaultFont.
     */
    public static final Font fontMedium = Font.getFont(1896939776);
    public static final Font fontLarge = Font.getFont(1896875008);
    public static final Font defaultFont = GameScreen.fontMedium;

    // Key codes.
    public final int leftKeyCode;
    public final int rightKeyCode;
    public final int menuKeyCode;

    // Shared color palette used by the screens.
    public static final int colorRed = Graphics.getColorOfRGB(221, 98, 98);
    public static final int colorNamed = Graphics.getColorOfName(1);
    public static final int colorYellow = Graphics.getColorOfRGB(254, 209, 0);
    public static final int colorWhite = Graphics.getColorOfRGB(255, 255, 255);
    public static final int colorBlack = Graphics.getColorOfRGB(0, 0, 0);
    public static final int colorBackground = Graphics.getColorOfRGB(255, 255, 255);
    public static final int colorBlue = Graphics.getColorOfRGB(68, 136, 221);
    public static final int colorGreen = Graphics.getColorOfRGB(56, 255, 22);
    public static final int colorBrightYellow = Graphics.getColorOfRGB(255, 255, 0);
    public static final int colorGray = Graphics.getColorOfRGB(204, 204, 204);
    public static final int colorTransparentWhite = Graphics.getColorOfRGB(255, 255, 255, 170);

    // Soft keys currently mounted on the canvas (registered via addButton).
    public Button leftButton;
    public Button rightButton;

    private ComponentListener listener;
    private boolean active;

    public GameScreen() {
        // Soft key codes: addButton binds the first button to 21 and the second to 22, matching
        // the cases in onKeyPressed.
        this.leftKeyCode = 21;
        this.rightKeyCode = 22;
        this.menuKeyCode = -23;
    }

    /**
     * Register a soft button component of the framework so its action fires
     * when its assigned key is pressed. First added button is bound to the
     * left key, second to the right key.
     *
     * @param button the button to register
     */
    public void addButton(Button button) {
        // A null button is ignored, so it never takes a soft key slot.
        if (button == null) {
            return;
        }

        // Only two slots exist; a third button while both are filled is dropped without notice.
        if (this.leftButton == null) {
            this.leftButton = button;
        } else if (this.rightButton == null) {
            this.rightButton = button;
        }
    }

    /**
     * Unregister a previously added button.
     *
     * @param button the button to be removed
     */
    public void removeButton(Button button) {
        // Matching is by reference, and removing frees the slot for the next addButton.
        if (button == this.leftButton) {
            this.leftButton = null;
        } else if (button == this.rightButton) {
            this.rightButton = null;
        }
    }

    public void setComponentListener(ComponentListener listener) {
        this.listener = listener;
    }

    /**
     * The keypad state is read at dispatch time, so press and release hooks see the state current
     * when the event is handled.
     */
    public void processEvent(int type, int key) {
        if (type == Display.KEY_PRESSED_EVENT) {
            this.onKeyPressed(key, this.getKeypadState());
        }

        if (type == Display.KEY_RELEASED_EVENT) {
            this.onKeyReleased(key, this.getKeypadState());
        }
    }

    /**
     * Called when a key is released (hook for subclasses, default no-op).
     */
    public void onKeyReleased(int keyCode, int keyState) {
    }

    /**
     * Called when a key is pressed (hook for subclasses).
     */
    public void onKeyPressed(int keyCode, int keyState) {
        // Any throwable from a listener or the screen stack is printed and swallowed, so a key
        // handler never ends the event loop.
        try {
            switch (keyCode) {
                case 20:
                    // Key 20 acts as the left soft key only while the game canvas is not the
                    // current display.
                    if (Display.getCurrent() != OpenPicture.instance.gameCanvas) {
                        if (this.listener != null) {
                            // Fires with a null button when no left button has been added;
                            // listeners must accept that.
                            this.listener.componentAction(this.leftButton, 0, 0);
                        }
                    }
                    break;
                case 21:
                    if (this.listener != null) {
                        this.listener.componentAction(this.leftButton, 0, 0);
                    }
                    break;
                case 22:
                    if (this.listener != null) {
                        this.listener.componentAction(this.rightButton, 0, 0);
                    }
                    break;
                // Keys 24 and 32 both close this screen by popping the screen stack.
                case 24:
                case 32:
                    ScreenStack.pop();
                    break;
            }
        } catch (Throwable err) {
            System.out.println(new StringBuffer().append("Error in keyPressed:").append(err).toString());
            err.printStackTrace();
        }
    }

    /**
     * Fill the whole screen with the background color.
     */
    public void fillBackground(Graphics g) {
        this.fillWithColor(g, colorBackground);
    }

    public void fillWithColor(Graphics g, int color) {
        this.fillRectColor(g, color, 0, 0, this.getWidth(), this.getHeight());
    }

    public void fillRectColor(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The border is drawn over the filled area with the same coordinates.
     */
    public static final void drawFilledRect(Graphics g, InsetCanvas inset, int fillColor, int borderColor) {
        g.setColor(fillColor);
        g.fillRect(inset.marginLeft, inset.marginTop, inset.innerWidth, inset.innerHeight);
        g.setColor(borderColor);
        g.drawRect(inset.marginLeft, inset.marginTop, inset.innerWidth, inset.innerHeight);
    }

    public static final void drawGradientRectBordered(Graphics g, InsetCanvas inset, int r, int gr, int b, int alpha1,
                                                      int alpha2, int borderColor) {
        // The border color is boxed so that null can mean no border in paintGradientRect.
        paintGradientRect(g, inset, r, gr, b, alpha1, alpha2, new Integer(borderColor));
    }

    public static final void drawGradientRect(Graphics g, InsetCanvas inset, int r, int gr, int b, int alpha1,
                                              int alpha2) {
        paintGradientRect(g, inset, r, gr, b, alpha1, alpha2, null);
    }

    private static final void paintGradientRect(Graphics g, InsetCanvas inset, int rgbRed, int rgbGreen, int rgbBlue,
                                                int alphaStart, int alphaEnd, Integer borderColor) {

        int pixelY = 0;

        // One row per pixel; alpha runs from alphaStart at the top toward alphaEnd, never reaching
        // it. For example, with height 10, start 0 and end 100, row 9 gets alpha 90.
        for (pixelY = 0; pixelY < inset.innerHeight; ++pixelY) {
            // Integer division makes the alpha step; a zero innerHeight skips the loop, so no
            // division happens.
            g.setColor(Graphics.getColorOfRGB(rgbRed, rgbGreen, rgbBlue, alphaStart + (alphaEnd - alphaStart) * pixelY / inset.innerHeight));
            g.fillRect(inset.marginLeft, inset.marginTop + pixelY, inset.innerWidth, 1);
        }

        if (borderColor != null) {
            g.setColor(borderColor);
            g.drawRect(inset.marginLeft, inset.marginTop, inset.innerWidth, inset.innerHeight);
        }
    }
}
