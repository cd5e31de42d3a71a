/*
 * Starts level 1, freezes play and claims the top-right corner, then checks that the canvas
 * reports the level won, that its level picture reaches the screen, and that key 5 moves
 * levelIndex to 2.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Image;
import org.junit.jupiter.api.Test;

class WinJobTest {
    @Test
    void claimingMoreThanTheTargetWinsAndFiveStartsTheNextLevel() throws Exception {
        Phone.start("-levels", "1,1:0,0");
        Phone.startLevel(1);
        Phone.freeze();
        Phone.claimTopRightCorner();
        Phone.waitFor(() -> GameCanvas.gameState == 5);
        assertTrue(OpenPicture.gameCanvas.isLevelWon());
        Image picture = (Image) Phone.get(OpenPicture.gameCanvas, "levelImage");
        // Expects the picture drawn offset by (3, 32) on the screen: 103 - 100 and 72 - 40.
        Phone.waitFor(() -> Phone.screenPixel(103, 72) == Phone.imagePixel(picture, 100, 40));
        Phone.press(5);
        assertEquals(2, Phone.game("levelIndex"));
        Phone.waitFor(() -> GameCanvas.gameState == 4);
    }
}
