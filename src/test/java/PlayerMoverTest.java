/*
 * Moves a PlayerMover on an 11 x 9 grid whose ring is 1 and inside 0. It checks that advance stops
 * at each edge and what checkCollision returns: 2 when the trail reaches the border again, and 1
 * on the player's own trail or on a step straight back.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlayerMoverTest {
    /**
     * The arguments are the largest x and y, matching the grid's ranges 0..10 and 0..8.
     */
    private final PlayerMover player = new PlayerMover(10, 8);
    private final byte[][] grid = new byte[11][9];

    PlayerMoverTest() {
        for (int x = 0; x <= 10; x++) {
            for (int y = 0; y <= 8; y++) {
                grid[x][y] = (byte) (x == 0 || x == 10 || y == 0 || y == 8 ? 1 : 0);
            }
        }
    }

    /** One game tick: advance, check, keep the velocity, mark a free cell as trail. */
    private int step() {
        player.advance();
        int collision = player.checkCollision(grid);
        player.saveVelocity();
        // Only free cells become trail (4), so border cells stay 1.
        if (grid[player.getPosX()][player.getPosY()] == 0) {
            grid[player.getPosX()][player.getPosY()] = 4;
        }
        return collision;
    }

    @Test
    void advanceStopsAtEachEdge() {
        player.moveLeft();
        // From (0,0) a left move stays at x 0. Twelve advances exceed the 8 and 10 cells
        // available, so the player stops at y 8 and then x 10, with its x speed set to 0.
        player.advance();
        assertEquals(0, player.getPosX());
        player.moveDown();
        for (int i = 0; i < 12; i++) {
            player.advance();
        }
        assertEquals(8, player.getPosY());
        player.moveRight();
        for (int i = 0; i < 12; i++) {
            player.advance();
        }
        assertEquals(10, player.getPosX());
        assertEquals(0, player.getVelX());
    }

    @Test
    void closingATrailOnTheBorderGivesTwo() {
        // Trace: right to (1,0) on the border, down to (1,1) and (1,2) as trail, then left onto
        // (0,2), a border cell, which closes the trail.
        player.moveRight();
        assertEquals(0, step());
        player.moveDown();
        assertEquals(0, step());
        assertEquals(0, step());
        player.moveLeft();
        assertEquals(2, step());
    }

    @Test
    void steppingOnTheOwnTrailGivesOne() {
        // Trace: (1,0), then trail at (1,1), (1,2), (2,2) and (2,1), then left onto (1,1), which
        // is already trail.
        player.moveRight();
        step();
        player.moveDown();
        step();
        step();
        player.moveRight();
        step();
        player.moveUp();
        step();
        player.moveLeft();
        assertEquals(1, step());
    }

    @Test
    void reversingIntoTheWallJustLeftGivesOne() {
        // Right to (1,0), down to (1,1) as trail, then up back onto (1,0). This step back onto the
        // border cell just left gives 1, not the 2 a border closing gives.
        player.moveRight();
        step();
        player.moveDown();
        step();
        player.moveUp();
        assertEquals(1, step());
    }
}
