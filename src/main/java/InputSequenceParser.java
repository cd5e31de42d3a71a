import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Streaming parser that matches character sequences against the keys of a
 * handler table. Characters are fed one by one via accept(); a sequence
 * begins with the start character, a key is looked up on the end character
 * or the delimiter character, and a matched handler collects body text until
 * the delimiter character closes the block.
 */
public class InputSequenceParser {
    /** All characters consumed so far. */
    private final StringBuffer consumedText;

    /** Key text of the current sequence. */
    private final StringBuffer currentKey;

    /** Body text accumulated while a handler is active. */
    private final StringBuffer bodyBuffer;

    /** Character that starts a sequence. */
    private final char startChar;

    /** Character that ends a key. */
    private final char endChar;

    /** Character that ends a key or closes a handler's block. */
    private final char delimiterChar;

    /** Handlers by key. */
    private final Hashtable handlers;

    /** Whether the start character has been seen. */
    private boolean started;

    /** Handler matched by the current key. */
    private Handler handler;

    public InputSequenceParser(final char startChar, final char endChar, final char delimiterChar,
                               final Hashtable handlers) {
        this.consumedText = new StringBuffer();
        this.currentKey = new StringBuffer();
        this.bodyBuffer = new StringBuffer();

        this.startChar = startChar;
        this.endChar = endChar;
        this.delimiterChar = delimiterChar;
        this.handlers = handlers;
    }

    public boolean accept(char nextChar) {
        // Every accepted character is recorded until the next reset, so toString shows the current
        // partial sequence.
        consumedText.append(nextChar);

        if (!started) {
            if (nextChar == this.startChar) {
                started = true;

                return true;
            }

            // Any character before the start character clears all state and is rejected.
            reset();

            return false;
        }

        // The end character always triggers a lookup; the delimiter does so only while no handler
        // is matched.
        if ((nextChar == this.delimiterChar && handler == null) || nextChar == this.endChar) {
            // An empty or unknown key makes the lookup fail and the whole sequence resets.
            Object obj = handlers.get(currentKey.toString());
            if (obj instanceof Handler) {
                handler = (Handler) obj;

                // Handler is called when the delimiter character follows.
                return true;
            }

            reset();

            // Unknown command terminates sequence.
            return false;
        } else if (nextChar == delimiterChar) {
            // The delimiter after a matched handler closes the block; the handler reads the state
            // before the reset clears it.
            if (handler != null) {
                handler.handle(this);
            }

            // After the reset the sequence stays started, and the delimiter falls through and
            // starts a new key, so it must be a prefix of some key to be accepted.
            reset();
            started = true;
        }

        if (handler != null) {
            bodyBuffer.append(nextChar);
            return true;
        }

        // Each key character is kept only while the key is still a prefix of some registered key.
        currentKey.append(nextChar);

        // Is this key a valid prefix of any command?
        if (isPrefix(currentKey.toString())) {
            return true;
        }

        reset();

        return false;
    }

    public final String getKey() {
        return currentKey.toString();
    }

    public final void reset() {
        started = false;
        consumedText.setLength(0);
        currentKey.setLength(0);
        bodyBuffer.setLength(0);
        handler = null;
    }

    public String toString() {
        return consumedText.toString();
    }

    /**
     * Iterate over all commands to find one that starts with the given text.
     */
    public boolean isPrefix(final String text) {
        if (text == null) {
            return false;
        }

        // Linear scan of every key on each character; keys that are not strings are skipped.
        for (final Enumeration keys = handlers.keys(); keys.hasMoreElements(); ) {
            final Object key = keys.nextElement();

            if ((key instanceof String) && ((String) key).startsWith(text)) {
                return true;
            }
        }

        return false;
    }
}
