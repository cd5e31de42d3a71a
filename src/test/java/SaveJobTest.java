/*
 * Saves from a running level. The save list starts with the add row, and each select on that row
 * writes the next slot file and adds a row showing a time and date. After three slots the list
 * holds three dated rows and no add row.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import java.io.File;
import org.junit.jupiter.api.Test;

class SaveJobTest {
    @Test
    void saveWritesNewSlotsUpToThreeAndListsTheirDates() throws Exception {
        Phone.start();
        Phone.startLevel(1);
        Phone.press(Phone.SOFT2, Phone.DOWN, Phone.DOWN, Phone.SELECT);
        MenuCanvas saves = (MenuCanvas) Display.getCurrent();
        assertEquals(UiText.addLabel, saves.getItem(0).getText());
        Phone.press(Phone.SELECT);
        assertTrue(new File(Phone.scratchpad, "1").exists());
        // The new slot's dated row sits below the add row.
        assertTrue(saves.getItem(1).getText().matches("\\d\\d:\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d"));
        Phone.press(Phone.SELECT, Phone.SELECT);
        assertTrue(new File(Phone.scratchpad, "3").exists());
        assertEquals(3, saves.getItemCount());
        assertTrue(saves.getItem(0).getText().matches("\\d\\d:.*"));
    }
}
