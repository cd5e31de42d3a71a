/*
 * Stand-in for the DoJa phone runtime: a font of the phone. IPAGothic shows the game's Japanese
 * text where it is installed; java.awt falls back to its Dialog font elsewhere.
 */
package com.nttdocomo.ui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {
    final java.awt.Font awtFont;
    private final FontMetrics metrics;

    private Font(int size) {
        awtFont = new java.awt.Font("IPAGothic", java.awt.Font.PLAIN, size);
        metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(awtFont);
    }

    /** The size bits of type pick the size: 0x200 small, 0x400 large, others medium. */
    public static Font getFont(int type) {
        return new Font((type & 0x400) != 0 ? 20 : (type & 0x200) != 0 ? 12 : 16);
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    public int stringWidth(String text) {
        return metrics.stringWidth(text);
    }
}
