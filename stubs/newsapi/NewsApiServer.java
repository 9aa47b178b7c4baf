/*
 * Runs a local HTTP server whose single synchronized handler reads query and form parameters
 * (keeping the first value of a repeated key), sends /v1/ paths through one switch, and renders
 * the seed's posts, comments, users, authors and tags as JSON pages of ten items. Sign-up, login
 * and social auth each issue a random token mapped to a user in memory, and later requests find
 * that user through the k parameter. Comments, votes, view counts, users and device tokens change
 * only in this process's lists. Call start, use getBaseUrl, then call stop.
 */
package newsapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news API the app talks to (the real service can't be had here): an HTTP server on
 * 127.0.0.1 that answers every endpoint of ApiInterface under /v1/ from the seed data in
 * /newsapi/seed.json, kept in memory, so a fresh server starts from a fresh seed. Answers use the JSON
 * keys of the app's response and model classes; failures answer HTTP 200 with success false, a status
 * (400 = login required, 403, 404, 409, 422) and a message. Texts in "Latin#|#Cyrillic#|#Russian" form
 * are picked by the l parameter for posts; categories, tags and authors keep the whole form, as in
 * Preferences' built-in lists. Images under /static/ are drawn on request.
 */
public class NewsApiServer {
    private static final int PAGE_SIZE = 10;
    private static final String[] VIEWS = {"views_today", "views_l3d", "views_l7d", "views_l30d", "views"};

    private final HttpServer server;
    private final String host;
    private final long startTime = System.currentTimeMillis() / 1000;
    private final JsonObject seed;
    private final List<JsonObject> posts, comments, users, authors, tags;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final List<String> deviceTokens = new ArrayList<>();
    private int lastComment = 100, lastUser = 100;

    private NewsApiServer(int port) throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream("/newsapi/seed.json")) {
            if (in == null) throw new IOException("/newsapi/seed.json is not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        }
        posts = objects("posts");
        comments = objects("comments");
        users = objects("users");
        authors = objects("authors");
        tags = objects("tags");
        // Ages in the seed are minutes before the server started
        for (JsonObject post : posts) post.addProperty("published_on", startTime - post.get("ago").getAsLong() * 60);
        for (JsonObject comment : comments) comment.addProperty("created_at", startTime - comment.get("ago").getAsLong() * 60);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
    }

    public static NewsApiServer start(int port) throws IOException {
        return new NewsApiServer(port);
    }

    public String getBaseUrl() {
        return host + "/v1/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<String> getDeviceTokens() {
        return new ArrayList<>(deviceTokens);
    }

    public static void main(String[] args) throws IOException {
        NewsApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.getBaseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        if ("POST".equals(exchange.getRequestMethod())) parse(new String(read(exchange.getRequestBody()), "UTF-8"), params);
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("/static/") && path.matches(".*\\.(jpg|png)")) {
                type = "image/" + (path.endsWith(".png") ? "png" : "jpeg");
                body = image(path);
            } else {
                JsonObject answer = path.startsWith("/v1/") ? route(path.substring(4), params) : null;
                if (answer == null) {
                    code = 404;
                    answer = fail(404, "Not found");
                }
                body = answer.toString().getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            code = 500;
            type = "application/json; charset=utf-8";
            body = fail(500, String.valueOf(e)).toString().getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject route(String route, Map<String, String> p) {
        String l = p.get("l");
        int lang = "ru-RU".equals(l) ? 2 : "cy-UZ".equals(l) ? 1 : 0;
        int page = (int) Math.max(0, number(p.get("page")));
        JsonObject post;
        JsonObject user = tokens.get(p.get("k"));
        switch (route) {
            case "home/assets": {
                JsonObject answer = ok();
                answer.add("categories", seed.get("categories"));
                JsonArray tagList = new JsonArray();
                for (JsonObject tag : tags) tagList.add(tag(tag));
                answer.add("tags", tagList);
                answer.add("css", seed.get("css"));
                answer.add("js", seed.get("js"));
                return answer;
            }
            case "post/list":
                return postList(p, lang, page);
            case "post/home":
                return home(lang);
            case "post/view-url":
                return detail(findByUrl(p.get("slug")), lang);
            case "post/view":
                if (p.containsKey("id")) return detail(find(posts, p.get("id")), lang);
                post = findByUrl(p.get("url"));
                if (post == null) return fail(404, "Post not found");
                List<JsonElement> one = new ArrayList<>();
                one.add(post(post, lang, true));
                return page(one, 0);
            case "post/search": {
                String query = p.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
                if (query.isEmpty()) return fail(422, "Empty query");
                return page(select(lang, s -> (pick(s, "title", lang) + " " + pick(s, "content", lang))
                        .toLowerCase(Locale.ROOT).contains(query), null), page, lang);
            }
            case "post/comments": {
                if (find(posts, p.get("id")) == null) return fail(404, "Post not found");
                List<JsonElement> items = new ArrayList<>();
                thread(p.get("id"), "", items, user, p.get("d"));
                return page(items, page);
            }
            case "post/comment-add": {
                if (user == null) return fail(400, "Login required");
                if (find(posts, p.get("id")) == null) return fail(404, "Post not found");
                String text = p.getOrDefault("text", "").trim();
                if (text.isEmpty()) return fail(422, "Empty comment");
                String parent = p.getOrDefault("parent", "");
                if (parent.equals("false")) parent = "";
                JsonObject parentComment = find(comments, parent);
                if (!parent.isEmpty() && (parentComment == null || !parentComment.get("post").getAsString().equals(p.get("id"))))
                    return fail(404, "Comment not found");
                JsonObject comment = new JsonObject();
                comment.addProperty("id", "c" + (++lastComment));
                comment.addProperty("post", p.get("id"));
                comment.add("user", user.get("id"));
                comment.addProperty("text", text);
                comment.addProperty("created_at", System.currentTimeMillis() / 1000);
                comment.addProperty("parent", parent);
                comment.add("voters", new JsonArray());
                comments.add(comment);
                return commentAnswer(comment, user, p.get("d"));
            }
            case "post/comment-update":
            case "post/comment-delete": {
                if (user == null) return fail(400, "Login required");
                JsonObject comment = find(comments, p.get("comment"));
                if (comment == null || !comment.get("post").getAsString().equals(p.get("id"))) return fail(404, "Comment not found");
                if (!comment.get("user").equals(user.get("id"))) return fail(403, "Not your comment");
                if (route.endsWith("delete")) {
                    JsonObject answer = commentAnswer(comment, user, p.get("d"));
                    remove(comment);
                    return answer;
                }
                String text = p.getOrDefault("text", "").trim();
                if (text.isEmpty()) return fail(422, "Empty comment");
                comment.addProperty("text", text);
                comment.addProperty("edited_at", System.currentTimeMillis() / 1000);
                return commentAnswer(comment, user, p.get("d"));
            }
            case "post/comment-vote": {
                JsonObject comment = find(comments, p.get("comment"));
                if (comment == null || !comment.get("post").getAsString().equals(p.get("id"))) return fail(404, "Comment not found");
                String device = p.getOrDefault("d", "");
                if (device.isEmpty()) return fail(422, "Device required");
                JsonArray voters = comment.getAsJsonArray("voters");
                boolean first = !voters.contains(new JsonPrimitive(device));
                if (first) voters.add(device);
                JsonObject answer = commentAnswer(comment, user, device);
                answer.addProperty("result", first);
                if (!first) answer.addProperty("message", "Already voted");
                return answer;
            }
            case "api/gcm-token": {
                String token = p.getOrDefault("token", "");
                if (token.isEmpty()) return fail(422, "Empty token");
                if (!deviceTokens.contains(token)) deviceTokens.add(token);
                return ok();
            }
            case "stat/post":
                post = find(posts, p.get("id"));
                if (post == null) return fail(404, "Post not found");
                JsonArray views = post.getAsJsonArray("views");
                for (int i = 0; i < views.size(); i++) views.set(i, new JsonPrimitive(views.get(i).getAsInt() + 1));
                return ok();
            case "account/signup": {
                String name = p.getOrDefault("fullname", "").trim(), email = p.getOrDefault("email", "").trim();
                String password = p.getOrDefault("password", "");
                if (name.isEmpty() || email.isEmpty() || password.isEmpty()) return fail(422, "Fill in every field");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(422, "Invalid e-mail");
                if (password.length() < 6) return fail(422, "The password is shorter than 6 characters");
                if (!password.equals(p.get("confirmation"))) return fail(422, "The passwords do not match");
                if (userByEmail(email) != null) return fail(409, "This e-mail is already registered");
                user = newUser(name, email);
                user.addProperty("password", password);
                return account(user);
            }
            case "account/login":
                user = userByEmail(p.getOrDefault("email", "").trim());
                if (user == null || !user.has("password") || !user.get("password").getAsString().equals(p.get("password")))
                    return fail(422, "Wrong e-mail or password");
                return account(user);
            case "account/auth": {
                String id = p.getOrDefault("id", ""), client = p.getOrDefault("client", "");
                if (id.isEmpty() || client.isEmpty()) return fail(422, "Social id and client required");
                user = null;
                for (JsonObject u : users)
                    if (client.equals(string(u, "client")) && id.equals(string(u, "social_id"))) user = u;
                if (user == null) {
                    user = newUser(p.getOrDefault("fullname", ""), p.getOrDefault("email", ""));
                    user.addProperty("client", client);
                    user.addProperty("social_id", id);
                    user.addProperty("login", p.getOrDefault("login", ""));
                    user.addProperty("avatar_url", p.getOrDefault("avatar_url", ""));
                }
                JsonObject answer = account(user);
                answer.addProperty("login", string(user, "login"));
                answer.addProperty("client", client);
                answer.addProperty("avatar_url", url(string(user, "avatar_url")));
                return answer;
            }
            case "author/list": {
                List<JsonElement> items = new ArrayList<>();
                for (JsonObject author : authors) {
                    JsonObject item = author.deepCopy();
                    item.addProperty("image", url(string(author, "image")));
                    int count = select(-1, s -> author.get("id").equals(s.get("author")), null).size();
                    item.addProperty("posts", count);
                    item.addProperty("count_posts", String.valueOf(count));
                    items.add(item);
                }
                return page(items, page);
            }
            case "author/posts":
                if (find(authors, p.get("id")) == null) return fail(404, "Author not found");
                return page(select(lang, s -> s.has("author") && s.get("author").getAsString().equals(p.get("id")), null), page, lang);
            default:
                return null;
        }
    }

    /**
     * post/list: type (all, digest, editor, audio, video, photo), category id, tag id, label, order
     * (a views field, posts without views in that period left out) and before (published_on cut-off).
     */
    private JsonObject postList(Map<String, String> p, int lang, int page) {
        String type = p.getOrDefault("type", ""), category = p.getOrDefault("category", ""), tag = p.getOrDefault("tag", "");
        String label = p.getOrDefault("label", ""), order = p.getOrDefault("order", "");
        long before = number(p.get("before"));
        int viewsIndex = java.util.Arrays.asList(VIEWS).indexOf(order);
        if (!order.isEmpty() && viewsIndex < 0) return fail(422, "Unknown order");
        Predicate<JsonObject> filter;
        switch (type) {
            case "": case "all": filter = s -> true; break;
            case "digest": filter = s -> label(s).equals("important") || label(s).equals("editor_choice"); break;
            case "editor": filter = s -> label(s).equals("editor_choice"); break;
            case "audio": filter = s -> s.has("audio_url"); break;
            case "video": filter = s -> s.has("youtube_url"); break;
            case "photo": filter = s -> s.has("gallery"); break;
            default: return fail(422, "Unknown type");
        }
        filter = filter.and(s -> category.isEmpty() || category.equals(string(s, "categories")))
                .and(s -> tag.isEmpty() || s.getAsJsonArray("tags").contains(new JsonPrimitive(tag)))
                .and(s -> label.isEmpty() || label.equals(label(s)))
                .and(s -> before <= 0 || s.get("published_on").getAsLong() < before)
                .and(s -> viewsIndex < 0 || views(s, viewsIndex) > 0);
        return page(select(lang, filter, viewsIndex < 0 ? null
                : Comparator.comparingInt((JsonObject s) -> -views(s, viewsIndex))), page, lang);
    }

    /**
     * post/home: main = newest important post, important = the next 5, last = the 5 newest of the
     * rest, top = 10 most viewed today, editor = 10 newest editor's choice.
     */
    private JsonObject home(int lang) {
        List<JsonObject> all = select(lang, s -> true, null);
        List<JsonObject> important = all.stream().filter(s -> label(s).equals("important")).limit(6).collect(Collectors.toList());
        JsonObject answer = ok();
        answer.add("main", post(important.get(0), lang, false));
        answer.add("important", posts(important.subList(1, 6), lang));
        answer.add("last", posts(all.stream().filter(s -> !important.contains(s)).limit(5).collect(Collectors.toList()), lang));
        answer.add("top", posts(select(lang, s -> views(s, 0) > 0, Comparator.comparingInt((JsonObject s) -> -views(s, 0)))
                .subList(0, 10), lang));
        answer.add("editor", posts(all.stream().filter(s -> label(s).equals("editor_choice")).limit(10).collect(Collectors.toList()), lang));
        return answer;
    }

    private JsonObject detail(JsonObject post, int lang) {
        if (post == null) return fail(404, "Post not found");
        JsonObject answer = ok();
        answer.add("post", post(post, lang, true));
        return answer;
    }

    /**
     * Posts in the language of the request (lang -1 = any), newest first unless an order is given.
     */
    private List<JsonObject> select(int lang, Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject s) -> -s.get("published_on").getAsLong());
        return posts.stream()
                .filter(s -> lang < 0 || string(s, "lang").contains(lang == 2 ? "ru" : "uz"))
                .filter(filter)
                .sorted(order == null ? newest : order.thenComparing(newest))
                .collect(Collectors.toList());
    }

    /**
     * A post in the JSON form of PostModel. List items leave out similar posts, and the content of
     * posts marked detail_only, so the app has to load the full post.
     */
    private JsonObject post(JsonObject s, int lang, boolean full) {
        JsonObject o = new JsonObject();
        o.add("id", s.get("id"));
        o.add("short_id", s.get("short_id"));
        o.addProperty("title", pick(s, "title", lang));
        if (full || !s.has("detail_only")) o.addProperty("content", pick(s, "content", lang));
        o.addProperty("image", url(string(s, "image")));
        o.add("categories", s.get("categories"));
        JsonArray postTags = new JsonArray();
        for (JsonElement id : s.getAsJsonArray("tags")) postTags.add(tag(find(tags, id.getAsString())));
        o.add("tags", postTags);
        o.addProperty("view_url", host + "/news/" + string(s, "slug"));
        if (s.has("audio_url")) o.addProperty("audio_url", url(string(s, "audio_url")));
        if (s.has("youtube_url")) o.add("youtube_url", s.get("youtube_url"));
        o.add("published_on", s.get("published_on"));
        o.add("updated_at", s.get("published_on"));
        o.addProperty("has_audio", s.has("audio_url"));
        o.addProperty("has_video", s.has("youtube_url"));
        o.addProperty("has_gallery", s.has("gallery"));
        o.addProperty("has_russian", string(s, "lang").contains("ru"));
        o.addProperty("has_uzbek", string(s, "lang").contains("uz"));
        o.addProperty("has_priority", s.has("has_priority"));
        for (int i = 0; i < VIEWS.length; i++) o.addProperty(VIEWS[i], views(s, i));
        o.addProperty("comment_count", comments.stream().filter(c -> c.get("post").equals(s.get("id"))).count());
        o.addProperty("label", label(s));
        if (s.has("gallery")) {
            JsonArray gallery = new JsonArray();
            int n = 0;
            for (JsonElement caption : s.getAsJsonArray("gallery")) {
                JsonObject item = new JsonObject();
                String name = s.get("id").getAsString() + "_" + (++n) + ".jpg";
                item.addProperty("thumb", host + "/static/thumb_" + name);
                item.addProperty("image", host + "/static/gallery_" + name);
                item.addProperty("caption", pick(caption.getAsString(), lang));
                gallery.add(item);
            }
            o.add("gallery", gallery);
        }
        if (full) {
            // Similar posts share the category or a tag
            List<JsonObject> similar = select(lang, t -> t != s && (t.get("categories").equals(s.get("categories"))
                    || sharesTag(t, s)), null);
            o.add("similar", posts(similar.subList(0, Math.min(4, similar.size())), lang));
        }
        return o;
    }

    private static boolean sharesTag(JsonObject a, JsonObject b) {
        for (JsonElement tag : a.getAsJsonArray("tags")) if (b.getAsJsonArray("tags").contains(tag)) return true;
        return false;
    }

    private JsonArray posts(List<JsonObject> list, int lang) {
        JsonArray array = new JsonArray();
        for (JsonObject s : list) array.add(post(s, lang, false));
        return array;
    }

    private JsonObject page(List<JsonObject> list, int page, int lang) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject s : list) items.add(post(s, lang, false));
        return page(items, page);
    }

    private JsonObject page(List<JsonElement> all, int page) {
        JsonArray items = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) items.add(all.get(i));
        JsonObject answer = ok();
        answer.add("items", items);
        answer.addProperty("limit", PAGE_SIZE);
        answer.addProperty("page", page);
        return answer;
    }

    /**
     * Comments in the order the app's list keeps them: top-level oldest first, each followed by its
     * replies, newest reply first (the app puts a new reply right under its parent).
     */
    private void thread(String postId, String parent, List<JsonElement> out, JsonObject user, String device) {
        comments.stream()
                .filter(c -> c.get("post").getAsString().equals(postId) && c.get("parent").getAsString().equals(parent))
                .sorted(Comparator.comparingLong((JsonObject c) -> (parent.isEmpty() ? 1 : -1) * c.get("created_at").getAsLong()))
                .forEach(c -> {
                    out.add(comment(c, user, device));
                    thread(postId, c.get("id").getAsString(), out, user, device);
                });
    }

    private JsonObject comment(JsonObject c, JsonObject user, String device) {
        JsonObject author = find(users, c.get("user").getAsString());
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("created_at", c.get("created_at"));
        o.addProperty("edited_at", c.has("edited_at") ? c.get("edited_at").getAsLong() : 0);
        o.add("text", c.get("text"));
        JsonObject commentUser = new JsonObject();
        commentUser.add("name", author.get("fullname"));
        commentUser.addProperty("image", url(string(author, "avatar_url")));
        o.add("user", commentUser);
        JsonArray voters = c.getAsJsonArray("voters");
        o.addProperty("votes", voters.size());
        o.addProperty("user_voted", device != null && voters.contains(new JsonPrimitive(device)));
        o.addProperty("user_comment", user != null && user.get("id").equals(c.get("user")));
        o.add("parent", c.get("parent"));
        return o;
    }

    private JsonObject commentAnswer(JsonObject comment, JsonObject user, String device) {
        JsonObject answer = ok();
        answer.add("comment", comment(comment, user, device));
        if (user != null) answer.add("user", user.get("fullname"));
        return answer;
    }

    // A deleted comment takes its replies with it
    private void remove(JsonObject comment) {
        comments.remove(comment);
        for (JsonObject reply : new ArrayList<>(comments))
            if (reply.get("parent").equals(comment.get("id"))) remove(reply);
    }

    private JsonObject newUser(String name, String email) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "u" + (++lastUser));
        user.addProperty("fullname", name);
        user.addProperty("email", email);
        users.add(user);
        return user;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject user : users) if (!email.isEmpty() && email.equalsIgnoreCase(string(user, "email"))) return user;
        return null;
    }

    // Every sign-in gets a new token; earlier tokens stay valid
    private JsonObject account(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject answer = ok();
        answer.addProperty("token", token);
        answer.add("email", user.get("email"));
        answer.add("fullname", user.get("fullname"));
        return answer;
    }

    private JsonObject tag(JsonObject tag) {
        JsonObject o = tag.deepCopy();
        o.addProperty("count", posts.stream().filter(s -> s.getAsJsonArray("tags").contains(tag.get("id"))).count());
        return o;
    }

    // The post found by slug, short id or the last segment of a post URL
    private JsonObject findByUrl(String url) {
        if (url == null) return null;
        String key = url.replaceAll("[?#].*", "").replaceAll(".*/", "");
        for (JsonObject post : posts)
            if (!key.isEmpty() && (key.equals(string(post, "slug")) || key.equals(string(post, "short_id")))) return post;
        return null;
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject o : list) if (o.get("id").getAsString().equals(id)) return o;
        return null;
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static String pick(JsonObject s, String key, int lang) {
        return pick(string(s, key), lang);
    }

    // The text for the language, or the last one given ("Latin#|#Cyrillic" has no Russian)
    private static String pick(String value, int lang) {
        String[] texts = value.split("#\\|#");
        return texts[Math.min(lang, texts.length - 1)];
    }

    private static String label(JsonObject s) {
        return string(s, "label");
    }

    private static int views(JsonObject s, int index) {
        return s.getAsJsonArray("views").get(index).getAsInt();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private String url(String path) {
        return path.startsWith("/") ? host + path : path;
    }

    private static long number(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("status", 200);
        return answer;
    }

    private static JsonObject fail(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    // A plain picture in a colour taken from the file name
    private static byte[] image(String path) throws IOException {
        BufferedImage picture = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.4f, 0.8f)));
        g.fillRect(0, 0, 320, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, path.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    // First value wins when a key comes twice
    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!into.containsKey(key)) into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
