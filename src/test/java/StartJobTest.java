/*
 * Launches with all three AppParam options. The main menu must take at least 2.9 seconds to
 * appear, with the logo still on the screen stack. The level counts and targets must be split from
 * "2,4:50,40", and the version and images path must be taken.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartJobTest {
    @Test
    void logoThenMainMenuAfterThreeSecondsWithTheAppParamWordsRead() throws Exception {
        long started = System.currentTimeMillis();
        OpenPicture app = Phone.start("-levels", "2,4:50,40", "-version", "07.01.03", "-images", "//x");
        assertTrue(System.currentTimeMillis() - started >= 2900);
        assertTrue(ScreenStack.peek() instanceof LogoCanvas);
        assertEquals(5, OpenPicture.mainMenu.getItemCount());
        // The part before the colon gives the enemy counts and the part after it the targets, one
        // per level.
        assertArrayEquals(new int[] {2, 4}, (int[]) Phone.get(OpenPicture.gameCanvas, "enemyCounts"));
        assertArrayEquals(new int[] {50, 40}, (int[]) Phone.get(OpenPicture.gameCanvas, "levelTargets"));
        assertEquals("Ope It Out! v.07.01.03.", UiText.versionText);
        assertEquals("//x", app.imagesPath);
    }
}
