/**
 * Pairs a fixed index with a label; toString gives e.g. "3:abc".
 */
public class NamedIndex {
	public final int index;
	public final String label;

	public NamedIndex(int index, String label) {
		this.index = index;
		this.label = label;
	}

	public String toString() {
		return "" + index + ":" + label;
	}
}
