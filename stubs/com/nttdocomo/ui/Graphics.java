/*
 * Stand-in for the DoJa phone runtime: draws with java.awt on an image. Colours are ints
 * 0xTTRRGGBB where TT is the transparency (255 - alpha), so plain 0xRRGGBB values are opaque.
 */
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Graphics {
    private static final int[] NAMED = {0x000000, 0x0000FF, 0x00FF00, 0x00FFFF, 0xFF0000, 0xFF00FF, 0xFFFF00,
            0xFFFFFF, 0x808080, 0x000080, 0x008000, 0x008080, 0x800000, 0x800080, 0x808000, 0xC0C0C0};

    private final Graphics2D g;
    private int flipMode;

    Graphics(BufferedImage image) {
        g = image.createGraphics();
    }

    public static int getColorOfRGB(int r, int g, int b) {
        return getColorOfRGB(r, g, b, 255);
    }

    public static int getColorOfRGB(int r, int g, int b, int a) {
        return (255 - a) << 24 | r << 16 | g << 8 | b;
    }

    public static int getColorOfName(int name) {
        return NAMED[name];
    }

    public void setColor(int color) {
        g.setColor(new Color((255 - (color >>> 24)) << 24 | color & 0xFFFFFF, true));
    }

    public void setFont(Font font) {
        g.setFont(font.awtFont);
    }

    public void setFlipMode(int mode) {
        flipMode = mode;
    }

    /**
     * Does nothing here, unlike DoJa, where drawing after lock is held back until unlock shows it
     * all at once.
     */
    public void lock() {
    }

    /** Drawing goes straight to the screen; unlocking shows it in the launcher's window. */
    public void unlock(boolean forceFlush) {
        Display.refresh();
    }

    public void clipRect(int x, int y, int width, int height) {
        g.clipRect(x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /** y is the baseline. */
    public void drawString(String text, int x, int y) {
        g.drawString(text, x, y);
    }

    public void fillPolygon(int[] xs, int[] ys, int count) {
        g.fillPolygon(xs, ys, count);
    }

    public void drawPolyline(int[] xs, int[] ys, int count) {
        g.drawPolyline(xs, ys, count);
    }

    public void fillArc(int x, int y, int width, int height, int start, int arc) {
        g.fillArc(x, y, width, height, start, arc);
    }

    public void drawArc(int x, int y, int width, int height, int start, int arc) {
        g.drawArc(x, y, width, height, start, arc);
    }

    public void drawImage(Image image, int x, int y) {
        drawImage(image, x, y, 0, 0, image.getWidth(), image.getHeight());
    }

    /** Draws the part at (sx, sy); flip mode 2 turns it upside down. */
    public void drawImage(Image image, int x, int y, int sx, int sy, int width, int height) {
        boolean flip = flipMode == 2;
        g.drawImage(image.image, x, flip ? y + height : y, x + width, flip ? y : y + height,
                sx, sy, sx + width, sy + height, null);
    }

    public void drawScaledImage(Image image, int x, int y, int width, int height, int sx, int sy, int sw, int sh) {
        g.drawImage(image.image, x, y, x + width, y + height, sx, sy, sx + sw, sy + sh, null);
    }
}
