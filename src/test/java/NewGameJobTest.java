/*
 * Opens the five-row level list, moves down twice and starts with the first soft key. It expects
 * the game canvas at level index 3 in state 7, then one screen pixel in the expected colour, then
 * state 4.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.nttdocomo.ui.Display;
import org.junit.jupiter.api.Test;

class NewGameJobTest {
    @Test
    void chosenLevelStartsWithGetReadyThenTheBoard() throws Exception {
        Phone.start();
        Phone.press(Phone.SELECT, Phone.SELECT);
        SelectMenu levels = (SelectMenu) Display.getCurrent();
        assertEquals(5, levels.getItemCount());
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SOFT1);
        assertSame(OpenPicture.gameCanvas, Display.getCurrent());
        assertEquals(3, Phone.game("levelIndex"));
        assertEquals(7, GameCanvas.gameState);
        Phone.waitFor(() -> Phone.screenPixel(5, 100) == 0xFED100);
        Phone.waitFor(() -> GameCanvas.gameState == 4);
    }
}
