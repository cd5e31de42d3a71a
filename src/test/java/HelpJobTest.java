/*
 * Opens the fourth main-menu row, a ScrollableTextPanel. It checks that the panel starts at the
 * top with more text below, that down scrolls and allows scrolling up, that up returns to the top,
 * and that the first soft key goes back to the main menu.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import org.junit.jupiter.api.Test;

class HelpJobTest {
    @Test
    void rulesScrollWithArrowsWhereMoreTextLies() throws Exception {
        Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        ScrollableTextPanel help = (ScrollableTextPanel) Display.getCurrent();
        assertFalse(help.canScrollUp());
        assertTrue(help.canScrollDown());
        // Each pixel wait holds the next key until the screen shows the expected colour at that
        // point.
        Phone.waitFor(() -> Phone.screenPixel(23, 231) == 0x404040);
        Phone.press(Phone.DOWN);
        assertTrue(help.canScrollUp());
        Phone.waitFor(() -> Phone.screenPixel(23, 66) == 0x404040);
        Phone.press(Phone.UP);
        assertFalse(help.canScrollUp());
        Phone.press(Phone.SOFT1);
        assertSame(OpenPicture.mainMenu, Display.getCurrent());
    }
}
