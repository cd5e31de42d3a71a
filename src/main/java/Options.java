/*
 * Holds the game settings and moves them to and from storage cell 0 as int speed, UTF text, int
 * difficulty, boolean sound, int mode and boolean vibration. getSaved loads lazily on first use,
 * while getEdited starts from the defaults. saveOptions writes the edited copy, reloads it from
 * the cell, and copies the stored values back into the edited copy.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Two instances: saved mirrors cell 0 as stored, and edited is the live copy that settings are
 * edited in.
 */
public class Options implements Saveable {
	//speed
	private int speed=31;
	
	//custom text
	private String customText;
	
	//difficulty
	private int difficulty;
	//Sound on/off
	private boolean soundEnabled=true; // default true
	
	/**
	 * The default mode is 1; setMode keeps only 0 to 2.
	 */
	private int mode=1;
	private boolean vibration;
	
	private static Options saved;
	private static Options edited;
	
	private Options(){}
	
	public static synchronized Options getSaved(){
		// Loaded once, on first access. If the cell holds no save or reading fails, the defaults
		// stay (speed 31, sound on, mode 1, difficulty 0, no text, vibration off), and fields read
		// before a failure keep their values.
		if(saved==null) saved=loadOptions();
		return saved;
	}
	
	public static synchronized Options getEdited(){
		if(edited==null) edited = new Options();
		return edited;
	}
	
	private synchronized static Options loadOptions(){
		Options options = new Options();
		Storage.load(0, options);
		return options;
	}
	
	public static void saveOptions(){
		// The edited copy is written first and then read back, so both instances reflect what the
		// cell holds; a null text is stored as an empty string and comes back as one.
		Storage.save(0,getEdited());
		try {
			saved=loadOptions();
			applySaved();
		} catch (Exception e) {
			System.out.println("Error in save optios, refresh"+e);
			e.printStackTrace();
		}
	}
	
	public static void applySaved(){
		// Copying goes through the setters, so difficulty and mode are range-checked again.
		getEdited().setSpeed(getSaved().getSpeed());
		getEdited().setCustomText(getSaved().getCustomText());
		getEdited().setDifficulty(getSaved().getDifficulty());
		getEdited().setSoundEnabled(getSaved().getSoundEnabled());
		getEdited().setMode(getSaved().getMode());
		getEdited().setVibration(getSaved().getVibration());
	}
	
	public int getSpeed() {return speed;}

	public void setSpeed(int speed) {this.speed = speed;}
	
	public String getCustomText() {return customText;}

	public void setCustomText(String customText){this.customText = customText;}
	
	public int getDifficulty() {return difficulty;}

	public void setDifficulty(int difficulty) {
		// Only 0 and 1 are kept; any other value, such as 2 or -1, becomes 0.
		this.difficulty = (difficulty>=0 && difficulty<=1)?difficulty:0;
	}
	
	public boolean getSoundEnabled() {return soundEnabled;}

	public void setSoundEnabled(boolean soundEnabled) {this.soundEnabled = soundEnabled;}
		
	public int getMode() {return mode;}

	public void setMode(int mode) {this.mode = (mode>=0&&mode<=2)?mode:0;}

	public boolean getVibration() {return vibration;}
	
	public void setVibration(boolean vibration) {this.vibration = vibration;}

	/**
	 * Fields must be read in the same order and with the same types that save writes them.
	 */
	public void load(DataInputStream in) throws IOException {
		setSpeed(in.readInt());
		setCustomText(in.readUTF());
		setDifficulty(in.readInt());
		setSoundEnabled(in.readBoolean());
		setMode(in.readInt());
		setVibration(in.readBoolean());
	}

	public void save(DataOutputStream out) throws IOException {
		out.writeInt(getSpeed());
		// writeUTF is never passed null; a missing text is written as an empty string.
		out.writeUTF(getCustomText()!=null?getCustomText():"");
		out.writeInt(getDifficulty());
		out.writeBoolean(getSoundEnabled());
		out.writeInt(getMode());
		out.writeBoolean(getVibration());
	}
}
