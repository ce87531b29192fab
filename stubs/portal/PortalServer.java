/*
 * Stand-in for the app's news portal, a server that can't be had here. It runs on this machine,
 * keeps a registration and a published link per package (form field "pacote"), answers
 * verifica_registro.php, verifica_link.php and update_registro.php in the form the app's tasks
 * parse, and serves news pages (/noticias/<name>) with a picture, so a published link can be
 * previewed. The app reaches it through the setting noticias.portal.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class PortalServer {
    private static final String OK = "Conectado com Sucesso";
    private final HttpServer server;
    private final Map<String, String> registrations = new ConcurrentHashMap<>();
    private final Map<String, String> links = new ConcurrentHashMap<>();

    public PortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/verifica_registro.php", exchange ->
                reply(exchange, "text/html", data("registro", registrations.getOrDefault(form(exchange).get("pacote"), "0"))));
        server.createContext("/verifica_link.php", exchange ->
                reply(exchange, "text/html", data("link", links.get(form(exchange).get("pacote")))));
        server.createContext("/update_registro.php", exchange -> {
            Map<String, String> form = form(exchange);
            registrations.put(form.get("pacote"), form.get("registro"));
            reply(exchange, "text/html", OK);
        });
        server.createContext("/noticias/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/noticias/".length());
            reply(exchange, "text/html; charset=utf-8", "<html><head><title>" + name + "</title>"
                    + "<meta name=\"description\" content=\"Notícia publicada no portal: " + name + "\">"
                    + "<meta property=\"og:image\" content=\"" + address() + "/noticia.png\"></head>"
                    + "<body><h1>" + name + "</h1></body></html>");
        });
        server.createContext("/noticia.png", exchange -> {
            BufferedImage picture = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D canvas = picture.createGraphics();
            canvas.setColor(new Color(21, 101, 192));
            canvas.fillRect(0, 0, 96, 64);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            reply(exchange, "image/png", png.toByteArray());
        });
        server.start();
    }

    /** Where the app reaches it, for the setting noticias.portal. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Publishes a news link for a package, as the portal's editors do. */
    public void publish(String pacote, String link) {
        links.put(pacote, link);
    }

    public String registration(String pacote) {
        return registrations.getOrDefault(pacote, "0");
    }

    public void stop() {
        server.stop(0);
    }

    /** The reply the tasks parse; addresses have their slashes escaped as JSON may write them. */
    private static String data(String key, String value) {
        if (value == null) return OK + "{\"data\":[]}";
        return OK + "{\"data\":[{\"" + key + "\":\"" + value.replace("/", "\\/") + "\"}]}";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String type, String text) throws IOException {
        reply(exchange, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
