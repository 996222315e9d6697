// The stand-in for the referral service that the package com.ixvora.ixvora calls (stubs/server),
// under /ixvora/: GET requests with query parameters, JSON answers. campaign/mobile_app/* (widget,
// userDetails, tracking, inactiveCampaign, updatePoints) for the brand in data/campaigns.json (bid
// and bid_e must match), and the smart-link lookup c/o/{smartOneLink}/{refererId}.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReferralService {

    /** A user of the program; per campaign: unique code, link and invites by channel. */
    public static final class Member {
        public int userID;
        public String email, fname, mobile, referralCode;
        public final Map<Integer, String> uniqueCodes = new ConcurrentHashMap<>();
        public final Map<Integer, Map<String, Integer>> invites = new ConcurrentHashMap<>();
        public final Map<Integer, Integer> clicks = new ConcurrentHashMap<>();
        public final Map<Integer, Integer> converts = new ConcurrentHashMap<>();

        public int invites(int campaignID) {
            return invites.getOrDefault(campaignID, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    /** A conversion the service accepted. */
    public static final class Conversion {
        public String event, orderID, referrer, referCode, uniqueCode, device;
        public int referrerID;
    }

    public final JsonObject brand;
    public final Map<Integer, Member> members = new ConcurrentHashMap<>();
    public final List<Conversion> conversions = new CopyOnWriteArrayList<>();
    private final String baseUrl;
    private int nextUserId = 7001;

    private ReferralService(Store store) {
        brand = JsonParser.parseString(store.seed("campaigns.json")).getAsJsonObject();
        baseUrl = store.baseUrl;
    }

    /** The referral service of this server (tests: ReferralService.of(server.store())). */
    public static ReferralService of(Store store) {
        return store.part(ReferralService.class, () -> new ReferralService(store));
    }

    static void register(StubServer s) {
        s.mount("/ixvora/", of(s.store())::handle);
    }

    public JsonObject campaign(int id) {
        for (JsonElement c : brand.getAsJsonArray("campaigns"))
            if (c.getAsJsonObject().get("campaignID").getAsInt() == id)
                return c.getAsJsonObject();
        return null;
    }

    public Member member(String email) {
        for (Member m : members.values())
            if (m.email.equalsIgnoreCase(email))
                return m;
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/ixvora/".length());
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int eq = kv.indexOf('=');
            q.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String body;
        if (path.startsWith("c/o/")) {
            body = smartLink(path.substring(4).split("/"), q);
        } else if (!brand.get("bid").getAsString().equals(q.get("bid")) || !brand.get("bid_e").getAsString().equals(q.get("bid_e"))) {
            body = fail("Invalid brand");
        } else if (path.equals("campaign/mobile_app/widget")) {
            JsonObject widget = new JsonObject();
            widget.add("default_campaign", brand.get("default_campaign"));
            widget.add("campaigns", brand.get("campaigns"));
            body = widget.toString();
        } else if (path.equals("campaign/mobile_app/userDetails")) {
            body = userDetails(q);
        } else if (path.equals("campaign/mobile_app/tracking")) {
            body = tracking(q);
        } else if (path.equals("campaign/mobile_app/updatePoints")) {
            body = updatePoints(q);
        } else if (path.equals("campaign/mobile_app/inactiveCampaign")) {
            body = "<html><body><h3>This campaign is not active.</h3><p>Please check back later.</p></body></html>";
        } else {
            StubServer.log("GET /ixvora/" + path + " -> 404");
            send(ex, 404, "text/plain", "No such endpoint: " + path);
            return;
        }
        StubServer.log("GET /ixvora/" + path + "?" + raw + " -> " + body);
        send(ex, 200, path.endsWith("inactiveCampaign") ? "text/html; charset=utf-8" : "application/json; charset=utf-8", body);
    }

    /** Finds the user by e-mail (else mobile) and creates one when new; answers the user with stats. */
    private String userDetails(Map<String, String> q) {
        String email = q.getOrDefault("email", ""), mobile = q.getOrDefault("mobile", "");
        Member found = null;
        for (Member each : members.values())
            if (!email.isEmpty() ? each.email.equalsIgnoreCase(email) : !mobile.isEmpty() && each.mobile.equals(mobile))
                found = each;
        if (found == null && email.isEmpty() && mobile.isEmpty())
            return fail("Email or mobile required");
        Member m = found != null ? found : join(email, q.getOrDefault("fname", ""), mobile);
        JsonObject user = new JsonObject();
        user.addProperty("Authentication", "success");
        user.addProperty("userID", m.userID);
        user.addProperty("email", m.email);
        user.addProperty("fname", m.fname);
        user.addProperty("mobile", m.mobile);
        user.addProperty("referral_code", m.referralCode);
        JsonObject stats2 = new JsonObject();
        for (JsonElement c : brand.getAsJsonArray("campaigns")) {
            int id = c.getAsJsonObject().get("campaignID").getAsInt();
            JsonObject entry = new JsonObject();
            entry.addProperty("referral_link", link(m, id));
            entry.addProperty("unique_code", m.uniqueCodes.computeIfAbsent(id, k -> m.referralCode + "-" + k));
            JsonObject stats = stats(m, id);
            entry.addProperty("referral_stats", stats.toString());
            entry.add("stats", stats);
            stats2.add(String.valueOf(id), entry);
        }
        user.add("userStats2", stats2);
        return user.toString();
    }

    /** A new user with a referral code. */
    public synchronized Member join(String email, String fname, String mobile) {
        Member m = new Member();
        m.userID = nextUserId++;
        m.email = email;
        m.mobile = mobile;
        m.fname = fname;
        m.referralCode = "IR" + m.userID;
        members.put(m.userID, m);
        return m;
    }

    public String link(Member m, int campaignID) {
        return baseUrl + "ixvora/r/" + campaignID + "/" + m.referralCode;
    }

    private JsonObject stats(Member m, int campaignID) {
        JsonObject stats = new JsonObject();
        stats.addProperty("totalInvites", String.valueOf(m.invites(campaignID)));
        stats.addProperty("totalClicks", String.valueOf(m.clicks.getOrDefault(campaignID, 0)));
        stats.addProperty("totalConverts", String.valueOf(m.converts.getOrDefault(campaignID, 0)));
        return stats;
    }

    /** Counts an invite of the user's through a channel. */
    private String updatePoints(Map<String, String> q) {
        Member m = members.get(Integer.parseInt(q.getOrDefault("userID", "0")));
        int campaignID = Integer.parseInt(q.getOrDefault("campaignID", "0"));
        if (m == null || campaign(campaignID) == null || q.getOrDefault("source", "").isEmpty())
            return fail("Invalid user or campaign");
        m.invites.computeIfAbsent(campaignID, k -> new ConcurrentHashMap<>()).merge(q.get("source"), 1, Integer::sum);
        JsonObject reply = new JsonObject();
        reply.addProperty("Authentication", "success");
        reply.addProperty("referral_stats", stats(m, campaignID).toString());
        reply.addProperty("message", "Thanks for inviting your friends!");
        return reply.toString();
    }

    /**
     * A conversion: needs a referrer (the stored ir_ref, or referCode / unique_code); the same
     * event with the same orderID from the same device or referrer counts once.
     */
    private String tracking(Map<String, String> q) {
        Conversion c = new Conversion();
        c.event = q.getOrDefault("event", "");
        c.orderID = q.getOrDefault("orderID", "");
        c.referrer = q.getOrDefault("referrer", "");
        c.referCode = q.getOrDefault("referCode", "");
        c.uniqueCode = q.getOrDefault("unique_code", "");
        c.device = q.getOrDefault("android_id", q.getOrDefault("networkSSID", ""));
        Member referrer = null;
        for (Member m : members.values())
            if (m.referralCode.equals(c.referrer) || m.referralCode.equals(c.referCode) || m.uniqueCodes.containsValue(c.uniqueCode))
                referrer = m;
        if (c.event.isEmpty() || referrer == null)
            return fail("Referrer not found");
        c.referrerID = referrer.userID;
        for (Conversion done : conversions)
            if (done.event.equals(c.event) && done.orderID.equals(c.orderID) && done.referrerID == c.referrerID && done.device.equals(c.device))
                return fail("Duplicate conversion");
        conversions.add(c);
        int campaignID = brand.get("default_campaign").getAsInt();
        referrer.converts.merge(campaignID, 1, Integer::sum);
        JsonObject details = new JsonObject();
        details.addProperty("event", c.event);
        details.addProperty("orderID", c.orderID);
        details.addProperty("referrerID", referrer.userID);
        details.addProperty("campaignID", campaignID);
        JsonObject reply = new JsonObject();
        reply.addProperty("Authentication", "success");
        reply.add("conversion_details", details);
        return reply.toString();
    }

    /** A click on a smart link: refererId is the referrer's user id; answers its ir_ref and ir_code. */
    private String smartLink(String[] parts, Map<String, String> q) {
        Member m = parts.length == 2 && parts[1].matches("\\d+") ? members.get(Integer.parseInt(parts[1])) : null;
        JsonObject reply = new JsonObject();
        if (m == null) {
            reply.addProperty("status", "0");
            return reply.toString();
        }
        int campaignID = brand.get("default_campaign").getAsInt();
        if ("1".equals(q.get("isClickUnique")))
            m.clicks.merge(campaignID, 1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("ir_ref", m.referralCode);
        data.addProperty("ir_code", m.uniqueCodes.computeIfAbsent(campaignID, k -> m.referralCode + "-" + k));
        reply.addProperty("status", "1");
        reply.add("data", data);
        return reply.toString();
    }

    private static String fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Authentication", "fail");
        reply.addProperty("message", message);
        return reply.toString();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
