/*
 * Moves single ghosts across an 11 x 11 grid whose outer ring is 1 and inside 0. It checks a
 * diagonal step, a bounce out of a corner, and a turn away from a column of claimed cells.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import org.junit.jupiter.api.Test;

class GhostTest {
    private final byte[][] grid = new byte[11][11];

    GhostTest() {
        for (int i = 0; i <= 10; i++) {
            grid[i][0] = grid[i][10] = grid[0][i] = grid[10][i] = 1;
        }
    }

    /**
     * Position and heading come from Phone.place, which feeds them through the ghost's own load.
     */
    private static Ghost ghost(int x, int y, int dx, int dy) throws IOException {
        return Phone.place(new Ghost(10, 10, 5, 0, 0), x, y, dx, dy);
    }

    @Test
    void movesDiagonallyAndBouncesOffTheWallsOfACorner() throws IOException {
        Ghost ghost = ghost(5, 5, 1, 1);
        ghost.move(grid);
        assertEquals(6, ghost.getX());
        assertEquals(6, ghost.getY());
        Ghost cornered = ghost(1, 1, -1, -1);
        // At (1,1) heading (-1,-1) both neighbours are wall. The first move only reverses the
        // heading, and the second steps to (2,2).
        cornered.move(grid);
        cornered.move(grid);
        assertEquals(2, cornered.getX());
        assertEquals(2, cornered.getY());
    }

    @Test
    void claimedCellsBlockItAndTurnItBack() throws IOException {
        for (int y = 1; y < 10; y++) {
            grid[7][y] = 5;
        }
        Ghost ghost = ghost(6, 5, 1, 1);
        // From (6,5) heading (1,1) the next column is claimed. This move only turns the ghost, and
        // the next one takes it to (5,6).
        ghost.move(grid);
        assertEquals(6, ghost.getX());
        assertEquals(5, ghost.getY());
        ghost.move(grid);
        assertEquals(5, ghost.getX());
        assertEquals(6, ghost.getY());
    }
}
