import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Display;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class AboutJobTest {
    @Test
    void aboutShowsTheVersionAndCopyrightInABorderedBox() throws Exception {
        Phone.start("-version", "09.08.07");
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.SELECT);
        // Spaces are stripped from the joined lines, so the checks hold however the panel broke
        // the text into lines.
        String text = String.join("", (Vector<String>) Phone.get(Display.getCurrent(), "lines")).replace(" ", "");
        assertTrue(text.contains("v.09.08.07."), text);
        assertTrue(text.contains(UiText.copyrightText.replace(" ", "")), text);
        Phone.waitFor(() -> Phone.screenPixel(40, 100) == 0x7D7E80);
        Phone.press(Phone.SOFT1);
        assertSame(OpenPicture.mainMenu, Display.getCurrent());
    }
}
