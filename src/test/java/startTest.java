/*
 * Checks start-up, the collaboration link and what travels over it. Before any test runs,
 * startProgram starts an in-process collaboration server on env.PORT with an uploads folder
 * holding two images for document s1, hosts the program with SessID=s1, and waits until the user
 * label reports one user. Every test shares the server, the hosted wrapper h and the imprimatur
 * window im, and emptyDrawing resets the drawing before each one. Sockets from hosted.peer act as
 * further clients: the server relays each update burst to the other clients and keeps saves in
 * memory, so a save followed by Revert brings the same layers back.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.JMenuBar;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, the link to the collaboration server (the stand-in) and what travels over it: jobs 1, 10,
 * 11, 21, 22, 23, 26 and 27.
 */
public class startTest {
	static ServerSocket server;
	static hosted h;
	static imprimatur im;

	@BeforeClass
	public static void startProgram() throws Exception {
		File uploads = new File("target/uploads-start");
		new File(uploads, "s1").mkdirs();
		new File(uploads, "s1/a.png").createNewFile();
		new File(uploads, "s1/b.png").createNewFile();
		server = collabServer.start(env.PORT, uploads);
		h = hosted.start("SessID=s1");
		im = h.im;
		// Joining happens on the socket thread, so the test waits for the addNotify to update the
		// label instead of asserting at once.
		hosted.waitFor(() -> "1 user".equals(im.userLabel.getText()));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		// Closing the ServerSocket makes accept throw, which ends the server's accept loop.
		server.close();
	}

	@Before
	public void emptyDrawing() throws Exception {
		h.clear();
		// shown records the pages the program asked to show; clearing it means a later
		// shown.contains check only matches pages from the current test.
		h.shown.clear();
	}

	@Test
	public void startBuildsTheWindowAndJoinsTheDocument() throws Exception {
		Object[] parts = { im.tb, im.lyrs, im.lc, im.da, im.pal, im.cf, im.info, im.fStyle, im.lStyle, im.fntStyle, im.userLabel, im.patStyle, im.reconnectBut };
		for (Object part : parts) assertSame(im, ((java.awt.Component) part).getParent());
		JMenuBar mb = (JMenuBar) hosted.find(im, JMenuBar.class, null);
		// Five menus, with File at index 1 rather than 0.
		assertEquals(5, mb.getMenuCount());
		assertEquals("File", mb.getMenu(1).getText());
		assertFalse(im.reconnectBut.isVisible());
		assertTrue(im.connected);
		assertEquals(1000, env.BASECLIENTID);
		// Waited for, because the uploadNotify carrying the count of two images arrives after the
		// addNotify.
		hosted.waitFor(() -> env.IMGCNT == 2);
		// The first client in the server's list is this program, and its id is the document id it
		// sent on joining.
		assertEquals("s1", ((collabServer) collabServer.clients.get(0)).id);
	}

	@Test
	public void userLabelListsTheConnectedUsers() throws Exception {
		// The click opens a modal message, so it runs later and hosted.answer presses OK and
		// returns the message text.
		hosted.later(() -> im.userLabel.doClick());
		// The server's users() writes one "user N (id)" line per client, so with one client the
		// text is a single line.
		assertTrue(hosted.answer("OK", null).matches("user \\d+ \\(s1\\)\n"));
	}

	/**
	 * Builds a layer message whose closed path runs (x,y), (x+50,y), (x+50,y+50), so its bounds
	 * are x, y, 50, 50; for example, 100,100 gives Rectangle(100,100,50,50).
	 */
	static D d(int id, String lbl, Color fill, int x, int y) {
		PtArr p = new PtArr();
		p.add(x, y);
		p.add(x + 50, y);
		p.add(x + 50, y + 50);
		p.close();
		return new D(p, lbl, fill, Color.black, false, false, 10f, 10f, true, false, 8, null, 0, 0, 1f, id, env.COLOR, 3, 0, null);
	}

	@Test
	public void anotherUsersGraphicsBecomeLayersAndUpdateThemUnlessLocked() throws Exception {
		try (Socket peer = hosted.peer("s2")) {
			hosted.waitFor(() -> "2 users".equals(im.userLabel.getText()));
			assertTrue(((String) env.getPref("users")).contains(" (s2)\n"));
			// A joining client is sent an addNotify and then an uploadNotify; reading both clears
			// them before the burst is written.
			hosted.read(peer.getInputStream(), 2);
			// A burst is updateStarter, the layers, then updateStopper, and the server relays it
			// only to clients other than the sender.
			hosted.write(peer.getOutputStream(), new updateStarter(612, 792, "s2"), d(2001, "theirs", Color.red, 100, 100), new updateStopper());
			hosted.waitFor(() -> im.lyrs.layer.size() == 1 && "Ready.".equals(h.info()));
			iLayer l = h.layer(0);
			assertEquals("theirs", l.lbl.getText());
			assertEquals(Color.red, l.fillColor);
			assertEquals(new Rectangle(100, 100, 50, 50), l.gp.getBounds());
			assertSame(l, hosted.find(im.lyrs, iLayer.class, null));

			// Blanking the info text makes the next wait for "Ready." depend on this burst
			// finishing, not on the previous one.
			hosted.edt(() -> im.info.setText(""));
			// The same id, 2001, updates the existing layer instead of adding a second one: red
			// becomes blue and x moves from 100 to 200.
			hosted.write(peer.getOutputStream(), new updateStarter(612, 792, "s2"), d(2001, "theirs", Color.blue, 200, 100), new updateStopper());
			hosted.waitFor(() -> "Ready.".equals(h.info()));
			assertEquals(Color.blue, l.fillColor);
			assertEquals(1, im.lyrs.layer.size());
			assertEquals(200, l.gp.getBounds().x);
			// Once the layer is locked, the green update below is ignored and the fill stays blue.
			l.locked = true;
			hosted.edt(() -> im.info.setText(""));
			hosted.write(peer.getOutputStream(), new updateStarter(612, 792, "s2"), d(2001, "theirs", Color.green, 300, 100), new updateStopper());
			hosted.waitFor(() -> "Ready.".equals(h.info()));
			assertEquals(Color.blue, l.fillColor);
		}
		// Closing the peer makes the server drop that client and send dropNotify to the clients
		// still connected.
		hosted.waitFor(() -> "1 user".equals(im.userLabel.getText()));
		assertEquals(1, env.USERCNT);
	}

	void rect() throws Exception {
		h.tool(env.RECT);
		h.pressDragRelease(100, 100, 200, 150);
	}

	@Test
	public void sendGivesTheOtherUsersEveryLayer() throws Exception {
		rect();
		// With this preference set, SEND first asks for confirmation, which is the message
		// answered below.
		env.requireSendConfirm = true;
		try (Socket peer = hosted.peer("s3")) {
			hosted.waitFor(() -> env.USERCNT == 2);
			hosted.read(peer.getInputStream(), 2);
			hosted.later(() -> h.tool(env.SEND));
			assertEquals("Send graphics to remote users? ( See preferences. )", hosted.answer("OK", null));
			// Three messages for one layer: the starter, one D per layer, then the stopper.
			Vector got = hosted.read(peer.getInputStream(), 3);
			assertTrue(got.get(0) instanceof updateStarter);
			D d = (D) got.get(1);
			assertEquals(h.layer(0).id, d.id);
			// The dragged rectangle has four points, and point 2 lies on the drag's end x of 200.
			assertEquals(4, d.ptArr.p.size());
			assertEquals(200, ((Pt) d.ptArr.p.get(2)).x);
			assertTrue(got.get(2) instanceof updateStopper);
		}
		hosted.waitFor(() -> env.USERCNT == 1);
	}

	@Test
	public void sendSaysWhyNothingIsSent() throws Exception {
		hosted.later(() -> h.tool(env.SEND));
		// With no other user connected, SEND sends nothing and explains why.
		assertEquals("This would send graphics to other users.", hosted.answer("OK", null));
		env.sharing = false;
		hosted.later(() -> h.tool(env.SEND));
		assertEquals("Sharing is turned off in Preferences.", hosted.answer("OK", null));
		// Restored so that the other tests can still send.
		env.sharing = true;
	}

	@Test
	public void saveOpenAndRevertBringTheSavedDrawingBack() throws Exception {
		rect();
		h.tool(env.TEXT);
		hosted.later(() -> h.press(300, 300));
		hosted.answer("OK", "Hi");
		h.menu("File", "Save");
		hosted.waitFor(() -> "Save complete.".equals(h.info()));
		hosted.waitFor(() -> h.shown.contains("http://www.site.example/Works/imprimatur/docs/viewPop.php support"));

		h.menu("File", "Save As...");
		hosted.waitFor(() -> h.shown.contains("http://artworks.example/docs/saveas.php support"));
		h.menu("File", "Open");
		hosted.waitFor(() -> h.shown.contains("http://artworks.example/docs/openPop.php support"));
		// Open leaves an empty drawing.
		assertEquals(0, im.lyrs.layer.size());
		h.menu("File", "Revert to saved");
		// Revert asks the server for the drawing saved under this document id; two layers come
		// back, with the text at index 0 and the rectangle at index 1.
		hosted.waitFor(() -> im.lyrs.layer.size() == 2 && "Ready.".equals(h.info()));
		assertEquals("Hi", h.layer(0).lbl.getText());
		assertEquals(env.TEXT, h.layer(0).type);
		assertEquals(new Rectangle(100, 100, 100, 50), h.layer(1).gp.getBounds());

		h.tool(env.PEN);
		// Leaves an open pen path, which New must discard.
		h.click(400, 400);
		h.menu("File", "New");
		hosted.waitFor(() -> h.shown.contains("http://artworks.example/docs/new.php support"));
		assertEquals(0, im.lyrs.layer.size());
		assertEquals(0, env.canRestore);
		// the pen starts afresh in the new document
		h.click(400, 400);
		assertEquals(1, im.lyrs.layer.size());
	}

	@Test
	public void reconnectRestartsALinkThatDropped() throws Exception {
		((collabServer) collabServer.clients.get(0)).sock.close();
		// Closing the server's end of the socket drops the link: the reconnect button appears and
		// the label reads "Off line".
		hosted.waitFor(() -> im.reconnectBut.isVisible());
		assertEquals("Off line", im.userLabel.getText());
		hosted.waitFor(() -> !im.connected);
		// Reconnecting joins again, so the label returns to "1 user" and the button hides.
		hosted.edt(() -> im.reconnectBut.doClick());
		hosted.waitFor(() -> "1 user".equals(im.userLabel.getText()));
		assertFalse(im.reconnectBut.isVisible());
		assertTrue(im.connected);
	}
}
