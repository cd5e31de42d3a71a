/*
 * Paints concentric polygon rings on a black background. draw picks the ring twist, the angle step
 * and a six-colour palette from the style number, and buildPoints fills a table of ring-by-vertex
 * coordinates around the centre. The rings are then filled from the outside in, and white spokes
 * join matching vertices of neighbouring rings.
 */
import com.nttdocomo.ui.Graphics;

public class ColorWheel implements Drawable {

	private int scale;
	private int startOffset,ringStep,angleStep=30;
	/**
	 * Indexed as points[ring][0 for x, 1 for y][vertex], and rebuilt on every draw.
	 */
	private int[][][] points;
	private int[] palette=new int[6];
	public static final int colorYellow=Graphics.getColorOfRGB(254, 209, 0);
	public static final int colorOrange=Graphics.getColorOfRGB(214, 139, 0);
	public static final int colorOlive=Graphics.getColorOfRGB(141, 135, 13);
	public static final int colorBrown=Graphics.getColorOfRGB(199, 104, 0);
	public static final int colorKhaki=Graphics.getColorOfRGB(181, 172, 67);
	public static final int colorCream=Graphics.getColorOfRGB(232, 215, 107);
	public static final int colorSand=Graphics.getColorOfRGB(218, 196, 113);
	public static final int colorRust=Graphics.getColorOfRGB(144, 49, 0);
	private int style;
	
	public ColorWheel() {
		this(15,1);
	}

	public ColorWheel(int scale,int wheelStyle) {
		this.scale=scale;
		style=wheelStyle;
	}

	/**
	 * The ring count comes from the larger half-dimension divided by scale and by
	 * Trig.cos(45,100). Each ring has 360/stepAngle vertices, for example 12 for a step of 30 or
	 * 24 for a step of 15. Ring i gets the radius argument i*scale, and its angles are shifted by
	 * i*stepRing on top of offset, which twists each ring against the one before it.
	 */
	private void buildPoints(int centerX,int centerY,int offset,int stepRing,int stepAngle) {
		points=new int[Math.max(centerX,centerY)*100/Trig.cos(45,100)/scale][2][360/stepAngle];
		for(int i=0;i<points.length;i++) {	
			for(int a=0;a<points[i][0].length;a++) {
				points[i][0][a]=centerX+Trig.cos(offset+i*stepRing+a*stepAngle,i*scale);	
				points[i][1][a]=centerY+Trig.sin(offset+i*stepRing+a*stepAngle,i*scale);		
			}		
		}		
	}

	public void draw(Graphics g,int width,int height) {	
		g.setColor(ShapePattern.colorBlack);
		g.fillRect(0,0,width,height);
		int centerX=width/2,centerY=height/2;
		if(style==1) {
			startOffset=20;
			ringStep=20;
			angleStep=30;
			palette[0]=0xffd102;
			palette[1]=0x955012;
			palette[2]=0xd9e4ea;
			palette[3]=0xcf781b;
			palette[4]=0x756e26;
			palette[5]=0x9fb9dc;
		}
		if(style==2) {
			startOffset=5;
			ringStep=12;
			angleStep=30;
			palette[0]=0xffd102;
			palette[1]=0x955012;
			palette[2]=0xd9e4ea;
			palette[3]=0xcf781b;
			palette[4]=0x756e26;
			palette[5]=0x9fb9dc;
		}
		if(style==3) {
			startOffset=5;
			ringStep=10;
			angleStep=15;
			palette[0]=0xffd102;
			palette[1]=0x955012;
			palette[2]=0xd9e4ea;
			palette[3]=0xcf781b;
			palette[4]=0x756e26;
			palette[5]=0x9fb9dc;
		}
		// Style 4 keeps whatever offsets were set before: on first use no offsets, and the angle
		// step of 30 degrees that the field starts with.
		if(style==4) {
			palette[0]=colorYellow;
			palette[1]=colorOrange;
			palette[2]=colorOlive;
			palette[3]=colorBrown;
			palette[4]=colorKhaki;
			palette[5]=colorCream;
		}
		if(style==5) {
			startOffset=5;
			ringStep=15;
			angleStep=30;
			palette[0]=colorBrown;
			palette[1]=colorOrange;
			palette[2]=colorOlive;
			palette[3]=colorYellow;
			palette[4]=colorKhaki;
			palette[5]=colorCream;
		}
		this.buildPoints(centerX,centerY,startOffset,ringStep,angleStep);
		// rings are filled from the outermost inwards
		for(int i=0,c=0;points!=null&&i<points.length;i++) {
			int rindex=points.length-i-1;
			// c is raised before it is used and reset at the last palette index, so the fill
			// colours repeat every five rings.
			g.setColor(palette[++c]);
			g.fillPolygon(points[rindex][0],points[rindex][1],points[rindex][0].length);	
			if(c==palette.length-1)
				c=0;
		}
		g.setColor(ShapePattern.colorWhite);
		// For each vertex index, a line joins that vertex on each ring to the same vertex on the
		// next ring outwards.
		for(int a=0;a<points[0][0].length;a++) {
			for(int i=1;i<points.length;i++)
				g.drawLine(points[i-1][0][a],points[i-1][1][a],points[i][0][a],points[i][1][a]);		
		}
		g.setColor(ShapePattern.colorBlue);
	}
}
