// Part of the stand-in for the wallet's back end and for its partner sites (stubs/server): the
// wallet hands the app a signed-in URL of a partner (flight and hotel, AfroBasket, Ghinger, WiFlix;
// seed file partners.json) carrying a one-time code for the user; /partner/<key>?code=... is the
// partner's page, which takes each code once and in time.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PartnerApi {
    public static final long CODE_TTL_MILLIS = 10 * 60 * 1000;

    public static final class Partner {
        /** In the page's path, /partner/<key>. */
        public String key;
        /** The ServiceType the app sends to LoginWithEzipayPartner, if it uses that call. */
        public String serviceType;
        public String name;
        public String about;
    }

    public static final class SignIn {
        public String code;
        public String partner;
        public int userId;
        public long expiresAt;
        /** Null until the partner's page took the code. */
        public String usedAt;
    }

    /** This area's state (tests: PartnerApi.state(server.store())). */
    public static final class State {
        public final List<Partner> partners = new CopyOnWriteArrayList<>();
        /** By code. */
        public final Map<String, SignIn> signIns = new ConcurrentHashMap<>();

        public Partner partner(String key) {
            return partners.stream().filter(p -> p.key.equals(key)).findFirst().orElse(null);
        }
    }

    private PartnerApi() {
    }

    public static State state(Store store) {
        return store.part(State.class, State::new);
    }

    static void register(StubServer s) {
        Store store = s.store();
        state(store).partners.addAll(List.of(StubServer.GSON.fromJson(store.seed("partners.json"), Partner[].class)));
        s.route("EzipayPartner/LoginWithEzipayPartner", r -> {
            Partner p = state(r.store).partners.stream().filter(x -> x.serviceType != null
                    && x.serviceType.equalsIgnoreCase(r.str("ServiceType").trim())).findFirst().orElse(null);
            if (p == null) {
                throw fail("This partner service is not available.");
            }
            return signIn(r, p.key);
        });
        s.route("ThridPartyApiController/FlightHotelBooking", r -> signIn(r, "travel"));
        s.route("AfroBasket/AfroBasketLogin", r -> signIn(r, "afrobasket"));
        s.mount("/partner/", ex -> page(store, ex));
    }

    /** -> {responseString}: the partner's page URL with a new one-time code for the user. */
    private static Api.Reply signIn(Api.Req r, String key) throws Api.Fail {
        Store.User u = r.user();
        SignIn in = new SignIn();
        in.code = Wire.newToken();
        in.partner = key;
        in.userId = u.id;
        in.expiresAt = System.currentTimeMillis() + CODE_TTL_MILLIS;
        state(r.store).signIns.put(in.code, in);
        return Api.Reply.ok("Success", map("responseString", r.store.baseUrl + "partner/" + key + "?code=" + in.code));
    }

    /** The partner's page: signed in once per code, refused for a used, late or unknown code. */
    private static void page(Store store, HttpExchange ex) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().substring("/partner/".length());
            String query = ex.getRequestURI().getQuery();
            String code = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                code = pair.startsWith("code=") ? pair.substring(5) : code;
            }
            int status;
            String title;
            String body;
            synchronized (store) {
                Partner p = state(store).partner(key);
                SignIn in = state(store).signIns.get(code);
                if (p == null) {
                    status = 404;
                    title = "Not found";
                    body = "<p>There is no such partner page.</p>";
                } else if (in == null || !in.partner.equals(key) || in.usedAt != null || System.currentTimeMillis() > in.expiresAt) {
                    status = 403;
                    title = p.name;
                    body = "<p>This sign-in link has expired or has already been used. Please open " + html(p.name)
                            + " from your wallet again.</p>";
                } else {
                    in.usedAt = Store.now();
                    Store.User u = store.user(in.userId);
                    status = 200;
                    title = p.name;
                    body = "<p class=\"user\">Signed in as " + html(u.firstName + " " + u.lastName) + " (" + html(u.isd + " " + u.mobile)
                            + ") through your wallet.</p><p>" + html(p.about) + "</p>";
                }
            }
            StubServer.log("GET /partner/" + key + " -> " + status);
            byte[] bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width, initial-scale=1\"><title>" + html(title) + "</title></head><body><h1>"
                    + html(title) + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            ex.close();
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
