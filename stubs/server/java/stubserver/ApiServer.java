// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService), started on 127.0.0.1 by the tests and by the start command.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An HTTP server on 127.0.0.1 (ephemeral port) answering the app's OnlineService calls from the
 * shipped data (stubdata/) and the in-memory {@link ServerState}. Routes are a method plus a path
 * pattern written as in OnlineService, e.g. {@code "lists/list/{id}/word:batchInsert"}; they are
 * added by the endpoint groups listed in {@link #GROUPS}.
 */
public final class ApiServer {

    /** Answers one request: a {@link Response}, or any other object, sent as JSON with status 200. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A group of endpoints; {@code register} adds its routes with {@link #get}, {@link #post}... */
    public interface Endpoints {
        void register(ApiServer server);
    }

    /** Thrown by a handler to answer with an error status and {@code {"error": message}}. */
    public static final class HttpError extends RuntimeException {
        public final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Every endpoint group, one line each: a new group is added here. */
    private static final List<Endpoints> GROUPS = Arrays.asList(
            new DailyEndpoints(),
            new TrendsEndpoints(),
            new BrowseEndpoints(),
            new SearchEndpoints(),
            new AccountEndpoints(),
            new PurchaseEndpoints(),
            new OfflineDbEndpoints(),
            new VocabularyEndpoints(),
            new VocabQuizEndpoints(),
            new PuzzleEndpoints(),
            new GameEndpoints(),
            new AudioEndpoints(),
            new TranslateEndpoints());

    public final ServerState state;
    private final List<Route> routes = new ArrayList<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private ExecutorService executor;

    public ApiServer() {
        this(new ServerState());
    }

    public ApiServer(ServerState state) {
        this.state = state;
        for (Endpoints group : GROUPS) group.register(this);
    }

    /** Starts listening and returns the base URL for the {@code api_url} preference ("http://127.0.0.1:port/"). */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http == null) return;
        http.stop(0);
        executor.shutdownNow();
        http = null;
    }

    public ApiServer get(String pattern, Handler handler) {
        return route("GET", pattern, handler);
    }

    public ApiServer post(String pattern, Handler handler) {
        return route("POST", pattern, handler);
    }

    public ApiServer put(String pattern, Handler handler) {
        return route("PUT", pattern, handler);
    }

    public ApiServer delete(String pattern, Handler handler) {
        return route("DELETE", pattern, handler);
    }

    /**
     * Adds a route. The pattern may be copied from OnlineService: its fixed query ("?os=android")
     * and slashes at either end are ignored; query parameters are read from the request instead.
     */
    public synchronized ApiServer route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
        return this;
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** A map keeping the order of its key/value pairs: {@code obj("id", 1, "name", "x")}; null values are left out of the JSON. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private void serve(HttpExchange exchange) {
        Response response;
        try {
            Request request = new Request(exchange);
            received.add(request);
            response = dispatch(request);
        } catch (HttpError e) {
            response = Response.error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, String.valueOf(e));
        }
        try {
            response.send(exchange);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** Picks the route with the method and path asked; among several, the one with fewest path parameters. */
    private Response dispatch(Request request) throws Exception {
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        synchronized (this) {
            for (Route route : routes) {
                Map<String, String> params = route.match(request.path);
                if (params == null) continue;
                pathKnown = true;
                if (route.method.equals(request.method) && (best == null || params.size() < bestParams.size())) {
                    best = route;
                    bestParams = params;
                }
            }
        }
        if (best == null) throw new HttpError(pathKnown ? 405 : 404, "no endpoint for " + request);
        request.pathParams.putAll(bestParams);
        Object result = best.handler.handle(request);
        return result instanceof Response ? (Response) result : Response.json(result == null ? obj() : result);
    }

    private static final class Route {
        final String method;
        final Handler handler;
        final Pattern regex;
        final List<String> names = new ArrayList<>();

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.handler = handler;
            String path = Request.trimSlashes(pattern.split("\\?", 2)[0]);
            StringBuilder re = new StringBuilder();
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
                names.add(m.group(1));
                last = m.end();
            }
            regex = Pattern.compile(re.append(Pattern.quote(path.substring(last))).toString());
        }

        /** The path parameters if the path matches, else null. */
        Map<String, String> match(String path) {
            Matcher m = regex.matcher(path);
            if (!m.matches()) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < names.size(); i++) params.put(names.get(i), m.group(i + 1));
            return params;
        }
    }

    /** Runs the server on its own until killed, printing its base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(new ApiServer().start());
        Thread.currentThread().join();
    }
}
