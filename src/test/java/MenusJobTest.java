/*
 * Walks the main menu: up from the first row wraps to the fifth and down wraps back. Select opens
 * the two-row game menu, the second soft key returns, and the first soft key reopens that same
 * menu instance. Two presses of the second soft key reach the logo, and key 5 leads back to the
 * main menu.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import org.junit.jupiter.api.Test;

class MenusJobTest {
    @Test
    void cursorWrapsSelectOpensBackReturnsAndTheLogoLeadsBack() throws Exception {
        Phone.start();
        MenuCanvas main = OpenPicture.mainMenu;
        Phone.press(Phone.UP);
        assertEquals(4, main.getCursorIndex());
        Phone.press(Phone.DOWN);
        assertEquals(0, main.getCursorIndex());
        Phone.press(Phone.SELECT);
        MenuCanvas game = (MenuCanvas) Display.getCurrent();
        assertEquals(2, game.getItemCount());
        Phone.press(Phone.SOFT2);
        assertSame(main, Display.getCurrent());
        Phone.press(Phone.SOFT1);
        assertSame(game, Display.getCurrent());
        Phone.press(Phone.SOFT2, Phone.SOFT2);
        assertTrue(Display.getCurrent() instanceof LogoCanvas);
        Phone.press(5);
        assertSame(main, Display.getCurrent());
    }
}
