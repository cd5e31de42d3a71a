/*
 * Feeds single characters to an InputSequenceParser built with the characters '*', '#' and '*'.
 * Its two handlers, keyed "591" and "*0", each add one to handled.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Hashtable;
import org.junit.jupiter.api.Test;

class InputSequenceParserTest {
    private int handled;
    private final InputSequenceParser parser;

    InputSequenceParserTest() {
        Hashtable<String, Handler> handlers = new Hashtable<>();
        handlers.put("591", input -> handled++);
        handlers.put("*0", input -> handled++);
        parser = new InputSequenceParser('*', '#', '*', handlers);
    }

    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            parser.accept(key);
        }
    }

    @Test
    void starFiveNineOneStarStarRunsTheHandler() {
        type("*591**");
        assertEquals(1, handled);
    }

    @Test
    void anUnknownKeyResetsTheSequence() {
        type("*5");
        // An 8 does not continue "*5", so accept returns false and the buffer empties. The
        // following "1**" then matches nothing until the full sequence is typed again.
        assertFalse(parser.accept('8'));
        assertEquals("", parser.toString());
        type("1**");
        assertEquals(0, handled);
        type("*591**");
        assertEquals(1, handled);
    }

    @Test
    void theClosingDelimiterStartsTheNextKey() {
        // The star that closes "591" is kept as the start of the next key, so "0**" completes "*0"
        // and both handlers run.
        type("*591**0**");
        assertEquals(2, handled);
    }
}
