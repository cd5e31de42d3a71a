/*
 * Keeps a history of displayed frames: push stores the current frame and shows a new one, and pop
 * brings back the most recently stored frame. On each switch, frames that implement Lifecycle get
 * onHide for the outgoing frame and then onShow for the incoming one, both before
 * Display.setCurrent.
 */
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Frame;

import java.util.Vector;

public class ScreenStack {
	private final static Vector stack = new Vector();

	public static void setCurrentFrame(Frame frame) {

		try {
			Frame old = Display.getCurrent();
			if (old != null) {
				try {
					// Each hook's exception is caught on its own, so an exception thrown by a hook
					// does not stop the switch.
					if(old instanceof Lifecycle)
						((Lifecycle) old).onHide();
				} catch (Exception e) {
					System.out.println("Error " + frame + ".hideNotify() " + e);
					e.printStackTrace();
				}
			}
			try {
				if(frame instanceof Lifecycle)
					((Lifecycle) frame).onShow();
			} catch (Exception e) {
				System.out
						.println("Error " + frame + ".showNotify() " + e);
				e.printStackTrace();
			}
			Display.setCurrent(frame);
		} catch (Exception e) {
			System.out.println("Error in StackScreen.setCurrent() "+ e);
			e.printStackTrace();
		}
	}

	public static void push(Frame c) {
		if (Display.getCurrent() != null) {
			stack.addElement(Display.getCurrent());
		}
		setCurrentFrame(c);
	}

	public static void pop() {
		if (stack.isEmpty())
			return;
		// The frame is shown before it is removed from the stack, and a GameCanvas is flagged for
		// a full redraw on return.
		setCurrentFrame((Frame)stack.lastElement());
		stack.removeElementAt(stack.size() - 1);
		if (Display.getCurrent() instanceof GameCanvas) {
			GameCanvas.fullRedraw = true;
		}
	}
	
	public static void clear() {
		// Drops only the history; the frame on display stays unchanged.
		stack.removeAllElements();
	}
	
	public static boolean isEmpty() {
		return stack.isEmpty();
	}
	
	public static Frame peek() {
		if (stack.isEmpty())
			return null;
		return (Frame)stack.lastElement();
	}
}
