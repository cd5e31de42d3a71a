/*
 * Uses a fresh scratchpad per test to check Storage and Options. The list of save dates stops at
 * the first slot never written, and such a slot does not load. Options reject out-of-range values
 * and keep stored ones. A saved game restores level, lives, board and enemies into a game set to
 * another level, and readBytes rebuilds a row split across two streams.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StorageTest {
    @BeforeEach
    void emptyScratchpad() throws Exception {
        // Pointing scratchpad.dir at a new temporary directory gives each test an empty store.
        System.setProperty("scratchpad.dir", Files.createTempDirectory("scratchpad").toString());
    }

    @Test
    void datesAreListedUpToTheFirstUnsavedCellAndAnUnsavedCellDoesNotLoad() {
        // Slots 1 and 3 are written but not 2, so the list stops after slot 1 and holds one date.
        Storage.save(1, Options.getEdited());
        Storage.save(3, Options.getEdited());
        String[] dates = Storage.listSaveDates();
        assertEquals(1, dates.length);
        assertTrue(dates[0].matches("\\d\\d:\\d\\d:\\d\\d \\d\\d\\.\\d\\d\\.\\d\\d"), dates[0]);
        // Slot 2 was never written, so load reports false.
        assertFalse(Storage.load(2, Options.getEdited()));
    }

    @Test
    void optionsOutOfRangeFallBackToZeroAndStoredOptionsLoadBack() {
        Options options = Options.getEdited();
        // Mode 3 and difficulty -1 are outside the accepted values and leave 0.
        options.setMode(3);
        assertEquals(0, options.getMode());
        options.setDifficulty(-1);
        assertEquals(0, options.getDifficulty());
        options.setMode(2);
        options.setDifficulty(1);
        options.setSoundEnabled(false);
        options.setVibration(true);
        // After saveOptions, getSaved reports every value set on the edited options.
        Options.saveOptions();
        assertEquals(2, Options.getSaved().getMode());
        assertEquals(1, Options.getSaved().getDifficulty());
        assertFalse(Options.getSaved().getSoundEnabled());
        assertTrue(Options.getSaved().getVibration());
    }

    @Test
    void aSavedGameLoadsBackBoardEnemiesAndLives() throws Exception {
        // Two levels: one enemy with target 85, and three enemies with target 80, so level 2 has
        // three ghosts.
        GameCanvas game = new GameCanvas(new int[] {1, 3}, new int[] {85, 80});
        game.setLevel(2, GameCanvas.levelImagePath(2));
        game.applySettings();
        byte[][] field = (byte[][]) Phone.get(game, "fieldStatus");
        // The marked cell sets the saved board apart from a new board.
        field[7][7] = 5;
        Ghost[] enemies = (Ghost[]) Phone.get(game, "enemies");
        Storage.save(1, game);
        // Rebuilding the game at level 1 means the level index, enemy count and marked cell
        // checked below can only come from slot 1.
        game.setLevel(1, null);
        game.applySettings();
        assertTrue(Storage.load(1, game));
        assertEquals(2, (Integer) Phone.get(game, "levelIndex"));
        assertEquals(2, (Integer) Phone.get(game, "lives"));
        assertEquals(5, ((byte[][]) Phone.get(game, "fieldStatus"))[7][7]);
        Ghost[] loaded = (Ghost[]) Phone.get(game, "enemies");
        assertEquals(3, loaded.length);
        // The third ghost exists only in the level-2 state, so matching its position shows the
        // enemies were read back.
        assertArrayEquals(new int[] {enemies[2].getX(), enemies[2].getY()}, new int[] {loaded[2].getX(), loaded[2].getY()});
    }

    @Test
    void aRowThatArrivesInTwoPartsIsReadWhole() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The written bytes are split after the sixth, so readBytes must read on past the end of
        // the first stream to return all four values.
        Storage.writeBytes(new DataOutputStream(bytes), new byte[] {1, 5, 5, 4});
        byte[] written = bytes.toByteArray();
        DataInputStream in = new DataInputStream(new SequenceInputStream(
                new ByteArrayInputStream(written, 0, 6), new ByteArrayInputStream(written, 6, 2)));
        assertArrayEquals(new byte[] {1, 5, 5, 4}, Storage.readBytes(in));
    }
}
