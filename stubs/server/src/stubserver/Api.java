// Part of the stand-in for the wallet's back end (stubs/server): what an endpoint sees (the
// session and the decrypted request) and what it answers ({isSuccess, message, status, result}).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Api {
    private Api() {
    }

    /** One endpoint. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** A request: the session found by the Token header (null on plain endpoints) and its JSON. */
    public static final class Req {
        public final StubServer server;
        public final Store store;
        public final Store.Session session;
        public final JsonObject body;

        Req(StubServer server, Store.Session session, JsonObject body) {
            this.server = server;
            this.store = server.store();
            this.session = session;
            this.body = body;
        }

        /** The logged-in user of this session; a device session gets 401. */
        public Store.User user() throws Fail {
            Store.User user = session == null ? null : store.users.get(session.userId);
            if (user == null) {
                throw new Fail(Reply.error(401, "Please log in to continue."));
            }
            return user;
        }

        /** The value under key as text, "" when absent or null. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The value under key as a number (sent as a number or as text), 0 when absent or blank. */
        public double num(String key) throws Fail {
            String s = str(key).trim();
            try {
                return s.isEmpty() ? 0 : Double.parseDouble(s);
            } catch (NumberFormatException e) {
                throw fail("Please enter a valid number.");
            }
        }
    }

    /** A reply: HTTP code and JSON body. */
    public static final class Reply {
        final int http;
        final JsonObject json;

        private Reply(int http, boolean success, int status, String message, Object result, boolean withResult) {
            this.http = http;
            this.json = new JsonObject();
            json.addProperty("isSuccess", success);
            json.addProperty("message", message);
            json.addProperty("status", status);
            if (withResult) {
                json.add("result", StubServer.GSON.toJsonTree(result));
            }
        }

        public static Reply ok(String message, Object result) {
            return new Reply(200, true, 200, message, result, true);
        }

        /** A refusal the app shows: HTTP 200, status 400, isSuccess false. */
        public static Reply fail(String message) {
            return new Reply(200, false, 400, message, null, true);
        }

        /** Another status in a 200 reply (e.g. 300 pending). */
        public static Reply status(int status, boolean success, String message, Object result) {
            return new Reply(200, success, status, message, result, true);
        }

        /** A non-2xx reply; its body is {isSuccess, message, status} (encrypted on encrypted endpoints). */
        public static Reply error(int http, String message) {
            return new Reply(http, false, http, message, null, false);
        }
    }

    /** Thrown by a handler to answer at once. */
    public static final class Fail extends Exception {
        final Reply reply;

        public Fail(Reply reply) {
            super(reply.json.get("message").getAsString(), null, false, false);
            this.reply = reply;
        }
    }

    public static Fail fail(String message) {
        return new Fail(Reply.fail(message));
    }

    /** An ordered map from alternating keys and values. */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
