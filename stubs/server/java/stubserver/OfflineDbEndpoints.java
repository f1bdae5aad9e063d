// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService and DownloadDictionaryService's own Retrofit). The offline dictionary.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import static stubserver.ApiServer.obj;

/**
 * The offline dictionary download of the settings screen.
 * <ul>
 * <li>{@code POST utils/checkdb.php?p=android1} (SafetyNetDetails {@code token, l}): the token
 * must be an attestation of this app with both integrity verdicts true. The SafetyNet stand-in
 * (stubs/lib) makes such tokens unsigned (alg "none"), since only Google could sign one; this
 * server accepts exactly that shape. Answer (MakeDbResponse): {@code status} 0, {@code
 * offline_db} 1 and the {@code key} the files go with, for "hi"; offline_db 0 with a message for
 * other languages; status 1 with a {@code msg} when the token is refused.</li>
 * <li>{@code GET utils/getdb.php?p=android1&a=yyyyMMdd&b=md5(a-123)&t=&v=&l=hi}
 * (DownloadDictionaryService): {@code a} must be today or yesterday (time zones) and {@code b}
 * its check value. t=1 and t=3 answer the DictionaryDetail {@code size, version} of the two files
 * (sk1 the words, sk2 their definitions); t=2 and t=4 send the files. The files are small text
 * files this server makes from the shipped word list, one entry a line; they are not the real
 * dictionary databases, whose reading code (SqliteService) is native.</li>
 * </ul>
 */
final class OfflineDbEndpoints implements ApiServer.Endpoints {
    static final String PACKAGE = "com.pelravo.android";
    static final String VERSION = "1";

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        server.post("utils/checkdb.php", r -> {
            JsonObject body = r.jsonObject();
            if (!attested(body.has("token") && !body.get("token").isJsonNull() ? body.get("token").getAsString() : "")) {
                return obj("status", 1, "msg", "App verification failed");
            }
            String language = body.has("l") ? body.get("l").getAsString() : "";
            if (!language.equals("hi")) {
                return obj("status", 0, "offline_db", 0, "offline_db_msg", "Offline search for this language is coming soon");
            }
            return obj("status", 0, "offline_db", 1, "offline_db_msg", "", "key", state.offlineDbKey);
        });
        server.get("utils/getdb.php", r -> {
            String a = r.query("a", "");
            if (!a.equals(day(0)) && !a.equals(day(1))) throw new ApiServer.HttpError(403, "a must be today's date");
            if (!r.query("b", "").equals(md5(String.valueOf(Integer.parseInt(a) - 123)))) {
                throw new ApiServer.HttpError(403, "b does not match a");
            }
            if (!r.query("l", "").equals("hi")) throw new ApiServer.HttpError(404, "no offline dictionary for " + r.query("l"));
            int t = r.queryInt("t", 0);
            if (t < 1 || t > 4) throw new ApiServer.HttpError(400, "t must be 1 to 4");
            byte[] file = file(state.data, t <= 2);
            if (t == 1 || t == 3) return obj("size", file.length, "version", VERSION);
            return Response.bytes("application/octet-stream", file);
        });
    }

    /** sk1 (words): "english TAB hindi" lines; sk2 (definitions): "english TAB definition" lines. */
    static byte[] file(StubData data, boolean words) {
        StringBuilder out = new StringBuilder();
        for (StubData.Word w : data.words) {
            if (words) {
                out.append(w.en).append('\t').append(String.join(", ", w.hi)).append('\n');
            } else {
                for (StubData.Sense s : w.defs) out.append(w.en).append('\t').append(s.d).append('\n');
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** An unsigned attestation of this app with both verdicts true (see the class comment). */
    static boolean attested(String jws) {
        String[] parts = jws.split("\\.", -1);
        if (parts.length != 3) return false;
        try {
            Base64.Decoder decoder = Base64.getUrlDecoder();
            JsonObject header = JsonParser.parseString(new String(decoder.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject payload = JsonParser.parseString(new String(decoder.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return "none".equals(header.get("alg").getAsString())
                    && PACKAGE.equals(payload.get("apkPackageName").getAsString())
                    && !payload.get("nonce").getAsString().isEmpty()
                    && payload.get("basicIntegrity").getAsBoolean()
                    && payload.get("ctsProfileMatch").getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static String day(int daysBack) {
        return LocalDate.now().minusDays(daysBack).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** As CommonUtils.md5Hex: 32 lower-case hex digits. */
    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
