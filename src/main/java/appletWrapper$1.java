import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Closing the welcome-back window disposes only that frame. The applet keeps running.
 */
class appletWrapper$1 extends WindowAdapter {

	appletWrapper$1(appletWrapper arg1, JFrame arg2) {
		super();
		outer = arg1;
		f = arg2;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		f.dispose();
	}

	private final appletWrapper outer;
	private final JFrame f;

}
