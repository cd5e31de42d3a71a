/*
 * Plays three MIDI resources through separate presenters. Music and the sound effect share one
 * current slot, switched by pausing every presenter first, while the life-lost sound plays on its
 * own presenter and leaves current alone. initSounds must run before playback, and replays of
 * current depend on the saved sound option. vibrate sets a phone attribute for a given time on a
 * background thread.
 */
import com.nttdocomo.ui.AudioPresenter;
import com.nttdocomo.ui.MediaListener;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.MediaPresenter;
import com.nttdocomo.ui.MediaSound;
import com.nttdocomo.ui.PhoneSystem;

public class Sounds {
	
	/**
	 * The presenter that playCurrent and the listener replay; it is null until music or the effect
	 * is first chosen.
	 */
	private static AudioPresenter current=null;
	private static AudioPresenter[] presenters=new AudioPresenter[3];
	private static String[] soundFiles=new String[]{"music.mid","sound.mid","headlt.mid"};
		
	private static void selectPresenter(AudioPresenter presenter) {
		stopAll();
		try {
			// A short pause between stopping all presenters and starting the new one; a null
			// presenter keeps the previous current.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (presenter!=null) current=presenter;
		playCurrent();
	}
	
	public static void initSounds(){
		try {
			System.out.println("Try Init Sounds");
			MediaListener ml = new MediaListener() {
				// Event type 3 restarts the current sound after a short pause
				public void mediaAction(MediaPresenter mp, int state, int rest) {
					// Event 3 replays current, not the presenter that raised it; only music and
					// effect presenters get this listener, so the life-lost sound never repeats.
					if (state == 3) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						playCurrent();
					}
				}
			};
			MediaSound ms[] = new MediaSound[soundFiles.length];
			// Each sound is loaded and bound to its own presenter in soundFiles order; an
			// exception stops the loop and leaves the later presenters null.
			for (int i = 0; i < presenters.length; i++) {
				ms[i]=MediaManager.getSound("resource:///" + soundFiles[i]);
				ms[i].use();
				presenters[i]=AudioPresenter.getAudioPresenter();
				presenters[i].setSound(ms[i]);
				presenters[i].setAttribute(4, 50);
			}
			presenters[0].setMediaListener(ml);
			presenters[1].setMediaListener(ml);
			System.out.println("Init Sound Successfull");
		} catch(Exception e){
			System.out.println("Init Sound error:"+e);
			e.printStackTrace();
		}
	} 
	
	public static void playLifeLost(){
		try {
			// Plays directly, so current and any presenter already playing are left as they are.
			presenters[2].play();
		} catch (Exception e) {
			System.out.println("Error play "+e);
		}
	}
	
	public static void playMusic(){
		selectPresenter(presenters[0]);
	}
	
	public static void playSoundEffect(){
		selectPresenter(presenters[1]);
	}	
	
	public static void playCurrent(){
		try {
			// Sound is checked against the stored options, so unsaved edits to the options have
			// no effect here.
			if(Options.getSaved().getSoundEnabled()) current.play();
		} catch (Throwable e) {
			System.out.println("Error in Sounds.play():"+ e);
			e.printStackTrace();
		}
	}
	
	public static void stopAll(){
		try {
			System.out.println("Sounds STOP");
			// A null presenter, as after a failed init, throws and stops the loop, and the catch
			// prints it.
			for (int i = 0; presenters!=null && i < presenters.length; i++) {
				presenters[i].pause();
			}
		} catch (Throwable e) {
			System.out.println("Error in Sound.stop() "+e);
			e.printStackTrace();
		}
	}
	
	public static void vibrate(long duration){
		// Runs on its own thread so the caller is not blocked, and the finally resets attribute 1
		// to 0 even if the sleep is interrupted.
		new Thread(new Runnable() {
			public void run() {
				try {
					PhoneSystem.setAttribute(1, 1);
					Thread.sleep(duration);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally{
					PhoneSystem.setAttribute(1, 0);
				}
			}
		}).start();
	}
}
