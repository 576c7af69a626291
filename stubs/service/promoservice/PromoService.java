// Stand-in for the promo web service at AppConfig.baseUrl, which cannot be reached from here: a small
// HTTP server on 127.0.0.1 that answers GET <base>app_link/<name>[/]/<version> with the data file
// <name>.json (found on the classpath under promo/) and serves the icons under promo/icons/ that the
// data files name. Compiled for the tests and the start only, not into the app.
package promoservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromoService {
    private static final Pattern LIST = Pattern.compile("/dj/service/app_link/(\\w+)/+\\d+");
    private static final Pattern ICON = Pattern.compile("/icons/\\w+\\.png");

    private final HttpServer server;
    private final String host;

    public PromoService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    /** The value for AppConfig.baseUrl. */
    public String baseUrl() {
        return host + "/dj/service/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher list = LIST.matcher(path);
        String resource = list.matches() ? list.group(1) + ".json" : ICON.matcher(path).matches() ? path.substring(1) : null;
        InputStream in = resource == null ? null : PromoService.class.getResourceAsStream("/promo/" + resource);
        if (in == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = in.readAllBytes();
        in.close();
        if (list.matches()) {
            // The data files name their icons relative to this server: ${host}/icons/...
            body = new String(body, StandardCharsets.UTF_8).replace("${host}", host).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
