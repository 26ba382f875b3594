/*
 * Stand-in for the app's server at Constants.Live, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers categories_list.php and video_list.php as RequestAPI calls them, from the
 * data file videos.tsv beside it, and serves each video's file and thumbnail (placeholder media)
 * on its own address. Tests and the start point Constants.Live at start()'s answer.
 */
package videoserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class VideoServer {
    private static final String ROOT = "/videoupload/";

    private final List<Map<String, String>> categories = new ArrayList<>();
    /** Each video: id, cate_id, name and its file's extension. */
    private final List<String[]> videos = new ArrayList<>();
    private String base;

    /**
     * Starts a server on a free port of 127.0.0.1 and returns its base URL, ending with a slash.
     */
    public static String start() throws IOException {
        VideoServer videoServer = new VideoServer();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                VideoServer.class.getResourceAsStream("videos.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (fields[0].equals("category")) {
                    Map<String, String> category = new LinkedHashMap<>();
                    category.put("id", fields[1]);
                    category.put("categorie_name", fields[2]);
                    videoServer.categories.add(category);
                } else if (fields[0].equals("video")) {
                    videoServer.videos.add(new String[]{fields[1], fields[2], fields[3], fields[4]});
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(ROOT, videoServer::handle);
        server.start();
        videoServer.base = "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
        return videoServer.base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.equals("categories_list.php")) {
            answer.put("status", categories.isEmpty() ? 0 : 1);
            answer.put("categorielist", categories);
        } else if (path.equals("video_list.php") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String cateId = form.getOrDefault("cate_id", "");
            int startFrom = Integer.parseInt(form.get("start_from"));
            int limit = Integer.parseInt(form.get("limit"));
            List<Map<String, String>> page = new ArrayList<>();
            int matched = 0;
            for (String[] video : videos) {
                if (cateId.isEmpty() || cateId.equals(video[1])) {
                    if (matched >= startFrom && page.size() < limit) {
                        page.add(describe(video));
                    }
                    matched++;
                }
            }
            answer.put("status", page.isEmpty() ? 0 : 1);
            answer.put("videolist", page);
        } else {
            serveMedia(exchange, path);
            return;
        }
        send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, String> describe(String[] video) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("id", video[0]);
        item.put("name", video[2]);
        item.put("thum", base + "thumbs/" + video[0] + ".png");
        item.put("video", base + "videos/" + video[0] + "." + video[3]);
        return item;
    }

    /**
     * videos/<id>.<ext> and thumbs/<id>.png of a video in the data file; anything else is 404.
     */
    private void serveMedia(HttpExchange exchange, String path) throws IOException {
        for (String[] video : videos) {
            String placeholder = null;
            if (path.equals("videos/" + video[0] + "." + video[3])) {
                placeholder = "placeholder." + video[3];
            } else if (path.equals("thumbs/" + video[0] + ".png")) {
                placeholder = "placeholder.png";
            }
            if (placeholder != null) {
                try (InputStream in = VideoServer.class.getResourceAsStream(placeholder)) {
                    send(exchange, 200, path.startsWith("thumbs/") ? "image/png" : "video/" + video[3], in.readAllBytes());
                }
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> readForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
