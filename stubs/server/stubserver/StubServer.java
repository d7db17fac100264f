/*
 * Stand-in for the app's server, which can't be had here: api.php and android_api.php under
 * /MundlichAndroid/api/ on api.example, app.example and backend.example, and the image host
 * 2.bp.blogspot.com that IsInternetActive fetches to check the connection. JDK only: one HTTPS
 * server on port 443 of the loopback address, in the JVM that starts it, keeping what it is sent in
 * memory, seeded from stubs/server/seed.json. The JVM reaches it by the code's own URLs with
 * -Djdk.net.hosts.file=stubs/hosts and trusts it with -Djavax.net.ssl.trustStore=stubs/keystore.p12
 * -Djavax.net.ssl.trustStorePassword=changeit (stubs/keystore.p12 also holds the server's key).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    static final String PASSWORD = "changeit";
    private static final String API = "/MundlichAndroid/api/";
    private static final String IMAGE_HOST = "2.bp.blogspot.com";
    /** An 8x8 light-blue PNG, the image host's answer to any path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mNgXvkFK2IYWhIAZuBoAdnH5IMAAAAASUVORK5CYII=");

    private static final Object LOCK = new Object();
    private static HttpsServer server;
    private static ExecutorService pool;
    /** Tables users, boxs, texts, setting and posts; every value a string. */
    private static Map<String, List<Map<String, String>>> store;
    private static final Map<String, Integer> lastId = new HashMap<>();

    private StubServer() {
    }

    /** Runs the server alone until the process is stopped (the working directory is the repo root). */
    public static void main(String[] args) throws InterruptedException {
        start();
        new CountDownLatch(1).await();
    }

    /** Starts the server with the seed data; does nothing while it runs. */
    public static synchronized void start() {
        Class<?> home = home();
        if (home != null) {
            call(home, "start");
            return;
        }
        if (server != null) return;
        try {
            synchronized (LOCK) {
                store = seed(System.getProperty("stubserver.seed", "stubs/server/seed.json"));
            }
            KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
            try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "stubs/keystore.p12"))) {
                keys.load(in, PASSWORD.toCharArray());
            }
            // SunJSSE by name: Robolectric may put Conscrypt first among the providers.
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // SunJSSE reads the EC curves from the first provider when it makes its first engine;
            // Conscrypt, which Robolectric puts first, rejects some of them, so it steps aside then.
            Provider conscrypt = Security.getProvider("Conscrypt");
            int at = java.util.Arrays.asList(Security.getProviders()).indexOf(conscrypt);
            if (conscrypt != null) Security.removeProvider("Conscrypt");
            try {
                ssl.createSSLEngine();
            } finally {
                if (conscrypt != null) Security.insertProviderAt(conscrypt, at + 1);
            }
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", StubServer::handle);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start, "stubserver-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    /** Takes the server down (the app then finds no network); its store goes with it. */
    public static synchronized void stop() {
        Class<?> home = home();
        if (home != null) {
            call(home, "stop");
            return;
        }
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        synchronized (LOCK) {
            store = null;
        }
    }

    /**
     * Answers as a request would, without the network: file "api.php" or "android_api.php", query
     * as in the URL ("do=getText&what=words&user_id=1&box_id=1"). Null for an unknown action.
     */
    public static String answer(String file, String query) {
        Class<?> home = home();
        if (home != null) return (String) call(home, "answer", file, query);
        Map<String, String> p = new HashMap<>();
        params(query, p);
        return answer(file, p);
    }

    /**
     * The copy of this class on the system class path, when this one was loaded by another loader
     * (a Robolectric sandbox): port, store and server then stay one for the whole JVM.
     */
    private static Class<?> home() {
        try {
            Class<?> c = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
            return c == StubServer.class ? null : c;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object call(Class<?> home, String name, String... args) {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        try {
            return home.getMethod(name, types).invoke(null, (Object[]) args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            // Any path on the image host gets the same 8x8 PNG with status 200, whereas the real
            // host returns the particular image that each path names. A HEAD request here gets the
            // headers only.
            if (host.equals(IMAGE_HOST)) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            String answer = null;
            if (path.startsWith(API)) {
                Map<String, String> p = new HashMap<>();
                params(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type == null || type.contains("x-www-form-urlencoded")) {
                    params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                }
                answer = answer(path.substring(API.length()), p);
            }
            if (answer == null) send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html; charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Adds the pairs of a query string or form body, URL-encoded or not. */
    private static void params(String raw, Map<String, String> into) {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String answer(String file, Map<String, String> p) {
        synchronized (LOCK) {
            if (store == null) throw new IllegalStateException("stub server not started");
            String action = p.getOrDefault("do", "");
            if (file.equals("android_api.php")) {
                if (action.equals("getPosts")) {
                    return json("posts", rows("posts", "level_id", p.get("level_id"), "cat_id", p.get("cat_id")),
                            "id", "title", "kind", "attatchment");
                }
                if (action.equals("getPost")) {
                    return json("posts", rows("posts", "id", p.get("id")),
                            "id", "level_id", "cat_id", "kind", "title", "subject", "attatchment");
                }
                return null;
            }
            if (!file.equals("api.php")) return null;
            String what = kind(p.get("what"));
            String id = p.get("id");
            switch (action) {
                case "getSetting":
                    return json("setting", store.get("setting"), "name", "value");
                case "addUser":
                    return add("users").get("id");
                case "deleteUser": {
                    if (rows("users", "id", id).isEmpty()) return "المستخدم غير موجود";
                    for (String table : new String[]{"users", "boxs", "texts"}) {
                        store.get(table).removeIf(r -> id.equals(r.get(table.equals("users") ? "id" : "user_id")));
                    }
                    return "done";
                }
                case "getBoxs": {
                    List<Map<String, String>> boxs = new ArrayList<>();
                    for (Map<String, String> box : rows("boxs", "what", what, "user_id", p.get("user_id"))) {
                        Map<String, String> row = new HashMap<>(box);
                        row.put("num", String.valueOf(rows("texts", "box_id", box.get("id")).size()));
                        boxs.add(row);
                    }
                    return json("boxs", boxs, "id", "name", "num");
                }
                case "addBox": {
                    String name = p.getOrDefault("name", "").trim();
                    if (what == null || name.isEmpty()) return "البيانات ناقصة";
                    if (rows("users", "id", p.get("user_id")).isEmpty()) return "المستخدم غير موجود";
                    Map<String, String> box = add("boxs");
                    box.put("user_id", p.get("user_id"));
                    box.put("what", what);
                    box.put("name", name);
                    return "done";
                }
                case "deleteBox": {
                    List<Map<String, String>> box = rows("boxs", "id", id, "what", what);
                    if (box.isEmpty()) return "الصندوق غير موجود";
                    store.get("boxs").removeAll(box);
                    store.get("texts").removeIf(r -> id.equals(r.get("box_id")));
                    return "done";
                }
                case "getText":
                    return json("text", rows("texts", "what", what, "user_id", p.get("user_id"), "box_id", p.get("box_id")),
                            "id", "text", "mean");
                case "addText": {
                    String text = p.getOrDefault("text", "").trim(), mean = p.getOrDefault("mean", "").trim();
                    if (what == null || text.isEmpty() || mean.isEmpty()) return "البيانات ناقصة";
                    if (rows("boxs", "id", p.get("box_id"), "user_id", p.get("user_id"), "what", what).isEmpty()) {
                        return "الصندوق غير موجود";
                    }
                    Map<String, String> row = add("texts");
                    row.put("user_id", p.get("user_id"));
                    row.put("box_id", p.get("box_id"));
                    row.put("what", what);
                    row.put("text", text);
                    row.put("mean", mean);
                    return "done";
                }
                case "editText": {
                    String text = p.getOrDefault("text", "").trim(), mean = p.getOrDefault("mean", "").trim();
                    List<Map<String, String>> row = rows("texts", "id", id, "what", what);
                    if (row.isEmpty()) return "النص غير موجود";
                    if (text.isEmpty() || mean.isEmpty()) return "البيانات ناقصة";
                    row.get(0).put("text", text);
                    row.get(0).put("mean", mean);
                    return "done";
                }
                case "deleteText": {
                    List<Map<String, String>> row = rows("texts", "id", id, "what", what);
                    if (row.isEmpty()) return "النص غير موجود";
                    store.get("texts").removeAll(row);
                    return "done";
                }
                default:
                    return null;
            }
        }
    }

    /** "word"/"words" and "sentence"/"sentences" (the callers send both forms) as stored. */
    private static String kind(String what) {
        if (what == null) return null;
        if (what.startsWith("word")) return "words";
        if (what.startsWith("sentence")) return "sentences";
        return null;
    }

    /** The rows of a table whose fields equal the given values (pairs of field and value). */
    private static List<Map<String, String>> rows(String table, String... match) {
        List<Map<String, String>> found = new ArrayList<>();
        next:
        for (Map<String, String> row : store.get(table)) {
            for (int i = 0; i < match.length; i += 2) {
                if (match[i + 1] == null || !match[i + 1].equals(row.get(match[i]))) continue next;
            }
            found.add(row);
        }
        return found;
    }

    /** A new row with the next id of its table. */
    private static Map<String, String> add(String table) {
        int id = lastId.merge(table, 1, Integer::sum);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id));
        store.get(table).add(row);
        return row;
    }

    private static String json(String name, List<Map<String, String>> rows, String... fields) {
        StringBuilder b = new StringBuilder("{").append(quote(name)).append(":[");
        for (int r = 0; r < rows.size(); r++) {
            b.append(r > 0 ? ",{" : "{");
            for (int f = 0; f < fields.length; f++) {
                b.append(f > 0 ? "," : "").append(quote(fields[f])).append(':')
                        .append(quote(rows.get(r).getOrDefault(fields[f], "")));
            }
            b.append('}');
        }
        return b.append("]}").toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Map<String, String>>> seed(String file) throws IOException {
        Map<String, Object> json = (Map<String, Object>) new Json(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).value();
        Map<String, List<Map<String, String>>> tables = new HashMap<>();
        lastId.clear();
        for (String table : new String[]{"users", "boxs", "texts", "setting", "posts"}) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Object item : (List<Object>) json.getOrDefault(table, new ArrayList<>())) {
                Map<String, String> row = new LinkedHashMap<>();
                ((Map<String, Object>) item).forEach((k, v) -> row.put(k, String.valueOf(v)));
                rows.add(row);
                if (row.containsKey("id")) lastId.merge(table, Integer.parseInt(row.get("id")), Math::max);
            }
            tables.put(table, rows);
        }
        return tables;
    }

    /** A small JSON reader for the seed file: objects, arrays, strings; other values as their text. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '"') return string();
            if (c == '{' || c == '[') {
                boolean object = c == '{';
                char close = object ? '}' : ']';
                Map<String, Object> map = new LinkedHashMap<>();
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == close) {
                    i++;
                } else {
                    do {
                        if (object) {
                            skip();
                            String key = string();
                            skip();
                            if (s.charAt(i++) != ':') throw new IllegalArgumentException("':' expected at " + i);
                            map.put(key, value());
                        } else {
                            list.add(value());
                        }
                        skip();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != close) throw new IllegalArgumentException(close + " expected at " + i);
                }
                return object ? map : list;
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            return s.substring(start, i);
        }

        private String string() {
            if (s.charAt(i++) != '"') throw new IllegalArgumentException("string expected at " + i);
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c != '\\') {
                    b.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                }
            }
            return b.toString();
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }
    }
}
