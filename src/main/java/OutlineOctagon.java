import com.nttdocomo.ui.Graphics;

/**
 * Same vertices as the filled octagon; the first vertex is repeated at the end, since
 * drawPolyline does not close the edge from the last vertex back to the first.
 */
public class OutlineOctagon extends ShapePainter {

	public void drawShape(Graphics g,int x,int y,int size) {
		int i=7*size/17;
		g.drawPolyline(new int[]{x-size,x-i,x+i,x+size,x+size,x+i,x-i,x-size,x-size},
						  new int[]{y-i,y-size,y-size,y-i,y+i,y+size,y+size,y+i,y-i},
						  9);		
	}

}
