/*
 * With no enemies on level one, the player walks right to x 3, down to y 2, then turns up into its
 * own trail. This must bring state 5, no lives left and an unwon level.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class LoseJobTest {
    @Test
    void crossingTheOwnTrailWithTheLastLifeLoses() throws Exception {
        Phone.start("-levels", "0:85");
        Phone.startLevel(1);
        PlayerMover player = Phone.player();
        Phone.walk(Phone.RIGHT, player::getPosX, 3);
        Phone.walk(Phone.DOWN, player::getPosY, 2);
        Phone.press(Phone.UP);
        Phone.waitFor(() -> GameCanvas.gameState == 5);
        assertEquals(0, Phone.game("lives"));
        assertFalse(OpenPicture.gameCanvas.isLevelWon());
    }
}
