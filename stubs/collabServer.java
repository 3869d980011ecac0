/*
 * Stand-in for the collaboration server, which cannot be had here. It speaks the applet's protocol
 * on port 3333 (env.PORT) with the program's own message classes: every message is one object with
 * its own stream header. It numbers the clients, tells them who is connected, relays update bursts
 * to the other clients, keeps saved drawings in memory under their document id and sends them back
 * on restoreObjects.
 */
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class collabServer implements Runnable {
	static Vector clients = new Vector();
	static int nextNumber = 1;
	// document id -> the saved drawing as a burst: updateStarter, D..., updateStopper
	static Hashtable saved = new Hashtable();
	static File uploads;

	Socket sock;
	OutputStream out;
	int number;
	String id;

	public static void main(String[] args) throws IOException {
		start(env.PORT, new File(args.length>0 ? args[0] : "stubs/uploads"));
	}

	/**
	 * Listens on this machine's loopback address; uploadFolder/ID holds the images of document ID.
	 */
	public static ServerSocket start(int port, File uploadFolder) throws IOException {
		uploads = uploadFolder;
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(new Runnable() {
			public void run() {
				try {
					while (true) new Thread(new collabServer(ss.accept())).start();
				} catch (IOException e) {
					System.out.println("collabServer stopped: " + e);
				}
			}
		}).start();
		return ss;
	}

	collabServer(Socket sock) throws IOException {
		this.sock = sock;
		out = sock.getOutputStream();
	}

	public void run() {
		Vector burst = null;
		saveStarter save = null;
		try {
			InputStream in = new BufferedInputStream(sock.getInputStream());
			while (true) {
				Object o = new ObjectInputStream(in).readObject();
				if (o instanceof docId) {
					join(((docId)o).id);
				} else if (o instanceof updateStarter) {
					burst = new Vector();
					burst.add(o);
				} else if (o instanceof saveStarter) {
					save = (saveStarter)o;
					burst = new Vector();
					burst.add(new updateStarter(save.width, save.height, save.id));
				} else if (o instanceof D && burst != null) {
					D d = (D)o;
					// a saved text layer's label arrives as "label\n" + outlines
					if (save != null && d.lbl != null && d.lbl.indexOf('\n') >= 0) d.lbl = d.lbl.substring(0, d.lbl.indexOf('\n'));
					burst.add(d);
				} else if (o instanceof updateStopper && burst != null) {
					burst.add(o);
					Object[] others = clients.toArray();
					for (int i=0;i<others.length;i++) {
						if (others[i] != this) ((collabServer)others[i]).send(burst);
					}
					burst = null;
				} else if (o instanceof saveStopper && save != null) {
					burst.add(new updateStopper());
					saved.put(save.id, burst);
					burst = null;
					save = null;
					send(o);
				} else if (o instanceof restoreObjects) {
					Vector drawing = (Vector)saved.get(id);
					if (drawing == null) {
						drawing = new Vector();
						drawing.add(new updateStarter(env.DA_WIDTH, env.DA_HEIGHT, id));
						drawing.add(new updateStopper());
					}
					send(drawing);
				}
			}
		} catch (Exception e) {
			// the client has gone
		} finally {
			try { sock.close(); } catch (IOException e) {}
			if (clients.remove(this)) {
				Object[] rest = clients.toArray();
				for (int i=0;i<rest.length;i++) ((collabServer)rest[i]).send(new dropNotify(rest.length, users()));
			}
		}
	}

	void join(String docId) {
		id = docId;
		synchronized (clients) {
			number = nextNumber++;
			clients.add(this);
		}
		Object[] all = clients.toArray();
		for (int i=0;i<all.length;i++) ((collabServer)all[i]).send(new addNotify(all.length, users(), number));
		String[] images = new File(uploads, docId).list();
		send(new uploadNotify(images == null ? 0 : images.length));
	}

	static String users() {
		StringBuffer sb = new StringBuffer();
		Object[] all = clients.toArray();
		for (int i=0;i<all.length;i++) sb.append("user " + ((collabServer)all[i]).number + " (" + ((collabServer)all[i]).id + ")\n");
		return sb.toString();
	}

	void send(Object o) {
		Vector v = new Vector();
		v.add(o);
		send(v);
	}

	/**
	 * Sends the messages in order and together, each with its own stream header.
	 */
	synchronized void send(Vector messages) {
		try {
			for (int i=0;i<messages.size();i++) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(bytes);
				oos.writeObject(messages.get(i));
				oos.close();
				out.write(bytes.toByteArray());
			}
			out.flush();
		} catch (IOException e) {
			System.out.println("send to user " + number + " failed: " + e);
		}
	}
}
