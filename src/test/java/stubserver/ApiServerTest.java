// Part of the API replacement server (a stand-in for the app's unavailable online API): checks
// the server itself over HTTP, without the app.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.ApiServer.obj;

public class ApiServerTest {
    private final ApiServer server = new ApiServer();
    private final OkHttpClient client = new OkHttpClient();
    private String base;

    @Before
    public void start() throws IOException {
        base = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonElement call(okhttp3.Request.Builder request, int status) throws IOException {
        try (okhttp3.Response response = client.newCall(request.build()).execute()) {
            assertEquals(status, response.code());
            return JsonParser.parseString(response.body().string());
        }
    }

    private JsonElement get(String path, int status) throws IOException {
        return call(new okhttp3.Request.Builder().url(base + path), status);
    }

    @Test
    public void qwapiAnswersTheQuoteAndWordOfTheDayAsked() throws IOException {
        JsonObject qw = get("qwapi?os=android&t=3&y=2024&m=3&d=5&key=&lc=hi", 200).getAsJsonObject();
        StubData.Quote quote = server.state.data.quoteFor(LocalDate.of(2024, 3, 5));
        StubData.Word word = server.state.data.wordFor(LocalDate.of(2024, 3, 5));
        assertEquals("20240305", qw.get("id").getAsString());
        assertEquals("5 March, 2024", qw.get("qd").getAsString() + " " + qw.get("qm").getAsString() + ", " + qw.get("qy").getAsString());
        assertEquals(quote.en, qw.get("qen").getAsString());
        assertEquals(quote.author, qw.get("aen").getAsString());
        assertEquals(quote.hi, qw.get("qin").getAsString());
        assertEquals(quote.authorHi, qw.get("ain").getAsString());
        assertEquals(word.en, qw.get("wen").getAsString());
        assertTrue(qw.get("win").getAsString().startsWith(word.hi.get(0)));
        assertEquals(word.defs.get(0).ex, qw.getAsJsonArray("exen").get(0).getAsString());
        assertEquals(word.defs.get(0).exHi, qw.getAsJsonArray("exin").get(0).getAsString());
    }

    @Test
    public void qwapiWithoutDateAnswersToday() throws IOException {
        JsonObject qw = get("qwapi?os=android&t=3&y=&m=&d=&key=&lc=hi", 200).getAsJsonObject();
        assertEquals(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), qw.get("id").getAsString());
        assertEquals(server.state.data.quoteFor(LocalDate.now()).en, qw.get("qen").getAsString());
        get("qwapi?y=2024&m=13&d=1", 400);
    }

    @Test
    public void trendsListsPopularWordsWithTheirHindi() throws IOException {
        JsonObject trends = get("utils/trends.php?sl=en&tl=hi", 200).getAsJsonObject();
        assertEquals("en", trends.get("sl").getAsString());
        assertEquals("hi", trends.get("tl").getAsString());
        JsonArray english = trends.getAsJsonArray("l"), hindi = trends.getAsJsonArray("q");
        assertEquals(server.state.data.trends.size(), english.size());
        assertEquals(english.size(), hindi.size());
        assertEquals("love", english.get(0).getAsString());
        assertEquals("प्यार", hindi.get(0).getAsString());
    }

    @Test
    public void browseGoesFromLettersToWords() throws IOException {
        assertTrue(get("browseapi?os=android&sl=en&tl=hi&p=0&t=0&e=", 200).toString().contains("\"w\""));
        assertEquals("[\"wa\",\"wi\"]", get("browseapi?os=android&sl=en&tl=hi&p=0&t=1&e=water", 200).toString());
        assertEquals("[\"war\",\"water\"]", get("browseapi?os=android&sl=en&tl=hi&p=0&t=2&e=wa", 200).toString());
        assertEquals(0, get("browseapi?os=android&sl=en&tl=hi&p=1&t=2&e=wa", 200).getAsJsonArray().size());
    }

    @Test
    public void routesReadPathQueryHeadersAndMultipartAndAnswerErrors() throws IOException {
        server.post("lists/list/{id}/word:batchInsert", r -> obj("id", r.path("id"), "sort", r.query("sort"),
                "token", r.bearer(), "uid", r.headerLong("X-uid", 0), "tid", r.parts().get("tid").text(),
                "file", r.parts().get("file").filename, "size", r.parts().get("file").data.length));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "clip.m4a", RequestBody.create(MediaType.get("audio/mp4"), new byte[]{1, 2, 3}))
                .addFormDataPart("tid", "42").build();
        JsonObject echo = call(new okhttp3.Request.Builder().url(base + "lists/list/7/word:batchInsert?sort=asc")
                .header("Authorization", "Bearer abc").header("X-uid", "9").post(body), 200).getAsJsonObject();
        assertEquals("{\"id\":\"7\",\"sort\":\"asc\",\"token\":\"abc\",\"uid\":9,\"tid\":\"42\",\"file\":\"clip.m4a\",\"size\":3}", echo.toString());
        assertEquals("no endpoint for GET /nothing/here", get("nothing/here", 404).getAsJsonObject().get("error").getAsString());
        call(new okhttp3.Request.Builder().url(base + "qwapi").delete(), 405);
        assertEquals("DELETE /qwapi", server.requests().get(2).toString());
    }
}
