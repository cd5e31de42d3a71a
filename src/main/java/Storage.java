/*
 * Stores Saveable objects in numbered scratchpad cells. Each cell holds a boolean saved flag, a
 * UTF timestamp from formatDate, and then the object's own fields. save writes these three parts
 * in order, and load checks the flag before handing the stream to the object. listSaveDates reads
 * only the timestamps of cells 1 to 3, and writeBytes and readBytes store a byte array with its
 * length in front.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;

public class Storage {
	/**
	 * Returns true only when the flag is set and state.load completes; on an error it returns
	 * false, and state may keep any fields read before the error.
	 */
	public static boolean load(int cell, Saveable state) {
		boolean ok = false;
		DataInputStream st = null;
		try {
			st = Connector.openDataInputStream("scratchpad:///" + cell);
			System.out.println("DataInputStream in = " + st);
			// A false flag means no save, so nothing is passed to state and the result stays
			// false.
			boolean saved = st.readBoolean();
			System.out.println("Is save " + saved);
			if (saved) {
				// The timestamp is read only to move the stream on to the object's fields.
				String date = st.readUTF();
				System.out.println("Saved on " + date);
				state.load(st);
				ok = true;
			}
		} catch (Exception e) {
			System.out.println("Error on Storage.load(): " + e);
			e.printStackTrace();
			ok = false;
		} finally {
			if (st != null) {
				try {
					st.close();
					st = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ok;
	}

	public static void save(int cell, Saveable state) {
		DataOutputStream out = null;
		try {
			out = Connector.openDataOutputStream("scratchpad:///" + cell);
			// Flag and timestamp come first so that load and listSaveDates can check them and skip
			// past them.
			out.writeBoolean(true);
			out.writeUTF(formatDate(new Date()));
			// Errors are printed and not rethrown, so save returns normally either way.
			state.save(out);
		} catch (Exception e) {
			System.out.println("Error in Storage.save() : " + e);
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
				} catch (IOException e) {
					System.out.println("Error in close DOS:" + e);
				}
			}
		}
	}

	/**
	 * Reads cells 1 to 3, since cell 0 holds the options, and returns the timestamps in cell
	 * order.
	 */
	public static String[] listSaveDates() {
		Vector history = new Vector();
		for (int i = 0; i < 3; i++) {
			DataInputStream in = null;
			try {
				in = Connector.openDataInputStream("scratchpad:///" + (i + 1));
				boolean loaded = in.readBoolean();
				System.out.print("Load " + (i + 1) + " = " + loaded);
				if (loaded) {
					String date = in.readUTF();
					history.addElement(date);
					System.out.println("  OK " + i + ": " + date);
				} else {
					System.out.println();
					// The first unsaved cell ends the scan, so saves in later cells are not
					// listed, while a read error only skips its own cell.
					break; // stop load dates
				}
			} catch (Throwable e) {
				System.out.println("Error in load dates: " + e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					in = null;
				}
			}
		}
		String[] savedSlot = new String[history.size()];
		try {
			for (int i = 0; i < savedSlot.length; i++) {
				savedSlot[i] = (String)history.elementAt(i);
			}
		} catch (Exception e) {
			System.out.println(": " + e);
		}
		return savedSlot;
	}


	/**
	 * Builds "HH:MM:SS DD.MM.YY": hour 9 becomes "09", the month is Calendar's 0-based value plus
	 * one, and a four-digit year keeps only its last two digits.
	 */
	public static String formatDate(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
				+ twoDigits(cal.get(Calendar.MINUTE)) + ":"
				+ twoDigits(cal.get(Calendar.SECOND))
				+ " " + twoDigits(cal.get(Calendar.DAY_OF_MONTH)) + "."
				+ twoDigits(cal.get(Calendar.MONTH) + 1) + "."
				+ substringSafe(twoDigits(cal.get(Calendar.YEAR)), 2, 2);
	}

	private static String twoDigits(int i) {
		return formatNumber(i, 2, '0');
	}

	private static String formatNumber(int i, int len, char fill) {
		StringBuffer sb = new StringBuffer();
		sb.append(i);
		return padLeft(sb.toString(), len, fill);
	}

	private static String padLeft(String s, int len, char fill) {
		StringBuffer sb = new StringBuffer();
		// Pads only up to len and keeps longer strings whole, so 7 gives "07" and 123 stays "123".
		for (int i = 0; s != null && i < len - s.length(); i++) {
			sb.append(fill);
		}
		sb.append(s);
		return sb.toString();
	}

	private static String substringSafe(String s, int start, int length) {
		try {
			// If s is shorter than start plus length, substring throws and s is returned whole.
			return s.substring(start, start + length);
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
	}

	public static void writeBytes(DataOutputStream out, byte[] b)
			throws IOException {
		// The length goes first so readBytes knows how many bytes follow.
		out.writeInt(b.length);
		out.write(b);
	}

	public static byte[] readBytes(DataInputStream in) throws IOException {
		// The array is sized from the stored length; a negative length throws
		// NegativeArraySizeException.
		byte[] b = new byte[in.readInt()];
		// A single read may return fewer bytes than requested, so the array is read in full.
		in.readFully(b);
		return b;
	}
}
