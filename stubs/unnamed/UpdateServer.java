// Stand-in for the program's remote server (updates, announcements, notices): a small HTTP server on
// this machine that answers every GET with the file of that path below its folder (404 where there is
// none) and records each path asked for. Point the program at it with -Ddevtool.server=http://localhost:PORT.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public final class UpdateServer {
	private final HttpServer server;
	/** The paths asked for, oldest first. */
	final List<String> requests = new ArrayList<>();

	/** Serves the files below a folder on a port (0: any free one). */
	public UpdateServer(File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			synchronized (requests) {
				requests.add(path);
			}
			File file = new File(folder, path);
			byte[] body = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())
				? Files.readAllBytes(file.toPath()) : null;
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null)
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			exchange.close();
		});
		server.start();
	}

	/** The address to give the program's server setting. */
	public String getAddress() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Serves a folder (first argument) on a port (second argument) until the program is ended. */
	public static void main(String[] args) throws IOException {
		UpdateServer server = new UpdateServer(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println(server.getAddress());
	}
}
