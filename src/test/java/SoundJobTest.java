/*
 * Reads the sound calls printed by the runtime. Music starts with the level; resume while the
 * in-game menu shows stops it without playing it again, and resume on the board plays it again.
 * With sound switched off in options, a new level plays nothing.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SoundJobTest {
    @Test
    void musicPlaysOnTheBoardStopsOffItResumesAndSoundOffPlaysNothing() throws Exception {
        OpenPicture app = Phone.start();
        Phone.startLevel(1);
        assertTrue(Phone.printed().contains("Sound plays: resource:///music.mid"));
        int mark = Phone.printed().length();
        Phone.press(Phone.SOFT2);
        // Each mark limits the following checks to output printed after it.
        app.resume();
        assertTrue(Phone.printed().substring(mark).contains("Sound stops: resource:///music.mid"));
        assertFalse(Phone.printed().substring(mark).contains("Sound plays"));
        Phone.press(Phone.SOFT2);
        mark = Phone.printed().length();
        app.resume();
        assertTrue(Phone.printed().substring(mark).contains("Sound plays: resource:///music.mid"));
        // continue menu > Menu > Options: sound off, stored; then a new level
        Phone.press(Phone.SOFT2, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.DOWN, Phone.SELECT);
        // Down twice to the third row and right to switch sound off, the first soft key stores,
        // and up moves the main-menu cursor back to its first row.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.RIGHT, Phone.SOFT1, Phone.UP);
        mark = Phone.printed().length();
        Phone.startLevel(1);
        assertFalse(Phone.printed().substring(mark).contains("Sound plays"));
    }
}
