/*
 * Drives a level through the Phone helper with key presses and walking, then checks from the
 * printed PhoneSystem lines that the vibrator (attribute 1) goes on and goes off no sooner than
 * 400 ms later.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VibrationJobTest {
    @Test
    void losingALifeVibratesForHalfASecond() throws Exception {
        Phone.start("-levels", "0:85");
        Phone.press(Phone.DOWN, Phone.SELECT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.SOFT1, Phone.UP);
        Phone.startLevel(1);
        Thread.sleep(400);
        // Only output printed after this mark is searched, so earlier output cannot satisfy the
        // waits.
        int mark = Phone.printed().length();
        PlayerMover player = Phone.player();
        Phone.walk(Phone.RIGHT, player::getPosX, 3);
        Phone.walk(Phone.DOWN, player::getPosY, 2);
        Phone.press(Phone.UP);
        Phone.waitFor(() -> Phone.printed().substring(mark).contains("PhoneSystem.setAttribute 1 1"));
        // Read once the on line has been seen; the off line must then take at least 400 ms to
        // appear.
        long on = System.currentTimeMillis();
        Phone.waitFor(() -> Phone.printed().substring(mark).contains("PhoneSystem.setAttribute 1 0"));
        assertTrue(System.currentTimeMillis() - on >= 400);
    }
}
