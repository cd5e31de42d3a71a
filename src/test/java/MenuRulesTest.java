/*
 * Checks MenuCanvas.wrapIndex at both ends of its range and cursor moves over disabled and hidden
 * rows. It also checks that the left and right keys cycle a ChoiceItem inside an OptionsMenu.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MenuRulesTest {
    @Test
    void wrapIndexTakesTheLastIndex() {
        // The second argument is the last valid index, not the count: -1 wraps to 2 and 3 wraps to
        // 0.
        assertEquals(2, MenuCanvas.wrapIndex(-1, 2));
        assertEquals(0, MenuCanvas.wrapIndex(3, 2));
        assertEquals(1, MenuCanvas.wrapIndex(1, 2));
    }

    @Test
    void theCursorSkipsDisabledAndHiddenRowsAndWraps() {
        MenuCanvas menu = new MenuCanvas(new ImageHolder[0], null, false);
        menu.addItem(new TextItem("a"));
        menu.addItem(new TextItem("b") {
            public boolean isEnabled() {
                return false;
            }
        });
        menu.addItem(new TextItem("c") {
            public boolean isVisible() {
                return false;
            }
        });
        menu.addItem(new TextItem("d"));
        // Key 19 moves down and 17 up, as in Phone. From a at index 0, the cursor passes b and c
        // to reach d at index 3; the next down wraps to a, and up from a wraps to d.
        menu.handleKey(19, 0);
        assertEquals(3, menu.getCursorIndex());
        menu.handleKey(19, 0);
        assertEquals(0, menu.getCursorIndex());
        menu.handleKey(17, 0);
        assertEquals(3, menu.getCursorIndex());
    }

    @Test
    void leftAndRightWrapTheChoiceOfTheRow() {
        OptionsMenu options = new OptionsMenu(new ImageHolder[0], null, false, 40, 100);
        ChoiceItem speed = new ChoiceItem("speed", new String[] {"low", "medium", "high"});
        options.addItem(speed);
        // Key 16 moves the choice left, wrapping from low to high; 18 moves it right, wrapping
        // back to low.
        options.handleKey(16, 0);
        assertEquals(2, speed.getSelected());
        options.handleKey(18, 0);
        assertEquals(0, speed.getSelected());
    }
}
