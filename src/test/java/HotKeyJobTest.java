/*
 * Starts level one with three enemies and types the freeze hot key. The third enemy must keep its
 * place for half a second; after the hot key is typed again, the enemy must move.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HotKeyJobTest {
    @Test
    void hotKeyFreezesTheEnemiesAndAgainSetsThemMoving() throws Exception {
        Phone.start("-levels", "3:85");
        Phone.startLevel(1);
        Phone.freeze();
        // The position is sampled only after 300 ms, so the freeze has had time to take hold.
        Thread.sleep(300);
        Ghost enemy = ((Ghost[]) Phone.get(OpenPicture.gameCanvas, "enemies"))[2];
        int x = enemy.getX();
        int y = enemy.getY();
        Thread.sleep(500);
        assertEquals(x, enemy.getX());
        assertEquals(y, enemy.getY());
        Phone.freeze();
        Phone.waitFor(() -> enemy.getX() != x || enemy.getY() != y);
    }
}
