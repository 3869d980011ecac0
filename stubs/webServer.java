/*
 * Stand-in for the web server at artsite.example, which cannot be had here. The applet reaches it
 * through the JVM's HTTP proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort), so it answers the
 * applet's requests by their path: getNameList.php lists the images uploaded for a document,
 * gzip-compressed, one name a line, and class/tmp/ID/NAME sends one of them. The uploads are the
 * files of a plain folder: UPLOADS/ID/NAME.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class webServer implements HttpHandler {
	static final String names = "/Works/imprimatur/docs/getNameList.php";
	static final String images = "/Works/imprimatur/class/tmp/";
	File uploads;

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
	}

	public static HttpServer start(int port, File uploads) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		webServer handler = new webServer();
		handler.uploads = uploads;
		server.createContext("/", handler);
		server.start();
		return server;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getQuery();
		byte[] body = null;
		if (path.equals(names) && query != null && query.startsWith("SessID=")) {
			String[] files = new File(uploads, query.substring(7)).list();
			if (files == null) files = new String[0];
			Arrays.sort(files);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bytes);
			for (int i=0;i<files.length;i++) gz.write((files[i] + "\n").getBytes("UTF-8"));
			gz.close();
			body = bytes.toByteArray();
		} else if (path.startsWith(images) && new File(uploads, path.substring(images.length())).isFile()) {
			File f = new File(uploads, path.substring(images.length()));
			body = Files.readAllBytes(f.toPath());
			String type = URLConnection.guessContentTypeFromName(f.getName());
			if (type != null) ex.getResponseHeaders().set("Content-Type", type);
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
		ex.close();
	}
}
