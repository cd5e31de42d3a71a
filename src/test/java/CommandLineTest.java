/*
 * Checks CommandLine.getOption on raw argument arrays. A present option yields the word after it
 * and an absent one the given default. An option followed directly by another option yields an
 * empty string, and the option after it still parses.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandLineTest {
    @Test
    void optionsTakeTheirValuesAndAMissingOneTheDefault() {
        CommandLine line = new CommandLine(new String[] {"-levels", "1,2:80,70", "-version", "05.00.02"});
        assertEquals("1,2:80,70", line.getOption("levels", null));
        assertEquals("05.00.02", line.getOption("version", null));
        assertEquals("//abcde", line.getOption("images", "//abcde"));
    }

    @Test
    void anOptionWithNoValueIsEmptyNotTheDefaultAndTheNextOptionIsRead() {
        CommandLine line = new CommandLine(new String[] {"-images", "-version", "05.00.02"});
        assertEquals("", line.getOption("images", "//abcde"));
        assertEquals("05.00.02", line.getOption("version", null));
    }
}
