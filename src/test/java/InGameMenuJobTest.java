/*
 * Opens the in-game menu with the second soft key and checks its four rows. The same key then
 * returns to the board, and the picture pixel (100,1) must reappear at screen (103,33). The player
 * must still move afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Image;
import org.junit.jupiter.api.Test;

class InGameMenuJobTest {
    @Test
    void softKeyTwoOpensTheContinueMenuAndItsGameKeyRedrawsTheBoard() throws Exception {
        Phone.start();
        Phone.startLevel(1);
        Image picture = (Image) Phone.get(OpenPicture.gameCanvas, "levelImage");
        Phone.press(Phone.SOFT2);
        assertEquals(4, ((MenuCanvas) Display.getCurrent()).getItemCount());
        // While the menu shows, that screen point differs from the picture; closing the menu must
        // redraw the board so the two match again.
        Phone.waitFor(() -> Phone.screenPixel(103, 33) != Phone.imagePixel(picture, 100, 1));
        Phone.press(Phone.SOFT2);
        assertSame(OpenPicture.gameCanvas, Display.getCurrent());
        Phone.waitFor(() -> Phone.screenPixel(103, 33) == Phone.imagePixel(picture, 100, 1));
        Phone.walk(Phone.RIGHT, Phone.player()::getPosX, 5);
    }
}
