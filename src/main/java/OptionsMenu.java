/**
 * Menu whose left and right keys step the current row's ChoiceItem value back or forward with
 * wrap-around, so a row with count 3 at choice 2 goes to 0 on right; any failure is printed.
 */
public class OptionsMenu extends MenuCanvas implements Lifecycle {

	public OptionsMenu(ImageHolder[] backgrounds,ImageHolder decoration, boolean releaseImages, int originX, int originY) {
		super(backgrounds,decoration, releaseImages,originX,originY);
	}

	@Override
	public void lrMenuAction(boolean isLeft) {
		try {
		ChoiceItem ch = (ChoiceItem)getItem(getCursorIndex());
		ch.setSelected(wrapIndex(ch.getSelected()+(isLeft?-1:1), ch.getCount()-1));
		} catch (Throwable e) {
			System.out.println("Error in OptionsMenu.lrMenuAction():"+e);
		}
	}
}
