/*
 * Stand-in for the wallpaper and theme servers that BackgroundsFetch and OnlineThemes read
 * (stubs/, see README). JDK only. From a folder of images it serves:
 *   /wallpapers  {"Wallpapers": [{"id": 1, "url": ...}, ...]}, one entry per image (.png, .jpg,
 *                .jpeg, .webp) at the top
 *   /themes      {"Themes wallpaper": [{"theme_bg": url, ...}, ...]}, one entry per sub-folder; each
 *                key's URL names the sub-folder's image whose name, less its extension, is the key
 *   /files/PATH  the image files themselves
 * Run: java stubs/server/stubserver/ThemeServer.java FOLDER [PORT]   (default port 8080, 127.0.0.1)
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ThemeServer {
    public static final String[] THEME_KEYS = {"theme_bg", "theme_patteren", "theme_password", "select_icon",
            "unselect_icon", "error_icon", "keyboard"};

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("wallpapers.url=http://127.0.0.1:" + server.getAddress().getPort() + "/wallpapers");
        System.out.println("themes.url=http://127.0.0.1:" + server.getAddress().getPort() + "/themes");
    }

    /** Starts serving the folder on 127.0.0.1; port 0 takes a free port. */
    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wallpapers", exchange -> {
            StringBuilder json = new StringBuilder("{\"Wallpapers\": [");
            int id = 0;
            for (File image : sorted(folder)) {
                if (image.isFile() && image.getName().matches("(?i).+\\.(png|jpe?g|webp)")) {
                    json.append(id == 0 ? "" : ", ").append("{\"id\": ").append(++id)
                            .append(", \"url\": \"").append(url(exchange, image.getName())).append("\"}");
                }
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/themes", exchange -> {
            StringBuilder json = new StringBuilder("{\"Themes wallpaper\": [");
            String separator = "";
            for (File theme : sorted(folder)) {
                if (theme.isDirectory()) {
                    json.append(separator).append('{');
                    for (int i = 0; i < THEME_KEYS.length; i++) {
                        String name = THEME_KEYS[i];
                        for (File image : sorted(theme)) {
                            if (image.getName().replaceFirst("\\.[^.]*$", "").equals(THEME_KEYS[i])) {
                                name = image.getName();
                            }
                        }
                        json.append(i == 0 ? "" : ", ").append('"').append(THEME_KEYS[i]).append("\": \"")
                                .append(url(exchange, theme.getName() + "/" + name)).append('"');
                    }
                    json.append('}');
                    separator = ", ";
                }
            }
            send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static File[] sorted(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String url(HttpExchange exchange, String path) throws IOException {
        StringBuilder url = new StringBuilder("http://").append(exchange.getRequestHeaders().getFirst("Host")).append("/files");
        for (String segment : path.split("/")) {
            url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return url.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
