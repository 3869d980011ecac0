import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The program as its users start it: appletWrapper in the applet host example, with the input a
 * user gives it (mouse and keys on the drawing area, buttons, menus, dialogs) and what it hands on
 * (pages shown through the host, messages written by imprimatur.send).
 */
public class hosted extends appletHost {
	appletWrapper aw = new appletWrapper();
	imprimatur im;
	JFrame frame;
	Vector shown = new Vector();
	ByteArrayOutputStream sent;

	static hosted start(String... params) throws Exception {
		final hosted h = new hosted();
		for (String p : params) h.params.put(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
		edt(() -> h.frame = h.show(h.aw));
		h.im = h.aw.im;
		waitFor(() -> h.im.da.buf != null);
		return h;
	}

	public void showDocument(URL url, String target) {
		shown.add(url + " " + target);
	}

	/** Without a server: what imprimatur.send writes from now on is kept in sent. */
	void capture() throws Exception {
		waitFor(() -> im.reconnectBut.isVisible());
		sent = new ByteArrayOutputStream();
		im.initConnection(new BufferedOutputStream(sent));
	}

	Vector messages() throws Exception {
		return read(new ByteArrayInputStream(sent.toByteArray()), -1);
	}

	static Vector read(java.io.InputStream in, int count) throws Exception {
		Vector v = new Vector();
		while (count < 0 ? in.available() > 0 : v.size() < count) v.add(new ObjectInputStream(in).readObject());
		return v;
	}

	static void write(OutputStream out, Object... messages) throws Exception {
		for (Object o : messages) {
			ObjectOutputStream oos = new ObjectOutputStream(out);
			oos.writeObject(o);
			oos.flush();
		}
	}

	/** Another user of the stand-in server, as a plain socket client. */
	static Socket peer(String id) throws Exception {
		Socket s = new Socket("imprimatur.example", env.PORT);
		write(s.getOutputStream(), new docId(id));
		return s;
	}

	static void edt(ThrowingRunnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		Exception[] failed = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try { r.run(); } catch (Exception e) { failed[0] = e; }
		});
		if (failed[0] != null) throw failed[0];
	}

	/** For input that opens a modal dialog: the test goes on while it waits. */
	static void later(ThrowingRunnable r) {
		SwingUtilities.invokeLater(() -> {
			try { r.run(); } catch (Exception e) { throw new RuntimeException(e); }
		});
	}

	interface ThrowingRunnable { void run() throws Exception; }

	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue("timed out", condition.getAsBoolean());
	}

	void mouse(int id, int x, int y, int clicks, int mods) throws Exception {
		edt(() -> im.da.dispatchEvent(new MouseEvent(im.da, id, System.currentTimeMillis(), mods, x, y, clicks, false, MouseEvent.BUTTON1)));
	}

	void press(int x, int y) throws Exception { mouse(MouseEvent.MOUSE_PRESSED, x, y, 1, InputEvent.BUTTON1_DOWN_MASK); }
	void drag(int x, int y) throws Exception { mouse(MouseEvent.MOUSE_DRAGGED, x, y, 0, InputEvent.BUTTON1_DOWN_MASK); }
	void release(int x, int y) throws Exception { mouse(MouseEvent.MOUSE_RELEASED, x, y, 1, 0); }

	void click(int x, int y) throws Exception {
		press(x, y);
		release(x, y);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, 1, 0);
	}

	void doubleClick(int x, int y) throws Exception {
		click(x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y, 2, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, 2, 0);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, 2, 0);
	}

	void pressDragRelease(int x, int y, int x2, int y2) throws Exception {
		press(x, y);
		drag((x + x2) / 2, (y + y2) / 2);
		drag(x2, y2);
		release(x2, y2);
	}

	void key(int code) throws Exception { key(KeyEvent.KEY_PRESSED, code); }
	void keyUp(int code) throws Exception { key(KeyEvent.KEY_RELEASED, code); }

	void key(int id, int code) throws Exception {
		edt(() -> im.da.dispatchEvent(new KeyEvent(im.da, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	String info() {
		return ((JTextArea) find(im.info, JTextArea.class, null)).getText();
	}

	void tool(int number) throws Exception {
		edt(() -> ((AbstractButton) im.tb.button[number]).doClick());
	}

	/** Clicks a menu item, e.g. menu("File", "Save"); it may open a dialog. */
	void menu(String menu, String item) throws Exception {
		JMenuBar mb = (JMenuBar) find(im, JMenuBar.class, null);
		for (int i = 0; i < mb.getMenuCount(); i++) {
			JMenu m = mb.getMenu(i);
			if (!m.getText().equals(menu)) continue;
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(item)) {
					AbstractButton b = m.getItem(j);
					later(() -> b.doClick());
					Thread.sleep(200);
					return;
				}
		}
		throw new AssertionError("no menu item " + menu + " > " + item);
	}

	/** The first component of a type (and label) inside c, or null. */
	static Component find(Container c, Class type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(text(child)))) return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static String text(Component c) {
		if (c instanceof AbstractButton) return ((AbstractButton) c).getText();
		if (c instanceof JLabel) return ((JLabel) c).getText();
		return null;
	}

	/** Waits for a window of that type, other than the host's, to show. */
	static Window window(Class type) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && find(w, appletWrapper.class, null) == null) found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Answers the dialog that shows: types text into its field (when given) and presses the button.
	 * Returns the dialog's message.
	 */
	static String answer(String button, String text) throws Exception {
		JDialog d = (JDialog) window(JDialog.class);
		JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
		String message = String.valueOf(pane.getMessage());
		edt(() -> {
			if (text != null) ((JTextField) find(d, JTextField.class, null)).setText(text);
			((AbstractButton) find(d, AbstractButton.class, button)).doClick();
		});
		waitFor(() -> !d.isShowing());
		return message;
	}

	iLayer layer(int i) {
		return (iLayer) im.lyrs.layer.get(i);
	}

	/** Empties the drawing as New does. */
	void clear() throws Exception {
		edt(() -> {
			im.lyrs.removeAll();
			im.lyrs.layer.removeAllElements();
			im.lyrs.curLayer = null;
			im.da.move.selected = null;
			im.da.move.container = null;
			im.da.move.startRect = null;
			im.da.pen.pathOpen = false;
			im.da.paintShapes();
		});
	}
}
