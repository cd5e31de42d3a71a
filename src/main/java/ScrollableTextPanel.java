/*
 * Shows a block of text wrapped to the width of an inset box and lets the user scroll it one line
 * at a time. The constructor wraps the text once and works out how many lines fit. paint draws the
 * background, the frame, an optional header image and the themed bordered box, then the visible
 * lines starting at scrollOffset, plus arrow sprites when more text lies above or below. Key
 * presses move scrollOffset and repaint, onShow returns to the top, and onHide may unload the
 * header image.
 */
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import java.util.Vector;

/**
 * Scrollable text panel rendering a word-wrapped multi-line text area with
 * vertical scrolling. Also draws an optional header image and scroll arrows
 * to the left of the text box.
 */
public class ScrollableTextPanel extends BaseCanvas {
    private final int margin;
    private int scrollOffset;
    private final Vector lines;
    private int visibleLineCount;
    private final InsetCanvas bounds;
    private final Font font;
    private final ImageHolder headerImage;
    private final ImageHolder arrowSprite;
    private final int alignment;

    public ScrollableTextPanel(final ImageHolder[] backgrounds, final boolean releaseImages, final ImageHolder headerImage,
                               final String text,
                               final Font font, final InsetCanvas bounds, final int alignment) {
        super(backgrounds, releaseImages);
        this.margin = 5;
        this.arrowSprite = ImageHolder.load("/streli.gif");

        this.alignment = alignment;
        this.headerImage = headerImage;
        this.font = font;
        this.bounds = bounds;
        // Lines that fit are the inner height less four margins, divided by a line pitch of font
        // height plus margin; e.g. height 200 with a 20-pixel font and margin 5 gives (200-20)/25
        // = 7.
        this.visibleLineCount = (bounds.innerHeight - 4 * margin) / (font.getHeight() + margin);
        System.out.println("visibleLines = " + visibleLineCount);
        // The wrap width leaves one margin on each side of the box's inner width.
        this.lines = TextUtil.wrapText(text, font, bounds.innerWidth - 2 * margin);
        System.out.println("stringSize = " + lines.size());
    }

    public void paint(final Graphics g) {
        g.lock();
        this.fillBackground(g);
        this.drawFrame(g);
        g.setColor(colorBlack);

        if (this.headerImage != null && this.headerImage.getImage() != null) {
            int headerX = this.headerImage.getWidth();
            // A negative value from the holder's getWidth() centres the image on the canvas;
            // otherwise that value is used as x, and getHeight() gives y.
            if (headerX < 0) {
                headerX = (this.getWidth() - this.headerImage.getImage().getWidth()) / 2;
            }
            g.drawImage(this.headerImage.getImage(), headerX, this.headerImage.getHeight());
        }

        OpenPicture.theme.drawBordered(g, this.bounds);
        g.setColor(colorBlack);
        this.drawText(g);
        g.unlock(true);
    }

    private void drawText(final Graphics g) {
        int drawnCount = 0;
        try {
            g.setFont(this.font);
            for (int lineIdx = this.scrollOffset; lineIdx < this.lines.size(); ++lineIdx) {
                ++drawnCount;
                // Lines past visibleLineCount are still looped over but skipped, so at most
                // visibleLineCount lines are drawn.
                if (drawnCount <= this.visibleLineCount) {
                    final String line = (String) this.lines.elementAt(lineIdx);
                    int xPos = this.bounds.marginLeft + this.margin;
                    switch (this.alignment) {
                        case 2:
                            // Alignment 2 centres across the whole canvas width, not the box:
                            // shift binds more loosely than minus, so a 240-wide canvas and a
                            // 100-wide line give (240-100)>>1 = 70.
                            xPos = this.getWidth() - this.font.stringWidth(line) >> 1;
                            break;
                        case 3:
                            // Alignment 3 right-aligns inside the box, one margin from its right
                            // edge; any other value keeps the left position one margin in.
                            xPos = this.bounds.marginLeft + this.bounds.innerWidth - this.font.stringWidth(line)
                                    - this.margin;
                            break;
                    }

                    // The first row's baseline sits one font height plus two margins below the box
                    // top, and each later row is one pitch lower.
                    g.drawString(
                            line, xPos,
                            this.bounds.marginTop + this.font.getHeight() + 2 * this.margin + (lineIdx
                                    - this.scrollOffset)
                                    * (this.font.getHeight() + this.margin));
                }
            }
        } catch (RuntimeException err) {
            System.out.println("Error in Formatting text");
            err.printStackTrace();
        }

        if (this.arrowSprite != null && this.arrowSprite.getImage() != null) {
            // Arrows sit just left of the box; the up arrow is the same sprite drawn with flip
            // mode 2 at the top, and the mode is reset so later drawing is not flipped.
            int arrowX = this.bounds.marginLeft - this.arrowSprite.getImage().getWidth();

            if (this.canScrollUp()) {
                g.setFlipMode(2);
                g.drawImage(this.arrowSprite.getImage(), arrowX, this.bounds.marginTop);
                g.setFlipMode(0);
            }

            if (this.canScrollDown()) {
                g.drawImage(this.arrowSprite.getImage(), arrowX,
                        this.bounds.marginTop + this.bounds.innerHeight - this.arrowSprite.getImage().getHeight());
            }
        }
    }

    public void onKeyPressed(final int keyCode, final int keyState) {
        // The base class handles the soft keys and the back keys before the scroll keys below are
        // checked.
        super.onKeyPressed(keyCode, keyState);
        switch (keyCode) {
            case 2:
            case 17:
                if (this.canScrollUp()) {
                    --this.scrollOffset;
                }

                this.repaint();
                break;
            case 8:
            case 19:
                if (this.canScrollDown()) {
                    ++this.scrollOffset;
                }

                this.repaint();
                break;
        }
    }

    public boolean canScrollUp() {
        return this.scrollOffset > 0;
    }

    public boolean canScrollDown() {
        // Positive while lines remain below the window; e.g. 10 lines, 7 visible and offset 3 give
        // 0, which stops scrolling with the last line at the bottom. With fewer lines than fit,
        // the value is negative and the text never scrolls.
        return this.lines.size() - this.visibleLineCount - this.scrollOffset > 0;
    }

    /**
     * Scrolls back to the first line when the screen is shown.
     */
    @Override
    public void onShow() {
        this.scrollOffset = 0;
    }

    /**
     * Invoked when the canvas is hidden; releases the header image if requested.
     */
    @Override
    public void onHide() {
        super.onHide();
        // The header is unloaded only when the panel was built with releaseImages set, since the
        // base class reports that flag.
        if (this.releasesImagesOnHide() && this.headerImage != null) {
            this.headerImage.unload();
        }
    }
}
