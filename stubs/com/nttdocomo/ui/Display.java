/* Stand-in for the DoJa phone runtime: the phone's display, its current frame and key state. */
package com.nttdocomo.ui;

import java.awt.Component;
import java.awt.image.BufferedImage;

public class Display {
    public static final int KEY_PRESSED_EVENT = 0;
    public static final int KEY_RELEASED_EVENT = 1;

    static final int WIDTH = 240;
    static final int HEIGHT = 268;
    static final BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    static volatile int keypadState;
    /** The launcher's window view, shown again after each paint; null when there is no window. */
    static Component view;
    private static volatile Frame current;

    public static Frame getCurrent() {
        return current;
    }

    public static void setCurrent(Frame frame) {
        current = frame;
        if (frame instanceof Canvas) {
            ((Canvas) frame).repaint();
        }
        refresh();
    }

    static void refresh() {
        if (view != null) {
            view.repaint();
        }
    }
}
