/*
 * Stand-in for the club's web server (www.sportsclub.example, port 80), which can't be had here.
 * stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points the app's host names at it on
 * 127.0.0.1. It answers the app's two requests: devices/storedevice.asp keeps a device's
 * registration id and answers OK; devices/notifications.asp answers "section|newsId" for the
 * newest item it has been given, or 0. It reads the request line itself, since the app sends a
 * raw '|' in its query.
 */
package club;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ClubServer implements Closeable {
	private final ServerSocket socket;
	private final Map<String, String> devices = new HashMap<>();
	private String newest = "0";
	private int polls;
	private Thread accept;

	private ClubServer() throws IOException {
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80));
	}

	public static ClubServer start() throws IOException {
		ClubServer server = new ClubServer();
		server.accept = new Thread(() -> {
			try {
				while (true) {
					server.serve(server.socket.accept());
				}
			} catch (IOException closed) {
			}
		}, "club");
		server.accept.setDaemon(true);
		server.accept.start();
		return server;
	}

	/** The registration id a device last sent, or null. */
	public synchronized String registrationOf(String deviceId) {
		return devices.get(deviceId);
	}

	/** The club publishes a news item in a section (1 Football, 2 Basketball, 3 Volleyball, 4 Futsal). */
	public synchronized void publish(int section, String newsId) {
		newest = section + "|" + newsId;
	}

	/** How many times notifications.asp was asked. */
	public synchronized int polls() {
		return polls;
	}

	private void serve(Socket client) throws IOException {
		try (client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
			String target = in.readLine().split(" ")[1];
			while (!in.readLine().isEmpty()) {
			}
			int query = target.indexOf('?');
			String body = answer(query < 0 ? target : target.substring(0, query), parameters(query < 0 ? "" : target.substring(query + 1)));
			byte[] bytes = (body == null ? "Not Found" : body).getBytes(StandardCharsets.UTF_8);
			OutputStream out = client.getOutputStream();
			out.write(("HTTP/1.1 " + (body == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/plain\r\nContent-Length: "
					+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
		}
	}

	private synchronized String answer(String path, Map<String, String> parameters) {
		if (path.equals("/devices/storedevice.asp") && parameters.containsKey("deviceID") && parameters.containsKey("registrationID")) {
			devices.put(parameters.get("deviceID"), parameters.get("registrationID"));
			return "OK";
		}
		if (path.equals("/devices/notifications.asp")) {
			polls++;
			return newest;
		}
		return null;
	}

	private static Map<String, String> parameters(String query) {
		Map<String, String> parameters = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				parameters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	@Override
	public void close() throws IOException {
		socket.close();
		try {
			accept.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
