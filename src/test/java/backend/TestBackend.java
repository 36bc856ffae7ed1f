package backend;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts stubs/backend once per test sandbox, points the app at it, and gives tests its state. */
public final class TestBackend {
    private static int port;

    private TestBackend() {
    }

    /** Starts the server on first use (before the app's API object is loaded), then resets it to the seed. */
    public static synchronized void startFresh() throws IOException {
        if (port == 0) {
            Backend.start(0);
            port = Backend.port();
            System.setProperty("tesol.api", Backend.url());
        }
        Backend.reset();
    }

    public static JsonObject data() {
        return Backend.state.data;
    }

    /** Counts the calls of one endpoint from now on, e.g. calls("POST", "tesol-login"). */
    public static AtomicInteger calls(String method, String name) {
        AtomicInteger count = new AtomicInteger();
        Backend.Endpoint endpoint = Backend.ROUTES.get(method + " " + name);
        Backend.route(method, name, params -> {
            count.incrementAndGet();
            return endpoint.handle(params);
        });
        return count;
    }

    /** Answers every call of one endpoint with the given reply from now on. */
    public static void answer(String method, String name, JsonObject reply) {
        Backend.route(method, name, params -> reply);
    }

    /** How many logins the server has accepted since the reset. */
    public static int sessions() {
        return Backend.state.tokens.size();
    }
}
