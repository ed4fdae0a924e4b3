/*
 * Stand-in for the mediation SDK's configuration and count servers (not rebuilt): a small HTTP
 * server on this machine that serves, under any host name, the configuration of each app id from
 * the configuration file it is given (GET /batch.ashx?appid=...), logs and keeps each count request
 * (GET /ins/...), and serves the files of a folder (GET /files/NAME) for downloads. The SDK's fixed
 * host names reach it through the JVM's HTTP and HTTPS proxy settings (useAsProxy); HTTPS requests
 * arrive as CONNECT tunnels, which it ends with its own certificate (mogoserver.p12, for the
 * SDK's domains) and hands on to the same handler.
 */
package mogoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public class MogoServer {
    private final HttpServer server;
    private final ServerSocket tunnels;
    private final SSLContext tls;
    private final JSONObject configs;
    private final File files;
    private final List<String> counts = Collections.synchronizedList(new ArrayList<String>());

    public MogoServer(File configFile, File files) throws Exception {
        this.configs = new JSONObject(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8));
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(configFile.getParentFile(), "mogoserver.p12"))) {
            keys.load(in, "mogoserver".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "mogoserver".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        start(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket client = tunnels.accept();
                    start(() -> tunnel(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * Points the JVM's HTTP and HTTPS proxies at this server, and has HTTPS connections trust its
     * certificate.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** The count requests received so far, as "host/path?query". */
    public List<String> getCounts() {
        synchronized (counts) {
            return new ArrayList<String>(counts);
        }
    }

    public void stop() throws IOException {
        server.stop(0);
        tunnels.close();
    }

    private static void start(Runnable task) {
        Thread thread = new Thread(task, "MogoServer tunnel");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers a CONNECT, ends TLS with the server's certificate and relays the plain request. */
    private void tunnel(Socket client) {
        try (Socket connect = client) {
            InputStream in = connect.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, b; matched < end.length(); ) {
                if ((b = in.read()) < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            connect.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(connect, null, connect.getPort(), true);
            secure.setUseClientMode(false);
            try (Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
                start(() -> relay(plain, secure));
                relay(secure, plain);
            }
        } catch (IOException e) {
            System.out.println("MogoServer tunnel: " + e);
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.getOutputStream().flush();
        } catch (IOException e) {
            // the other side closed the tunnel
        }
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
