/*
 * Stands in for the app's backend server (the REST API behind app/api/*.java): a small HTTP server
 * on 127.0.0.1 at a free port, answering the app's Retrofit calls from an in-memory Store.
 *
 *   BackendServer server = new BackendServer();
 *   Store.Company acme = server.store().addCompany("acme", "Acme");
 *   server.store().addUser(acme, "Asha", "asha@acme.test", "+15550100", "secret");
 *   String baseUrl = server.start();        // "http://127.0.0.1:<port>/"
 *   ... point the app at baseUrl (debug base URL in the "prefMaster" preferences) ...
 *   server.stop();
 *
 * Every answer is the SPResult envelope (Envelope). Calls that need a logged-in user read the
 * token the app sends in the "auth" header (HeadersInterceptor) and answer 401 without a valid one.
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: returns the envelope to send (a Map), a file's bytes (byte[]), or null for an answer without body. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One received request, and the status and headers of its answer. */
    public final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> pathVars;
        public final Map<String, String> query;
        public final Headers requestHeaders;
        public final byte[] body;
        int httpCode = 200;
        final Map<String, String> answerHeaders = new LinkedHashMap<>();

        Call(String method, String path, Map<String, String> pathVars, Map<String, String> query, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.pathVars = pathVars;
            this.query = query;
            this.requestHeaders = headers;
            this.body = body;
        }

        public String header(String name) {
            return requestHeaders.getFirst(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String pathVar(String name) {
            return pathVars.get(name);
        }

        /** The JSON body as Map / List / value; an empty body reads as an empty map. */
        public Object json() throws IOException {
            if (body.length == 0) {
                return new LinkedHashMap<String, Object>();
            }
            return mapper.readValue(body, Object.class);
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> jsonMap() throws IOException {
            Object o = json();
            if (!(o instanceof Map)) {
                throw new Envelope.ApiError(400, 400, "A JSON object was expected");
            }
            return (Map<String, Object>) o;
        }

        public void status(int httpCode) {
            this.httpCode = httpCode;
        }

        public void answerHeader(String name, String value) {
            answerHeaders.put(name, value);
        }

        /**
         * The user of the session token in the "auth" header; 401 (the app logs out) without one,
         * 1114 / 1113 once the user's account or password has expired during the session.
         */
        public Store.User user() {
            Store.User u = store.userForToken(header("auth"));
            if (u == null) {
                throw new Envelope.ApiError(401, 401, "Session expired, please log in again");
            }
            if (u.accountExpired) {
                throw new Envelope.ApiError(422, 1114, "Account expired");
            }
            if (u.passwordExpired) {
                throw new Envelope.ApiError(422, 1113, "Password expired");
            }
            return u;
        }

        /** The base URL this server answers on. */
        public String baseUrl() {
            return BackendServer.this.baseUrl();
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || segments.length != path.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), decode(path[i].replace("+", "%2B")));
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    final ObjectMapper mapper = new ObjectMapper();
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private final NotificationSocket notificationSocket = new NotificationSocket(this);

    public BackendServer() {
        this(new Store());
    }

    public BackendServer(Store store) {
        this.store = store;
        AuthEndpoints.register(this);
        PasswordEndpoints.register(this);
        SignupEndpoints.register(this);
        AccountEndpoints.register(this);
        TaskEndpoints.register(this);
        SearchEndpoints.register(this);
        GroupEndpoints.register(this);
        DirectoryEndpoints.register(this);
        HomeEndpoints.register(this);
        LedgerEndpoints.register(this);
        CommentsEndpoints.register(this);
        FormEndpoints.register(this);
        FormFieldEndpoints.register(this);
        AlertEndpoints.register(this);
        MapsEndpoints.register(this);
        ChatEndpoints.register(this);
        ChatEndpoints.registerActions(this);
        ChatEndpoints.registerTools(this);
        PlacesEndpoints.register(this);
        GifEndpoints.register(this);
        ReportEndpoints.register(this);
        CaseEndpoints.register(this);
    }

    public Store store() {
        return store;
    }

    /** The real-time notification socket (NotificationSocket). */
    public NotificationSocket notificationSocket() {
        return notificationSocket;
    }

    /** Adds an endpoint, e.g. route("GET", "/api/core/group/{groupId}", call -> ...). */
    public synchronized void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Binds 127.0.0.1 at a free port and returns the base URL, "http://127.0.0.1:<port>/". */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::serve);
            server.start();
        }
        return baseUrl();
    }

    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        try {
            notificationSocket.stop();
        } catch (IOException ignored) {
            // already closed
        }
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** "METHOD /path?query" of every request received so far, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            // A path that starts with "//" (a base URL's slash before "/api/...") reads as an authority in a URI.
            String rawPath = exchange.getRequestURI().getRawAuthority() == null ? exchange.getRequestURI().getRawPath()
                    : "//" + exchange.getRequestURI().getRawAuthority() + exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            received.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
            byte[] body = readAll(exchange.getRequestBody());

            String[] path = split(rawPath);
            Route route = null;
            Map<String, String> vars = null;
            synchronized (this) {
                for (Route r : routes) {
                    vars = r.match(method, path);
                    if (vars != null) {
                        route = r;
                        break;
                    }
                }
            }
            Call call = new Call(method, rawPath, vars, parseQuery(rawQuery), exchange.getRequestHeaders(), body);
            Object answer;
            try {
                if (route == null) {
                    throw new Envelope.ApiError(404, 404, "No such endpoint: " + method + " " + rawPath);
                }
                if (store.appTooOld(call.header("User-Agent"))) {
                    throw new Envelope.ApiError(426, 426, "Please update the app to continue");
                }
                answer = route.handler.handle(call);
            } catch (Envelope.ApiError e) {
                call.httpCode = e.httpCode;
                call.answerHeaders.putAll(e.headers);
                answer = Envelope.of(e.status, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                call.httpCode = 500;
                answer = Envelope.of(500, String.valueOf(e), null);
            }
            send(exchange, call, answer);
        } finally {
            exchange.close();
        }
    }

    private void send(HttpExchange exchange, Call call, Object answer) throws IOException {
        Headers headers = exchange.getResponseHeaders();
        for (Map.Entry<String, String> h : call.answerHeaders.entrySet()) {
            headers.set(h.getKey(), h.getValue());
        }
        if (answer == null || "HEAD".equals(call.method)) {
            exchange.sendResponseHeaders(call.httpCode, -1);
            return;
        }
        if (answer instanceof byte[]) {
            exchange.sendResponseHeaders(call.httpCode, ((byte[]) answer).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write((byte[]) answer);
            }
            return;
        }
        byte[] bytes = mapper.writeValueAsBytes(answer);
        headers.set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(call.httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            return is.readAllBytes();
        }
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                // A repeated key (a list parameter, e.g. ?chatId=a&chatId=b) keeps its values joined by commas.
                q.merge(decode(k), decode(v), (a, b) -> a + "," + b);
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
