// Stand-in for the app's content server: a small HTTP server that answers the config and every feed it names from a data folder.
package feedserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on the loopback address. The data files are read on every request, so they can be edited
 * while it runs. In them "{base}" stands for this server's address and "{t:-3h}" / "{t:+35d@19:00}"
 * for a time relative to now (India time, as the feeds give it), so live, recent and upcoming stay
 * true whenever it runs. Unknown ids answer 404, malformed parameters 400.
 */
public class FeedServer implements HttpHandler {
    static final TimeZone IST = TimeZone.getTimeZone("Asia/Kolkata");
    static final ThreadLocal<SimpleDateFormat> DATE = ThreadLocal.withInitial(() -> formatter("yyyy-MM-dd'T'HH:mmZ"));
    private static final Pattern TIME = Pattern.compile("\\{t:([+-]?\\d+)([dhm])(?:@(\\d\\d):(\\d\\d))?\\}");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dir;
    private final String base;
    /** Push registrations sent to /register: registration id to its category list. */
    final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** The last form posted to /register, answered at /register/last so a test can read what the app sent. */
    private volatile Map<String, String> lastRegister = new LinkedHashMap<>();

    FeedServer(File dir, String base) {
        this.dir = dir;
        this.base = base;
    }

    /** Starts serving dataDir on the loopback address; port 0 picks a free port. Stop it with stop(0). */
    public static HttpServer start(int port, File dataDir) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", new FeedServer(dataDir, "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort()));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "feed-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(System.getProperty("feed.data", "stubs/feedserver/data"));
        HttpServer server = start(Integer.getInteger("feed.port", 8089), dir);
        System.out.println("Feed server on port " + server.getAddress().getPort() + ", data " + dir.getAbsolutePath());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(query(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Object out = route(path, q);
            if (out instanceof byte[]) {
                type = "image/png";
                body = (byte[]) out;
            } else if (out instanceof String) {
                type = path.equals("/register") ? "text/xml; charset=utf-8" : "text/html; charset=utf-8";
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
            } else body = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        } catch (Fail f) {
            code = f.code;
            body = GSON.toJson(obj("error", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            body = GSON.toJson(obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private Object route(String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/config.json":
            case "/notifications.json":
            case "/widget_config.json":
                return load(path.substring(1));
            case "/cube":
                return load("cube.json");
            case "/content":
                return new Cricket(this).content();
            case "/matches":
                return new Cricket(this).feed(q);
            case "/matches/dates":
                return new Cricket(this).dates();
            case "/scorecard":
                return new Cricket(this).scorecard(q);
            case "/commentary":
                return new Cricket(this).commentary(q);
            case "/headtohead":
                return new Cricket(this).headToHead(q);
            case "/popup/batsmen":
            case "/popup/bowlers":
                return new Cricket(this).popup(q, path.endsWith("batsmen"));
            case "/overs":
                return new Cricket(this).overs(q);
            case "/projection":
                return new Cricket(this).projection(q);
            case "/graph":
            case "/match/page":
                return new Cricket(this).page(q, path.equals("/graph"));
            case "/squad":
                return new Cricket(this).squad(q);
            case "/players/images":
                return new Cricket(this).playerImages(q);
            case "/venue":
                return new Cricket(this).venue(q);
            case "/venue/images":
                return new Cricket(this).venueImages(q);
            case "/teams/colors":
                return new Cricket(this).colours();
            case "/entity":
                return entity(q);
            case "/news":
                return news(q);
            case "/news/page":
                return newsPage(q);
            case "/news/share":
                return obj("entry", obj("link", story(need(q, "id")).get("link")));
            case "/photos":
                return photos(q);
            case "/photos/album":
                return album(q);
            case "/videos":
                return videos(q);
            case "/home/top":
            case "/home/feed":
                return home(path.endsWith("top") ? "top" : "feed", q);
            case "/hub":
                return hub(q);
            case "/sections":
                return sections(q);
            case "/register":
                return register(q);
            case "/register/last":
                return GSON.toJsonTree(lastRegister);
            default:
                if (path.startsWith("/img/")) return image(path.substring(5));
                if (path.startsWith("/pages/") && path.endsWith(".html")) return text(file("pages/" + path.substring(7)));
                throw new Fail(404, "nothing at " + path);
        }
    }

    // ---- news, photos, videos, home, hub

    private JsonElement news(Map<String, String> q) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : load("news.json").getAsJsonArray("stories")) {
            JsonObject s = e.getAsJsonObject();
            if (q.containsKey("category") && !q.get("category").equals(Cricket.str(s, "category"))) continue;
            if (q.containsKey("tag") && !strings(s.getAsJsonArray("tags")).contains(q.get("tag"))) continue;
            String when = format(parse(Cricket.str(s, "time")), "MMMM dd, yyyy hh:mm a");
            list.add(obj("id", s.get("id"), "title", s.get("title"), "type", "story", "identifier", "story-" + Cricket.str(s, "id"),
                    "link", storyUrl(s), "device", storyUrl(s), "thumb_image", base + "/img/" + Cricket.str(s, "image"),
                    "pubDate", when, "updatedAt", when, "keywords", String.join(",", strings(s.getAsJsonArray("tags"))),
                    "appLink", "cricketapp://category=News&subcategory=" + Cricket.str(s, "category") + "&id=" + Cricket.str(s, "id"),
                    "nodes", obj("cache", 0)));
        }
        return obj("total", list.size(), "lastBuildDate", format(new Date(), "EEE, dd MMM yyyy HH:mm:ss Z"), "timezone", "+0530", "results", page(list, q));
    }

    private String storyUrl(JsonObject s) {
        return base + "/news/page?category=" + Cricket.str(s, "category") + "&id=" + Cricket.str(s, "id");
    }

    private JsonObject story(String id) {
        for (JsonElement e : load("news.json").getAsJsonArray("stories"))
            if (Cricket.str(e.getAsJsonObject(), "id").equals(id)) {
                JsonObject s = e.getAsJsonObject();
                s.addProperty("link", storyUrl(s));
                return s;
            }
        throw new Fail(404, "no story " + id);
    }

    private String newsPage(Map<String, String> q) {
        JsonObject s = story(need(q, "id"));
        return "<html><head><meta name='viewport' content='width=device-width'><title>" + Cricket.str(s, "title")
                + "</title><script>function getAppDetails(){}</script></head><body style='font-family:sans-serif'><h2>" + Cricket.str(s, "title")
                + "</h2><p><i>" + Cricket.str(s, "author") + ", " + format(parse(Cricket.str(s, "time")), "MMMM dd, yyyy hh:mm a")
                + "</i></p><img src='" + base + "/img/" + Cricket.str(s, "image") + "' width='100%'>" + Cricket.str(s, "body") + "</body></html>";
    }

    private JsonElement photos(Map<String, String> q) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : load("photos.json").getAsJsonArray("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (q.containsKey("tag") && !strings(a.getAsJsonArray("tags")).contains(q.get("tag"))) continue;
            String cover = base + "/img/" + Cricket.str(a.getAsJsonArray("photos").get(0).getAsJsonObject(), "image");
            list.add(obj("id", a.get("id"), "title", a.get("title"), "description", a.get("description"), "link", albumUrl(a),
                    "rss", albumUrl(a), "count", a.getAsJsonArray("photos").size(), "pubDate", format(parse(Cricket.str(a, "time")), "MMMM dd, yyyy hh:mm a"),
                    "thumb_image", cover, "fullimage", cover, "keywords", String.join(",", strings(a.getAsJsonArray("tags")))));
        }
        return obj("total", list.size(), "results", page(list, q));
    }

    private String albumUrl(JsonObject a) {
        return base + "/photos/album?id=" + Cricket.str(a, "id");
    }

    private JsonObject albumRecord(String id) {
        for (JsonElement e : load("photos.json").getAsJsonArray("albums"))
            if (Cricket.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new Fail(404, "no album " + id);
    }

    private JsonElement album(Map<String, String> q) {
        JsonObject a = albumRecord(need(q, "id"));
        JsonArray photos = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("photos")) {
            JsonObject p = e.getAsJsonObject();
            photos.add(obj("id", p.get("id"), "title", p.get("title"), "description", p.get("description"), "link", albumUrl(a),
                    "reporter", p.get("reporter"), "source", p.get("source"), "fullimage", base + "/img/" + Cricket.str(p, "image"),
                    "thumbimage", base + "/img/" + Cricket.str(p, "image")));
        }
        return obj("results", obj("id", a.get("id"), "count", photos.size(), "description", a.get("description"),
                "keywords", String.join(",", strings(a.getAsJsonArray("tags"))), "link", albumUrl(a), "photos", photos));
    }

    /** The video list, or with id one video (404 if unknown). */
    private JsonElement videos(Map<String, String> q) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : load("videos.json").getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (q.containsKey("id") && !q.get("id").equals(Cricket.str(v, "id"))) continue;
            if (q.containsKey("category") && !q.get("category").equals(Cricket.str(v, "category"))) continue;
            if (q.containsKey("tag") && !strings(v.getAsJsonArray("tags")).contains(q.get("tag"))) continue;
            list.add(video(v));
        }
        if (q.containsKey("id") && list.isEmpty()) throw new Fail(404, "no video " + q.get("id"));
        int page = q.containsKey("page") && !q.get("page").startsWith("@") ? number(q.get("page")) : 1;
        return obj("total", list.size(), "pageNumber", page, "results", page(list, q));
    }

    private JsonObject video(JsonObject v) {
        String img = base + "/img/" + Cricket.str(v, "image");
        return obj("id", v.get("id"), "title", v.get("title"), "description", v.get("description"),
                "link", base + "/videos?id=" + Cricket.str(v, "id"), "pubDate", format(parse(Cricket.str(v, "time")), "EEE, dd MMM yyyy HH:mm:ss Z"),
                "media:thumbnail", img, "media:fullimage", img, "media:filepath", base + "/media/" + Cricket.str(v, "file"),
                "media:duration", v.get("duration"), "media:rtmp", "", "media:keywords", String.join(",", strings(v.getAsJsonArray("tags"))));
    }

    /** Which news, photos and videos are tagged with the match, so its News / Photos / Videos tabs can be filled or dropped. */
    private JsonElement entity(Map<String, String> q) {
        String id = need(q, "id");
        new Cricket(this).record(id);
        int stories = 0;
        for (JsonElement e : load("news.json").getAsJsonArray("stories"))
            if (strings(e.getAsJsonObject().getAsJsonArray("tags")).contains(id)) stories++;
        boolean photos = false, videos = false;
        for (JsonElement e : load("photos.json").getAsJsonArray("albums"))
            photos |= strings(e.getAsJsonObject().getAsJsonArray("tags")).contains(id);
        for (JsonElement e : load("videos.json").getAsJsonArray("videos"))
            videos |= strings(e.getAsJsonObject().getAsJsonArray("tags")).contains(id);
        return obj("entity", obj("entity_id", id, "NewsCount", stories, "canonical", base + "/news?tag=" + id,
                "VideoTag", videos ? id : "", "PhotoTag", photos ? id : ""));
    }

    private static final String[] NEWS_ITEM_TEXT = {"type", "id", "title", "link", "thumb_image", "identifier", "applink", "by_line",
            "category", "device", "story_image", "template", "source", "widget_name", "collage_image", "big_image", "height", "videourl",
            "updatedAt", "custom_label", "fullimage", "media:fullimage", "rss", "media:filepath", "description", "moretext", "sectionlink",
            "pubDate", "icon", "widget_type"};

    /** Home widgets from home.json: "news:ID", "photo:ID", "video:ID" refer to the other files; other fields are kept as written. */
    private JsonElement home(String part, Map<String, String> q) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : load("home.json").getAsJsonArray(part)) list.add(homeItem(e));
        return obj("results", page(list, q));
    }

    private JsonObject homeItem(JsonElement e) {
        JsonObject spec = e.isJsonPrimitive() ? obj("ref", e.getAsString()) : e.getAsJsonObject(), item = new JsonObject();
        if (spec.has("ref")) {
            String[] ref = Cricket.str(spec, "ref").split(":");
            if (ref[0].equals("news")) {
                JsonObject s = story(ref[1]);
                String img = base + "/img/" + Cricket.str(s, "image"), when = format(parse(Cricket.str(s, "time")), "MMMM dd, yyyy hh:mm a");
                item = obj("type", "story", "id", s.get("id"), "title", s.get("title"), "link", s.get("link"), "device", s.get("link"),
                        "thumb_image", img, "story_image", img, "identifier", "story-" + ref[1], "category", s.get("category"),
                        "by_line", s.get("author"), "description", s.get("summary"), "updatedAt", when, "pubDate", when,
                        "applink", "cricketapp://category=News&subcategory=" + Cricket.str(s, "category") + "&id=" + ref[1]);
            } else if (ref[0].equals("photo")) {
                JsonObject a = albumRecord(ref[1]);
                String img = base + "/img/" + Cricket.str(a.getAsJsonArray("photos").get(0).getAsJsonObject(), "image");
                item = obj("type", "photo", "id", a.get("id"), "title", a.get("title"), "description", a.get("description"), "rss", albumUrl(a),
                        "link", albumUrl(a), "thumb_image", img, "fullimage", img, "story_image", img,
                        "pubDate", format(parse(Cricket.str(a, "time")), "MMMM dd, yyyy hh:mm a"),
                        "applink", "cricketapp://category=Photos&subcategory=Galleries&id=" + ref[1]);
            } else if (ref[0].equals("video")) {
                JsonObject v = null;
                for (JsonElement x : load("videos.json").getAsJsonArray("videos"))
                    if (Cricket.str(x.getAsJsonObject(), "id").equals(ref[1])) v = video(x.getAsJsonObject());
                if (v == null) throw new Fail(404, "no video " + ref[1]);
                item = obj("type", "video", "id", v.get("id"), "title", v.get("title"), "description", v.get("description"), "link", v.get("link"),
                        "thumb_image", v.get("media:thumbnail"), "story_image", v.get("media:thumbnail"), "media:fullimage", v.get("media:fullimage"),
                        "media:filepath", v.get("media:filepath"), "media:duration", v.get("media:duration"), "pubDate", v.get("pubDate"),
                        "applink", "cricketapp://category=Videos&subcategory=Latest&id=" + ref[1]);
            }
            item.add("nodes", obj("type", item.get("type"), "stype", obj("t", "", "tc", "")));
        }
        for (Map.Entry<String, JsonElement> f : spec.entrySet())
            if (!f.getKey().equals("ref") && !f.getKey().equals("items") && !f.getKey().equals("label") && !f.getKey().equals("color")) item.add(f.getKey(), f.getValue());
        if ("bigImage".equals(Cricket.str(spec, "type"))) {
            item.addProperty("type", "story");
            item.addProperty("big_image", Cricket.str(item, "story_image"));
            item.add("nodes", obj("type", "story", "stype", obj("t", Cricket.str(spec, "label"), "tc", Cricket.str(spec, "color"))));
        }
        if (spec.has("items")) {
            JsonArray sub = new JsonArray();
            for (JsonElement s : spec.getAsJsonArray("items")) sub.add(homeItem(s));
            item.add("sublist", sub);
        }
        for (String k : NEWS_ITEM_TEXT) if (!item.has(k)) item.addProperty(k, "");
        if (!item.has("nodes")) item.add("nodes", obj("type", item.get("type"), "stype", obj("t", "", "tc", "")));
        if (!item.has("media:duration")) item.addProperty("media:duration", 0);
        item.addProperty("storyIndex", 0);
        return item;
    }

    private JsonElement hub(Map<String, String> q) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : load("hub.json").getAsJsonArray("items")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject item = obj("id", h.get("id"), "pubdate", format(parse(Cricket.str(h, "time")), "MMMM dd, yyyy hh:mm a"), "title", h.get("title"),
                    "category", h.get("category"), "metadata", obj("icon", base + "/img/" + Cricket.str(h, "icon")), "applink", h.get("applink"));
            // Pushes without a picture (score updates) come without imageLink.
            if (h.has("image")) item.addProperty("imageLink", base + "/img/" + Cricket.str(h, "image"));
            list.add(item);
        }
        return obj("total", list.size(), "results", page(list, q));
    }

    private JsonElement sections(Map<String, String> q) {
        JsonElement list = load("sections.json").get(need(q, "id"));
        if (list == null) throw new Fail(404, "no section list " + q.get("id"));
        return obj("sublist", list);
    }

    /** Push registration form: stored with its categories (status 1 new, 2 updated); unregister=1 drops it (status 0). */
    private String register(Map<String, String> q) {
        lastRegister = q;
        System.out.println("(feed stand-in got /register " + q + ")");
        String id = need(q, "registration_id");
        int status = 0;
        if ("1".equals(q.get("unregister"))) registrations.remove(id);
        else status = registrations.put(id, q.containsKey("event_notification_settings") ? q.get("event_notification_settings") : "") == null ? 1 : 2;
        return "<response><registerStatus>" + status + "</registerStatus></response>";
    }

    // ---- files and helpers

    JsonObject load(String name) {
        try {
            return JsonParser.parseString(text(file(name))).getAsJsonObject();
        } catch (IOException e) {
            throw new Fail(500, "cannot read " + name);
        }
    }

    private File file(String name) {
        File f = new File(dir, name);
        if (!f.isFile() || name.contains("..")) throw new Fail(404, "no file " + name);
        return f;
    }

    private byte[] image(String name) throws IOException {
        File f = new File(dir, "img/" + name);
        if (!f.isFile() && !name.endsWith(".png")) f = new File(dir, "img/" + name + ".png");
        if (!f.isFile() || name.contains("..")) throw new Fail(404, "no image " + name);
        return Files.readAllBytes(f.toPath());
    }

    /** A data file with its placeholders filled: {base} and relative times. */
    private String text(File f) throws IOException {
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        Matcher m = TIME.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance(IST);
            c.add("d".equals(m.group(2)) ? Calendar.DATE : "h".equals(m.group(2)) ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, Integer.parseInt(m.group(1)));
            if (m.group(3) != null) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
            }
            m.appendReplacement(out, DATE.get().format(c.getTime()));
        }
        return m.appendTail(out).toString();
    }

    static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(IST);
        return f;
    }

    static Date parse(String s) {
        try {
            return DATE.get().parse(s);
        } catch (ParseException e) {
            throw new Fail(500, "bad date in data: " + s);
        }
    }

    static String format(Date d, String pattern) {
        return formatter(pattern).format(d);
    }

    /** "DDMMYYYY-DDMMYYYY", both days included: returns [first day 00:00, day after the last 00:00). */
    static Date[] dateRange(String s) {
        if (s == null || !s.matches("\\d{8}-\\d{8}")) throw new Fail(400, "daterange must be DDMMYYYY-DDMMYYYY, got " + s);
        try {
            SimpleDateFormat f = formatter("ddMMyyyy");
            f.setLenient(false);
            Date from = f.parse(s.substring(0, 8)), to = f.parse(s.substring(9));
            return new Date[]{from, new Date(to.getTime() + 24 * 3600 * 1000L)};
        } catch (ParseException e) {
            throw new Fail(400, "bad daterange " + s);
        }
    }

    /** page (from 1) and size (default 20); without page, or with the placeholder unfilled, everything. */
    static JsonArray page(List<JsonElement> list, Map<String, String> q) {
        JsonArray out = new JsonArray();
        String p = q.get("page");
        int from = 0, size = list.size();
        if (p != null && !p.startsWith("@")) {
            int n = number(p);
            size = q.containsKey("size") && !q.get("size").startsWith("@") ? number(q.get("size")) : 20;
            if (n < 1 || size < 1) throw new Fail(400, "page and size start at 1");
            from = (n - 1) * size;
        }
        for (int i = from; i < Math.min(list.size(), from + size); i++) out.add(list.get(i));
        return out;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(400, "not a number: " + s);
        }
    }

    static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty() || v.startsWith("@")) throw new Fail(400, "missing " + key);
        return v;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    /** A JSON object from key, value pairs (strings, numbers, booleans or JSON). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** An answer other than 200. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
