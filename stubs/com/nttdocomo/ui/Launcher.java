/*
 * Stand-in for the DoJa phone runtime: the launcher plays the phone's part. It takes the
 * application class and its AppParam words, starts the application, shows the current frame with
 * the two soft-key labels under it in a window, and sends the keys to the current frame. Painting
 * and key events run on one runtime thread (the AWT event thread).
 * Keys: 0-9, * 10, # 11, arrows 16 left 17 up 18 right 19 down, Enter 20 (select),
 * F1 21 (soft key 1), F2 22 (soft key 2), Escape 24.
 */
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import javax.swing.JComponent;
import javax.swing.JFrame;

public final class Launcher {
    /** Counted down when the application ends. */
    public static final CountDownLatch ended = new CountDownLatch(1);
    private static final int LABELS_HEIGHT = 24;
    /** DoJa key of each AWT key held down. */
    private static final Map<Integer, Integer> held = new HashMap<>();

    public static void main(String[] words) throws Exception {
        IApplication app = launch(words);
        EventQueue.invokeAndWait(() -> show(app, words[0]));
        ended.await();
        System.exit(0);
    }

    /** Creates the application class words[0] with the other words as its arguments, and starts it. */
    public static IApplication launch(String[] words) throws Exception {
        IApplication.args = Arrays.copyOfRange(words, 1, words.length);
        IApplication app = (IApplication) Class.forName(words[0]).getDeclaredConstructor().newInstance();
        app.start();
        return app;
    }

    /** Sends a key press or release to the current frame on the runtime thread. */
    public static void sendKey(int type, int key) {
        EventQueue.invokeLater(() -> {
            if (type == Display.KEY_PRESSED_EVENT) {
                Display.keypadState |= 1 << key;
            } else {
                Display.keypadState &= ~(1 << key);
            }
            Frame frame = Display.getCurrent();
            if (frame instanceof Canvas) {
                ((Canvas) frame).processEvent(type, key);
            }
        });
    }

    private static void show(IApplication app, String title) {
        JComponent view = new JComponent() {
            protected void paintComponent(java.awt.Graphics g) {
                g.drawImage(Display.screen, 0, 0, null);
                g.setColor(Color.BLACK);
                g.fillRect(0, Display.HEIGHT, Display.WIDTH, LABELS_HEIGHT);
                Frame frame = Display.getCurrent();
                if (frame != null) {
                    g.setColor(Color.WHITE);
                    String left = frame.softLabels[Frame.SOFT_KEY_1];
                    String right = frame.softLabels[Frame.SOFT_KEY_2];
                    int baseline = Display.HEIGHT + LABELS_HEIGHT - 6;
                    if (left != null) {
                        g.drawString(left, 4, baseline);
                    }
                    if (right != null) {
                        g.drawString(right, Display.WIDTH - 4 - g.getFontMetrics().stringWidth(right), baseline);
                    }
                }
            }
        };
        view.setFont(Font.getFont(0).awtFont);
        view.setPreferredSize(new Dimension(Display.WIDTH, Display.HEIGHT + LABELS_HEIGHT));
        JFrame window = new JFrame(title);
        window.setFocusTraversalKeysEnabled(false);
        window.add(view);
        window.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int key = dojaKey(e);
                if (key >= 0) {
                    held.put(e.getKeyCode(), key);
                    sendKey(Display.KEY_PRESSED_EVENT, key);
                }
            }

            public void keyReleased(KeyEvent e) {
                Integer key = held.remove(e.getKeyCode());
                if (key != null) {
                    sendKey(Display.KEY_RELEASED_EVENT, key);
                }
            }
        });
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                ended.countDown();
            }

            public void windowDeiconified(WindowEvent e) {
                app.resume();
            }
        });
        window.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.setResizable(false);
        window.pack();
        window.setVisible(true);
        Display.view = view;
    }

    private static int dojaKey(KeyEvent e) {
        char c = e.getKeyChar();
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c == '*' || c == '#') {
            return c == '*' ? 10 : 11;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                return 16;
            case KeyEvent.VK_UP:
                return 17;
            case KeyEvent.VK_RIGHT:
                return 18;
            case KeyEvent.VK_DOWN:
                return 19;
            case KeyEvent.VK_ENTER:
                return 20;
            case KeyEvent.VK_F1:
                return 21;
            case KeyEvent.VK_F2:
                return 22;
            case KeyEvent.VK_ESCAPE:
                return 24;
            default:
                return -1;
        }
    }
}
