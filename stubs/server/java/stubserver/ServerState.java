// Part of the API replacement server: a stand-in for the app's unavailable online API
// (api/OnlineService). What the server keeps while it runs.
package stubserver;

import java.util.LinkedHashMap;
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
    /** The audio group's recordings and skips. */
    final AudioEndpoints.Store audio = new AudioEndpoints.Store();
    private final AtomicLong ids = new AtomicLong(1000);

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
