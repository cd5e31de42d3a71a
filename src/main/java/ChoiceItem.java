/*
 * Shows a label followed by one value picked from a fixed list, framed by a prefix and suffix that
 * default to " <" and ">". The picked index starts at 0 and changes only within the list's range.
 */
import com.nttdocomo.ui.Font;
import com.nttdocomo.ui.Graphics;

public class ChoiceItem extends TextItem {
	
	private final String[] values;
	private final String prefix,suffix;
	
	public ChoiceItem(String label,String[] values) {
		this(label,values," <",">");
	}
	
	private ChoiceItem(String label,String[] values,String prefix,String suffix) {
		super(label);
		if(values==null||values.length==0)
			new IllegalArgumentException("Array \"values\" cannot be empty! ");
		this.values=values;
		this.prefix=prefix;
		this.suffix=suffix;
	}
	
	public void draw(Graphics g,Font font,int x,int y,String prefix) {
		if(!isVisible())
			return;
		super.draw(g,font,x,y,prefix);
		int valueX=x+super.getTextWidth(font);
		g.drawString(this.prefix+getSelectedValue()+this.suffix,valueX,y);		
	}

	private int selected;
	
	public int getSelected() {
		return selected;
	}
	
	/**
	 * Indices outside 0..length-1 are ignored, so the stored selection always points into values.
	 */
	public void setSelected(int index) {
		if(index>=0&&index<values.length)
			selected=index;
	}
	
	public int getCount() {
		return values.length;
	}

	/**
	 * Takes the widest line over all values, so a layout sized by it fits whichever value is
	 * selected.
	 */
	public int getWidthWithPrefix(Font font,String prefix) {
		int w=0;
		for(int i=0;i<values.length;i++)
			w=Math.max(w,font.stringWidth(
					prefix+getText()+
					this.prefix+values[i]+this.suffix));
		return(w);
	}
    
	public String getSelectedValue() {
		return(values[getSelected()]);
	}
}
