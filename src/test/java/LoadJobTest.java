/*
 * With nothing stored, Game > Load lists a lone no-record row and has no left button. The test
 * then starts a level, saves it and walks the player right to x 6. Loading the save must then give
 * position 0, one life and a player that still moves.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.nttdocomo.ui.Display;
import org.junit.jupiter.api.Test;

class LoadJobTest {
    @Test
    void loadListsNoRecordThenRestoresTheSavedGame() throws Exception {
        Phone.start();
        Phone.press(Phone.SELECT, Phone.DOWN, Phone.SELECT);
        MenuCanvas loads = (MenuCanvas) Display.getCurrent();
        assertEquals(UiText.noRecordText.toUpperCase(), loads.getItem(0).getText());
        assertNull(loads.leftButton);
        // Back to the game menu, up to its first row, select the level list, and the first soft
        // key starts level one.
        Phone.press(Phone.SOFT2, Phone.UP, Phone.SELECT, Phone.SOFT1);
        Phone.waitFor(() -> GameCanvas.gameState == 4);
        // In-game menu, down twice to the save list, select it and its add row, then back twice to
        // the board.
        Phone.press(Phone.SOFT2, Phone.DOWN, Phone.DOWN, Phone.SELECT, Phone.SELECT, Phone.SOFT2, Phone.SOFT2);
        Phone.walk(Phone.RIGHT, Phone.player()::getPosX, 6);
        // In-game menu, one row up and select opens the load list; select loads the slot saved
        // above.
        Phone.press(Phone.SOFT2, Phone.UP, Phone.SELECT, Phone.SELECT);
        assertSame(OpenPicture.gameCanvas, Display.getCurrent());
        assertEquals(0, Phone.player().getPosX());
        assertEquals(1, Phone.game("lives"));
        Phone.walk(Phone.DOWN, Phone.player()::getPosY, 3);
    }
}
