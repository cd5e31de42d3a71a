/*
 * Checks how checkLevelWin claims cells once a trail is closed. close builds a one-level game,
 * writes a trail down column 10 of fieldStatus and places one enemy per coordinate pair. It then
 * calls the private method through reflection. The tests read back cell values, filledCount and
 * gameState for three layouts: enemies on one side, enemies on both sides, and one enemy beside a
 * gap.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import java.lang.reflect.Method;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;

/** A 45 x 46 board (cells of 5) cut in two by a trail down column 10, but for gapRow, then closed. */
class ClaimRulesTest {
    private GameCanvas game;
    private byte[][] field;

    /**
     * enemyCells holds x, y pairs, so half its length is the enemy count for the level; target is
     * the level's goal.
     */
    private void close(int target, int gapRow, int... enemyCells) throws Exception {
        // Points storage at a new temporary directory before the game is built.
        System.setProperty("scratchpad.dir", Files.createTempDirectory("scratchpad").toString());
        game = new GameCanvas(new int[] {enemyCells.length / 2}, new int[] {target});
        game.setLevel(1, null);
        game.applySettings();
        field = (byte[][]) Phone.get(game, "fieldStatus");
        for (int y = 1; y < 46; y++) {
            // Row 0 is left untouched, so a gapRow of 0 leaves the trail unbroken over rows 1 to
            // 45.
            field[10][y] = (byte) (y == gapRow ? 0 : 4);
        }
        Ghost[] enemies = (Ghost[]) Phone.get(game, "enemies");
        for (int i = 0; i < enemies.length; i++) {
            Phone.place(enemies[i], enemyCells[2 * i], enemyCells[2 * i + 1], 1, 1);
        }
        Method checkLevelWin = GameCanvas.class.getDeclaredMethod("checkLevelWin", Graphics.class);
        checkLevelWin.setAccessible(true);
        // A new 240 x 268 image supplies the Graphics the method draws on.
        checkLevelWin.invoke(game, Image.createImage(240, 268).getGraphics());
    }

    @Test
    void theSideNoEnemyReachesIsClaimedAndExactlyTheTargetDoesNotWin() throws Exception {
        // Both enemies, at (5,5) and (3,30), lie left of column 10. So the trail and the right
        // side become 5, and the left side stays 0.
        close(79, 0, 5, 5, 3, 30);
        assertEquals(5, field[30][20]);
        assertEquals(5, field[10][20]);
        assertEquals(0, field[5][20]);
        // columns 10 to 44 of rows 1 to 45: 1575 of 1980 inner cells, 79 %
        assertEquals(1575, (Integer) Phone.get(game, "filledCount"));
        assertEquals(7, GameCanvas.gameState);
    }

    @Test
    void enemiesOnBothSidesLeaveOnlyTheTrailClaimed() throws Exception {
        // With one enemy on each side, neither side can be claimed, and only the 45 trail cells
        // count.
        close(1, 0, 5, 5, 30, 30);
        assertEquals(0, field[30][20]);
        assertEquals(0, field[5][20]);
        assertEquals(5, field[10][20]);
        assertEquals(45, (Integer) Phone.get(game, "filledCount"));
        assertEquals(5, GameCanvas.gameState);
    }

    @Test
    void anEnemyBesideAGapInTheTrailReachesTheSideBeyondIt() throws Exception {
        // The only enemy, at (11,20), passes through the gap at row 20, so both sides stay open.
        // Only the 44 remaining trail cells are claimed, and the gap cell stays 0.
        close(1, 20, 11, 20);
        assertEquals(0, field[10][20]);
        assertEquals(0, field[5][20]);
        assertEquals(5, field[10][21]);
        assertEquals(44, (Integer) Phone.get(game, "filledCount"));
    }
}
