/*
 * Stand-in for the app's feed hosts, which cannot be had here. A small HTTP server on 127.0.0.1
 * that answers a request for http://HOST/PATH with the file HOST/PATH under its folder
 * (stubs/feeds), and 404 where there is none. start() points the JVM's HTTP proxy at it, so the
 * fixed URLs in the app reach it unchanged. Test code only: it is not compiled into the app.
 */
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedServer {

    public static HttpServer start(File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            File file = new File(new File(root, String.valueOf(uri.getHost())), uri.getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        server.start();
        // Unlike a real host, start changes JVM-wide proxy properties, and HttpServer.stop leaves
        // them pointing at the old port until the next start.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }
}
