// Stand-in for the app's content server, which can't be had here. A one-file program:
//   java -cp gson.jar ContentServer.java CATALOGUE KEYSTORE PASSWORD PORT
// It serves HTTPS for both of the app's hosts (apis.site.example: the API under /v1/books;
// site.example: search and images) and computes every answer from catalogue.json and the request.
// Bodies are gzipped when the request asks for gzip, as the app gunzips every API body.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {
    static final String API = "/v1/books";
    static JsonObject catalogue;
    static Path images;

    public static void main(String[] args) throws Exception {
        Path file = Path.of(args[0]);
        catalogue = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        images = file.resolveSibling("images");
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[3])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ContentServer::handle);
        server.start();
        System.out.println("content server listening on " + args[3]);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/images/")) {
                Path image = images.resolve(path.substring("/images/".length())).normalize();
                if (!image.startsWith(images) || !Files.isRegularFile(image)) notFound(ex);
                else send(ex, 200, "image/png", Files.readAllBytes(image));
            } else if (path.equals(API + "/dowload/zip")) {
                JsonObject book = byId("books", "LinkId", q.get("linkId"));
                if (book == null) notFound(ex);
                else send(ex, 200, "application/zip", zip(book));
            } else {
                String body = answer(path.startsWith(API) ? path.substring(API.length()) : path, q);
                if (body == null) notFound(ex);
                else send(ex, 200, (body.startsWith("<html") ? "text/html" : "application/json") + "; charset=utf-8",
                        body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON or HTML answer to an API path, or null for an unknown path or id. */
    static String answer(String path, Map<String, String> q) {
        switch (path) {
            case "/links": {
                JsonArray groups = catalogue.getAsJsonObject("classes").getAsJsonArray(q.getOrDefault("className", ""));
                if (groups == null) return null;
                JsonArray out = new JsonArray();
                for (JsonElement g : groups) {
                    JsonObject group = new JsonObject();
                    group.addProperty("Name", g.getAsJsonObject().get("Name").getAsString());
                    JsonArray children = new JsonArray();
                    for (JsonElement id : g.getAsJsonObject().getAsJsonArray("Books")) {
                        JsonObject book = byId("books", "LinkId", id.getAsString());
                        JsonObject child = new JsonObject();
                        for (String key : new String[]{"LinkId", "Name", "ImageUrl", "Url", "ParentId"}) child.add(key, book.get(key));
                        child.addProperty("Type", "Book");
                        children.add(child);
                    }
                    group.add("Child", children);
                    out.add(group);
                }
                return out.toString();
            }
            case "/links/tree": {
                JsonObject book = byId("books", "LinkId", q.get("tags"));
                return book == null ? null : tree(book.getAsJsonArray("Tree"), book.get("LinkId").getAsInt(), 0, 0).toString();
            }
            case "/post":
                return strip(byId("posts", "PostId", q.get("postId")), "Comments");
            case "/quiz":
                return strip(byId("quizzes", "QuizId", q.get("quizId")), "Questions", "Results");
            case "/quiz/questions":
            case "/quiz/results": {
                JsonObject quiz = byId("quizzes", "QuizId", q.get("quizId"));
                return quiz == null ? null : part(quiz, path.endsWith("questions") ? "Questions" : "Results").toString();
            }
            case "/postquiz/slug": {
                for (String kind : new String[]{"posts", "quizzes"}) {
                    for (JsonElement e : catalogue.getAsJsonArray(kind)) {
                        if (e.getAsJsonObject().get("Slug").getAsString().equals(q.get("url"))) {
                            return metaData(e.getAsJsonObject()).toString();
                        }
                    }
                }
                return "";
            }
            case "/s/":
                return search(q);
            case "/dowload/json": {
                JsonObject out = new JsonObject();
                JsonObject book = byId("books", "LinkId", q.get("linkId"));
                out.addProperty("Status", book == null ? 0 : 1);
                JsonArray data = new JsonArray();
                if (book != null) {
                    for (JsonObject leaf : leaves(book.getAsJsonArray("Tree"), new ArrayList<>())) {
                        if (leaf.has("PostId")) {
                            entry(data, "post_" + leaf.get("PostId"), strip(byId("posts", "PostId", leaf.get("PostId").getAsString()), "Comments"));
                        } else if (leaf.has("QuizId")) {
                            String id = leaf.get("QuizId").getAsString();
                            JsonObject quiz = byId("quizzes", "QuizId", id);
                            entry(data, "quiz_" + id, strip(quiz, "Questions", "Results"));
                            entry(data, "quizques_" + id, part(quiz, "Questions").toString());
                            entry(data, "quizresult_" + id, part(quiz, "Results").toString());
                        }
                    }
                }
                out.add("Data", data);
                return out.toString();
            }
            case "/dowload/zip/update": {
                JsonObject book = byId("books", "LinkId", q.get("linkId"));
                if (book == null) return null;
                try {
                    long updated = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(book.get("Updated").getAsString()).getTime();
                    long app = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").parse(q.get("timeApp")).getTime();
                    return "{\"Status\":" + (updated > app ? 1 : 0) + "}";
                } catch (Exception e) {
                    return null;
                }
            }
            case "/Comment/Comments": {
                for (JsonElement e : catalogue.getAsJsonArray("posts")) {
                    JsonObject post = e.getAsJsonObject();
                    if (!post.get("Slug").getAsString().equals(q.get("link"))) continue;
                    StringBuilder html = new StringBuilder("<html><body><h3>Bình luận</h3>");
                    for (JsonElement c : post.getAsJsonArray("Comments")) {
                        html.append("<p><b>").append(c.getAsJsonObject().get("Author").getAsString()).append("</b>: ")
                                .append(c.getAsJsonObject().get("Content").getAsString()).append("</p>");
                    }
                    if (post.getAsJsonArray("Comments").size() == 0) html.append("<p>Chưa có bình luận.</p>");
                    return html.append("</body></html>").toString();
                }
                return null;
            }
            default:
                return null;
        }
    }

    /** A book's contents with each node's MetaData, depth and the row it takes when only its ancestors are open. */
    static JsonArray tree(JsonArray nodes, int parentId, int level, int firstRow) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < nodes.size(); i++) {
            JsonObject node = nodes.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("LinkId", node.get("LinkId"));
            row.add("Name", node.get("Name"));
            row.addProperty("ImageUrl", node.has("ImageUrl") ? node.get("ImageUrl").getAsString() : "");
            row.addProperty("Type", "Menu");
            row.addProperty("Url", "");
            row.addProperty("ParentId", parentId);
            JsonObject meta = metaData(node);
            row.addProperty("MetaData", meta.size() == 0 ? "" : meta.toString());
            row.addProperty("Level", level);
            row.addProperty("PostionArr", firstRow + i);
            JsonArray children = node.has("Children") ? node.getAsJsonArray("Children") : new JsonArray();
            row.add("Children", tree(children, node.get("LinkId").getAsInt(), level + 1, firstRow + i + 1));
            out.add(row);
        }
        return out;
    }

    static JsonObject metaData(JsonObject item) {
        JsonObject meta = new JsonObject();
        if (item.has("PostId")) meta.add("PostId", item.get("PostId"));
        else if (item.has("QuizId")) meta.add("QuizId", item.get("QuizId"));
        return meta;
    }

    static List<JsonObject> leaves(JsonArray nodes, List<JsonObject> out) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            if (node.has("Children")) leaves(node.getAsJsonArray("Children"), out);
            else out.add(node);
        }
        return out;
    }

    /** Posts and quizzes whose name holds the query, ignoring case and accents, one page of them. */
    static String search(Map<String, String> q) {
        String term = plain(q.getOrDefault("q", ""));
        int page = Integer.parseInt(q.getOrDefault("p", "1"));
        int size = Integer.parseInt(q.getOrDefault("size", "20"));
        List<JsonObject> found = new ArrayList<>();
        for (String kind : new String[]{"posts", "quizzes"}) {
            for (JsonElement e : catalogue.getAsJsonArray(kind)) {
                JsonObject item = e.getAsJsonObject();
                if (!plain(item.get("Name").getAsString()).contains(term)) continue;
                JsonObject hit = new JsonObject();
                hit.add("PostId", item.has("PostId") ? item.get("PostId") : item.get("QuizId"));
                hit.add("Name", item.get("Name"));
                hit.addProperty("Type", kind.equals("posts") ? "Post" : "Quiz");
                hit.addProperty("ThumbnailUrl", item.has("ThumbnailUrl") ? item.get("ThumbnailUrl").getAsString() : item.get("ImageUrl").getAsString());
                found.add(hit);
            }
        }
        JsonObject out = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("PageCount", (found.size() + size - 1) / size);
        out.add("PostMeta", meta);
        JsonArray posts = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++) posts.add(found.get(i));
        out.add("Posts", posts);
        return out.toString();
    }

    static String plain(String s) {
        String noMarks = Normalizer.normalize(s.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return noMarks.replace('đ', 'd');
    }

    /** A zip of every picture the book uses, each under its site path. */
    static byte[] zip(JsonObject book) throws IOException {
        Set<String> paths = new LinkedHashSet<>();
        collectImages(book, paths);
        for (JsonObject leaf : leaves(book.getAsJsonArray("Tree"), new ArrayList<>())) {
            if (leaf.has("PostId")) collectImages(byId("posts", "PostId", leaf.get("PostId").getAsString()), paths);
            if (leaf.has("QuizId")) collectImages(byId("quizzes", "QuizId", leaf.get("QuizId").getAsString()), paths);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String p : paths) {
                Path image = images.resolve(p.substring("/images/".length()));
                if (!Files.isRegularFile(image)) continue;
                zip.putNextEntry(new ZipEntry(p.substring(1)));
                zip.write(Files.readAllBytes(image));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    static void collectImages(JsonElement e, Set<String> paths) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) collectImages(field.getValue(), paths);
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) collectImages(item, paths);
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("/images/")) {
            paths.add(e.getAsString());
        }
    }

    static JsonObject byId(String kind, String key, String id) {
        for (JsonElement e : catalogue.getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static String strip(JsonObject item, String... keys) {
        if (item == null) return null;
        JsonObject copy = item.deepCopy();
        for (String key : keys) copy.remove(key);
        return copy.toString();
    }

    /** A quiz's questions with their QuizId, or its result tiers with theirs, by rising Score. */
    static JsonArray part(JsonObject quiz, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : quiz.getAsJsonArray(key)) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.add("QuizId", quiz.get("QuizId"));
            if (item.has("Answers")) {
                for (JsonElement a : item.getAsJsonArray("Answers")) a.getAsJsonObject().add("QuestionId", item.get("QuestionId"));
            }
            items.add(item);
        }
        if (key.equals("Results")) items.sort(Comparator.comparingInt(o -> o.get("Score").getAsInt()));
        return new Gson().toJsonTree(items).getAsJsonArray();
    }

    static void entry(JsonArray data, String id, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("Content", content);
        data.add(o);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
