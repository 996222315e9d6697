// Part of the stand-in for the wallet's back end (stubs/server): the HTTP server on 127.0.0.1, the
// route table of the wallet API under /api/ and its wire protocol (GUIDE: Wire protocol).
// Encrypted endpoints take {"Request": Base64(IV + AES ciphertext)} under the session's PublicKey,
// found by the Token header, and answer a JSON string holding the reply encrypted with its
// PrivateKey; plain endpoints take and answer plain JSON.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private static final class Route {
        final Api.Handler handler;
        final boolean plain;

        Route(Api.Handler handler, boolean plain) {
            this.handler = handler;
            this.plain = plain;
        }
    }

    private StubServer(HttpServer http) {
        this.http = http;
        this.store = Store.load(Paths.get(System.getProperty("stub.data", "stubs/server/data")), baseUrl());
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http);
            SessionApi.register(server);
            AuthApi.register(server);
            HomeApi.register(server);
            FileStore.register(server);
            ProfileApi.register(server);
            HistoryApi.register(server);
            PayMoneyApi.register(server);
            HotelApi.register(server);
            PartnerApi.register(server);
            PayServicesApi.register(server);
            MerchantApi.register(server);
            BankApi.register(server);
            InternationalApi.register(server);
            CardApi.register(server);
            ReferralService.register(server);
            http.createContext("/api/", server::handleApi);
            // The referral service (/ixvora/), the file store (/s3/) and hosted pages (/pages/)
            // mount their prefixes here.
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Store store() {
        return store;
    }

    /** SMS texts the server sent (OTPs), oldest first. */
    public List<String> sms() {
        return store.sms;
    }

    /** Mails the server sent, "address: text", oldest first. */
    public List<String> mails() {
        return store.mails;
    }

    /** An encrypted endpoint under /api/. */
    public void route(String path, Api.Handler handler) {
        routes.put(path, new Route(handler, false));
    }

    /** A plain-JSON endpoint under /api/. */
    public void plainRoute(String path, Api.Handler handler) {
        routes.put(path, new Route(handler, true));
    }

    /** Another prefix of this server, e.g. "/s3/". */
    public void mount(String prefix, HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Route route = routes.get(path);
            if (route == null) {
                log(ex.getRequestMethod() + " /api/" + path + " -> 404");
                send(ex, 404, "text/plain", "No such endpoint: " + path);
                return;
            }
            JsonObject body;
            try {
                JsonElement parsed = raw.isBlank() ? null : JsonParser.parseString(raw);
                body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                send(ex, 400, "text/plain", "Body is not JSON");
                return;
            }
            synchronized (store) {
                if (route.plain) {
                    Api.Reply reply = call(route, new Api.Req(this, null, body));
                    logCall(ex, path, reply);
                    send(ex, reply.http, "application/json; charset=utf-8", GSON.toJson(reply.json));
                    return;
                }
                Store.Session session = store.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("Token")));
                if (session == null) {
                    log(ex.getRequestMethod() + " /api/" + path + " -> 401 unknown token");
                    send(ex, 401, "text/plain", "Unknown session token");
                    return;
                }
                Api.Reply reply;
                if (session.endedBy != null) {
                    reply = Api.Reply.error(401, session.endedBy);
                } else {
                    JsonObject request = null;
                    try {
                        request = body.has("Request")
                                ? JsonParser.parseString(Wire.decrypt(session.publicKey, body.get("Request").getAsString())).getAsJsonObject()
                                : new JsonObject();
                    } catch (Exception e) {
                        log("cannot decrypt request to " + path + ": " + e);
                    }
                    reply = request == null ? Api.Reply.error(400, "The request could not be read.")
                            : call(route, new Api.Req(this, session, request));
                }
                logCall(ex, path, reply);
                String payload = Wire.encrypt(session.privateKey, GSON.toJson(reply.json));
                if (reply.http < 300) {
                    send(ex, reply.http, "application/json; charset=utf-8", GSON.toJson(payload));
                } else {
                    send(ex, reply.http, "text/plain", payload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error");
        } finally {
            ex.close();
        }
    }

    private Api.Reply call(Route route, Api.Req req) {
        try {
            return route.handler.handle(req);
        } catch (Api.Fail f) {
            return f.reply;
        } catch (Exception e) {
            e.printStackTrace();
            return Api.Reply.error(500, "Something went wrong on the server.");
        }
    }

    private static void logCall(HttpExchange ex, String path, Api.Reply reply) {
        log(ex.getRequestMethod() + " /api/" + path + " -> " + reply.http + " " + reply.json.get("status")
                + " " + reply.json.get("message"));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }
}
