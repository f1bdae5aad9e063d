// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). What a handler answers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** A status, a content type and a body: JSON or bytes (audio, files). */
public final class Response {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** {@code value} as JSON (Gson: objects, maps from {@link ApiServer#obj}, lists, JsonElements). */
    public static Response json(Object value) {
        return json(200, value);
    }

    public static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    /** A binary body, e.g. {@code bytes("audio/mpeg", data)}. */
    public static Response bytes(String contentType, byte[] data) {
        return new Response(200, contentType, data);
    }

    /** An error status with {@code {"error": message}}. */
    public static Response error(int status, String message) {
        return json(status, ApiServer.obj("error", message));
    }

    void send(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean empty = body.length == 0 || status == 204 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
