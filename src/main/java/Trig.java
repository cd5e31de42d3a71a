/**
 * Whole-degree trigonometry scaled to ints.
 */
public class Trig {

	/**
	 * scale times the cosine of degrees, rounded.
	 */
	public static int cos(int degrees, int scale) {
		// For example cos(60, 100) is 50, and cos(90, 1000) is 0 because rounding removes the tiny
		// error of cos(π/2).
		return (int) Math.round(scale * Math.cos(Math.toRadians(degrees)));
	}

	public static int sin(int degrees, int scale) {
		return (int) Math.round(scale * Math.sin(Math.toRadians(degrees)));
	}
}
