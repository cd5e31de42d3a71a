/*
 * Saves state to a data stream and loads it back in order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Saveable {
	
	void save(DataOutputStream os) throws IOException;
	
	void load(DataInputStream is) throws IOException;
	
}
