/*
 * Stand-in for the listening site the app reads its daily episodes from. It serves the pages in
 * stubs/site by their path, as HTML in GB2312, on a port of this machine; the app's URLs reach
 * it through the JVM's proxy settings (http.proxyHost, http.proxyPort). The listing page,
 * stubs/site/englishlistening/cnn/listing.html, is served at /englishlistening/cnn/ with its
 * {date} marks replaced by the listing date given at start.
 */
package listeningsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SiteServer {
    static final File ROOT = new File("stubs/site");

    /** Starts the site on a free port of 127.0.0.1 with the listing for listingDate (yyyy-MM-dd). */
    public static HttpServer start(String listingDate) throws IOException {
        String listing = read(new File(ROOT, "englishlistening/cnn/listing.html")).replace("{date}", listingDate);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File page = new File(ROOT, path);
            if (path.equals("/englishlistening/cnn/")) {
                send(exchange, 200, listing);
            } else if (!path.contains("..") && page.isFile()) {
                send(exchange, 200, read(page));
            } else {
                send(exchange, 404, "<html><body>Not found</body></html>");
            }
        });
        server.start();
        return server;
    }

    /** Points the JVM's HTTP proxy at the server, so the site's own URLs reach it. */
    public static void useAsProxy(HttpServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes("GB2312");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=gb2312");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
