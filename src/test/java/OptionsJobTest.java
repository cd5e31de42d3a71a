/*
 * Changes three options and stores them with the first soft key. It checks the scratchpad file 0
 * and the saved mode, difficulty and vibration. It then reopens options and changes vibration, but
 * the second soft key leaves the saved value as it was. A level started afterwards uses cell size
 * 8 and delay 40.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import java.io.File;
import org.junit.jupiter.api.Test;

class OptionsJobTest {
    @Test
    void storedOptionsSetTheNextLevelAndBackLeavesThemUnstored() throws Exception {
        Phone.start();
        // Down to the options row and select it; right on the first row, down and right on the
        // second, then down twice and right on the fourth.
        Phone.press(Phone.DOWN, Phone.SELECT, Phone.RIGHT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.RIGHT);
        // The printed attribute call shows that the last change has been applied before the
        // options are stored.
        Phone.waitFor(() -> Phone.printed().contains("PhoneSystem.setAttribute 1 1"));
        Phone.press(Phone.SOFT1);
        assertSame(OpenPicture.mainMenu, Display.getCurrent());
        assertTrue(new File(Phone.scratchpad, "0").exists());
        assertEquals(2, Options.getSaved().getMode());
        assertEquals(1, Options.getSaved().getDifficulty());
        assertTrue(Options.getSaved().getVibration());
        // Select reopens options, left changes vibration only in the edited options, and the
        // second soft key leaves without storing.
        Phone.press(Phone.SELECT, Phone.LEFT, Phone.SOFT2);
        assertTrue(Options.getSaved().getVibration());
        Phone.press(Phone.UP);
        Phone.startLevel(1);
        assertEquals(8, Phone.game("cellSize"));
        assertEquals(40, Phone.game("threadDelay"));
    }
}
