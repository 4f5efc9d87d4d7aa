/*
 * Stand-in for the app's web server (the host named in lv.scada.aerobia.server.ServerFactory), for
 * runs and tests on this machine. Plain HTTP on 127.0.0.1 with a free port; all state is kept in
 * memory. It answers the requests the app's ServerClient sends, in the XML shapes its parsers read:
 * sign-up / sign-in / Facebook and VK log-in, profile fields and avatar, sports (the catalogue the
 * app ships in src/main/assets/offline, ru and en),
 * workout streams (POST starts, PUT appends trackpoints and finishes), workout list / detail /
 * delete, the activity feed built from the users' workouts and posts, posts with photos, feedback,
 * HEAD / for the ping, the terms page, the uploaded images and sport icons, and the hybrid start
 * pages (index.html, protoWebView.html) from src/main/assets for ExternalHybrid mode.
 *
 * Start it, then point the app at it through the system property read by ServerFactory:
 *   StubServer server = new StubServer();
 *   System.setProperty(StubServer.URL_PROPERTY, server.start());   // "http://127.0.0.1:<port>/"
 *   ...
 *   server.stop();
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Answers HTTP requests from one in-memory store. handle strips an optional en/ or ru/ prefix,
 * which picks the reply language, and any trailing slashes, then runs route under a single lock,
 * so requests touch the shared maps one at a time. Users, workouts, posts and photos all draw ids
 * from the one nextId counter, and auth finds a user by scanning for the authentication_token
 * taken from the query or the form. Handlers report errors by throwing Fail, which handle turns
 * into an XML error body with that status; any other runtime or I/O error becomes a 500. A workout
 * started by POST to api/streams gets a post of its own; deleting the workout also removes that
 * post, while deleting the post only clears the workout's postId. Workout lists are sorted newest
 * start first and the activity feed newest created first, and both are paged by PER_PAGE.
 */
public final class StubServer {

    /** The system property ServerFactory reads the server base URL from. */
    public static final String URL_PROPERTY = "aerobia.server.url";

    static final int PER_PAGE = 20;

    /** The app looks for this literal to find the rejected trackpoints in a stream reply. */
    static final String TRANSACTION_FAILED = "Транзакция не выполнена";

    private static final String[] PROFILE_KEYS = {
        "first_name", "last_name", "country", "time_zone", "birthday", "gender", "gender_code", "weight", "height", "phone", "sport_id"
    };
    private static final String[] WORKOUT_KEYS = {
        "name", "sport_id", "start_at", "distance", "duration", "total_time_in_seconds", "average_heart_rate", "maximum_heart_rate",
        "notes", "max_speed", "average_speed", "altitude_min", "altitude_max", "elevation_ascent", "elevation_descent", "calories",
        "source_name", "complete"
    };
    private static final String[] LAP_KEYS = {
        "latitude", "longitude", "time", "time_in_seconds", "total_time_in_seconds", "distance", "max_speed", "average_heart_rate",
        "maximum_heart_rate"
    };
    private static final String[] TRACKPOINT_KEYS = {
        "latitude", "longitude", "time", "elevation", "altitude", "distance", "heart_rate", "speed", "total_time_in_seconds", "segment"
    };
    private static final Pattern INDEXED = Pattern.compile("(laps|trackpoints)\\[(\\d+)\\]\\[([a-z_]+)\\]");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);

    static final class Sport {
        final int id;
        final String en;
        final String ru;
        final String actionType;
        final boolean distance;
        final String dimension;
        final String calories;
        final boolean mostUsed;
        final int rgb;

        Sport(int id, String en, String ru, String actionType, boolean distance, String dimension, String calories, boolean mostUsed, int rgb) {
            this.id = id;
            this.en = en;
            this.ru = ru;
            this.actionType = actionType;
            this.distance = distance;
            this.dimension = dimension;
            this.calories = calories;
            this.mostUsed = mostUsed;
            this.rgb = rgb;
        }

        String name(String lang) {
            return "ru".equals(lang) ? ru : en;
        }
    }

    /** The sports that count as games (the feed says "played"); speed sports "ride". */
    private static final List<Integer> GAMES = List.of(24, 31, 34, 37, 40, 49, 51, 52, 53);

    static final class User {
        final int id;
        String email = "";
        byte[] passwordSalt;
        byte[] passwordHash;
        String token;
        final Map<String, String> fields = new HashMap<>();
        byte[] avatar;
        Instant avatarUpdatedAt;
        String facebookUid;
        String facebookToken;
        String vkCode;
        final Instant createdAt = Instant.now();

        User(int id) {
            this.id = id;
        }

        String field(String key) {
            String v = fields.get(key);
            return v == null ? "" : v;
        }

        String displayName() {
            String name = (field("first_name") + " " + field("last_name")).trim();
            return name.isEmpty() ? email : name;
        }
    }

    static final class Workout {
        final int id;
        final int userId;
        final Map<String, String> fields = new HashMap<>();
        final List<Map<String, String>> laps = new ArrayList<>();
        final TreeMap<Integer, Map<String, String>> trackpoints = new TreeMap<>();
        int postId;
        final Instant createdAt = Instant.now();
        Instant updatedAt = createdAt;

        Workout(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }

        boolean complete() {
            return "true".equalsIgnoreCase(fields.get("complete"));
        }
    }

    static final class Post {
        final int id;
        final int userId;
        int workoutId;
        String body = "";
        final List<Integer> photoIds = new ArrayList<>();
        final Instant createdAt = Instant.now();

        Post(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    static final class Photo {
        final int id;
        final byte[] data;
        final String contentType;
        final Instant createdAt = Instant.now();

        Photo(int id, byte[] data, String contentType) {
            this.id = id;
            this.data = data;
            this.contentType = contentType;
        }
    }

    /** A stored feedback message. */
    public static final class Feedback {
        public final int userId;
        public final String message;

        Feedback(int userId, String message) {
            this.userId = userId;
            this.message = message;
        }
    }

    /** An error answer: HTTP status plus the description the app shows. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String description) {
            super(description);
            this.status = status;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply xml(StubXml xml) {
            return new Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + StubXml.escape(title) + "</title></head><body><h1>" + StubXml.escape(title) + "</h1>" + body + "</body></html>";
            return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final File assetsDir;
    private final List<Sport> sports;
    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Workout> workouts = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Photo> photos = new HashMap<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;

    /** Serves the hybrid pages from src/main/assets under the working directory. */
    public StubServer() {
        this(new File("src/main/assets"));
    }

    public StubServer(File assetsDir) {
        this.assetsDir = assetsDir;
        this.sports = readSports(new File(assetsDir, "offline"));
    }

    /** Starts on 127.0.0.1 with a free port and returns the base URL, ending in '/'. */
    public synchronized String start() throws IOException {
        if (http != null) {
            return baseUrl;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
            executor = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private static StubServer shared;

    /** One server for the whole JVM (tests and the start), started on first use; the app is pointed at it. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = new StubServer();
            System.setProperty(URL_PROPERTY, shared.start());
        }
        return shared;
    }

    /** The feedback messages received so far, oldest first. */
    public List<Feedback> getFeedbacks() {
        synchronized (lock) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** Test hook: the server ends this token's session (it expires): requests with it get 401, and the user's next log-in gets a new token. */
    public void expireToken(String token) {
        synchronized (lock) {
            for (User u : users.values()) {
                if (u.token.equals(token)) {
                    u.token = newToken();
                }
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        String lang = "en";
        try {
            StubRequest req = StubRequest.read(exchange);
            String path = req.path;
            if (path.startsWith("en/") || path.startsWith("ru/") || path.equals("en") || path.equals("ru")) {
                lang = path.substring(0, 2);
                path = path.length() > 3 ? path.substring(3) : "";
            }
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            synchronized (lock) {
                reply = route(req, lang, path);
            }
        } catch (Fail f) {
            reply = errorReply(f.status, f.getMessage());
        } catch (RuntimeException | IOException e) {
            reply = errorReply(500, text(lang, "Internal server error: ", "Внутренняя ошибка сервера: ") + e);
        }
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(reply.body);
            out.close();
        }
        exchange.close();
    }

    private static Reply errorReply(int status, String description) {
        Reply xml = Reply.xml(StubXml.error(status, description));
        return new Reply(status, xml.contentType, xml.body);
    }

    private Reply route(StubRequest req, String lang, String path) throws Fail, IOException {
        String m = req.method;
        Matcher g;
        if (path.isEmpty()) {
            if (m.equals("HEAD") || m.equals("GET")) {
                return Reply.html(200, "Stand-in server", "<p>OK</p>");
            }
        } else if (path.equals("index.html") || path.equals("protoWebView.html")) {
            return asset(path);
        } else if (path.equals("api/sign_in")) {
            if (m.equals("POST")) return signIn(req, lang);
        } else if (path.equals("api/sign_up")) {
            if (m.equals("POST")) return signUp(req, lang);
        } else if (path.equals("api/omniauth/facebook")) {
            if (m.equals("POST")) return facebook(req, lang);
        } else if (path.equals("api/omniauth/vkontakte")) {
            if (m.equals("POST")) return vkontakte(req, lang);
            if (m.equals("GET")) return vkRedirectPage(req, lang);
        } else if (path.equals("api/terms_of_service")) {
            if (m.equals("GET")) return terms(lang);
        } else if (path.equals("api/profile")) {
            if (m.equals("PUT") || m.equals("POST")) return updateProfile(req, lang);
        } else if (path.equals("api/sports")) {
            if (m.equals("GET")) return sports(req, lang);
        } else if (path.equals("api/activities")) {
            if (m.equals("GET")) return activities(req, lang, null);
        } else if ((g = match("api/users/(\\d+)/activities", path)) != null) {
            if (m.equals("GET")) return activities(req, lang, Integer.valueOf(g.group(1)));
        } else if (path.equals("api/workouts")) {
            if (m.equals("GET")) return workoutList(req, lang, null);
        } else if ((g = match("api/users/(\\d+)/workouts", path)) != null) {
            if (m.equals("GET")) return workoutList(req, lang, Integer.valueOf(g.group(1)));
        } else if ((g = match("api/workouts/(\\d+)", path)) != null) {
            if (m.equals("GET")) return workoutDetail(req, lang, null, Integer.parseInt(g.group(1)));
            if (m.equals("DELETE")) return deleteWorkout(req, lang, Integer.parseInt(g.group(1)));
        } else if ((g = match("api/users/(\\d+)/workouts/(\\d+)", path)) != null) {
            if (m.equals("GET")) return workoutDetail(req, lang, Integer.valueOf(g.group(1)), Integer.parseInt(g.group(2)));
        } else if (path.equals("api/streams")) {
            if (m.equals("POST")) return stream(req, lang, null);
        } else if ((g = match("api/streams/(\\d+)", path)) != null) {
            if (m.equals("PUT")) return stream(req, lang, Integer.valueOf(g.group(1)));
        } else if (path.equals("api/posts")) {
            if (m.equals("POST")) return createPost(req, lang);
        } else if ((g = match("api/posts/(\\d+)", path)) != null) {
            int id = Integer.parseInt(g.group(1));
            if (m.equals("GET")) return getPost(req, lang, id);
            if (m.equals("PUT")) return updatePost(req, lang, id);
            if (m.equals("DELETE")) return deletePost(req, lang, id);
        } else if (path.equals("api/feedbacks")) {
            if (m.equals("POST")) return feedback(req, lang);
        } else if ((g = match("users/(\\d+)/workouts(?:/(\\d+))?", path)) != null) {
            if (m.equals("GET")) return webWorkouts(req, lang, Integer.parseInt(g.group(1)), g.group(2));
        } else if ((g = match("uploads/avatars/(\\d+)/\\d+\\.jpg", path)) != null) {
            if (m.equals("GET")) return avatar(lang, Integer.parseInt(g.group(1)));
        } else if ((g = match("uploads/photos/(\\d+)/(original|large|medium)\\.jpg", path)) != null) {
            if (m.equals("GET")) return photo(lang, Integer.parseInt(g.group(1)));
        } else if ((g = match("images/sports/(\\d+)(_white)?\\.png", path)) != null) {
            if (m.equals("GET")) return sportIcon(lang, Integer.parseInt(g.group(1)), g.group(2) != null);
        } else if (path.equals("images/avatar.png")) {
            if (m.equals("GET")) return new Reply(200, "image/png", image("avatar", 0x999999));
        } else {
            throw new Fail(404, text(lang, "Not found: /", "Не найдено: /") + req.path);
        }
        throw new Fail(405, text(lang, "Method not allowed: ", "Метод не разрешён: ") + m + " /" + req.path);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String text(String lang, String en, String ru) {
        return "ru".equals(lang) ? ru : en;
    }

    private User auth(StubRequest req, String lang) throws Fail {
        String token = req.query.containsKey("authentication_token") ? req.query.get("authentication_token").get(0) : req.param("authentication_token");
        if (token != null && !token.isEmpty()) {
            for (User u : users.values()) {
                if (token.equals(u.token)) {
                    return u;
                }
            }
        }
        throw new Fail(401, text(lang, "You need to sign in or sign up before continuing.", "Необходимо войти или зарегистрироваться."));
    }

    private int newId() {
        return nextId++;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static int page(StubRequest req) {
        try {
            String p = req.param("page");
            return p == null ? 1 : Math.max(1, Integer.parseInt(p.trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    // ---------------------------------------------------------------- users

    private static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(password.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private User findByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private User createUser() {
        User u = new User(newId());
        u.token = newToken();
        users.put(u.id, u);
        return u;
    }

    private Reply signUp(StubRequest req, String lang) throws Fail {
        String email = trim(req.param("user[email]"));
        String password = req.param("user[password]");
        if (!EMAIL.matcher(email).matches()) {
            throw new Fail(422, text(lang, "Email is invalid", "Неверный адрес e-mail"));
        }
        if (findByEmail(email) != null) {
            throw new Fail(422, text(lang, "Email has already been taken", "Этот e-mail уже зарегистрирован"));
        }
        if (password == null || password.length() < 6) {
            throw new Fail(422, text(lang, "Password is too short (minimum is 6 characters)", "Пароль слишком короткий (не менее 6 символов)"));
        }
        User u = createUser();
        u.email = email;
        u.passwordSalt = new byte[16];
        random.nextBytes(u.passwordSalt);
        u.passwordHash = hash(u.passwordSalt, password);
        u.fields.put("first_name", trim(req.param("user[first_name]")));
        u.fields.put("last_name", trim(req.param("user[last_name]")));
        return userReply(u);
    }

    private Reply signIn(StubRequest req, String lang) throws Fail {
        String email = trim(req.param("user[email]"));
        String password = req.param("user[password]");
        User u = findByEmail(email);
        if (u == null || u.passwordHash == null || password == null
            || !MessageDigest.isEqual(u.passwordHash, hash(u.passwordSalt, password))) {
            throw new Fail(401, text(lang, "Invalid email or password.", "Неверный e-mail или пароль."));
        }
        return userReply(u);
    }

    private Reply facebook(StubRequest req, String lang) throws Fail {
        String uid = trim(req.param("uid"));
        String accessToken = trim(req.param("access_token"));
        if (uid.isEmpty() || accessToken.isEmpty()) {
            throw new Fail(401, text(lang, "Facebook authorization failed.", "Не удалось войти через Facebook."));
        }
        User u = null;
        for (User x : users.values()) {
            if (uid.equals(x.facebookUid)) {
                u = x;
            }
        }
        if (u == null) {
            u = createUser();
            u.facebookUid = uid;
            u.fields.put("first_name", "Facebook");
            u.fields.put("last_name", uid);
        }
        u.facebookToken = accessToken;
        return userReply(u);
    }

    private Reply vkontakte(StubRequest req, String lang) throws Fail {
        String code = trim(req.param("access_code"));
        if (code.isEmpty()) {
            throw new Fail(401, text(lang, "VK authorization failed.", "Не удалось войти через ВКонтакте."));
        }
        User u = null;
        for (User x : users.values()) {
            if (code.equals(x.vkCode)) {
                u = x;
            }
        }
        if (u == null) {
            u = createUser();
            u.vkCode = code;
            u.fields.put("first_name", "VK");
            u.fields.put("last_name", code);
        }
        return userReply(u);
    }

    /** The page the VK dialog redirects to; the app reads only its URL. */
    private Reply vkRedirectPage(StubRequest req, String lang) {
        String error = req.param("error_description");
        if (error == null) {
            error = req.param("error");
        }
        return Reply.html(200, "VK", error != null ? "<p>" + StubXml.escape(error) + "</p>"
            : "<p>" + text(lang, "Signing in…", "Вход…") + "</p>");
    }

    private Reply updateProfile(StubRequest req, String lang) throws Fail {
        User u = auth(req, lang);
        StubRequest.Part avatar = req.file("user[avatar]");
        if (avatar != null) {
            if (avatar.data.length == 0) {
                throw new Fail(422, text(lang, "Avatar is empty", "Пустой файл аватара"));
            }
            u.avatar = avatar.data;
            u.avatarUpdatedAt = Instant.now();
        }
        for (String key : PROFILE_KEYS) {
            String value = req.param("user[" + key + "]");
            if (value == null) {
                continue;
            }
            value = value.trim();
            if (key.equals("birthday") && !value.isEmpty()) {
                try {
                    LocalDate.parse(value);
                } catch (DateTimeParseException e) {
                    throw new Fail(422, text(lang, "Birthday is invalid", "Неверная дата рождения"));
                }
            }
            if ((key.equals("weight") || key.equals("height")) && !value.isEmpty() && !value.matches("\\d+(\\.\\d+)?")) {
                throw new Fail(422, text(lang, "Weight and height must be numbers", "Вес и рост должны быть числами"));
            }
            u.fields.put(key, value);
            if (key.equals("gender")) {
                // the app sends the Gender constant's name and reads the code back from gender_code
                u.fields.put("gender_code", value);
            }
        }
        return userReply(u);
    }

    private String avatarUrl(User u) {
        return u.avatar == null ? baseUrl + "images/avatar.png"
            : baseUrl + "uploads/avatars/" + u.id + "/" + u.avatarUpdatedAt.toEpochMilli() + ".jpg";
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now(ZoneOffset.UTC)).getYears());
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    private Reply userReply(User u) {
        StubXml x = StubXml.ok().open("user");
        x.empty("id", "value", u.id);
        x.empty("email", "value", u.email);
        x.empty("authentication_token", "value", u.token);
        x.empty("first_name", "value", u.field("first_name"));
        x.empty("last_name", "value", u.field("last_name"));
        x.empty("country", "value", u.field("country"));
        x.empty("time_zone", "value", u.field("time_zone"));
        x.empty("birthday", "value", u.field("birthday"));
        x.empty("age", "value", age(u.field("birthday")));
        x.empty("gender", "value", u.field("gender"));
        x.empty("gender_code", "value", u.field("gender_code"));
        x.empty("weight", "value", u.field("weight"));
        x.empty("height", "value", u.field("height"));
        x.empty("phone", "value", u.field("phone"));
        x.empty("sport_id", "value", u.field("sport_id"));
        x.empty("avatar", "thumbnail", avatarUrl(u), "updated_at", UTC.format(u.avatarUpdatedAt != null ? u.avatarUpdatedAt : u.createdAt));
        x.close("user").open("social_networks");
        if (u.facebookUid != null) {
            x.empty("r", "provider", "facebook", "uid", u.facebookUid, "access_token", u.facebookToken, "expires_at", "");
        }
        if (u.vkCode != null) {
            x.empty("r", "provider", "vkontakte", "uid", u.vkCode, "access_token", "", "expires_at", "");
        }
        x.close("social_networks");
        return Reply.xml(x);
    }

    // ---------------------------------------------------------------- sports

    /**
     * The sports catalogue that the app ships (ru_sports.xml, en_sports.xml): the same ids, names,
     * flags and calories per hour; each sport's icon gets a colour of its own.
     */
    private static List<Sport> readSports(File dir) {
        try {
            DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            NodeList ru = parser.parse(new File(dir, "ru_sports.xml")).getElementsByTagName("r");
            NodeList en = parser.parse(new File(dir, "en_sports.xml")).getElementsByTagName("r");
            List<Sport> list = new ArrayList<>();
            for (int i = 0; i < ru.getLength(); i++) {
                Element r = (Element) ru.item(i);
                int id = Integer.parseInt(r.getAttribute("id"));
                String dimension = r.getAttribute("dimension");
                list.add(new Sport(id, ((Element) en.item(i)).getAttribute("name"), r.getAttribute("name"),
                    GAMES.contains(id) ? "game" : "speed".equals(dimension) ? "ride" : "do",
                    Boolean.parseBoolean(r.getAttribute("distance")), dimension, r.getAttribute("calories"),
                    Boolean.parseBoolean(r.getAttribute("most_used")), Color.HSBtoRGB(id * 0.618f % 1f, 0.7f, 0.8f) & 0xFFFFFF));
            }
            return list;
        } catch (Exception e) {
            throw new IllegalStateException("The sports catalogue can't be read from " + dir, e);
        }
    }

    private Sport sport(int id) {
        for (Sport s : sports) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private Reply sports(StubRequest req, String lang) throws Fail {
        auth(req, lang);
        StubXml x = StubXml.ok().open("sports");
        for (Sport s : sports) {
            x.empty("r", "id", s.id, "name", s.name(lang), "icon", baseUrl + "images/sports/" + s.id + ".png",
                "white_icon", baseUrl + "images/sports/" + s.id + "_white.png", "distance", s.distance,
                "dimension", s.dimension, "calories", s.calories, "most_used", s.mostUsed);
        }
        return Reply.xml(x.close("sports"));
    }

    // ---------------------------------------------------------------- workouts

    private static float num(String value) {
        if (value == null) {
            return 0f;
        }
        try {
            float f = Float.parseFloat(value.trim());
            return Float.isNaN(f) || Float.isInfinite(f) ? 0f : f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** "3" for whole values, "3.5" otherwise, as the app writes numbers. */
    private static String fmt(float f) {
        return f == (long) f ? String.valueOf((long) f) : String.valueOf(f);
    }

    private static Instant parseDate(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return OffsetDateTime.parse(value.trim()).toInstant();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private Workout workoutFor(int id, String lang) throws Fail {
        Workout w = workouts.get(id);
        if (w == null) {
            throw new Fail(404, text(lang, "Workout not found", "Тренировка не найдена"));
        }
        return w;
    }

    private User userFor(int id, String lang) throws Fail {
        User u = users.get(id);
        if (u == null) {
            throw new Fail(404, text(lang, "User not found", "Пользователь не найден"));
        }
        return u;
    }

    private List<Workout> workoutsOf(int userId) {
        List<Workout> list = new ArrayList<>();
        for (Workout w : workouts.values()) {
            if (w.userId == userId) {
                list.add(w);
            }
        }
        list.sort(new Comparator<Workout>() {
            @Override
            public int compare(Workout a, Workout b) {
                return startOf(b).compareTo(startOf(a));
            }
        });
        return list;
    }

    private static Instant startOf(Workout w) {
        Instant start = parseDate(w.fields.get("start_at"));
        return start != null ? start : w.createdAt;
    }

    /** The workout element's attributes, with the values derived from its trackpoints. */
    private Object[] workoutAttributes(Workout w, String lang) {
        Map<String, String> f = w.fields;
        Sport s = sport((int) num(f.get("sport_id")));
        float distance = num(f.get("distance"));
        float duration = num(f.get("duration"));
        float altMin = num(f.get("altitude_min"));
        float altMax = num(f.get("altitude_max"));
        float lat = 0f;
        float lon = 0f;
        if (!w.trackpoints.isEmpty()) {
            Map<String, String> first = w.trackpoints.firstEntry().getValue();
            lat = num(first.get("latitude"));
            lon = num(first.get("longitude"));
            if (distance == 0f) {
                distance = num(w.trackpoints.lastEntry().getValue().get("distance"));
            }
            if (altMin == 0f && altMax == 0f) {
                altMin = Float.MAX_VALUE;
                altMax = -Float.MAX_VALUE;
                for (Map<String, String> p : w.trackpoints.values()) {
                    float a = num(p.get("altitude"));
                    altMin = Math.min(altMin, a);
                    altMax = Math.max(altMax, a);
                }
            }
        }
        float averageSpeed = num(f.get("average_speed"));
        if (averageSpeed == 0f && duration > 0f) {
            averageSpeed = distance / (duration / 3600f);
        }
        float averagePace = distance > 0f ? (duration / 60f) / distance : 0f;
        String name = f.get("name");
        if ((name == null || name.trim().isEmpty() || "null".equals(name)) && s != null) {
            name = s.name(lang);
        }
        return new Object[] {
            "id", w.id, "user_id", w.userId, "name", name, "sport", s == null ? "" : s.name(lang), "sport_id", s == null ? 0 : s.id,
            "start_at", UTC.format(startOf(w)), "distance", fmt(distance), "duration", fmt(duration),
            "average_heart_rate", (int) num(f.get("average_heart_rate")), "maximum_heart_rate", (int) num(f.get("maximum_heart_rate")),
            "max_speed", fmt(num(f.get("max_speed"))), "average_speed", fmt(averageSpeed), "average_pace", fmt(averagePace),
            "altitude_min", fmt(altMin), "altitude_min_alt", fmt(altMin), "altitude_max", fmt(altMax), "altitude_max_alt", fmt(altMax),
            "elevation_ascent", fmt(num(f.get("elevation_ascent"))), "elevation_descent", fmt(num(f.get("elevation_descent"))),
            "elevation_ascent_alt", fmt(num(f.get("elevation_ascent"))), "elevation_descent_alt", fmt(num(f.get("elevation_descent"))),
            "total_time_in_seconds", fmt(num(f.get("total_time_in_seconds"))), "latitude", fmt(lat), "longitude", fmt(lon),
            "post_id", w.postId, "calories", (int) num(f.get("calories")), "dimension", s == null ? "" : s.dimension,
            "notes", f.get("notes") == null ? "" : f.get("notes"), "created_at", UTC.format(w.createdAt),
            "updated_at", UTC.format(w.updatedAt), "source_name", f.get("source_name"), "complete", w.complete()
        };
    }

    private static String pace(float speedKmh) {
        if (speedKmh <= 0f) {
            return "0:00";
        }
        int seconds = Math.round(3600f / speedKmh);
        return (seconds / 60) + ":" + String.format(Locale.ROOT, "%02d", seconds % 60);
    }

    private Reply workoutList(StubRequest req, String lang, Integer userId) throws Fail {
        User me = auth(req, lang);
        User owner = userId == null ? me : userFor(userId, lang);
        List<Workout> list = workoutsOf(owner.id);
        int page = page(req);
        StubXml x = StubXml.ok().open("workouts");
        for (Workout w : pageOf(list, page)) {
            x.empty("r", workoutAttributes(w, lang));
        }
        x.close("workouts");
        return Reply.xml(pagination(x, list.size(), page));
    }

    private static <T> List<T> pageOf(List<T> list, int page) {
        int from = (page - 1) * PER_PAGE;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + PER_PAGE));
    }

    private static StubXml pagination(StubXml x, int total, int page) {
        int pages = Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
        return x.empty("pagination", "per_page", PER_PAGE, "current_page", page, "total_pages", pages);
    }

    private Reply workoutDetail(StubRequest req, String lang, Integer userId, int id) throws Fail {
        auth(req, lang);
        Workout w = workoutFor(id, lang);
        if (userId != null && w.userId != userId) {
            throw new Fail(404, text(lang, "Workout not found", "Тренировка не найдена"));
        }
        StubXml x = StubXml.ok().empty("workout", workoutAttributes(w, lang)).open("trackpoints");
        for (Map<String, String> p : w.trackpoints.values()) {
            float speed = num(p.get("speed"));
            x.empty("r", "latitude", fmt(num(p.get("latitude"))), "longitude", fmt(num(p.get("longitude"))),
                "elevation", fmt(num(p.get("elevation"))), "altitude", fmt(num(p.get("altitude"))),
                "distance", fmt(num(p.get("distance"))), "heart_rate", (int) num(p.get("heart_rate")), "speed", fmt(speed),
                "pace", pace(speed), "segment", (int) num(p.get("segment")), "time", p.get("time"),
                "total_time_in_seconds", fmt(num(p.get("total_time_in_seconds"))));
        }
        x.close("trackpoints").open("laps");
        for (Map<String, String> l : w.laps) {
            x.empty("r", "time", l.get("time"), "time_in_seconds", fmt(num(l.get("time_in_seconds"))),
                "total_time_in_seconds", fmt(num(l.get("total_time_in_seconds"))), "distance", fmt(num(l.get("distance"))),
                "max_speed", fmt(num(l.get("max_speed"))), "latitude", fmt(num(l.get("latitude"))),
                "longitude", fmt(num(l.get("longitude"))), "average_heart_rate", (int) num(l.get("average_heart_rate")),
                "maximum_heart_rate", (int) num(l.get("maximum_heart_rate")));
        }
        return Reply.xml(x.close("laps"));
    }

    private Reply deleteWorkout(StubRequest req, String lang, int id) throws Fail {
        User me = auth(req, lang);
        Workout w = workoutFor(id, lang);
        if (w.userId != me.id) {
            throw new Fail(403, text(lang, "You can delete only your own workouts", "Можно удалять только свои тренировки"));
        }
        workouts.remove(id);
        Post p = posts.get(w.postId);
        if (p != null) {
            removePost(p);
        }
        return Reply.xml(StubXml.ok().empty("workout", "id", id));
    }

    /**
     * POST starts a workout (id null); PUT appends trackpoints and, with complete=true, finishes it.
     * A batch with bad trackpoints is refused whole; the reply names their indexes.
     */
    private Reply stream(StubRequest req, String lang, Integer id) throws Fail {
        User me = auth(req, lang);
        Workout w;
        if (id == null) {
            w = null;
        } else {
            w = workoutFor(id, lang);
            if (w.userId != me.id) {
                throw new Fail(403, text(lang, "You can change only your own workouts", "Можно изменять только свои тренировки"));
            }
        }
        Map<String, String> fields = new HashMap<>();
        for (String key : WORKOUT_KEYS) {
            String v = req.param("workout[" + key + "]");
            if (v != null) {
                fields.put(key, v);
            }
        }
        TreeMap<Integer, Map<String, String>> laps = new TreeMap<>();
        TreeMap<Integer, Map<String, String>> points = new TreeMap<>();
        for (Map.Entry<String, List<String>> e : req.form.entrySet()) {
            Matcher m = INDEXED.matcher(e.getKey());
            if (m.matches()) {
                TreeMap<Integer, Map<String, String>> target = m.group(1).equals("laps") ? laps : points;
                int index = Integer.parseInt(m.group(2));
                Map<String, String> item = target.get(index);
                if (item == null) {
                    item = new HashMap<>();
                    target.put(index, item);
                }
                item.put(m.group(3), e.getValue().get(0));
            }
        }
        if (w == null || fields.containsKey("sport_id")) {
            Sport s = sport((int) num(fields.get("sport_id")));
            if (s == null) {
                throw new Fail(422, text(lang, "Unknown sport", "Неизвестный вид спорта"));
            }
        }
        if (w == null && parseDate(fields.get("start_at")) == null) {
            throw new Fail(422, text(lang, "Start time is invalid", "Неверное время начала"));
        }
        List<Integer> bad = new ArrayList<>();
        for (Map.Entry<Integer, Map<String, String>> e : points.entrySet()) {
            Map<String, String> p = e.getValue();
            if (!inRange(p.get("latitude"), 90) || !inRange(p.get("longitude"), 180) || parseDate(p.get("time")) == null) {
                bad.add(e.getKey());
            }
        }
        if (!bad.isEmpty()) {
            StringBuilder d = new StringBuilder(TRANSACTION_FAILED).append(": ");
            for (int i = 0; i < bad.size(); i++) {
                d.append(i == 0 ? "" : ", ").append(bad.get(i));
            }
            return Reply.xml(new StubXml().info("error", 422, d.toString()).empty("workout", "id", w == null ? 0 : w.id,
                "post_id", w == null ? 0 : w.postId));
        }
        if (w == null) {
            w = new Workout(newId(), me.id);
            workouts.put(w.id, w);
            Post p = new Post(newId(), me.id);
            p.workoutId = w.id;
            posts.put(p.id, p);
            w.postId = p.id;
        }
        w.fields.putAll(fields);
        if (!laps.isEmpty()) {
            w.laps.clear();
            w.laps.addAll(laps.values());
        }
        w.trackpoints.putAll(points);
        w.updatedAt = Instant.now();
        return Reply.xml(StubXml.ok().empty("workout", workoutAttributes(w, lang)));
    }

    private static boolean inRange(String value, float limit) {
        if (value == null) {
            return false;
        }
        try {
            float f = Float.parseFloat(value.trim());
            return !Float.isNaN(f) && f >= -limit && f <= limit;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- activities

    private Reply activities(StubRequest req, String lang, Integer userId) throws Fail {
        auth(req, lang);
        if (userId != null) {
            userFor(userId, lang);
        }
        final Map<Object, Instant> when = new HashMap<>();
        List<Object> items = new ArrayList<>();
        for (Workout w : workouts.values()) {
            if (userId == null || w.userId == userId) {
                items.add(w);
                when.put(w, w.createdAt);
            }
        }
        for (Post p : posts.values()) {
            if (p.workoutId == 0 && (userId == null || p.userId == userId)) {
                items.add(p);
                when.put(p, p.createdAt);
            }
        }
        items.sort(new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                int c = when.get(b).compareTo(when.get(a));
                return c != 0 ? c : Integer.compare(idOf(b), idOf(a));
            }
        });
        int page = page(req);
        StubXml x = StubXml.ok().open("activities");
        for (Object item : pageOf(items, page)) {
            if (item instanceof Workout) {
                Workout w = (Workout) item;
                User u = users.get(w.userId);
                Sport s = sport((int) num(w.fields.get("sport_id")));
                Post p = posts.get(w.postId);
                x.empty("r", "id", w.id, "type", "workout", "user_id", u.id, "user_name", u.displayName(),
                    "user_gender", u.field("gender"), "user_avatar", avatarUrl(u), "workout_id", w.id,
                    "workout_distance", workoutAttributes(w, lang)[13], "workout_duration", fmt(num(w.fields.get("duration"))),
                    "workout_status", w.complete() ? "complete" : "live", "sport_id", s == null ? 0 : s.id,
                    "sport_action_type", s == null ? "" : s.actionType,
                    "sport_action_text", s == null ? "" : s.name(lang).toLowerCase(new Locale(lang)),
                    "sport_distance", s != null && s.distance, "likes_count", 0, "liked", false, "comments_count", 0,
                    "commentable", true, "created_at", UTC.format(w.createdAt), "post_id", w.postId,
                    "body", p == null ? "" : p.body);
            } else {
                Post p = (Post) item;
                User u = users.get(p.userId);
                x.empty("r", "id", p.id, "type", "post", "user_id", u.id, "user_name", u.displayName(),
                    "user_gender", u.field("gender"), "user_avatar", avatarUrl(u), "workout_id", 0,
                    "workout_distance", 0, "workout_duration", 0, "workout_status", "", "sport_id", 0,
                    "sport_action_type", "post", "sport_action_text", "", "sport_distance", false,
                    "likes_count", 0, "liked", false, "comments_count", 0, "commentable", true,
                    "created_at", UTC.format(p.createdAt), "post_id", p.id, "body", p.body);
            }
        }
        x.close("activities");
        return Reply.xml(pagination(x, items.size(), page));
    }

    private static int idOf(Object o) {
        return o instanceof Workout ? ((Workout) o).id : ((Post) o).id;
    }

    // ---------------------------------------------------------------- posts

    private Post postFor(int id, String lang) throws Fail {
        Post p = posts.get(id);
        if (p == null) {
            throw new Fail(404, text(lang, "Post not found", "Запись не найдена"));
        }
        return p;
    }

    private Post ownPost(User me, int id, String lang) throws Fail {
        Post p = postFor(id, lang);
        if (p.userId != me.id) {
            throw new Fail(403, text(lang, "You can change only your own posts", "Можно изменять только свои записи"));
        }
        return p;
    }

    private void removePost(Post p) {
        posts.remove(p.id);
        for (Integer photoId : p.photoIds) {
            photos.remove(photoId);
        }
        Workout w = workouts.get(p.workoutId);
        if (w != null && w.postId == p.id) {
            w.postId = 0;
        }
    }

    private void addPhotos(Post p, StubRequest req, String lang) throws Fail {
        for (StubRequest.Part part : req.fileList("photos[]")) {
            if (part.data.length == 0) {
                throw new Fail(422, text(lang, "Photo is empty", "Пустая фотография"));
            }
            Photo photo = new Photo(newId(), part.data, part.contentType == null ? "image/jpeg" : part.contentType);
            photos.put(photo.id, photo);
            p.photoIds.add(photo.id);
        }
    }

    private Reply createPost(StubRequest req, String lang) throws Fail {
        User me = auth(req, lang);
        String body = req.param("post[body]");
        if (body == null || body.trim().isEmpty()) {
            throw new Fail(422, text(lang, "Text can't be blank", "Текст не может быть пустым"));
        }
        Post p = new Post(newId(), me.id);
        p.body = body;
        addPhotos(p, req, lang);
        posts.put(p.id, p);
        return postReply(p);
    }

    private Reply getPost(StubRequest req, String lang, int id) throws Fail {
        auth(req, lang);
        return postReply(postFor(id, lang));
    }

    private Reply updatePost(StubRequest req, String lang, int id) throws Fail {
        User me = auth(req, lang);
        Post p = ownPost(me, id, lang);
        String body = req.param("post[body]");
        if (body != null) {
            p.body = body;
        }
        for (String deleted : req.params("deleted_photos[]")) {
            try {
                Integer photoId = Integer.valueOf(deleted.trim());
                if (p.photoIds.remove(photoId)) {
                    photos.remove(photoId);
                }
            } catch (NumberFormatException e) {
                throw new Fail(422, text(lang, "Bad photo id: ", "Неверный номер фотографии: ") + deleted);
            }
        }
        addPhotos(p, req, lang);
        return postReply(p);
    }

    private Reply deletePost(StubRequest req, String lang, int id) throws Fail {
        User me = auth(req, lang);
        Post p = ownPost(me, id, lang);
        removePost(p);
        return Reply.xml(StubXml.ok().empty("post", "id", p.id));
    }

    private Reply postReply(Post p) {
        User u = users.get(p.userId);
        String formatted = StubXml.escape(p.body).replace("&#10;", "<br/>").replace("&#13;", "");
        StubXml x = StubXml.ok().empty("post", "id", p.id, "body", p.body, "formatted_body", formatted, "commentable", true,
            "comments_count", 0, "liked", false, "likes_count", 0, "created_at", UTC.format(p.createdAt), "workout_id", p.workoutId);
        x.empty("user", "id", u.id, "name", u.displayName(), "gender", u.field("gender"), "avatar_thumbnail", avatarUrl(u));
        x.open("photos");
        for (Integer photoId : p.photoIds) {
            Photo photo = photos.get(photoId);
            String prefix = baseUrl + "uploads/photos/" + photo.id + "/";
            x.empty("r", "id", photo.id, "image_large", prefix + "large.jpg", "image_medium", prefix + "medium.jpg",
                "image_original", prefix + "original.jpg", "created_at", UTC.format(photo.createdAt));
        }
        return Reply.xml(x.close("photos"));
    }

    // ---------------------------------------------------------------- feedback, pages, images

    private Reply feedback(StubRequest req, String lang) throws Fail {
        User me = auth(req, lang);
        String message = req.param("feedback[message]");
        if (message == null || message.trim().isEmpty()) {
            throw new Fail(422, text(lang, "Message can't be blank", "Сообщение не может быть пустым"));
        }
        feedbacks.add(new Feedback(me.id, message));
        return Reply.xml(new StubXml().info("ok", 200, text(lang, "Thank you for your feedback!", "Спасибо за отзыв!"))
            .empty("feedback", "id", feedbacks.size()));
    }

    private Reply terms(String lang) {
        return Reply.html(200, text(lang, "Terms of service", "Пользовательское соглашение"), text(lang,
            "<p>This is a local test server. Data you send is kept in memory only and is lost when the server stops.</p>",
            "<p>Это локальный тестовый сервер. Отправленные данные хранятся только в памяти и пропадают при его остановке.</p>"));
    }

    private Reply webWorkouts(StubRequest req, String lang, int userId, String workoutId) throws Fail {
        User me;
        try {
            me = auth(req, lang);
        } catch (Fail f) {
            return Reply.html(401, text(lang, "Sign in required", "Требуется вход"), "");
        }
        User owner = userFor(userId, lang);
        StringBuilder sb = new StringBuilder();
        if (workoutId == null) {
            sb.append("<ul>");
            for (Workout w : workoutsOf(owner.id)) {
                Object[] a = workoutAttributes(w, lang);
                sb.append("<li><a href=\"").append(baseUrl).append(lang).append("/users/").append(owner.id).append("/workouts/")
                    .append(w.id).append("?authentication_token=").append(me.token).append("\">")
                    .append(StubXml.escape(String.valueOf(a[5]))).append(", ").append(a[11]).append("</a></li>");
            }
            sb.append("</ul>");
            return Reply.html(200, owner.displayName(), sb.toString());
        }
        Workout w = workoutFor(Integer.parseInt(workoutId), lang);
        if (w.userId != owner.id) {
            throw new Fail(404, text(lang, "Workout not found", "Тренировка не найдена"));
        }
        Object[] a = workoutAttributes(w, lang);
        sb.append("<dl>");
        for (int i = 0; i + 1 < a.length; i += 2) {
            sb.append("<dt>").append(a[i]).append("</dt><dd>").append(StubXml.escape(String.valueOf(a[i + 1]))).append("</dd>");
        }
        sb.append("</dl><p>").append(w.trackpoints.size()).append(" trackpoints</p>");
        return Reply.html(200, String.valueOf(a[7]), sb.toString());
    }

    private Reply asset(String name) throws Fail, IOException {
        File f = new File(assetsDir, name);
        if (!f.isFile()) {
            throw new Fail(404, "Not found: /" + name);
        }
        return new Reply(200, "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
    }

    private Reply avatar(String lang, int userId) throws Fail {
        User u = userFor(userId, lang);
        if (u.avatar == null) {
            throw new Fail(404, text(lang, "No avatar", "Нет аватара"));
        }
        return new Reply(200, "image/jpeg", u.avatar);
    }

    private Reply photo(String lang, int id) throws Fail {
        Photo p = photos.get(id);
        if (p == null) {
            throw new Fail(404, text(lang, "Photo not found", "Фотография не найдена"));
        }
        return new Reply(200, p.contentType, p.data);
    }

    private Reply sportIcon(String lang, int id, boolean white) throws Fail, IOException {
        Sport s = sport(id);
        if (s == null) {
            throw new Fail(404, text(lang, "Unknown sport", "Неизвестный вид спорта"));
        }
        return new Reply(200, "image/png", image("sport" + id + white, white ? 0xFFFFFF : s.rgb));
    }

    /** A small square PNG in one colour, drawn once and kept. */
    private byte[] image(String key, int rgb) throws IOException {
        byte[] data = images.get(key);
        if (data == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillOval(4, 4, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            data = out.toByteArray();
            images.put(key, data);
        }
        return data;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
