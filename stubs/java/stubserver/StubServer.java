// Stand-in for the Fashion Launch app's REST server (which can't be had): in-memory, used by the tests and the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    private static final String JSON = "application/json; charset=utf-8";
    private static final Set<String> AUTHED = new HashSet<>(Arrays.asList(
            "GET listprofiles", "GET profile/*", "PATCH profile/*", "GET feed", "POST posts", "POST follow",
            "POST likes", "GET likes/*", "GET listfollowers/*", "GET listfollowing/*", "GET comments/*",
            "POST comments", "GET messages/*", "POST messages", "GET messagelisting", "GET notifications",
            "POST fcm_data"));

    private static class User {
        int id;
        String firstName, username, email, password, gender, pic = "", aboutMe = "";
    }

    private static class Post {
        int id, userId;
        String caption, pic;
        long time;
        final Set<Integer> likes = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    private static class Comment {
        int userId;
        String text;
        long time;
    }

    private static class Msg {
        int from, to;
        String text;
        long time;
    }

    private static class Notif {
        int to, from, postId;
        String text;
        long time;
    }

    private static class Req {
        String method;
        String[] seg;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    /** A refusal: becomes {"error_description": message} with the given status. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final List<int[]> follows = new ArrayList<>(); // {follower, followed}
    private final List<Msg> messages = new ArrayList<>();
    private final List<Notif> notifications = new ArrayList<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Map<Integer, List<String>> fcm = new HashMap<>();
    private int nextUserId = 1, nextPostId = 1, mediaSeq = 1;
    private HttpServer server;
    private ExecutorService pool;

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/api/", s::handleApi);
        s.server.createContext("/media/", s::handleMedia);
        s.server.createContext("/", ex -> send(ex, 404, JSON, json(err("Not found."))));
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.pool);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized List<String> getFcmRegistrationIds(int userId) {
        List<String> ids = fcm.get(userId);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8000);
        System.out.println("Stub server listening on http://127.0.0.1:" + s.getPort() + "/api/");
        Thread.currentThread().join();
    }

    // ---- HTTP plumbing ----

    private void handleApi(HttpExchange ex) {
        int code = 200;
        Object body;
        try {
            body = dispatch(parse(ex), ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Fail f) {
            code = f.code;
            body = err(f.getMessage());
        } catch (Exception e) {
            code = 500;
            body = err("Server error: " + e);
        }
        send(ex, code, JSON, json(body));
    }

    private void handleMedia(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        byte[] data;
        synchronized (this) {
            data = media.get(path);
        }
        if (data == null || !"GET".equals(ex.getRequestMethod())) {
            send(ex, 404, JSON, json(err("Not found.")));
        } else {
            String ext = extension(path);
            send(ex, 200, ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif"
                    : ext.equals("webp") ? "image/webp" : "image/jpeg", data);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(UTF8);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.US);
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getPath().substring("/api/".length()).split("/")) {
            if (!s.isEmpty()) seg.add(s);
        }
        r.seg = seg.toArray(new String[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        byte[] body = out.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        try {
            if (ct != null && ct.toLowerCase(Locale.US).startsWith("multipart/form-data")) {
                parseMultipart(body, ct, r);
            } else if (body.length > 0) {
                for (String pair : new String(body, UTF8).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    r.fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "Malformed request body.");
        }
        return r;
    }

    private static void parseMultipart(byte[] body, String ct, Req r) {
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!bm.find()) throw new Fail(400, "Missing multipart boundary.");
        Charset latin = StandardCharsets.ISO_8859_1;
        byte[] delim = ("\r\n--" + bm.group(1)).getBytes(latin);
        byte[] crlf2 = "\r\n\r\n".getBytes(latin);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int hdrEnd = indexOf(data, crlf2, start);
            int next = hdrEnd < 0 ? -1 : indexOf(data, delim, hdrEnd + 4);
            if (next < 0) throw new Fail(400, "Malformed multipart body.");
            String headers = new String(data, start, hdrEnd - start, UTF8);
            byte[] content = Arrays.copyOfRange(data, hdrEnd + 4, next);
            String name = headerParam(headers, "name"), fileName = headerParam(headers, "filename");
            if (name != null && fileName != null) {
                r.files.put(name, content);
                r.fileNames.put(name, fileName);
            } else if (name != null) {
                r.fields.put(name, new String(content, UTF8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- routing ----

    private synchronized Object dispatch(Req r, String auth) {
        if (r.seg.length == 0 || r.seg.length > 2) throw new Fail(404, "Not found.");
        String key = r.method + " " + r.seg[0] + (r.seg.length == 2 ? "/*" : "");
        switch (key) {
            case "POST login": return login(r);
            case "POST register": return register(r);
            case "POST change-password": return changePassword(r);
            case "POST forgotPassword": return forgotPassword(r);
            default: break;
        }
        if (!AUTHED.contains(key)) throw new Fail(404, "Not found.");
        int me = authenticate(auth);
        int id = r.seg.length == 2 ? pathId(r.seg[1]) : 0;
        switch (key) {
            case "GET listprofiles": {
                List<Integer> ids = new ArrayList<>(users.keySet());
                ids.remove(Integer.valueOf(me));
                return userList(ids);
            }
            case "GET profile/*": return profileJson(user(id), me);
            case "PATCH profile/*": return updateProfile(r, user(id), me);
            case "GET feed": {
                List<Integer> followed = followingOf(me);
                return obj("users_post", postsWhere(p -> p.userId == me),
                        "follwoing_posts", postsWhere(p -> followed.contains(p.userId)));
            }
            case "POST posts": return createPost(r, me);
            case "POST follow": return follow(r, me);
            case "POST likes": return like(r, me);
            case "GET likes/*": return userList(post(id).likes);
            case "GET listfollowers/*": return userList(followersOf(user(id).id));
            case "GET listfollowing/*": return userList(followingOf(user(id).id));
            case "GET comments/*": {
                List<Object> out = new ArrayList<>();
                for (Comment c : post(id).comments) {
                    User u = users.get(c.userId);
                    out.add(obj("user_id", u.id, "date_commented", date(c.time), "time_commented", time(c.time),
                            "comment", c.text, "username", u.username, "profile_pic", u.pic));
                }
                return out;
            }
            case "POST comments": {
                String text = required(r, "comment");
                Post p = post(number(r, "post_id"));
                Comment c = new Comment();
                c.userId = me;
                c.text = text;
                c.time = System.currentTimeMillis();
                p.comments.add(c);
                notify(p.userId, me, "commented on your post", p.id);
                return message("Comment posted.");
            }
            case "GET messages/*": {
                user(id);
                List<Object> out = new ArrayList<>();
                for (Msg m : messages) {
                    if ((m.from == me && m.to == id) || (m.from == id && m.to == me)) {
                        out.add(obj("message", m.text, "date_sent", date(m.time), "time_sent", time(m.time),
                                "sender_id", m.from, "receiver_id", m.to));
                    }
                }
                return out;
            }
            case "POST messages": return sendMessage(r, me);
            case "GET messagelisting": {
                Set<Integer> partners = new LinkedHashSet<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Msg m = messages.get(i);
                    if (m.from == me || m.to == me) partners.add(m.from == me ? m.to : m.from);
                }
                List<Object> out = new ArrayList<>();
                for (int pid : partners) {
                    User u = users.get(pid);
                    out.add(obj("receiver_username", u.username, "profile_pic", u.pic, "sender_id", u.id));
                }
                return out;
            }
            case "GET notifications": {
                List<Object> out = new ArrayList<>();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    Notif n = notifications.get(i);
                    if (n.to != me) continue;
                    User u = users.get(n.from);
                    out.add(obj("username", u.username, "notification_text", n.text, "date_notified", date(n.time),
                            "time_notified", time(n.time), "timestamp", stamp(n.time), "post_id", n.postId,
                            "profile_id", u.id, "profile_pic", u.pic));
                }
                return out;
            }
            case "POST fcm_data": {
                String regId = required(r, "registration_id");
                List<String> ids = fcm.get(me);
                if (ids == null) fcm.put(me, ids = new ArrayList<>());
                if (!ids.contains(regId)) ids.add(regId);
                return message("Device registered.");
            }
            default: throw new Fail(404, "Not found.");
        }
    }

    // ---- endpoints ----

    private Object login(Req r) {
        String email = optional(r, "email").trim(), password = optional(r, "password");
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email) && u.password.equals(password)) {
                return session(u);
            }
        }
        throw new Fail(404, "Username or password is incorrect.");
    }

    private Object register(Req r) {
        User u = new User();
        u.firstName = required(r, "first_name");
        u.username = required(r, "username");
        u.email = required(r, "email");
        u.password = required(r, "password");
        u.gender = required(r, "gender");
        for (User o : users.values()) {
            if (o.username.equalsIgnoreCase(u.username)) throw new Fail(400, "A user with that username already exists.");
        }
        for (User o : users.values()) {
            if (o.email.equalsIgnoreCase(u.email)) throw new Fail(400, "A user with that email already exists.");
        }
        u.id = nextUserId++;
        users.put(u.id, u);
        return session(u);
    }

    private Object changePassword(Req r) {
        Integer uid = tokens.get(optional(r, "session_id").trim());
        if (uid == null) throw new Fail(403, "Invalid token.");
        User u = users.get(uid);
        if (!u.password.equals(optional(r, "password"))) throw new Fail(400, "Old password is incorrect.");
        u.password = required(r, "new_password");
        return message("Password changed successfully.");
    }

    private Object forgotPassword(Req r) {
        String email = optional(r, "email").trim();
        for (User u : users.values()) {
            if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
                return message("A password reset link has been sent to " + u.email + ".");
            }
        }
        throw new Fail(404, "No account is registered with this email.");
    }

    private Object updateProfile(Req r, User u, int me) {
        if (u.id != me) throw new Fail(400, "You can only edit your own profile.");
        if (r.files.containsKey("profile_pic")) {
            u.pic = "/media/profile/" + me + "_" + (mediaSeq++) + "." + extension(r.fileNames.get("profile_pic"));
            media.put(u.pic, r.files.get("profile_pic"));
        }
        if (r.fields.containsKey("about_me")) u.aboutMe = r.fields.get("about_me").trim();
        return profileJson(u, me);
    }

    private Object createPost(Req r, int me) {
        Post p = new Post();
        p.caption = required(r, "caption");
        p.id = nextPostId++;
        p.userId = me;
        p.time = System.currentTimeMillis();
        p.pic = "";
        if (r.files.containsKey("post_pic")) {
            p.pic = "/media/posts/" + p.id + "." + extension(r.fileNames.get("post_pic"));
            media.put(p.pic, r.files.get("post_pic"));
        }
        posts.put(p.id, p);
        return postJson(p);
    }

    private Object follow(Req r, int me) {
        int target = number(r, "follow_user_id");
        User u = users.get(target);
        if (u == null) throw new Fail(400, "User not found.");
        if (target == me) throw new Fail(400, "You cannot follow yourself.");
        String type = optional(r, "type").trim();
        if (type.equals("follow")) {
            if (!isFollowing(me, target)) {
                follows.add(new int[]{me, target});
                notify(target, me, "started following you", -1);
            }
            return message("You are now following " + u.username + ".");
        } else if (type.equals("unfollow")) {
            follows.removeIf(f -> f[0] == me && f[1] == target);
            return message("You have unfollowed " + u.username + ".");
        }
        throw new Fail(400, "type must be \"follow\" or \"unfollow\".");
    }

    private Object like(Req r, int me) {
        Post p = post(number(r, "post_id"));
        String type = optional(r, "type").trim();
        if (type.equals("like")) {
            if (p.likes.add(me)) notify(p.userId, me, "liked your post", p.id);
            return message("Post liked.");
        } else if (type.equals("unlike")) {
            p.likes.remove(me);
            return message("Post unliked.");
        }
        throw new Fail(400, "type must be \"like\" or \"unlike\".");
    }

    private Object sendMessage(Req r, int me) {
        int to = number(r, "receiver_id");
        if (!users.containsKey(to)) throw new Fail(404, "User not found.");
        if (to == me) throw new Fail(400, "You cannot send a message to yourself.");
        Msg m = new Msg();
        m.text = required(r, "message");
        m.from = me;
        m.to = to;
        m.time = System.currentTimeMillis();
        messages.add(m);
        return obj("message", m.text, "date_sent", date(m.time), "time_sent", time(m.time));
    }

    // ---- helpers ----

    private int authenticate(String header) {
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+");
        Integer uid = parts.length == 2 && parts[0].equalsIgnoreCase("token") ? tokens.get(parts[1]) : null;
        if (uid == null) throw new Fail(403, "Invalid token.");
        return uid;
    }

    private Object session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return obj("id", u.id, "token", token);
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new Fail(404, "User not found.");
        return u;
    }

    private Post post(int id) {
        Post p = posts.get(id);
        if (p == null) throw new Fail(404, "Post not found.");
        return p;
    }

    private boolean isFollowing(int follower, int followed) {
        for (int[] f : follows) if (f[0] == follower && f[1] == followed) return true;
        return false;
    }

    private List<Integer> followersOf(int id) {
        List<Integer> out = new ArrayList<>();
        for (int[] f : follows) if (f[1] == id) out.add(f[0]);
        return out;
    }

    private List<Integer> followingOf(int id) {
        List<Integer> out = new ArrayList<>();
        for (int[] f : follows) if (f[0] == id) out.add(f[1]);
        return out;
    }

    private void notify(int to, int from, String text, int postId) {
        Notif n = new Notif();
        n.to = to;
        n.from = from;
        n.text = text;
        n.postId = postId;
        n.time = System.currentTimeMillis();
        notifications.add(n);
    }

    private List<Object> userList(Collection<Integer> ids) {
        List<Object> out = new ArrayList<>();
        for (int id : ids) {
            User u = users.get(id);
            out.add(obj("user_id", u.id, "username", u.username, "first_name", u.firstName, "profile_pic", u.pic));
        }
        return out;
    }

    /** Matching posts, newest first. */
    private List<Object> postsWhere(Predicate<Post> filter) {
        List<Object> out = new ArrayList<>();
        for (Post p : posts.values()) if (filter.test(p)) out.add(postJson(p));
        Collections.reverse(out);
        return out;
    }

    private Map<String, Object> postJson(Post p) {
        User u = users.get(p.userId);
        return obj("caption", p.caption, "post_pic", p.pic, "id", p.id, "username", u.username, "user_id", u.id,
                "profile_pic", u.pic, "timestamp", stamp(p.time), "like_count", String.valueOf(p.likes.size()),
                "comment_count", String.valueOf(p.comments.size()));
    }

    private Map<String, Object> profileJson(User u, int me) {
        String status = u.id == me ? "myprofile" : isFollowing(me, u.id) ? "followed" : "notfollowed";
        List<Object> own = postsWhere(p -> p.userId == u.id);
        return obj("id", u.id, "first_name", u.firstName, "username", u.username, "profile_pic", u.pic,
                "gender", u.gender, "status", status, "about_me", u.aboutMe,
                "following_count", followingOf(u.id).size(), "post_count", own.size(),
                "follower_count", followersOf(u.id).size(), "posts", own);
    }

    private static String optional(Req r, String key) {
        String v = r.fields.get(key);
        return v == null ? "" : v;
    }

    private static String required(Req r, String key) {
        String v = optional(r, key).trim();
        if (v.isEmpty()) throw new Fail(400, key + " is required.");
        return v;
    }

    private static int number(Req r, String key) {
        try {
            return Integer.parseInt(optional(r, key).trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, key + " must be a number.");
        }
    }

    private static int pathId(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new Fail(404, "Not found.");
        }
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
        return ext.matches("[a-z0-9]{1,5}") ? ext : "jpg";
    }

    private static String format(String pattern, long millis) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String date(long t) {
        return format("yyyy-MM-dd", t);
    }

    private static String time(long t) {
        return format("HH:mm:ss", t);
    }

    private static String stamp(long t) {
        return format("yyyy-MM-dd HH:mm:ss", t);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> message(String text) {
        return obj("message", text);
    }

    private static Map<String, Object> err(String text) {
        return obj("error_description", text);
    }
}
