/*
 * Stand-in for the browser's applet host: the Java plug-in that would run appletWrapper is not to
 * be had here. It does the host's part and no more: it is the applet's AppletStub and
 * AppletContext, takes the applet's parameters from the command line (NAME=VALUE), puts the applet
 * in a frame DA_WIDTH+228 by DA_HEIGHT+30, calls init() then start(), and prints on standard output
 * the address and target of each page the applet asks to show, where a browser would open it.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;

public class appletHost implements AppletStub, AppletContext {
	Hashtable params = new Hashtable();
	Applet applet;

	public static void main(String[] args) {
		appletHost host = new appletHost();
		for (int i=0;i<args.length;i++) {
			int eq = args[i].indexOf('=');
			if (eq>0) host.params.put(args[i].substring(0,eq), args[i].substring(eq+1));
		}
		host.show(new appletWrapper());
	}

	/**
	 * Hosts the applet in a new frame and returns the frame.
	 */
	public JFrame show(Applet applet) {
		this.applet = applet;
		applet.setStub(this);
		int w = params.containsKey("DA_WIDTH") ? Integer.parseInt(getParameter("DA_WIDTH")) : env.DA_WIDTH;
		int h = params.containsKey("DA_HEIGHT") ? Integer.parseInt(getParameter("DA_HEIGHT")) : env.DA_HEIGHT;
		JFrame f = new JFrame("Shared drawing");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		applet.setPreferredSize(new Dimension(w+228, h+30));
		f.getContentPane().add(applet);
		applet.init();
		f.pack();
		f.setVisible(true);
		applet.start();
		return f;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return getCodeBase(); }
	public URL getCodeBase() { return appletHost.class.getResource("/"); }
	public String getParameter(String name) { return (String)params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return Collections.enumeration(Collections.singleton(applet)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
	public void showStatus(String status) { System.out.println(status); }
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return Collections.emptyIterator(); }
}
