/*
 * Unit tests for TextUtil: splitting on a separator, reading ints with fallbacks, and wrapping
 * text to a pixel width measured with the game's default font.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nttdocomo.ui.Font;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class TextUtilTest {
    @Test
    void splitKeepsEmptyFieldsAndGivesNullForNull() {
        // Two adjacent commas give an empty middle field, so "a,,b" yields three parts.
        assertArrayEquals(new String[] {"a", "", "b"}, TextUtil.split("a,,b", ","));
        assertNull(TextUtil.split(null, ","));
    }

    @Test
    void parseIntArrayFallsBackPerElement() {
        // "4" parses; "x" is not a number, so index 1 takes the default 2; "y" has no default at
        // index 2 and gives 3, the last argument.
        assertArrayEquals(new int[] {4, 2, 3}, TextUtil.parseIntArray(new String[] {"4", "x", "y"}, new int[] {1, 2}, 3));
        assertArrayEquals(new int[] {1, 2}, TextUtil.parseIntArray(null, new int[] {1, 2}, 3));
    }

    @Test
    void wrapTextBreaksAtSpacesIntoLinesNarrowerThanTheWidth() {
        Font font = GameScreen.defaultFont;
        // "aaa bb" fits with one pixel to spare, but "aaa bbb" is wider, so no line may hold both
        // "aaa" and "bbb".
        int width = font.stringWidth("aaa bb") + 1;
        Vector<String> lines = TextUtil.wrapText("aaa bbb ccc", font, width);
        // Joining with single spaces must give the input back, so no word is lost, split or
        // reordered.
        assertEquals("aaa bbb ccc", String.join(" ", lines));
        for (String line : lines) {
            assertTrue(font.stringWidth(line) < width, line);
        }
    }
}
