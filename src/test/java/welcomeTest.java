/*
 * Checks the dialog shown when the program starts with canRestore=1. The test starts its own
 * server and, through a peer socket, saves a text layer and a shape under document w; the server
 * keeps that save in memory after the peer disconnects. It then hosts the program, picks "Load
 * saved document now" in the "Welcome back" frame, and builds further copies of the dialog with
 * welcome to try the other two options. choose clicks an option and then Okay on the event thread.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Job 2: a start with canRestore asks what to do with the saved document.
 */
public class welcomeTest {
	static ServerSocket server;

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	static void choose(JFrame f, String option) throws Exception {
		hosted.edt(() -> {
			((AbstractButton) hosted.find(f, AbstractButton.class, option)).doClick();
			((AbstractButton) hosted.find(f, AbstractButton.class, "Okay")).doClick();
		});
	}

	/** The dialog as appletWrapper.run builds it. */
	static JFrame welcome(hosted h) throws Exception {
		JFrame f = new JFrame("Welcome back");
		hosted.edt(() -> f.getContentPane().add(new welcome(f, h.im)));
		return f;
	}

	@Test
	public void welcomeBackLoadsTheSavedDocumentOrOverwritesOrStartsNew() throws Exception {
		server = collabServer.start(env.PORT, new File("target/uploads-welcome"));
		try (Socket other = hosted.peer("w")) {
			PtArr box = new PtArr();
			box.add(100, 160);
			box.add(100, 100);
			box.add(200, 100);
			box.add(200, 160);
			// The server keeps only the part of a saved text label before its first newline, so
			// this layer comes back labelled "Hi".
			D text = new D(box, "Hi\nM100.0,600.0L110.0,600.0X100.0,600.0F", Color.red, Color.black, false, false, 10f, 10f, true, false, 6, new Font("serif", Font.PLAIN, 48), 0, 0, 1f, 7, env.COLOR, 3, 0, null);
			hosted.write(other.getOutputStream(), new saveStarter(612, 792, "w", "", "", "", ""), text, startTest.d(8, "shape", Color.blue, 300, 300), new saveStopper());
			// The third message after the addNotify and the uploadNotify is the saveStopper the
			// server returns to the client that saved.
			assertTrue(hosted.read(other.getInputStream(), 3).get(2) instanceof saveStopper);
		}
		hosted h = hosted.start("SessID=w", "canRestore=1");
		JFrame f = (JFrame) hosted.window(JFrame.class);
		assertEquals("Welcome back", f.getTitle());
		hosted.waitFor(() -> h.im.connected);
		choose(f, "Load saved document now");
		hosted.waitFor(() -> h.im.lyrs.layer.size() == 2 && "Ready.".equals(h.info()));
		assertFalse(f.isShowing());
		iLayer t = h.layer(1);
		assertEquals("Hi", t.lbl.getText());
		assertTrue(t.ptArr.isClosed());
		// layer(0) is the blue shape and layer(1) the text.
		assertEquals(Color.blue, h.layer(0).fillColor);

		choose(welcome(h), "Allow \"Save\" to over-write previously saved document");
		assertEquals("Save will over-\nwrite previously\nsaved document.", h.info());
		choose(welcome(h), "Start new document and preserve previous document");
		assertEquals("http://artworks.example/docs/new.php support", h.shown.lastElement());
	}
}
