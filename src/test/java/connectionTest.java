/*
 * Plays the server on the loopback address at env.PORT and drives a hosted program over one
 * connection. The program first sends a docId carrying its session id; the test then writes user
 * and upload notices, graphics with and without an update burst, and finally an object of a
 * foreign class. It checks the user label, env fields, the layer list and the info text.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules of appletWrapper's read loop, with the test as the server: notices, the sharing rule
 * for sent graphics, and the filter that lets only the program's own classes in.
 */
public class connectionTest {

	@Test
	public void readLoopFollowsNoticesSharingAndRefusesForeignClasses() throws Exception {
		// The listening socket exists before hosted.start, so the program's connection is waiting
		// when accept is called.
		try (ServerSocket ss = new ServerSocket(env.PORT, 5, InetAddress.getLoopbackAddress())) {
			hosted h = hosted.start("SessID=c");
			imprimatur im = h.im;
			Socket s = ss.accept();
			// The session id given as SessID=c comes back as the id of the first message.
			assertEquals("c", ((docId) hosted.read(s.getInputStream(), 1).get(0)).id);
			OutputStream out = s.getOutputStream();
			hosted.write(out, new addNotify(3, "a\nb\nc", 5), new uploadNotify(4));
			hosted.waitFor(() -> env.IMGCNT == 4);
			assertEquals("3 users", im.userLabel.getText());
			assertEquals(5000, env.BASECLIENTID);
			// A second addNotify with a different last number leaves BASECLIENTID at 5000, so only
			// the first notice sets it; dropping "a" leaves one user.
			hosted.write(out, new addNotify(4, "a\nb\nc\nd", 7), new dropNotify(1, "a"));
			hosted.waitFor(() -> "1 user".equals(im.userLabel.getText()));
			assertEquals(5000, env.BASECLIENTID);
			assertEquals("a", env.getPref("users"));

			// With sharing off, a lone D is refused; the same D between updateStarter and
			// updateStopper is taken, with its bold font intact.
			env.sharing = false;
			D d = startTest.d(1, "shared", Color.red, 10, 10);
			d.font = new Font("serif", Font.BOLD, 12);
			d.imgURL = new URL("http://artsite.example/x.png");
			hosted.write(out, d);
			hosted.waitFor(() -> "Rejecting sent graphics".equals(h.info()));
			assertEquals(0, im.lyrs.layer.size());
			hosted.write(out, new updateStarter(1, 1, "x"), d, new updateStopper());
			hosted.waitFor(() -> "Ready.".equals(h.info()));
			assertEquals(1, im.lyrs.layer.size());
			assertEquals(Font.BOLD, h.layer(0).font.getStyle());

			// An ArrayList is refused by the class filter and ends the read loop: the reconnect
			// button shows.
			hosted.write(out, new ArrayList());
			hosted.waitFor(() -> im.reconnectBut.isVisible());
			assertEquals("Disconnected", h.info());
		}
	}
}
