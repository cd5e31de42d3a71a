/*
 * Selects the last main-menu row, reached by wrapping up from the first. It then checks that
 * Launcher.ended reports a count of zero and that the game canvas is no longer running.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.nttdocomo.ui.Launcher;
import org.junit.jupiter.api.Test;

class ExitJobTest {
    @Test
    void exitStopsTheGameAndEndsTheApplication() throws Exception {
        Phone.start();
        Phone.press(Phone.UP, Phone.SELECT);
        assertEquals(0, Launcher.ended.getCount());
        assertFalse((Boolean) Phone.get(OpenPicture.gameCanvas, "running"));
    }
}
