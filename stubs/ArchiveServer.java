/*
 * Stand-in for the archive's image server, which can't be reached from here. It serves the files
 * under FOLDER over HTTP on 127.0.0.1, so that the animator can be tried on this machine when it
 * is pointed at this server as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 *
 * Run as: java stubs/ArchiveServer.java PORT FOLDER
 */

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ArchiveServer {

	public static void main(String[] args) throws IOException {
		final Path folder = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			// As a proxy it gets the absolute URL; its path names the file under the folder.
			Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			if (Files.isRegularFile(file)) {
				byte[] bytes = Files.readAllBytes(file);
				exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Archive stand-in serving " + folder.toAbsolutePath() + " on 127.0.0.1:" + args[0]);
	}
}
