import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.Launcher;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** Plays the game as the launcher joins it: OpenPicture started, keys sent to the current frame. */
final class Phone {
    /**
     * Key codes as the runtime numbers them; digit keys are sent as their own number, for example
     * 5.
     */
    static final int STAR = 10, LEFT = 16, UP = 17, RIGHT = 18, DOWN = 19, SELECT = 20, SOFT1 = 21, SOFT2 = 22;
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    static File scratchpad;

    /** Starts OpenPicture with these AppParam words and an empty scratchpad; waits for the main menu. */
    static OpenPicture start(String... words) throws Exception {
        // A fresh scratchpad per start, so stored options and saves from earlier runs are not
        // found.
        scratchpad = Files.createTempDirectory("scratchpad").toFile();
        System.setProperty("scratchpad.dir", scratchpad.getPath());
        // Captures output so tests can search the runtime's printed messages; autoflush makes text
        // visible at once.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        String[] all = new String[words.length + 1];
        // The first word names the application class; the rest are the AppParam words.
        all[0] = "OpenPicture";
        System.arraycopy(words, 0, all, 1, words.length);
        OpenPicture app = (OpenPicture) Launcher.launch(all);
        // Returns only after the logo has given way to the main menu.
        waitFor(() -> Display.getCurrent() == OpenPicture.mainMenu);
        return app;
    }

    /** Presses and releases each key, and waits until the runtime has handled them. */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            Launcher.sendKey(Display.KEY_PRESSED_EVENT, key);
            Launcher.sendKey(Display.KEY_RELEASED_EVENT, key);
        }
        // The empty task is queued after the key events, and invokeAndWait returns once all of
        // them have run on the event thread.
        EventQueue.invokeAndWait(() -> { });
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 10 seconds, then checks once more and fails with "timed out" instead
        // of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean(), "timed out");
    }

    /** Everything printed since start. */
    static String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** The field of that name, private or not; a Class as target reads a static field. */
    static Object get(Object target, String name) {
        try {
            // Walks up the superclasses until the name is found; the name must exist in the chain,
            // since the loop has no other end.
            for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); ; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        // A Class target reads a static field, so no instance is passed.
                        return f.get(target instanceof Class ? null : target);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An int field of the game canvas. */
    static int game(String name) {
        return (Integer) get(OpenPicture.gameCanvas, name);
    }

    static int screenPixel(int x, int y) {
        // Masks off alpha so comparisons use 0xRRGGBB values.
        return ((BufferedImage) get(Display.class, "screen")).getRGB(x, y) & 0xFFFFFF;
    }

    static int imagePixel(Image image, int x, int y) {
        return ((BufferedImage) get(image, "image")).getRGB(x, y) & 0xFFFFFF;
    }

    /** Puts the ghost at (x, y) heading (dx, dy), through its own load. */
    static Ghost place(Ghost ghost, int x, int y, int dx, int dy) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Ten ints in the order Ghost.load reads them; the position appears twice, with zeros
        // after each pair.
        for (int value : new int[] {dx, dy, x, y, 0, 0, x, y, 0, 0}) {
            out.writeInt(value);
        }
        ghost.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        return ghost;
    }

    static PlayerMover player() {
        return (PlayerMover) get(OpenPicture.gameCanvas, "player");
    }

    /** From the main menu: Game > New game, the given level, start; waits for the board. */
    static void startLevel(int level) throws Exception {
        press(SELECT, SELECT);
        // Levels count from 1, so level 1 needs no DOWN.
        for (int i = 1; i < level; i++) {
            press(DOWN);
        }
        press(SOFT1);
        // State 4 means the board is in play.
        waitFor(() -> GameCanvas.gameState == 4);
    }

    /** Freezes the enemies with the hot key * 5 9 1 * *. */
    static void freeze() throws Exception {
        press(STAR, 5, 9, 1, STAR, STAR);
    }

    /** Once the board plays, presses the arrow key and waits until the player's coordinate reaches target. */
    static void walk(int key, IntSupplier coordinate, int target) throws Exception {
        // Sends the key only once the board is in play.
        waitFor(() -> GameCanvas.gameState == 4);
        press(key);
        // A single press keeps the player moving, so the wait ends when the coordinate reaches the
        // target.
        waitFor(() -> coordinate.getAsInt() == target);
    }

    /**
     * From the top-left corner, closes a trail around the top-right corner: right along the top to
     * the third column from the right, down to row 10, right to the border. Claims the nine cells
     * (cellCountX - 1, 1..9) and the eleven trail cells: 20 cells.
     */
    static void claimTopRightCorner() throws Exception {
        int cellCountX = game("cellCountX");
        PlayerMover p = player();
        walk(RIGHT, p::getPosX, cellCountX - 2);
        walk(DOWN, p::getPosY, 10);
        walk(RIGHT, p::getPosX, cellCountX);
        // filledCount rises only once the claim has been processed.
        waitFor(() -> game("filledCount") > 0);
    }
}
