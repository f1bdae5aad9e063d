// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). Member accounts: registration, activation, login, password reset and
// Google sign-in.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import static stubserver.ApiServer.obj;

/**
 * The account calls of RegistrationManager, all POST with a JSON body and a RegistrationResponse
 * answer ({@code success, message, member_id, jwt, jwt_expiration, session_id, screen_name,
 * user_name, gid}); a refusal is a 4xx status with {@code {"success":false,"message":...}}, which
 * RegistrationManager reads from the error body.
 * <ul>
 * <li>{@code api/v1/member} (UserDetails email, password, name): stores a member who is not yet
 * activated; LoginFragment's flow activates it.</li>
 * <li>{@code api/v1/activate_member} (email): activates the member. It stands in for the emailed
 * activation link, which nothing here can send.</li>
 * <li>{@code api/v1/authenticate} (email and password, or session_id alone): an activated
 * member gets a JWT (the member's token), its expiry, the member id and a session id; a member who
 * isn't activated gets 403 "Email not confirmed" (R.string.email_not_confirmed), which makes
 * LoginFragment offer the activation. The paid / exp_time / product_id the app sends along are
 * kept on the member.</li>
 * <li>{@code api/v1/reset_password} (email): counts the request for a known member.</li>
 * <li>{@code api/v1/sso_member} (GmailAccountDetails): the Google account's email and ID token
 * sign the member in, creating an activated member on first use. The ID token is only checked to
 * be present: there is no Google to verify it with.</li>
 * </ul>
 */
final class AccountEndpoints implements ApiServer.Endpoints {
    static final String EMAIL_NOT_CONFIRMED = "Email not confirmed";
    private static final String INVALID_EMAIL = "Please enter a valid email address";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final long JWT_LIFETIME_MS = TimeUnit.DAYS.toMillis(30);

    @Override
    public void register(ApiServer server) {
        ServerState state = server.state;
        server.post("api/v1/member", r -> register(state, r.jsonObject()));
        server.post("api/v1/activate_member", r -> activate(state, r.jsonObject()));
        server.post("api/v1/authenticate", r -> authenticate(state, r.jsonObject()));
        server.post("api/v1/reset_password", r -> resetPassword(state, r.jsonObject()));
        server.post("api/v1/sso_member", r -> googleSignIn(state, r.jsonObject()));
    }

    private static Object register(ServerState state, JsonObject body) {
        String email = email(body, "email");
        if (email == null) return refuse(400, INVALID_EMAIL);
        String password = string(body, "password");
        String name = string(body, "name");
        if (password.isEmpty()) return refuse(400, "Password is required");
        if (name.isEmpty()) return refuse(400, "Name is required");
        synchronized (state) {
            if (state.memberByEmail(email) != null) return refuse(409, "This email is already registered");
            ServerState.Member member = state.addMember(email, password, name);
            member.activated = false;
            return obj("success", true, "member_id", member.id,
                    "message", "Registration successful. Activate your account from the log in page, then log in.");
        }
    }

    private static Object activate(ServerState state, JsonObject body) {
        String email = email(body, "email");
        if (email == null) return refuse(400, INVALID_EMAIL);
        synchronized (state) {
            ServerState.Member member = state.memberByEmail(email);
            if (member == null) return refuse(404, "No account is registered with this email");
            if (member.activated) return obj("success", true, "message", "Your account is already active. You can log in.");
            member.activated = true;
            return obj("success", true, "message", "Your account is activated. You can log in now.");
        }
    }

    private static Object authenticate(ServerState state, JsonObject body) {
        synchronized (state) {
            ServerState.Member member;
            String sessionId = string(body, "session_id");
            if (!body.has("email") && !sessionId.isEmpty()) {
                String email = state.sessions.get(sessionId);
                member = state.memberByEmail(email);
                if (member == null) return refuse(401, "Your session has expired, please log in again");
            } else {
                String email = email(body, "email");
                if (email == null) return refuse(400, INVALID_EMAIL);
                member = state.memberByEmail(email);
                if (member == null || !member.password.equals(string(body, "password"))) {
                    return refuse(401, "Invalid email or password");
                }
                if (!member.activated) return refuse(403, EMAIL_NOT_CONFIRMED);
            }
            if (body.has("paid")) member.reportedPaid = body.get("paid").getAsInt();
            if (body.has("exp_time")) member.reportedExpiry = body.get("exp_time").getAsLong();
            if (body.has("product_id")) member.reportedProductId = string(body, "product_id");
            return session(state, member, "Logged in successfully");
        }
    }

    private static Object resetPassword(ServerState state, JsonObject body) {
        String email = email(body, "email");
        if (email == null) return refuse(400, INVALID_EMAIL);
        synchronized (state) {
            ServerState.Member member = state.memberByEmail(email);
            if (member == null) return refuse(404, "No account is registered with this email");
            member.passwordResets++;
            return obj("success", true, "message", "A link to reset your password is on its way to " + member.email);
        }
    }

    private static Object googleSignIn(ServerState state, JsonObject body) {
        String email = email(body, "email");
        if (email == null) return refuse(400, INVALID_EMAIL);
        if (string(body, "id_token").isEmpty()) return refuse(401, "Google sign-in failed");
        synchronized (state) {
            ServerState.Member member = state.memberByEmail(email);
            if (member == null) {
                String name = string(body, "display_name");
                member = state.addMember(email, UUID.randomUUID().toString(), name.isEmpty() ? email : name);
            }
            member.activated = true;
            String gid = string(body, "id");
            if (!gid.isEmpty()) member.gid = gid;
            return session(state, member, "Logged in successfully");
        }
    }

    /** A successful login: a new session id; the jwt is the member's token. Called inside synchronized (state). */
    private static Map<String, Object> session(ServerState state, ServerState.Member member, String message) {
        String sessionId = UUID.randomUUID().toString();
        state.sessions.put(sessionId, member.email);
        return obj("success", true, "message", message, "member_id", member.id, "jwt", member.token,
                "jwt_expiration", System.currentTimeMillis() + JWT_LIFETIME_MS, "session_id", sessionId,
                "screen_name", member.name, "user_name", member.email, "gid", member.gid);
    }

    private static Response refuse(int status, String message) {
        return Response.json(status, obj("success", false, "message", message));
    }

    /** The body's email, trimmed and lower-cased, or null when it isn't an email address. */
    private static String email(JsonObject body, String key) {
        String email = string(body, key).toLowerCase(Locale.ROOT);
        return EMAIL.matcher(email).matches() ? email : null;
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }
}
