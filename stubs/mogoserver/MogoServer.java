/*
 * Stand-in for the mediation SDK's configuration and count servers (not rebuilt): a small HTTP
 * server on this machine that serves, under any host name, the configuration of each app id from
 * the configuration file it is given (GET /batch.ashx?appid=...), logs and keeps each count request
 * (GET /ins/...), and serves the files of a folder (GET /files/NAME) for downloads. The SDK's fixed
 * host names reach it through the JVM's HTTP proxy setting (useAsProxy).
 */
package mogoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MogoServer {
    private final HttpServer server;
    private final JSONObject configs;
    private final File files;
    private final List<String> counts = Collections.synchronizedList(new ArrayList<String>());

    public MogoServer(File configFile, File files) throws IOException, JSONException {
        this.configs = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Points the JVM's HTTP proxy at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** The count requests received so far, as "host/path?query". */
    public List<String> getCounts() {
        synchronized (counts) {
            return new ArrayList<String>(counts);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        byte[] body = null;
        if (path.equals("/batch.ashx")) {
            JSONObject config = configs.optJSONObject(queryParameter(uri, "appid"));
            body = config == null ? null : config.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/ins/")) {
            String count = exchange.getRequestHeaders().getFirst("Host") + path + "?" + uri.getRawQuery();
            System.out.println("MogoServer count: " + count);
            counts.add(count);
            body = new byte[0];
        } else if (path.startsWith("/files/")) {
            File file = new File(files, path.substring("/files/".length()));
            body = file.isFile() && file.getParentFile().equals(files) ? Files.readAllBytes(file.toPath()) : null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static String queryParameter(URI uri, String name) {
        String query = uri.getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }
}
