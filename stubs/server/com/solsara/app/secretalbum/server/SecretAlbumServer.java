/*
 * Stand-in for the app's own backend server, which cannot be had here: a small working server on
 * the JDK's com.sun.net.httpserver, started by main() or by tests (start / stop) on 127.0.0.1.
 * Point the app at it with the system property secretalbum.server (ApiUrls.SERVER_KEY), e.g.
 * -Dsecretalbum.server=http://127.0.0.1:8080/ (the default).
 *
 * Every answer carries a Date header; JSON answers are {"code", "msg", "data"} with code SUCCESS
 * (200) on success, TOKEN_ERROR (401) for an unknown uToken header, FAIL (400) for a refused
 * request. The app's FrameOptions successCode / tokenErrorCode must be these two.
 *
 * POST api/login     (ApiUrls.LOGIN_URL) form: deviceId, deviceInfo
 *                    creates or finds the device's user, issues a fresh token (the device's old
 *                    one stops working): LoginBean {data: {uToken, user: {uid, nickname, avatar}}}
 * POST api/launch    (ApiUrls.LAUNCH_URL + query) form: channel
 *                    LaunchBean {data: {version: {name, code, down_url, force_update, intro},
 *                    url, img}} from data/launch.properties, read again on every request
 * POST api/feedback  (ApiUrls.FEEDBACK_URL) header uToken; form: content (10 characters or more),
 *                    contact, versionName, versionCode; pictures as file parts (files[0], files[1],
 *                    ...); stored in store/feedback/N/ as fields.properties and the pictures
 *                    (0_NAME, 1_NAME, ...)
 * GET  files/NAME    the APK and the launch picture from data/files/, with Content-Length
 * GET  web/NAME      help.html (ApiUrls.WebUrls.HELP_URL), agreement.html (AGREEMENT_URL)
 */
package com.solsara.app.secretalbum.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SecretAlbumServer {

    public static final int SUCCESS = 200;
    public static final int TOKEN_ERROR = 401;
    public static final int FAIL = 400;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /** launch.properties, files/, web/: the server's own settings and files, only read */
    private final File dataDir;
    /** users.properties and feedback/: what the server keeps */
    private final File storeDir;
    /** token to device id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** device id to its current token */
    private final Map<String, String> deviceTokens = new ConcurrentHashMap<>();
    private final Properties users = new Properties();

    private SecretAlbumServer(int port, File dataDir, File storeDir) throws IOException {
        this.dataDir = dataDir;
        this.storeDir = storeDir;
        File usersFile = new File(storeDir, "users.properties");
        if (usersFile.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(usersFile), StandardCharsets.UTF_8)) {
                users.load(reader);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /**
     * Starts a server on 127.0.0.1.
     *
     * @param port     0 for any free port
     * @param dataDir  holds launch.properties, files/ and web/ (e.g. stubs/server/data)
     * @param storeDir where users and feedback are kept; made when missing
     */
    public static SecretAlbumServer start(int port, File dataDir, File storeDir) throws IOException {
        SecretAlbumServer server = new SecretAlbumServer(port, dataDir, storeDir);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Arguments: [port (8080)] [data folder (stubs/server/data)] [store folder (target/server-store)] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        File store = new File(args.length > 2 ? args[2] : "target/server-store");
        SecretAlbumServer server = start(port, data, store);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Server stand-in at http://127.0.0.1:" + server.getPort() + "/ (data " + data + ", store " + store + "); run the app with -Dsecretalbum.server=http://127.0.0.1:" + server.getPort() + "/");
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") || path.startsWith("/web/")) {
                sendFile(exchange, path);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                sendText(exchange, 405, "text/plain; charset=utf-8", "method not allowed");
                return;
            }
            MultipartForm form = MultipartForm.parse(exchange.getRequestHeaders().getFirst("Content-Type"),
                    exchange.getRequestBody().readAllBytes());
            JsonObject answer;
            switch (path) {
                case "/api/login":
                    answer = login(form);
                    break;
                case "/api/launch":
                    answer = launch(exchange);
                    break;
                case "/api/feedback":
                    answer = feedback(exchange, form);
                    break;
                default:
                    sendText(exchange, 404, "text/plain; charset=utf-8", "not found");
                    return;
            }
            sendText(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } catch (IOException | RuntimeException e) {
            sendText(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getResponseCode());
        }
    }

    /** Finds or creates the device's user and gives the device a fresh token. */
    private synchronized JsonObject login(MultipartForm form) throws IOException {
        String deviceId = form.fields.get("deviceId");
        if (deviceId == null || deviceId.trim().isEmpty()) {
            return result(FAIL, "设备号不能为空", null);
        }
        String uid = users.getProperty(deviceId + ".uid");
        if (uid == null) {
            uid = String.valueOf(10001 + users.size() / 2);
            users.setProperty(deviceId + ".uid", uid);
        }
        String info = form.fields.get("deviceInfo");
        users.setProperty(deviceId + ".info", info == null ? "" : info);
        storeDir.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(storeDir, "users.properties")), StandardCharsets.UTF_8)) {
            users.store(writer, "device id -> user id and device info");
        }

        String token = UUID.randomUUID().toString().replace("-", "");
        String old = deviceTokens.put(deviceId, token);
        if (old != null) {
            tokens.remove(old);
        }
        tokens.put(token, deviceId);

        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nickname", "用户" + uid);
        user.addProperty("avatar", "");
        JsonObject data = new JsonObject();
        data.addProperty("uToken", token);
        data.add("user", user);
        return result(SUCCESS, "登录成功", data);
    }

    /** The latest version and the launch picture, from launch.properties. */
    private JsonObject launch(HttpExchange exchange) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(dataDir, "launch.properties")), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject data = new JsonObject();
        if (!settings.getProperty("version.code", "").isEmpty()) {
            JsonObject version = new JsonObject();
            version.addProperty("name", settings.getProperty("version.name", ""));
            version.addProperty("code", Integer.parseInt(settings.getProperty("version.code").trim()));
            version.addProperty("down_url", base + "files/" + settings.getProperty("version.apk", ""));
            version.addProperty("force_update", Integer.parseInt(settings.getProperty("version.force", "0").trim()));
            version.addProperty("intro", settings.getProperty("version.intro", ""));
            data.add("version", version);
        }
        String image = settings.getProperty("launch.image", "");
        data.addProperty("img", image.isEmpty() ? "" : base + "files/" + image);
        String link = settings.getProperty("launch.link", "");
        data.addProperty("url", link.isEmpty() || link.contains("://") ? link : base + link);
        return result(SUCCESS, "成功", data);
    }

    /** Checks the token and the content, then keeps the fields and pictures. */
    private JsonObject feedback(HttpExchange exchange, MultipartForm form) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("uToken");
        String deviceId = token == null ? null : tokens.get(token);
        if (deviceId == null) {
            return result(TOKEN_ERROR, "登录已失效，请重新登录", null);
        }
        String content = form.fields.get("content");
        if (content == null || content.trim().length() < 10) {
            return result(FAIL, "请输入至少10字及以上的反馈内容", null);
        }
        File folder = nextFeedbackFolder();
        Properties fields = new Properties();
        fields.putAll(form.fields);
        fields.setProperty("uid", users.getProperty(deviceId + ".uid", ""));
        fields.setProperty("deviceId", deviceId);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, "fields.properties")), StandardCharsets.UTF_8)) {
            fields.store(writer, "feedback");
        }
        int i = 0;
        for (MultipartForm.FilePart part : form.files) {
            Files.write(new File(folder, (i++) + "_" + new File(part.fileName).getName()).toPath(), part.data);
        }
        return result(SUCCESS, "反馈成功", null);
    }

    /** feedback/1, feedback/2, ... in the order received */
    private synchronized File nextFeedbackFolder() {
        File root = new File(storeDir, "feedback");
        root.mkdirs();
        String[] names = root.list();
        File folder = new File(root, String.valueOf(names == null ? 1 : names.length + 1));
        folder.mkdirs();
        return folder;
    }

    private void sendFile(HttpExchange exchange, String path) throws IOException {
        String name = URLDecoder.decode(path.substring(1), "UTF-8");
        File file = new File(dataDir, name);
        if (name.contains("..") || !file.isFile()) {
            sendText(exchange, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Date", now());
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void sendText(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Date", now());
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject result(int code, String msg, JsonObject data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        if (data != null) {
            result.add("data", data);
        }
        return result;
    }

    private static String now() {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
    }
}
