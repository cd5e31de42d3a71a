/*
 * Singleton menu in which each row also carries a choice index, kept in a per-row array. Choice 0
 * stands for the row's level image, and higher values stand for entries in itemUrls. Left and
 * right keys change the current row's choice, every key resyncs selectedIndex with the row under
 * the cursor, and getSelectedItemUrl turns the choice into a path.
 */
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

public class SelectMenu extends MenuCanvas {

	private static SelectMenu instance;

	private final static String[] itemUrls = new String[]{};
	private int selectedIndex;
	private int[] fileIndices;
	private static final Object lock = new Object();

	/**
	 * menuFont and imagesPath go unused; the default origin and defaultFont apply.
	 */
	private SelectMenu(ImageHolder[] backgrounds,ImageHolder decoration, boolean releaseImages, Font menuFont,String imagesPath) {
		super(backgrounds,decoration, releaseImages);
	}

	/**
	 * The arguments matter only on the first call; later calls return the existing instance.
	 */
	public static final SelectMenu getInstance(ImageHolder[] backgrounds, ImageHolder decoration, boolean releaseImages,Font menuFont,String imagesPath) {
		synchronized (lock) {
			if(instance==null){
				instance=new SelectMenu(backgrounds,decoration,releaseImages,menuFont,imagesPath);
			}
		}
		return instance;
	}


	@Override
	public void paint(Graphics g) {
		paintSelect(g);
	}

	private void paintSelect(Graphics g) {
		boolean old = isActive();
		// Marking the canvas active makes MenuCanvas.paint skip its own lock, so this lock and
		// unlock pair is the only one; the previous flag is restored afterwards.
		setActive(true);
		try {
			g.lock();
			super.paint(g);
			super.drawDecoration(g);
			g.unlock(true);
		} catch (Throwable e) {
			System.out.println("Error in Select.paint() "+e);
		}
		setActive(old);
	}


	public String getSelectedItemUrl(){
		String url=null;
		try {
			// Choice 0 gives the level image for row cursor+1, and choice k above 0 gives
			// itemUrls[k-1]; any failure returns null.
			url = selectedIndex==0 ? GameCanvas.levelImagePath(getCursorIndex()+1) : getItemUrls()[selectedIndex-1] ;
		} catch (Exception e) {
			System.out.println("Error in Select.getSelectedItemURL "+e);
		}
		return url;
	}

	private String[] getItemUrls() {
		return itemUrls;
	}

	@Override
	public void handleKey(int keyCode, int keyState) {
		super.handleKey(keyCode, keyState);
		// The cursor may have moved, so selectedIndex is read again for the row now under it.
		updateFileIndex();
	}

	@Override
	public void lrMenuAction(boolean isLeft) {
		// The array length serves as the last valid index, so choices run from 0 to length, with 0
		// as the level image; with the empty list the choice stays 0.
		if(isLeft) setFileIndex(MenuCanvas.wrapIndex(selectedIndex-1, getItemUrls().length));
		else setFileIndex(MenuCanvas.wrapIndex(selectedIndex+1, getItemUrls().length));
		repaint();
	}

	private void updateFileIndex() {
		try {
			selectedIndex=getFileIndices()[getCursorIndex()];
		} catch (Throwable e) {
			selectedIndex=0;
			System.out.println("Error updateFileIndex "+e);
		}
	} 

	private void setFileIndex(int i) {
		try {
			getFileIndices()[getCursorIndex()]=i;
		} catch (Throwable e) {
			System.out.println("Error in setFileIndex(int) "+e);
		}
	}

	@Override
	public void onShow() {
		repaint();
		super.onShow();
		updateFileIndex();
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	private final synchronized int[] getFileIndices() {
		// Any change in the row count replaces the array with zeros, which resets every row's
		// choice to the level image.
		if(fileIndices==null||fileIndices.length!=getItemCount()) fileIndices = new int[getItemCount()];
		return fileIndices;
	}


}
