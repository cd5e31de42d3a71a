/*
 * Fills an octagon around x,y with vertices at ±size and ±7*size/17 on each axis.
 */
import com.nttdocomo.ui.Graphics;

public class FilledOctagon extends ShapePainter {

	public void drawShape(Graphics g,int x,int y,int size) {
		int i=7*size/17;
		g.fillPolygon(new int[]{x-size,x-i,x+i,x+size,x+size,x+i,x-i,x-size},
					  new int[]{y-i,y-size,y-size,y-i,y+i,y+size,y+size,y+i},
					  8);		
	}

}
