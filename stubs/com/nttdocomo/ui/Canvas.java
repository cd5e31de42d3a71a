/* Stand-in for the DoJa phone runtime: a frame the application paints itself. */
package com.nttdocomo.ui;

import java.awt.EventQueue;

public abstract class Canvas extends Frame {

    public abstract void paint(Graphics g);

    /** Asks the runtime thread to paint this canvas later, if it is still the current frame. */
    public void repaint() {
        EventQueue.invokeLater(() -> {
            if (Display.getCurrent() == this) {
                paint(new Graphics(Display.screen));
                Display.refresh();
            }
        });
    }

    /** Draws straight on the screen. */
    public Graphics getGraphics() {
        return new Graphics(Display.screen);
    }

    public void processEvent(int type, int param) {
    }

    /** Bit n is set while key n is held. */
    public int getKeypadState() {
        return Display.keypadState;
    }
}
