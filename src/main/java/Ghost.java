/*
 * Moves an enemy one diagonal cell per step over a byte grid where cells holding 1 or 5 block it
 * and cells holding 0 or 4 can be entered. move takes the step, and bounce turns the direction at
 * blocking cells. scatter sets start cells and directions for a group, setFrozen parks the
 * direction, save and load stream the changing state, and draw paints one frame from a sprite
 * strip.
 */
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public class Ghost implements Saveable {

	private static final ImageHolder sprite5x5=ImageHolder.load("/enemies5x5.gif");
	private static final ImageHolder sprite8x8=ImageHolder.load("/enemies8x8.gif");
	private static final int[][] DIRECTIONS={{1,1},{-1,1},{1,-1},{-1,-1}};
	/**
	 * preX and preY hold the cell before the last move; preDx and preDy hold the direction parked
	 * by setFrozen.
	 */
	private int dx,dy,x,y,preDx,preDy,preX,preY;
	private final int maxX,maxY;
	private int color;
	private final int kind;
	private int frame;

	public Ghost(int maxX,int maxY,int kind,int color,int frame) {
		this.maxX=maxX;
		this.maxY=maxY;
		this.color=color;
		this.kind=kind;
		this.frame=frame;
	}

	public static final void scatter(Ghost[] ghosts,int baseX,int baseY,int cellSize,int[] colors) {
		Random random=new Random();
		for(int i=0;ghosts!=null&&i<ghosts.length;i++) {
			// Ghosts are placed five columns apart while that fits, so i=2 gives x=11; otherwise
			// x=1+i, and the clamping below keeps x within 1..baseX-1.
			ghosts[i].x=(1+i*5)<baseX?1+i*5:1+i;
			ghosts[i].y=Math.abs(random.nextInt())%baseY;
			// The remainder lies in -3..3, so Math.abs below maps it to a DIRECTIONS index of
			// 0..3.
			int dirIndex=random.nextInt()%DIRECTIONS.length;
			ghosts[i].dx=DIRECTIONS[Math.abs(dirIndex)][0];
			ghosts[i].dy=DIRECTIONS[Math.abs(dirIndex)][1];
			ghosts[i].x=ghosts[i].x>=baseX?baseX-1:ghosts[i].x;
			ghosts[i].y=ghosts[i].y>=baseY?baseY-1:ghosts[i].y;
			ghosts[i].x=ghosts[i].x<=0?1:ghosts[i].x;
			ghosts[i].y=ghosts[i].y<=0?1:ghosts[i].y;
			ghosts[i].preX=ghosts[i].x;
			ghosts[i].preY=ghosts[i].y;
		}
	}

	public void move(byte[][] used) {
		preX=x;
		preY=y;
		// Each step is clamped to 1..max-1, so the outer row and column are never entered.
		x=(x+ this.dx>= maxX)? maxX -1:(x+ this.dx<=0)?1:(x+ this.dx);
		y=(y+ this.dy>= maxY)? maxY -1:(y+ this.dy<=0)?1:(y+ this.dy);
		// walls (1 or 5) on both sides along an axis: stay in place and pick a new direction
		if(((used[(this.preX+dx)][preY]==1||used[(this.preX+dx)][preY]==5)&&(used[(this.preX-dx)][preY]==1||used[(this.preX-dx)][preY]==5))||((used[this.preX][(this.preY+dy)]==1||used[this.preX][(this.preY+dy)]==5)&&(used[this.preX][(this.preY-dy)]==1||used[this.preX][(this.preY-dy)]==5))) {
			x=preX;
			y=preY;
			bounce(used);
		}
		else {
			// On an enterable cell the move stands and bounce only sets the direction for the next
			// step; on any other cell the ghost goes back to its previous cell.
			if(used[x][y]==0||used[x][y]==4) {
				bounce(used);
			}
			else {
				x=preX;
				y=preY;
				bounce(used);
			}
		}
	}

	/**
	 * Returns true when the direction changed. Blocking cells on both sides along x stop
	 * horizontal motion and reverse vertical motion if the next vertical cell blocks; the same
	 * holds along y. The last check reverses both parts when no earlier check changed the
	 * direction and the diagonal cell ahead blocks.
	 */
	public boolean bounce(byte[][] used) {
		boolean bounced=false;
		int step=1;
		if(((used[(this.x+step)][y]==1||used[(this.x+step)][y]==5)&&(used[(this.x+(step*-1))][y]==1||used[(this.x+(step*-1))][y]==5)&&bounced==false)) {
			this.dx=0;
			if(used[this.x][(this.y+dy)]==1||used[this.x][(this.y+dy)]==5) {
				this.dy*=-1;
			}
			bounced=true;
		}
		if(((used[x][(this.y+step)]==1||used[x][(this.y+step)]==5)&&(used[x][(this.y+(step*-1))]==1||used[x][(this.y+(step*-1))]==5)&&bounced==false)) {
			this.dy=0;
			System.out.println("MOVEX:  "+this.dx+"  MOVEY:  "+this.dy);
			if(used[(this.x+dx)][y]==1||used[(this.x+dx)][y]==5) {
				this.dx*=-1;
			}
			bounced=true;
		}
		if(used[(this.x+dx)][y]==1||used[(this.x+dx)][y]==5&&bounced==false) {
			this.dx*=-1;
			bounced=true;
		}
		if(used[this.x][(this.y+dy)]==1||used[this.x][(this.y+dy)]==5&&bounced==false) {
			this.dy*=-1;
			bounced=true;
		}
		if((used[(this.x+dx)][(this.y+dy)]==1||used[(this.x+dx)][(this.y+dy)]==5)&&bounced==false) {
			this.dx*=-1;
			this.dy*=-1;
			bounced=true;
		}
		return bounced;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * Writes ten ints, and load must read them back in this same order. kind and the bounds are
	 * not stored; they come from the constructor.
	 */
	public void save(DataOutputStream os) throws IOException {
		os.writeInt(dx);
		os.writeInt(dy);
		os.writeInt(x);
		os.writeInt(y);
		os.writeInt(preDx);
		os.writeInt(preDy);
		os.writeInt(preX);
		os.writeInt(preY);
		os.writeInt(color);
		os.writeInt(frame);
	}

	public void load(DataInputStream is) throws IOException {
		dx=is.readInt();
		dy=is.readInt();
		x=is.readInt();
		y=is.readInt();
		preDx=is.readInt();
		preDy=is.readInt();
		preX=is.readInt();
		preY=is.readInt();
		color=is.readInt();
		frame=is.readInt();
	}

	public int getPrevX() {
		return preX;
	}

	public int getPrevY() {
		return preY;
	}

	/**
	 * Freezing and unfreezing must alternate, because freezing twice saves the zero direction and
	 * loses the real one.
	 */
	public void setFrozen(boolean freeze) {
		if(freeze) {
			this.preDx=this.dx;
			this.preDy=this.dy;
			this.dx=0;
			this.dy=0;
			System.out.println("FREEZE");
		}
		else {
			System.out.println("UNFREEZE");
			System.out.println("MoveX: "+dx+"  moveY: "+dy+"  preX:"+preDx+"  preY: "+preDy);
			this.dx=this.preDx;
			this.dy=this.preDy;
		}
	}

	public void draw(Graphics g,int spriteXCoord,int spriteYCoord) {
		ImageHolder sprite=null;
		switch(kind) {
		case 5:
			sprite=sprite5x5;
			break;
		default:
			sprite = sprite8x8;
		}
		drawSprite(g, sprite, spriteXCoord, spriteYCoord, frame, kind);
	}

	/**
	 * size is the ghost's kind, used as the cell edge, and frame picks a cell along the strip:
	 * size 8 with frame 2 copies from x=16. Nothing is drawn while the image is unavailable.
	 */
	private static final void drawSprite(Graphics g,ImageHolder holder,int spriteXCoord,int spriteYCoord,int frame,int size) {
		Image image=holder.getImage();
		if(image!=null) {
			g.setColor(GameScreen.colorBackground);
			g.fillRect(spriteXCoord,spriteYCoord,size,size);
			g.drawImage(image,spriteXCoord,spriteYCoord,frame*size,0,size,size);
		}
	}
}
