// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). What the server keeps while it runs.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The in-memory store shared by all endpoint groups of one server: the shipped data, the members
 * and, as groups are added, what they keep (lists, recordings, scores...). A group adds its own
 * fields here; handlers run on several threads, so they change the store inside
 * {@code synchronized (state)}.
 */
public final class ServerState {
    public final StubData data;
    /** Members by email. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** The vocabulary lists and their quizzes (VocabularyEndpoints, VocabQuizEndpoints). */
    public final VocabularyEndpoints.Store vocab = new VocabularyEndpoints.Store();
    /** The games' recorded rounds and image reports (GameEndpoints). */
    final GameEndpoints.Store games = new GameEndpoints.Store();
    /** The audio group's recordings and skips (AudioEndpoints). */
    public final AudioEndpoints.Store audio = new AudioEndpoints.Store();
    private final AtomicLong ids = new AtomicLong(1000);
    /** Word polygon: the words each member found, by "member id:sorted letters" (PuzzleEndpoints). */
    public final Map<String, List<PuzzleEndpoints.PolygonWord>> polygonAnswers = new LinkedHashMap<>();
    /** Crosswords: each member's letters and time, by "member id:crossword id" (PuzzleEndpoints). */
    public final Map<String, PuzzleEndpoints.CrosswordProgress> crosswordProgress = new LinkedHashMap<>();

    public ServerState() {
        this(StubData.load());
    }

    public ServerState(StubData data) {
        this.data = data;
    }

    /** A new id, unique within this server (members, lists, recordings...). */
    public long nextId() {
        return ids.incrementAndGet();
    }

    public static final class Member {
        public final long id;
        public final String email;
        public String password;
        public String name;
        /** The JWT stand-in the app sends back as "Authorization: Bearer &lt;token&gt;". */
        public String token;
        /** False from registration until activate_member (the stand-in for the emailed link). */
        public boolean activated = true;
        /** The Google account id of a member who signed in with Google, else null. */
        public String gid;
        /** Times a password reset was asked for (no mail goes out from here). */
        public int passwordResets;
        /** The subscription state the app last reported at login: paid (0/1), product, expiry. */
        public int reportedPaid;
        public String reportedProductId;
        public long reportedExpiry;

        Member(long id, String email, String password, String name) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    /** Adds a member with a fresh token (replacing one with the same email). */
    public synchronized Member addMember(String email, String password, String name) {
        Member member = new Member(nextId(), email, password, name);
        member.token = UUID.randomUUID().toString();
        members.put(email, member);
        return member;
    }

    /** Login sessions (AccountEndpoints): session id to member email. */
    public final Map<String, String> sessions = new LinkedHashMap<>();

    /**
     * Play subscriptions the server can validate (PurchaseEndpoints), by purchase token. The
     * server can't see the device: a test that makes a purchase in its billing double records the
     * same token here with {@link #recordPurchase}. Nothing else adds one.
     */
    public final Map<String, Purchase> purchases = new LinkedHashMap<>();

    public static final class Purchase {
        public final String token;
        public final String productId;
        public final String packageName;
        public final long expiryMillis;
        /** The full details the app posted to api/v1/purchases after validating, or null. */
        public Map<String, Object> reported;

        Purchase(String token, String productId, String packageName, long expiryMillis) {
            this.token = token;
            this.productId = productId;
            this.packageName = packageName;
            this.expiryMillis = expiryMillis;
        }
    }

    /** Records a purchase a test made, so that validate_subscription and purchases accept its token. */
    public synchronized Purchase recordPurchase(String token, String productId, String packageName, long expiryMillis) {
        Purchase purchase = new Purchase(token, productId, packageName, expiryMillis);
        purchases.put(token, purchase);
        return purchase;
    }

    /** The key the offline dictionary files are handed out with (OfflineDbEndpoints), made once per server. */
    public final String offlineDbKey = UUID.randomUUID().toString().replace("-", "");

    public synchronized Member memberByEmail(String email) {
        return email == null ? null : members.get(email.trim().toLowerCase(java.util.Locale.ROOT));
    }

    public synchronized Member memberByToken(String token) {
        if (token != null) for (Member m : members.values()) if (token.equals(m.token)) return m;
        return null;
    }

    /** The member whose token the request carries; a 401 error if none. */
    public Member member(Request request) {
        Member member = memberByToken(request.bearer());
        if (member == null) throw new ApiServer.HttpError(401, "not signed in");
        return member;
    }
}
