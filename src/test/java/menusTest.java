/*
 * Exercises the menu bar and the Escape key on one program, started once for the class with
 * SessID=m and no server. capture routes everything imprimatur.send writes into a byte buffer,
 * which messages reads back as objects. Before each test the drawing is emptied and the record of
 * shown pages cleared, but env settings carry over, so tests that change them restore them.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menus, without a server, and the keys that act on the whole program (jobs 20, 23, 24, 25, 28).
 */
public class menusTest {
	static hosted h;
	static imprimatur im;

	@BeforeClass
	public static void startProgram() throws Exception {
		h = hosted.start("SessID=m");
		im = h.im;
		// capture first waits for the reconnect button, which shows once the program has no
		// connection.
		h.capture();
	}

	@Before
	public void emptyDrawing() throws Exception {
		h.clear();
		h.shown.clear();
	}

	/**
	 * window skips any window holding the appletWrapper, so this returns the newly opened
	 * Preferences frame.
	 */
	static JFrame preferences() throws Exception {
		h.menu("Imprimatur", "Preferences");
		return (JFrame) hosted.window(JFrame.class);
	}

	@Test
	public void preferencesSetSharingConfirmationAndTheDetailsThatSaveSends() throws Exception {
		JFrame f = preferences();
		preferences p = (preferences) hosted.find(f, preferences.class, null);
		hosted.edt(() -> {
			p.sharing.setSelected(false);
			p.confirm.setSelected(false);
			p.title.setText("T");
			p.author.setText("A");
			p.country.setText("C");
			p.subject.setText("S");
			((AbstractButton) hosted.find(f, AbstractButton.class, "Okay")).doClick();
		});
		assertFalse(f.isShowing());
		assertFalse(env.sharing);
		assertFalse(env.requireSendConfirm);
		// With sharing off the send tool opens a dialog instead of sending; later keeps the test
		// free to answer it.
		hosted.later(() -> h.tool(env.SEND));
		assertEquals("Sharing is turned off in Preferences.", hosted.answer("OK", null));

		h.tool(env.TEXT);
		hosted.later(() -> h.press(300, 300));
		hosted.answer("OK", "H i");
		// S saves: the last three messages are saveStarter, one D for the text layer, then
		// saveStopper, and one page is shown.
		h.key(KeyEvent.VK_S);
		hosted.waitFor(() -> h.shown.size() == 1);
		Vector sent = h.messages();
		saveStarter s = (saveStarter) sent.get(sent.size() - 3);
		assertEquals("T|A|C|S", s.title + "|" + s.author + "|" + s.country + "|" + s.subject);
		assertEquals("m", s.id);
		// a text layer goes with its glyph outlines, each drawn glyph ended by F
		String outlines = ((D) sent.get(sent.size() - 2)).lbl;
		assertTrue(outlines.matches("H i\nM[-0-9.,MLQCXF]+F"));
		// "H i" has three characters but two F marks, so the space adds no glyph.
		assertEquals(2, outlines.replaceAll("[^F]", "").length());
		assertTrue(sent.lastElement() instanceof saveStopper);

		JFrame g = preferences();
		hosted.edt(() -> {
			((preferences) hosted.find(g, preferences.class, null)).sharing.setSelected(true);
			// Closing the frame by a window event instead of Okay keeps sharing off although its
			// box was ticked.
			g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING));
		});
		assertFalse(g.isShowing());
		assertFalse(env.sharing);
		// env is shared by every test in the run, so the defaults are put back here.
		env.sharing = true;
		env.requireSendConfirm = true;
	}

	@Test
	public void withoutAConnectionFileItemsWarnButImportOpensItsPage() throws Exception {
		// These three items each need a connection and answer with the same warning; Import image
		// needs none and shows exactly one page.
		for (String item : new String[] { "Save", "Save As...", "Open" }) {
			h.menu("File", item);
			assertTrue(hosted.answer("OK", null).startsWith("Sorry an active network connection is needed"));
		}
		h.menu("File", "Import image");
		hosted.waitFor(() -> h.shown.contains("http://artworks.example/docs/uploadPop.php support"));
		assertEquals(1, h.shown.size());
	}

	@Test
	public void copyAndPasteDuplicateTheSelectedLayer() throws Exception {
		// With nothing selected, copy warns instead of copying.
		h.menu("Edit", "Copy selected layer");
		assertEquals("Please select a layer first", hosted.answer("OK", null));
		h.tool(env.RECT);
		h.pressDragRelease(100, 100, 200, 150);
		iLayer l = h.layer(0);
		h.menu("Edit", "Copy selected layer");
		h.menu("Edit", "Paste layer");
		// Paste puts the copy on top at index 0, with " copy" added to the label, a new id, equal
		// bounds and its own PtArr; pasting again gives yet another id.
		hosted.waitFor(() -> im.lyrs.layer.size() == 2);
		iLayer copy = h.layer(0);
		assertEquals(l.lbl.getText() + " copy", copy.lbl.getText());
		assertNotEquals(l.id, copy.id);
		assertEquals(l.gp.getBounds(), copy.gp.getBounds());
		assertNotSame(l.ptArr, copy.ptArr);
		h.menu("Edit", "Paste layer");
		hosted.waitFor(() -> im.lyrs.layer.size() == 3);
		assertNotEquals(copy.id, h.layer(0).id);
	}

	@Test
	public void pagesOpenThroughTheHost() throws Exception {
		// Each row holds the menu, the item, and the topic expected in the page the host is asked
		// to show.
		String[][] pages = { { "Imprimatur", "About...", "about" }, { "View", "Most recent", "recent" }, { "View", "Featured", "featured" },
			{ "Help", "Documentation", "documentation" }, { "Help", "Tips", "tips" }, { "Help", "Translation", "translation" } };
		for (String[] p : pages) {
			h.menu(p[0], p[1]);
			hosted.waitFor(() -> h.shown.contains("http://artworks.example/docs/popup.php?topic=" + p[2] + " support"));
		}
	}

	@Test
	public void escapeQuits() throws Exception {
		// status starts at -1, so an Escape that never exits fails the check; every other
		// permission is let through and the exit becomes an exception, keeping the JVM alive.
		int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {}
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			h.key(KeyEvent.VK_ESCAPE);
		} catch (SecurityException e) {
		} finally {
			// Removed in finally so the rest of the run has no security manager.
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}
}
