/*
 * Vertical text menu that keeps TextItem rows in order, with one selected row under a cursor. Up
 * and down keys move the cursor past disabled or hidden rows and wrap around the ends. Left and
 * right keys go to an overridable hook, and the other listed keys go to the base handler. Painting
 * draws the background, frame, theme and decoration, then the rows centred in the shared
 * cursorArea, passing the "> " prefix to each row's draw.
 */
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

import java.util.Vector;

public class MenuCanvas extends BaseCanvas implements Lifecycle {

	public static boolean usesLogoBackground;
	/**
	 * Shared by every menu and built once at class load with left margin 55 and top margin 60, so
	 * its inner size comes from the canvas size at that moment.
	 */
	public static final InsetCanvas cursorArea = new InsetCanvas(55, 60, 0, 0);
	private final ImageHolder decoration;
	private int originX;
	private int originY;
	private final Font font;
	

	public MenuCanvas(ImageHolder[] backgrounds,ImageHolder decoration, boolean releaseImages) {
		// The default origin is (110, 100) with defaultFont; the font-only constructor below uses
		// (110, 110).
		this(backgrounds,decoration,releaseImages,110,100);
	}
	
	public MenuCanvas(ImageHolder[] backgrounds,ImageHolder decoration, boolean releaseImages, int originX, int originY) {
		this(backgrounds,decoration,releaseImages,originX,originY,defaultFont);
	}
	
	public MenuCanvas(ImageHolder[] backgrounds,ImageHolder decoration, boolean releaseImages,Font font) {
		this(backgrounds,decoration,releaseImages,110,110,font);
	}

	public MenuCanvas(ImageHolder[] backgrounds,ImageHolder decoration, boolean releaseImages, int originX, int originY,Font font) {
		super(backgrounds, releaseImages);
		this.decoration = decoration;
		this.originX = originX;
		this.originY = originY;
		this.font=font;
	}
	
	public void addItem(TextItem item) {
		addItem(item,-1);
	}
	
	public void addItem(TextItem item, int spacing) {
		// Row pitch is font height plus the gap, and the gap falls back to 10 when spacing is zero
		// or negative; with font height 12 and the default gap, the row at index 2 lands at
		// originY + 44.
		int space = font.getHeight()+ (spacing>0 ? spacing : 10 );
		try {
			// The new row's index is the current count, read before the row is added.
			item.setPosition(originX, originY+space*getItemCount(),font);
			items.addElement(item);
			// The first row added becomes selected, so the cursor starts on a real row.
			if (items.size() == 1) {
				setSelectedIndex(0, true);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * Holds the TextItem rows in display order; positions here are the cursor indices.
	 */
	private final Vector items = new Vector();

	
	public void paint(Graphics g) {
		// Lock and unlock run only when the canvas is not active; SelectMenu marks it active and
		// does its own locking.
		if(!isActive())
		g.lock();

		drawBackground(g);
		drawFrame(g);
		InsetCanvas area = cursorArea;
		if(area!=null){
			OpenPicture.theme.draw(g, area);
			drawDecoration(g);
			// X centres the widest row inside the inner width and then shifts right by the prefix
			// width; Math.abs keeps the offset positive when the rows are wider than the area. Y
			// centres the block of rows vertically, one baseFont line down. With marginTop 60,
			// baseFont height 12, innerHeight 200 and three 12-high rows, the block is 56 high and
			// Y is 60+3+12+72 = 147.
			drawItems(g,area.marginLeft+3+Math.abs(area.innerWidth-getMaxWidth("> "))/2+baseFont.stringWidth("> "),area.marginTop+3+baseFont.getHeight()+(area.innerHeight-getItemsHeight(-1))/2);
		}
		if(!isActive())
			g.unlock(true);
	}

	public void drawItems(Graphics g, int startX, int startY) {
		// Rows are placed from startX and startY with a fixed pitch of font height plus 10, not
		// from the positions set in addItem.
		g.setColor(Graphics.getColorOfRGB(0, 0, 102));
		g.setFont(font);
		for (int i = 0; i < getItemCount(); i++) {
			getItem(i).draw(g,font,startX,startY+i*(font.getHeight()+10),"> ");
		}
	}

	public void drawDecoration(Graphics g) {
		if (decoration != null && decoration.getImage() != null) {
			int width = decoration.getWidth();
			// The holder's getWidth value serves as x and its getHeight value as y; a negative x
			// centres the image, so a 240-wide screen and a 100-wide image give x 70.
			if(width<0) width = (getWidth()-decoration.getImage().getWidth())/2;
			g.drawImage(decoration.getImage(),width,  decoration.getHeight());
		}
	}

	public void onHide() {
		super.onHide();
		// The decoration is unloaded only when isVisible still holds after the base hide handling.
		if (isVisible() && decoration!=null) {
			decoration.unload();
		}
	}

	public void handleKey(int keyCode, int keyState) {
		
		System.out.println("KEY_CODE:"+keyState);
		try {
		switch (keyCode) {
			case 2:
			// Keys 2/17 move up and 8/19 move down; the old row is deselected before the cursor
			// moves.
			case 17: {
				setSelectedIndex(cursorIndex, false);
				moveCursor(-1);
				setSelectedIndex(cursorIndex, true);
				repaint();
				break;
			}
			case 8:
			case 19: {
				setSelectedIndex(cursorIndex, false);
				moveCursor(1);
				setSelectedIndex(cursorIndex, true);
				repaint();
				break;
			}
			// Keys 4 and 16 call the hook with true, and keys 6 and 18 call it with false; here
			// the hook does nothing.
			case 4:
			case 16:{lrMenuAction(true);repaint();break;}
			case 6:
			case 18:{lrMenuAction(false);repaint();break;}
			case 20:
			case 21:
			case 22:
			case 24:
			// Only these keys reach the base handler; any other key is ignored.
			case 32:{
				super.handleKey(keyCode, keyState);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Subclasses override this hook; OptionsMenu and SelectMenu use it to change the value of the
	 * current row.
	 */
	public void lrMenuAction(boolean isLeft) {}


	/**
	 * Starts at 0, is written only by moveCursor and setSelectedIndex, and is not reset by
	 * clearItems.
	 */
	private int cursorIndex;

	public int getCursorIndex() {
		return cursorIndex;
	}

	/**
	 * An index with no row does nothing. Choosing a different row clears the old row's flag and
	 * moves the cursor there. When index equals cursorIndex only that row's flag changes, which is
	 * why handleKey deselects the old row before moveCursor.
	 */
	public void setSelectedIndex(int index, boolean selected) {
		try {
		TextItem selectedItem=getItem(index);
		if(selectedItem!=null){
			selectedItem.setSelected(selected);
			if(cursorIndex!=index){
				TextItem unselectedItem = getItem(cursorIndex);
				if(unselectedItem!=null)
					unselectedItem.setSelected(false);
				cursorIndex=index;
			}
		}
		} catch (Exception e) {
			System.out.println("Error in MenuCanvas.setSelectedIndex() "+e);
			e.printStackTrace();
		}
	}

	public int getItemCount() {return items.size();}

	private void moveCursor(int steps) {
		try {
		// The loop tries at most one full lap; with a one-step move and no enabled, visible row,
		// the cursor ends where it started, and an empty list leaves it untouched.
		for (int i = 0; items != null && i < items.size(); i++) {
			// wrapIndex takes the last valid index; with four rows and the cursor at 3, a step of
			// +1 gives wrapIndex(4, 3) = 0.
			cursorIndex = wrapIndex(cursorIndex +steps, items.size() - 1);
			if (getItem(cursorIndex).isEnabled()&&getItem(cursorIndex).isVisible()) {
				return;
			}
		}
		} catch (Throwable e) {
			System.out.println("Error in moveCursor():"+ e);
		}
	}
	

	/**
	 * len is the last valid index, not a length. Any negative value gives len and any value above
	 * len gives 0, so wrapIndex(-1, 3) = 3 and wrapIndex(4, 3) = 0.
	 */
	public static final int wrapIndex(int val, int len) {
		if(val<0) return len;
		if(val>len) return 0;
		return val;
	}

	public TextItem getItem(int index) {
		// An out-of-range index, including any index after clearItems, gives null instead of
		// throwing.
		if(index>=0&&index<items.size())
			return (TextItem)items.elementAt(index);
		else return null;
	}

	public void clearItems() {
		items.removeAllElements();
	}

	public int getItemsHeight(int inc) {
		int space=inc>0?inc:10;
		// Adds the row heights and the gaps between rows: three 12-high rows with the default gap
		// of 10 give 36 + 20 = 56, and with no rows the result is -10.
		return font.getHeight()*getItemCount()+space*(getItemCount()-1); 
	}

	public int getMaxWidth(String prefix) {
		int w = 0;
		for (int i = 0; i < getItemCount(); i++) {
			// Width of the widest row including the prefix; 0 when there are no rows.
			w = Math.max(w, getItem(i).getWidthWithPrefix(font,prefix));
		}
		return w;
	}
}
