// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). One request as a handler sees it.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A received request: method, path (decoded, without slashes at either end), path parameters,
 * query parameters, headers and body (as text, JSON or multipart/form parts).
 */
public final class Request {
    public final String method;
    public final String path;
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, List<String>> queryParams = new LinkedHashMap<>();
    public final Headers headers;
    public final byte[] body;
    private final String rawQuery;

    Request(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        path = trimSlashes(exchange.getRequestURI().getPath());
        rawQuery = exchange.getRequestURI().getRawQuery();
        parseForm(rawQuery, queryParams);
        headers = exchange.getRequestHeaders();
        body = readAll(exchange.getRequestBody());
    }

    /** A path parameter of the route pattern, e.g. "id" for "lists/list/{id}". */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** The first value of a query parameter, or null when absent. */
    public String query(String name) {
        List<String> values = queryParams.get(name);
        return values == null ? null : values.get(0);
    }

    /** The query parameter, or {@code fallback} when absent or empty (Retrofit sends "name=" for fixed empty values). */
    public String query(String name, String fallback) {
        String value = query(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The query parameter as a number, {@code fallback} when absent or empty; a 400 error when not a number. */
    public long queryLong(String name, long fallback) {
        return number(name, query(name, null), fallback);
    }

    public int queryInt(String name, int fallback) {
        return (int) queryLong(name, fallback);
    }

    /** A request header (case-insensitive name), or null. */
    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A numeric header such as X-uid or X-tid, {@code fallback} when absent. */
    public long headerLong(String name, long fallback) {
        return number(name, header(name), fallback);
    }

    /** The token of an "Authorization: Bearer &lt;token&gt;" header, or null (also for "Bearer null"). */
    public String bearer() {
        String auth = header("Authorization");
        if (auth == null) return null;
        String token = auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : auth.trim();
        return token.isEmpty() || token.equals("null") ? null : token;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body read into {@code type} (e.g. a small class of the group, or JsonObject). */
    public <T> T json(Class<T> type) {
        try {
            T value = Response.GSON.fromJson(text(), type);
            if (value == null) throw new ApiServer.HttpError(400, "empty body");
            return value;
        } catch (com.google.gson.JsonParseException e) {
            throw new ApiServer.HttpError(400, "bad JSON: " + e.getMessage());
        }
    }

    public JsonObject jsonObject() {
        return json(JsonObject.class);
    }

    /** The fields of a multipart/form-data or application/x-www-form-urlencoded body, by name. */
    public Map<String, Part> parts() {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = String.valueOf(header("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] data = new byte[body.length + 2];
            data[0] = '\r';
            data[1] = '\n';
            System.arraycopy(body, 0, data, 2, body.length);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length + 2; // after the delimiter's CRLF
                int headEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = headEnd < 0 ? -1 : indexOf(data, delimiter, headEnd + 4);
                if (next < 0) break;
                String head = new String(data, start, headEnd - start, StandardCharsets.UTF_8);
                Part part = new Part(find(head, "(?i)(?:^|[;\\s])name=\"([^\"]*)\""), find(head, "(?i)filename=\"([^\"]*)\""),
                        find(head, "(?im)^content-type:\\s*(.+?)\\s*$"), Arrays.copyOfRange(data, headEnd + 4, next));
                parts.put(part.name, part);
                at = next;
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            Map<String, List<String>> fields = new LinkedHashMap<>();
            parseForm(text(), fields);
            for (Map.Entry<String, List<String>> f : fields.entrySet()) {
                parts.put(f.getKey(), new Part(f.getKey(), null, null, f.getValue().get(0).getBytes(StandardCharsets.UTF_8)));
            }
        }
        return parts;
    }

    /** One field of a form body; {@code filename} is set for file uploads. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    @Override
    public String toString() {
        return method + " /" + path + (rawQuery == null ? "" : "?" + rawQuery);
    }

    static String trimSlashes(String path) {
        return path == null ? "" : path.replaceAll("^/+|/+$", "");
    }

    private static long number(String name, String value, long fallback) {
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiServer.HttpError(400, name + " is not a number: " + value);
        }
    }

    private static void parseForm(String form, Map<String, List<String>> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.computeIfAbsent(decode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) if (data[i + j] != target[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
