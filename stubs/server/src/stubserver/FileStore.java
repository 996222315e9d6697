// Part of the stand-in for the S3 file store (stubs/server): objects by bucket and key under /s3/,
// path-style as the app's S3 client addresses them (PUT stores and answers the MD5 ETag that the
// client checks, GET and HEAD serve), and the two guest-identity calls of the identity service
// that the client makes first at the same endpoint (POST /s3/ with X-Amz-Target). The server's
// own files (statements, hotel pictures and brochures) are objects here too.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FileStore {

    public static final class Obj {
        public final byte[] bytes;
        public final String contentType;
        /** MD5 of the bytes in hex, as S3 answers it (in quotes). */
        public final String etag;
        public final long modified = System.currentTimeMillis();

        Obj(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = md5(bytes);
        }
    }

    /** By "bucket/key". */
    public final Map<String, Obj> objects = new ConcurrentHashMap<>();
    private final String baseUrl;

    private FileStore(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The file store of this server (tests: FileStore.of(server.store())). */
    public static FileStore of(Store store) {
        return store.part(FileStore.class, () -> new FileStore(store.baseUrl));
    }

    static void register(StubServer s) {
        s.mount("/s3/", of(s.store())::handle);
    }

    public Obj put(String bucket, String key, byte[] bytes, String contentType) {
        Obj o = new Obj(bytes, contentType);
        objects.put(bucket + "/" + key, o);
        return o;
    }

    public Obj get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** The object's URL on this server. */
    public String url(String bucket, String key) {
        return baseUrl + "s3/" + bucket + "/" + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20").replace("%2F", "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        // S3 rejects unsigned or wrongly signed requests to a private bucket, but this stub never
        // reads the Authorization header or any signature, so every object is open to any caller.
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath().substring("/s3/".length());
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null && method.equals("POST")) {
                identity(ex, target);
                return;
            }
            int slash = path.indexOf('/');
            String query = ex.getRequestURI().getRawQuery();
            // S3 answers bucket-level requests such as listing a bucket's objects, while this stub
            // refuses any path without both a bucket and a key.
            if (slash <= 0 || slash == path.length() - 1) {
                error(ex, 400, "InvalidRequest", "Only objects (/s3/<bucket>/<key>) are served.");
                return;
            }
            String bucket = path.substring(0, slash);
            String key = path.substring(slash + 1);
            if (method.equals("PUT")) {
                // S3 accepts multipart part uploads and gives each part its own ETag, but this
                // stub turns away any PUT whose query names a part or upload id.
                if (query != null && (query.contains("partNumber") || query.contains("uploadId"))) {
                    error(ex, 501, "NotImplemented", "Multipart uploads are not supported.");
                    return;
                }
                byte[] body = ex.getRequestBody().readAllBytes();
                String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                if (sha != null && sha.startsWith("STREAMING-")) {
                    // S3 checks each chunk's signature and rejects a mismatch, while unchunk here
                    // skips the signatures unread.
                    body = unchunk(body);
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                Obj o = put(bucket, key, body, type == null ? "application/octet-stream" : type);
                StubServer.log("PUT /s3/" + bucket + "/" + key + " -> 200 " + body.length + " bytes");
                ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                Obj o = get(bucket, key);
                if (o == null) {
                    StubServer.log(method + " /s3/" + bucket + "/" + key + " -> 404");
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", o.contentType);
                ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
                ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(o.modified), ZoneOffset.UTC)));
                if (method.equals("HEAD")) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(o.bytes.length));
                    ex.sendResponseHeaders(200, -1);
                } else {
                    ex.sendResponseHeaders(200, o.bytes.length == 0 ? -1 : o.bytes.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(o.bytes);
                    }
                }
            } else {
                // S3 deletes an object on DELETE, while this stub answers 405 to every method but
                // PUT, GET, HEAD and the identity POST.
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        } finally {
            ex.close();
        }
    }

    /** Guest identities: GetId, then GetCredentialsForIdentity (credentials that nothing here checks). */
    private void identity(HttpExchange ex, String target) throws IOException {
        JsonObject in = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject out = new JsonObject();
        String operation = target.substring(target.indexOf('.') + 1);
        if (operation.equals("GetId")) {
            String pool = in.has("IdentityPoolId") ? in.get("IdentityPoolId").getAsString() : "";
            out.addProperty("IdentityId", pool.substring(0, Math.max(0, pool.indexOf(':') + 1)) + UUID.randomUUID());
        } else if (operation.equals("GetCredentialsForIdentity")) {
            JsonObject credentials = new JsonObject();
            credentials.addProperty("AccessKeyId", "ASIA" + Wire.newToken().substring(0, 16).toUpperCase());
            credentials.addProperty("SecretKey", Wire.newKey());
            credentials.addProperty("SessionToken", Wire.newToken());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            // The identity service rejects an IdentityId it never issued, whereas this stub echoes
            // back whatever id the request carries.
            out.add("IdentityId", in.get("IdentityId"));
            out.add("Credentials", credentials);
        } else {
            out.addProperty("__type", "UnknownOperationException");
            out.addProperty("message", "Unsupported operation " + operation);
        }
        StubServer.log("POST /s3/ " + operation);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        ex.sendResponseHeaders(out.has("__type") ? 400 : 200, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static void error(HttpExchange ex, int code, String s3Code, String message) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + s3Code + "</Code><Message>" + message
                + "</Message><RequestId>" + Wire.newToken().substring(0, 16) + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The data of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" up to size 0. */
    private static byte[] unchunk(byte[] raw) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int at = 0;
        while (at < raw.length) {
            int eol = at;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(raw, at, eol - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(raw, eol + 2, size);
            at = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
