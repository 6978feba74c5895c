/*
 * Replacement for the app's image server, which can't be had here. It serves what the app's three
 * form posts read, computed from data/images.txt and the request, and the picture files beside it.
 * Run on its own:  java stubs/server/imageserver/ImageServer.java [port] [data folder]
 */
package imageserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ImageServer {

    /** Starts the server on this port (0 picks a free one) over the given data folder. */
    public static HttpServer start(int port, File dataDir) throws IOException {
        List<String[]> categories = new ArrayList<>(), images = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dataDir, "images.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("category")) {
                categories.add(f);
            } else if (f[0].equals("image")) {
                images.add(f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/categories", ex -> {
            StringBuilder data = new StringBuilder();
            for (String[] c : categories) {
                item(data, "id", c[1], "category_name", c[2], "package_name", c[3], "image", url(ex, c[4]));
            }
            answer(ex, data);
        });
        server.createContext("/category_images", ex -> {
            String categoryId = formField(ex, "category_id");
            StringBuilder data = new StringBuilder();
            for (String[] i : images) {
                if (i[2].equals(categoryId)) {
                    item(data, "id", i[1], "image", url(ex, i[3]));
                }
            }
            answer(ex, data);
        });
        server.createContext("/popular_images", ex -> {
            StringBuilder data = new StringBuilder();
            for (String[] i : images) {
                if (i[4].equals("1")) {
                    item(data, "category_id", i[2], "image", url(ex, i[3]));
                }
            }
            answer(ex, data);
        });
        server.createContext("/images/", ex -> {
            File file = new File(dataDir, new File(ex.getRequestURI().getPath()).getName());
            if (!file.getName().endsWith(".png") || !file.isFile()) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    /** The picture's absolute address on the host that the request reached. */
    static String url(HttpExchange ex, String file) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/images/" + file;
    }

    static String formField(HttpExchange ex, String name) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return null;
    }

    /** Appends one JSON object of key, value pairs to a JSON array body. */
    static void item(StringBuilder data, String... keyValues) {
        data.append(data.length() == 0 ? "{" : ",{");
        for (int k = 0; k < keyValues.length; k += 2) {
            data.append(k == 0 ? "" : ",").append(quote(keyValues[k])).append(':').append(quote(keyValues[k + 1]));
        }
        data.append('}');
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** status "true" with the items, or "false" when there are none. */
    static void answer(HttpExchange ex, StringBuilder data) throws IOException {
        String body = data.length() == 0 ? "{\"status\":\"false\",\"data\":[]}"
                : "{\"status\":\"true\",\"data\":[" + data + "]}";
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getRequestBody().readAllBytes();
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        HttpServer server = start(port, dataDir);
        System.out.println("Image server on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
