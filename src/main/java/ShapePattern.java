/*
 * Paints a recursive pattern of shapes over a sky-coloured fill. draw resets the shape counter and
 * starts drawSquares at the centre, with a quarter of the shorter side as the size. Each call
 * recurses into four corner children before painting its own shape, so the smallest shapes are
 * painted first and the larger ones over them. A shared counter cycles the shape kind through
 * four, and two palette indices advance with every painted shape, so the colours shift across the
 * whole pattern.
 */
import com.nttdocomo.ui.Graphics;

/**
 * Procedural background drawing routine producing a recursive nested shape
 * pattern using the platform graphics surface.
 */
public class ShapePattern implements Drawable {
    public static final int colorSky = Graphics.getColorOfRGB(46, 126, 225);
    public static final int colorBlue = Graphics.getColorOfRGB(68, 136, 221);
    public static final int colorBlack = Graphics.getColorOfRGB(0, 0, 0);
    public static final int colorWhite = Graphics.getColorOfRGB(255, 255, 255);
    public static final int colorGold = Graphics.getColorOfRGB(255, 211, 0);
    public static final int colorOrange = Graphics.getColorOfRGB(214, 139, 0);
    public static final int colorOlive = Graphics.getColorOfRGB(141, 135, 13);
    public static final int colorBrown = Graphics.getColorOfRGB(199, 104, 0);
    public static final int colorKhaki = Graphics.getColorOfRGB(181, 172, 67);
    public static final int colorSand = Graphics.getColorOfRGB(232, 215, 107);
    public static final int colorWheat = Graphics.getColorOfRGB(218, 196, 113);
    public static final int colorMist = Graphics.getColorOfRGB(216, 234, 234);
    private int[] palette = {colorGold, colorOrange, colorOlive, colorBrown, colorKhaki, colorSand, colorWheat,
            colorMist};

    private final int maxDepth = 2;
    private final ShapePainter[] outlineShapes;
    private final ShapePainter[] filledShapes;
    private int frameCounter;
    private int fillIndex;
    private int strokeIndex;

    public ShapePattern() {
        this.outlineShapes = new ShapePainter[]{new SquareShape(), new CircleOutline(), new TriangleIcon(),
                new OutlineOctagon()};
        this.filledShapes = new ShapePainter[]{new SquareFill(), new CircleFill(), new TriangleShape(),
                new FilledOctagon()};
        this.fillIndex = 0;
        this.strokeIndex = 1;
    }

    public void draw(Graphics g, int width, int height) {
        g.setColor(colorSky);
        // The fill covers a fixed 240 by 290 area whatever width and height are passed in.
        g.fillRect(0, 0, 240, 290);
        // Starting the counter at 3 makes the first painted shape use the last entry of each shape
        // array, after which the kinds cycle 0, 1, 2, 3.
        this.frameCounter = 3;
        int baseSize = width > height ? height / 2 : width / 2;
        this.drawSquares(g, width / 2, height / 2, baseSize / 2);
    }

    /**
     * Recursively draw a quad-tree of shapes: each level draws four smaller
     * shape clusters offset from the parent center, with alternating fill and
     * stroke colors from the palette.
     *
     * @param g graphics context
     * @param centerX center X
     * @param centerY center Y
     * @param size current square half-size
     */
    private void drawSquares(Graphics g, int centerX, int centerY, int size) {
        // Recursion stops once size is 2 or less; e.g. a start of 60 paints sizes 60, 30, 15, 7, 3
        // and 1. Children sit one size away on each axis, at the parent's corners.
        if (size > 2) {
            int half = size / 2;
            this.drawSquares(g, centerX - size, centerY - size, half);
            this.drawSquares(g, centerX + size, centerY - size, half);
            this.drawSquares(g, centerX + size, centerY + size, half);
            this.drawSquares(g, centerX - size, centerY + size, half);
        }

        int shapeIdx = this.frameCounter++ % 4;
        // Each shape is filled in the colour at strokeIndex and then outlined in the colour at
        // fillIndex, using the matching pair from the two arrays.
        g.setColor(this.palette[this.strokeIndex]);
        this.filledShapes[shapeIdx].drawShape(g, centerX, centerY, size);
        g.setColor(this.palette[this.fillIndex]);
        this.outlineShapes[shapeIdx].drawShape(g, centerX, centerY, size);
        ++this.fillIndex;
        // fillIndex steps by one and strokeIndex by two, each wrapping to 0 past the last of the
        // eight entries; e.g. strokeIndex 7 becomes 9 and wraps to 0, not 1.
        this.strokeIndex += 2;
        if (this.fillIndex > this.palette.length - 1) {
            this.fillIndex = 0;
        }

        if (this.strokeIndex > this.palette.length - 1) {
            this.strokeIndex = 0;
        }
    }
}
