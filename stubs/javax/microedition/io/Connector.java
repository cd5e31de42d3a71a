/*
 * Stand-in for the DoJa phone runtime: "scratchpad:///N" is cell N, one file per cell in the folder
 * the system property scratchpad.dir names (default: scratchpad in the working directory). A cell
 * never written reads as zeros, as the phone's scratchpad does.
 */
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Connector {
    public static DataInputStream openDataInputStream(String name) throws IOException {
        File cell = cell(name);
        if (cell.exists()) {
            return new DataInputStream(new FileInputStream(cell));
        }
        // This stream never ends: each read gives 0, so a read of any length succeeds.
        return new DataInputStream(new InputStream() {
            public int read() {
                return 0;
            }
        });
    }

    public static DataOutputStream openDataOutputStream(String name) throws IOException {
        File cell = cell(name);
        cell.getParentFile().mkdirs();
        return new DataOutputStream(new FileOutputStream(cell));
    }

    private static File cell(String name) throws IOException {
        if (!name.startsWith("scratchpad:///")) {
            throw new IOException("unsupported connection: " + name);
        }
        return new File(System.getProperty("scratchpad.dir", "scratchpad"), name.substring(14)).getAbsoluteFile();
    }
}
