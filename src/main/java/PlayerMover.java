/*
 * Tracks a player's grid position and unit velocity along with the previous position and previous
 * velocity, keeping each axis inside 0..maxX and 0..maxY. A move call first copies the current
 * velocity into the previous one and then sets a new unit vector. advance then zeroes any
 * component that points past an edge the player already sits on, stores the old position and
 * steps. checkCollision compares these values against a byte grid to classify the step, and save
 * and load stream all eight mutable ints in one fixed order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Player movement controller: holds the player's grid position and velocity
 * plus the previous state, and enforces clamps to the current map bounds.
 */
public class PlayerMover implements Saveable {
    private int velX;
    private int velY;
    private int prevVelX;
    private int prevVelY;
    private int posX;
    private int posY;
    private int prevX;
    private int prevY;
    private final int maxX;
    private final int maxY;

    public PlayerMover(final int maxX, final int maxY) {
        this.maxX = maxX;
        this.maxY = maxY;
    }

    public void moveRight() {
        this.saveVelocity();
        this.velX = 1;
        this.velY = 0;
    }

    public void moveLeft() {
        this.saveVelocity();
        this.setVelocity(-1, 0);
    }

    public void moveUp() {
        this.saveVelocity();
        this.setVelocity(0, -1);
    }

    public void moveDown() {
        this.saveVelocity();
        this.setVelocity(0, 1);
    }

    /**
     * Each move method calls this before setting the new velocity, so prevVel holds the direction
     * in effect before the latest turn; checkCollision compares the two.
     */
    public void saveVelocity() {
        this.prevVelX = this.velX;
        this.prevVelY = this.velY;
    }

    private void setVelocity(final int x, final int y) {
        this.velX = x;
        this.velY = y;
    }

    public void snapToEdge() {
        // Each axis goes to its maximum when moving in the positive direction and to 0 otherwise;
        // e.g. velX=1, velY=0 puts the player at (maxX, 0).
        this.posX = this.velX > 0 ? this.maxX : 0;
        this.posY = this.velY > 0 ? this.maxY : 0;

        // Reset velocities.
        this.velY = 0;
        this.velX = 0;
        // Previous velocities are cleared as well, so the next turn is not compared against a
        // direction from before the snap.
        this.prevVelY = 0;
        this.prevVelX = 0;
    }

    public void advance() {
        // In case the player tries to get out the boundaries.
        this.velX = this.posX == 0 && this.velX < 0 || this.posX == this.maxX && this.velX > 0 ? 0 : this.velX;
        this.prevX = this.posX;
        this.posX += this.velX;
        this.velY = this.posY == 0 && this.velY < 0 || this.posY == this.maxY && this.velY > 0 ? 0 : this.velY;
        this.prevY = this.posY;
        this.posY += this.velY;
    }

    /**
     * Returns 1 if the player steps onto a field of 4, or reverses direction
     * while entering a field of 1 or 5 from another field; 2 if it otherwise
     * enters such a field; 0 else.
     */
    public int checkCollision(final byte[][] grid) {
        if (grid[this.getPosX()][this.getPosY()] == 4) {
            System.out.println("************HERo CROSS WITH HIS PATH***********");
            return 1;
        }

        // Returns 0 when the previous cell holds 1 or 5, or when the current cell holds neither,
        // so the reversal tests below run only on a step from some other value into 1 or 5.
        if (grid[this.getPrevX()][this.getPrevY()] == 1 || grid[this.getPrevX()][this.getPrevY()] == 5
                || grid[this.getPosX()][this.getPosY()] != 5 && grid[this.getPosX()][this.getPosY()] != 1) {
            return 0;
        }

        // Vertical reversal.
        if (this.getPrevVelY() * this.getVelY() == -1 && this.getPrevVelX() + this.getVelX() == 0) {
            System.out.println("************HERo CROSS 111***********");
            return 1;
        }

        // The same test on the x axis, e.g. previous (1,0) followed by (-1,0).
        if (this.getPrevVelX() * this.getVelX() == -1 && this.getPrevVelY() + this.getVelY() == 0) {
            System.out.println(new StringBuffer().append("LAST Field Status IS - ")
                    .append(grid[this.getPrevX()][this.getPrevY()]).toString());
            System.out.println(new StringBuffer().append("Current Field Status IS - ")
                    .append(grid[this.getPosX()][this.getPosY()]).toString());
            System.out.println(new StringBuffer().append("oldX :").append(this.getPrevVelX()).append("X: ")
                    .append(this.getVelX()).append(" oldY: ").append(this.getPrevVelY()).append("Y: ")
                    .append(this.getVelY()).toString());
            return 1;
        }

        return 2;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    /**
     * The read order must match save exactly, since the stream carries no tags; maxX and maxY are
     * not stored and come from the constructor.
     */
    public void load(final DataInputStream input) throws IOException {
        this.posX = input.readInt();
        this.posY = input.readInt();
        this.velX = input.readInt();
        this.velY = input.readInt();
        this.prevVelX = input.readInt();
        this.prevVelY = input.readInt();
        this.prevX = input.readInt();
        this.prevY = input.readInt();
    }

    public void save(final DataOutputStream output) throws IOException {
        output.writeInt(this.getPosX());
        output.writeInt(this.getPosY());
        output.writeInt(this.velX);
        output.writeInt(this.velY);
        output.writeInt(this.prevVelX);
        output.writeInt(this.prevVelY);
        output.writeInt(this.prevX);
        output.writeInt(this.prevY);
    }

    public int getPrevX() {
        return this.prevX;
    }

    public int getPrevY() {
        return this.prevY;
    }

    public int getPrevVelX() {
        return this.prevVelX;
    }

    public int getPrevVelY() {
        return this.prevVelY;
    }

    public int getVelX() {
        return this.velX;
    }

    public int getVelY() {
        return this.velY;
    }
}
