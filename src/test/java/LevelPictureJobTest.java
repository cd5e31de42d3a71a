/*
 * Starts level four of five, freezes the enemies and claims the top-right corner. It checks that
 * the uncovered cell shows createLevelImage(4) at the same point and that this image's corner is
 * ShapePattern.colorSky. It also checks that two points on one row match and that level one's
 * image has a different corner.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.nttdocomo.ui.Image;
import org.junit.jupiter.api.Test;

class LevelPictureJobTest {
    @Test
    void levelFourUncoversItsOwnPatternOfShapes() throws Exception {
        Phone.start("-levels", "1,1,1,1,1:90,90,90,90,90");
        Phone.startLevel(4);
        Phone.freeze();
        Phone.claimTopRightCorner();
        Image shapes = GameCanvas.createLevelImage(4);
        // (x, y) is the top-left pixel of the claimed cell in the last inner column, row 5; the
        // screen draws the board offset by (3, 32).
        int x = (Phone.game("cellCountX") - 1) * Phone.game("cellSize");
        int y = 5 * Phone.game("cellSize");
        Phone.waitFor(() -> Phone.screenPixel(3 + x, 32 + y) == Phone.imagePixel(shapes, x, y));
        // The mask drops the alpha bits, because imagePixel returns only the low 24 bits.
        assertEquals(ShapePattern.colorSky & 0xFFFFFF, Phone.imagePixel(shapes, 0, 0));
        // the middle octagon's outline, on its left edge as on its right
        assertEquals(Phone.imagePixel(shapes, 174, 117), Phone.imagePixel(shapes, 58, 117));
        assertNotEquals(ShapePattern.colorSky & 0xFFFFFF, Phone.imagePixel(GameCanvas.createLevelImage(1), 0, 0));
    }
}
