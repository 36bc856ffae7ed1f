// Stand-in for the app's backend (for development and tests): a small JSON server on 127.0.0.1.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

/** Server, routing and the helpers the endpoint classes share. */
public final class Backend {
    /** An endpoint: gets the GET query or the POST body as one object, returns the reply. */
    interface Endpoint {
        JsonObject handle(JsonObject params);
    }

    /** Thrown by an endpoint to answer at once with the given reply. */
    static final class Reply extends RuntimeException {
        final JsonObject body;

        Reply(JsonObject body) {
            super(null, null, false, false);
            this.body = body;
        }
    }

    /** Routes keyed by "METHOD name", e.g. "GET app_version". */
    static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static HttpServer server;
    static State state;

    private Backend() {
    }

    public static synchronized void start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::dispatch);
        server.start();
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    public static String url() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Drops everything the calls stored and reloads the seed. */
    public static synchronized void reset() throws IOException {
        ROUTES.clear();
        LoginApi.register();
        NotesApi.register();
        PracticeApi.register();
        WorkRecordApi.register();
        HomeApi.register();
        FeedbackApi.register();
        ProfileApi.register();
        state = new State(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(url());
    }

    static void route(String method, String name, Endpoint endpoint) {
        ROUTES.put(method + " " + name, endpoint);
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        if (path.startsWith("/api/files/") && ex.getRequestMethod().equals("GET")) {
            file(ex, path.substring(11));
            return;
        }
        Endpoint endpoint = path.startsWith("/api/") ? ROUTES.get(ex.getRequestMethod() + " " + path.substring(5)) : null;
        if (endpoint == null) {
            reply(ex, 404, fail("Not found: " + ex.getRequestMethod() + " " + path));
            return;
        }
        JsonObject answer;
        try {
            JsonObject params = ex.getRequestMethod().equals("GET") ? query(ex) : body(ex);
            synchronized (Backend.class) {
                answer = endpoint.handle(params);
            }
        } catch (Reply r) {
            answer = r.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, fail("Server error: " + e));
            return;
        }
        reply(ex, 200, answer);
    }

    /** GET <url>files/<name>: the file stubs/backend/files/<name> (beside the seed). */
    private static void file(HttpExchange ex, String name) throws IOException {
        Path folder = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")).toAbsolutePath().resolveSibling("files");
        Path file = folder.resolve(decode(name));
        if (!Files.isRegularFile(file)) {
            reply(ex, 404, fail("Not found: files/" + name));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A file path of the seed ("files/x.pdf") as a URL of this server; "" and full URLs stay as they are. */
    static String link(String path) {
        return path.isEmpty() || path.contains("://") ? path : url() + path;
    }

    /** The query string of a GET as an object of strings; %XX is decoded, '+' is kept. */
    static JsonObject query(HttpExchange ex) {
        JsonObject params = new JsonObject();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.addProperty(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** The JSON object body of a POST. */
    static JsonObject body(HttpExchange ex) {
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            if (body.isJsonObject()) return body.getAsJsonObject();
        } catch (IOException | JsonParseException e) {
            // answered below
        }
        throw new Reply(fail("The request body must be a JSON object."));
    }

    static void reply(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A parameter as text; "" when it is missing or null. */
    static String str(JsonObject params, String key) {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        return r;
    }

    static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("message", message);
        return r;
    }

    /** The user whose session token the call carries (token, token_app_type=tesol); else answers invalid_token. */
    static JsonObject session(JsonObject params) {
        String id = str(params, "token_app_type").equals("tesol") ? state.tokens.get(str(params, "token")) : null;
        JsonObject user = id == null ? null : state.user(id);
        if (user == null) {
            JsonObject r = fail("Your session has expired. Please log in again.");
            r.addProperty("invalid_token", true);
            throw new Reply(r);
        }
        return user;
    }
}
