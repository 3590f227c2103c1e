// Stand-in for the news server the app talks to: a small working server on 127.0.0.1 (see below).
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The stub news server for tests and the start command: it stands in for the app's news server
 * on 127.0.0.1 and answers the calls of api.api (see cn.drarovia.news.utils.Urls) with
 * {"msgcode", "message", "data"}, msgcode 0 on success and 6 for a page past the end. Its data
 * comes from /newsserver/seed.json ("{base}" there is replaced by this server's url()); the
 * pictures the seed names are served as solid-colour PNGs. Likes add up, and feedback, reports
 * and user operations are kept for tests to read back.
 */
public class NewsServer {

    public static final int OK = 0;
    public static final int NOT_FOUND = 1;
    public static final int NO_MORE_DATA = 6;
    private static final Pattern UTF8_ESCAPES = Pattern.compile("(%[89A-Fa-f][0-9A-Fa-f])+");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final String seedText;
    private final JsonObject seed;
    private final Map<String, JsonObject> articles = new LinkedHashMap<>();
    private volatile int pageSize;
    private volatile int appVersion;
    private final Map<String, Integer> likes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final List<JsonObject> operations = new CopyOnWriteArrayList<>();

    /** port 0 takes a free port. */
    public NewsServer(int port) throws IOException {
        try (InputStream in = NewsServer.class.getResourceAsStream("/newsserver/seed.json")) {
            seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        seed = JsonParser.parseString(seedText).getAsJsonObject();
        for (JsonElement article : seed.getAsJsonArray("articles")) {
            articles.put(article.getAsJsonObject().get("id").getAsString(), article.getAsJsonObject());
        }
        pageSize = seed.get("pageSize").getAsInt();
        appVersion = seed.getAsJsonObject("appInfo").get("version").getAsInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base address, e.g. http://127.0.0.1:41234/ (the value for -Dnews.server). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The version the update message reports (the seed's, 14, until set). */
    public void setAppVersion(int version) {
        appVersion = version;
    }

    /** The number of items a list page holds (the seed's until set). */
    public void setPageSize(int size) {
        pageSize = size;
    }

    /** Every feedback posted, as its form parameters (solecode, type, message, userIp, channel). */
    public List<Map<String, String>> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    /** Every report posted: classify, id, title, reportTypeId. */
    public List<Map<String, String>> getReports() {
        return new ArrayList<>(reports);
    }

    /** Every user operation posted, decoded: the user info object with its "operations" array. */
    public List<JsonObject> getOperations() {
        return new ArrayList<>(operations);
    }

    /** The likes posted for an article (on top of the seed's count). */
    public int getLikes(String id) {
        return likes.getOrDefault(id, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = form(exchange.getRequestURI().getRawQuery());
            q.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            if (path.startsWith("/img/")) {
                image(exchange, path.substring("/img/".length()));
                return;
            }
            JsonObject reply = new JsonObject();
            try {
                JsonElement data = answer(path, q);
                if (data == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
                }
                reply.add("data", data);
                reply.addProperty("msgcode", OK);
                reply.addProperty("message", "ok");
            } catch (Failure f) {
                reply.addProperty("msgcode", f.code);
                reply.addProperty("message", f.getMessage());
            }
            send(exchange, 200, "application/json; charset=utf-8",
                    gson.toJson(reply).replace("{base}", url()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            case "/channel":
                return seed.get("channels");
            case "/home/list":
                return page(filter(a -> true), q);
            case "/home/top":
                return list(seed.getAsJsonArray("top"));
            case "/news/list": {
                String name = channelName(q.get("channel"));
                return page(filter(a -> name.equals(a.get("channelName").getAsString())), q);
            }
            case "/topic/list":
                return page(filter(a -> "zt".equals(a.get("classify").getAsString())), q);
            case "/topic": {
                JsonObject topic = find(seed.getAsJsonObject("topics"), q.get("id"));
                JsonObject data = new JsonObject();
                data.add("display_lbt", topic.get("display_lbt"));
                data.add("banner", topic.get("banner"));
                data.add("listPics", list(topic.getAsJsonArray("listPics")));
                data.add("listNews", page(list(topic.getAsJsonArray("listNews")), q));
                return data;
            }
            case "/news/content":
                return content(q.get("id"));
            case "/news/picture": {
                JsonObject article = find(articles, q.get("id"));
                JsonObject pictures = find(seed.getAsJsonObject("pictures"), q.get("id"));
                JsonObject data = new JsonObject();
                data.addProperty("like", String.valueOf(pictures.get("like").getAsInt() + getLikes(q.get("id"))));
                data.add("title", article.get("title"));
                data.add("shareUrl", article.get("shareUrl"));
                data.add("listPics", pictures.get("listPics"));
                return data;
            }
            case "/news/search": {
                String keyword = q.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
                return page(filter(a -> a.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)), q);
            }
            case "/like":
                likes.merge(q.get("id"), Integer.parseInt(q.get("count")), Integer::sum);
                return gson.toJsonTree(true);
            case "/feedback":
                feedbacks.add(q);
                return gson.toJsonTree(true);
            case "/operation":
                operations.add(JsonParser.parseString(decodeUtf8Escapes(q.get("json"))).getAsJsonObject());
                return gson.toJsonTree(true);
            case "/report/types":
                return seed.get("reportTypes");
            case "/report":
                reports.add(q);
                return gson.toJsonTree("Thank you, the report has been received.");
            case "/appinfo": {
                JsonObject info = seed.getAsJsonObject("appInfo").deepCopy();
                info.addProperty("version", appVersion);
                return info;
            }
            default:
                return null;
        }
    }

    /** An article's content: the seed's "contents" entry, completed from the article itself. */
    private JsonObject content(String id) {
        JsonObject article = find(articles, id);
        JsonObject extra = seed.getAsJsonObject("contents").has(id)
                ? seed.getAsJsonObject("contents").getAsJsonObject(id) : new JsonObject();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "title", "author", "source", "flv_address", "shareUrl", "status"}) {
            if (article.has(key)) {
                data.add(key, article.get(key));
            }
        }
        data.addProperty("content", "<p>" + article.get("title").getAsString() + "</p>");
        data.add("video_preview", article.get("picture1"));
        for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
            data.add(entry.getKey(), entry.getValue());
        }
        data.remove("related");
        data.addProperty("createTime", article.get("createTime").getAsInt());
        data.addProperty("picCount", article.has("picCount") ? article.get("picCount").getAsInt() : 0);
        data.addProperty("like", String.valueOf((extra.has("like") ? extra.get("like").getAsInt() : 0) + getLikes(id)));
        if (extra.has("ztId")) {
            data.add("ztTitle", find(articles, extra.get("ztId").getAsString()).get("title"));
        }
        data.add("relatedArticles", extra.has("related") ? list(extra.getAsJsonArray("related")) : new JsonArray());
        return data;
    }

    private String channelName(String cname) {
        for (JsonElement channel : seed.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("cname").getAsString().equals(cname)) {
                return channel.getAsJsonObject().get("name").getAsString();
            }
        }
        throw new Failure(NOT_FOUND, "no such channel: " + cname);
    }

    private JsonArray filter(Predicate<JsonObject> test) {
        JsonArray result = new JsonArray();
        for (JsonObject article : articles.values()) {
            if (test.test(article)) {
                result.add(article);
            }
        }
        return result;
    }

    private JsonArray list(JsonArray ids) {
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) {
            result.add(find(articles, id.getAsString()));
        }
        return result;
    }

    /** Page "page" (from 1) of items; a page past the end is NO_MORE_DATA. */
    private JsonArray page(JsonArray items, Map<String, String> q) {
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        int from = (page - 1) * pageSize;
        if (page < 1 || from >= items.size()) {
            throw new Failure(NO_MORE_DATA, "no more data");
        }
        JsonArray result = new JsonArray();
        for (int i = from; i < Math.min(from + pageSize, items.size()); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static JsonObject find(JsonObject map, String id) {
        if (id == null || !map.has(id)) {
            throw new Failure(NOT_FOUND, "not found: " + id);
        }
        return map.getAsJsonObject(id);
    }

    private static JsonObject find(Map<String, JsonObject> map, String id) {
        if (id == null || !map.containsKey(id)) {
            throw new Failure(NOT_FOUND, "not found: " + id);
        }
        return map.get(id);
    }

    /** A plain solid-colour PNG, its colour taken from the name, for every picture the seed names. */
    private void image(HttpExchange exchange, String name) throws IOException {
        if (!seedText.contains("{base}img/" + name + "\"")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Undoes GBK_utf8.hanZiUtf8: runs of %XX (bytes of 0x80 and up) are UTF-8 text. */
    static String decodeUtf8Escapes(String text) {
        Matcher m = UTF8_ESCAPES.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String run = m.group();
            byte[] bytes = new byte[run.length() / 3];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(run.substring(i * 3 + 1, i * 3 + 3), 16);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(new String(bytes, StandardCharsets.UTF_8)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
