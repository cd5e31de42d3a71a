/*
 * Starts a one-enemy level, freezes it and closes a trail around the top-right corner. A cell in
 * the last inner column must be claimed, a middle cell must not, and 20 cells must count. The
 * picture must show through at that cell while play continues in state 4.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nttdocomo.ui.Image;
import org.junit.jupiter.api.Test;

class PlayJobTest {
    @Test
    void closedTrailClaimsTheCellsNoEnemyReachesAndUncoversThePicture() throws Exception {
        Phone.start("-levels", "1:90");
        Phone.startLevel(1);
        Phone.freeze();
        Phone.claimTopRightCorner();
        byte[][] field = (byte[][]) Phone.get(OpenPicture.gameCanvas, "fieldStatus");
        int x = Phone.game("cellCountX") - 1;
        int size = Phone.game("cellSize");
        assertEquals(5, field[x][5]);
        assertEquals(0, field[20][20]);
        assertEquals(20, Phone.game("filledCount"));
        Image picture = (Image) Phone.get(OpenPicture.gameCanvas, "levelImage");
        // The board is drawn at screen offset (3, 32), so cell (x, 5) appears at 3 + x * size, 32
        // + 5 * size.
        Phone.waitFor(() -> Phone.screenPixel(3 + x * size, 32 + 5 * size) == Phone.imagePixel(picture, x * size, 5 * size));
        assertEquals(4, GameCanvas.gameState);
    }
}
