// Stand-in for the wallpaper server, which can't be had here: a small HTTP server on this machine
// that answers the app's calls from the data file wallpapers.json beside it and the counts it
// keeps. Run alone: see README.md.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperServer {

    private final HttpServer server;
    private final int pageSize;
    private final JSONArray categories;
    private final JSONArray wallpapers;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> downloadErrors = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private WallpaperServer(int port) throws IOException {
        try (InputStream is = WallpaperServer.class.getResourceAsStream("wallpapers.json")) {
            JSONObject data = new JSONObject(new String(is.readAllBytes(), StandardCharsets.UTF_8));
            pageSize = data.getInt("page_size");
            categories = data.getJSONArray("categories");
            wallpapers = data.getJSONArray("wallpapers");
        } catch (Exception e) {
            throw new IOException("wallpapers.json: " + e.getMessage(), e);
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /**
     * Starts a server on the port; 0 takes a free one.
     */
    public static WallpaperServer start(int port) throws IOException {
        return new WallpaperServer(port);
    }

    public static void main(String[] args) throws IOException {
        WallpaperServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("wallpaper server at " + s.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    /**
     * Every request so far, as path?query.
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public List<Map<String, String>> downloadErrors() {
        return new ArrayList<>(downloadErrors);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            requests.add(query == null ? path : path + "?" + query);
            Map<String, String> params = parse(query);
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String[] parts = path.split("/");
            String name = parts.length > 1 ? parts[1] : "";
            switch (name) {
                case "getBz":
                    sendJson(ex, getBz(params, base));
                    break;
                case "downbz":
                    sendJson(ex, downbz(params));
                    break;
                case "errdownbz":
                    downloadErrors.add(params);
                    sendJson(ex, new JSONObject().put("code", 0));
                    break;
                case "feedBack":
                    feedbacks.add(params);
                    sendJson(ex, new JSONObject().put("code", 0).put("msg", "ok"));
                    break;
                case "thumb":
                case "img":
                case "type":
                    sendImage(ex, name, parts.length > 2 ? parts[2] : "");
                    break;
                default:
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * One page of wallpapers chosen by queryname (name or key words), querytype (a category) or
     * types; types=fl alone lists the categories.
     */
    private JSONObject getBz(Map<String, String> params, String base) throws Exception {
        String queryname = params.get("queryname");
        String querytype = params.get("querytype");
        String types = params.get("types");
        List<JSONObject> found = new ArrayList<>();
        if (queryname == null && querytype == null && "fl".equals(types)) {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                found.add(new JSONObject().put("name", c.getString("name"))
                        .put("typecode", c.getString("typecode"))
                        .put("thumb", base + "/type/" + c.getString("typecode")));
            }
        } else {
            for (int i = 0; i < wallpapers.length(); i++) {
                JSONObject w = wallpapers.getJSONObject(i);
                boolean match;
                if (queryname != null) {
                    match = w.getString("name").contains(queryname) || w.getString("key_words").contains(queryname);
                } else if (querytype != null) {
                    match = querytype.equals(w.getString("typecode"));
                } else {
                    match = types != null && w.getJSONArray("types").toString().contains("\"" + types + "\"");
                }
                if (match) {
                    found.add(new JSONObject().put("id", w.getInt("id"))
                            .put("name", w.getString("name"))
                            .put("key_words", w.getString("key_words"))
                            .put("down_count", w.getInt("down_count"))
                            .put("love_count", w.getInt("love_count"))
                            .put("is_lock", w.getInt("is_lock"))
                            .put("thumb", base + "/thumb/" + w.getInt("id"))
                            .put("img", base + "/img/" + w.getInt("id")));
                }
            }
        }
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        int from = Math.min(found.size(), (page - 1) * pageSize);
        int to = Math.min(found.size(), page * pageSize);
        return new JSONObject().put("datas", new JSONArray(found.subList(from, to))).put("isend", to >= found.size());
    }

    private JSONObject downbz(Map<String, String> params) throws Exception {
        JSONObject w = wallpaper(params.get("id"));
        if (w == null) {
            return new JSONObject().put("code", 1);
        }
        synchronized (w) {
            w.put("down_count", w.getInt("down_count") + 1);
            return new JSONObject().put("code", 0).put("down_count", w.getInt("down_count"));
        }
    }

    public int downCount(int id) throws Exception {
        return wallpaper(String.valueOf(id)).getInt("down_count");
    }

    private JSONObject wallpaper(String id) throws Exception {
        for (int i = 0; i < wallpapers.length(); i++) {
            if (String.valueOf(wallpapers.getJSONObject(i).getInt("id")).equals(id)) {
                return wallpapers.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A solid image in the wallpaper's or category's colour: thumbnails small, full images larger.
     */
    private void sendImage(HttpExchange ex, String kind, String key) throws Exception {
        String color = null;
        if (kind.equals("type")) {
            for (int i = 0; i < categories.length(); i++) {
                if (categories.getJSONObject(i).getString("typecode").equals(key)) {
                    color = categories.getJSONObject(i).getString("color");
                }
            }
        } else {
            JSONObject w = wallpaper(key);
            color = w == null ? null : w.getString("color");
        }
        if (color == null) {
            send(ex, 404, "text/plain", "no image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean full = kind.equals("img");
        BufferedImage image = new BufferedImage(full ? 270 : 90, full ? 480 : 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
