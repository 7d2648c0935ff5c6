// Stand-in for the app's REST backend: a small HTTP server on this machine (at Utils.BASE_URL) that answers
// the calls of Helpers/Retrofit/APIInterface.java from state it keeps in memory, seeded from backend-seed.json.
package backend;

import com.elviVel.provider.Helpers.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Backend {

    /** One call: its form fields and headers. */
    public static final class Request {
        public final Map<String, String> fields;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Map<String, String> fields) {
            this.exchange = exchange;
            this.fields = fields;
        }

        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** An answer: an HTTP status and a JSON body. */
    public static final class Reply {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    public interface Endpoint {
        Reply handle(Request request);
    }

    private static Backend instance;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The data: one JSON object with a member per table, from the seed files. */
    private JsonObject data;
    /** The seed files on the class path: this file's, then each part's own. */
    private final List<String> seeds = new ArrayList<>(List.of("backend-seed.json"));
    /** Access token → provider id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Mails the backend sent, newest last: each has "to", "subject" and "body". */
    public final List<Map<String, String>> outbox = new CopyOnWriteArrayList<>();
    /** Tokens past their lifetime: they authorise no call until api/auth/refreshd replaces them. */
    public final Set<String> expired = ConcurrentHashMap.newKeySet();
    /** The paths of the calls served, oldest first (tests read it while the server adds to it). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** Answers forced in place of an endpoint's, by path (tests reach the app's error paths this way). */
    public final Map<String, Reply> forced = new ConcurrentHashMap<>();
    /** Uploaded images by path. */
    final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private Backend() throws IOException {
        URI uri = URI.create(Utils.BASE_URL);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::serve);
        reset();
        AppApi.register(this);
        JobsApi.register(this);
        AccountApi.register(this);
        ProfileApi.register(this);
        SupportApi.register(this);
        WalletApi.register(this);
        ServicesApi.register(this);
    }

    /** Starts the backend once for this process, on the port of Utils.BASE_URL. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("the backend stand-in cannot listen at " + Utils.BASE_URL, e);
            }
            instance.server.start();
        }
        return instance;
    }

    /** Back to the seed data: no tokens, no mail, no uploads. */
    public synchronized void reset() {
        data = new JsonObject();
        for (String seed : seeds) {
            load(seed);
        }
        tokens.clear();
        expired.clear();
        outbox.clear();
        images.clear();
        calls.clear();
        forced.clear();
    }

    /** Adds the tables of a part's own seed file (on the class path) to the data, now and at each reset. */
    synchronized void seed(String resource) {
        seeds.add(resource);
        load(resource);
    }

    private void load(String resource) {
        InputStream in = Backend.class.getClassLoader().getResourceAsStream(resource);
        JsonObject tables = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
            data.add(table.getKey(), table.getValue());
        }
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public synchronized JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized JsonObject object(String name) {
        return data.getAsJsonObject(name);
    }

    /** The first row of the table whose key holds the value, or null. */
    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsString().equalsIgnoreCase(value)) {
                return object;
            }
        }
        return null;
    }

    /** A new id for a row of the table: one more than the largest there. */
    public synchronized int nextId(String table) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Issues a new access token for the provider. */
    public synchronized String issueToken(String providerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, providerId);
        return token;
    }

    /** The provider the call's bearer token belongs to, or null. */
    public synchronized String providerOf(Request request) {
        String authorization = request.header("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length());
        return expired.contains(token) ? null : tokens.get(token);
    }

    public static Reply ok(Object body) {
        return new Reply(200, GSON.toJsonTree(body));
    }

    /** No answer: the connection is closed, as a network failure would leave the call. */
    public static Reply dropped() {
        return new Reply(0, null);
    }

    public static Reply status(int status, String message) {
        return new Reply(status, message(message));
    }

    public static JsonObject message(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return body;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] image = images.get(path);
            if (image != null) {
                send(exchange, 200, "image/jpeg", image);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "application/json", message("Not found").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            synchronized (this) {
                calls.add(path);
                reply = forced.containsKey(path) ? forced.get(path) : endpoint.handle(new Request(exchange, form(exchange)));
            }
            if (reply.body == null) {
                exchange.close();
                return;
            }
            send(exchange, reply.status, "application/json", reply.body.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", message(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        String query = exchange.getRequestURI().getRawQuery();
        String all = (query == null ? "" : query) + "&" + body.toString(StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : all.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8);
            fields.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
