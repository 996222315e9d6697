// Part of the stand-in for the wallet's back end (stubs/server): all state, in memory, loaded from
// the seed files in stubs/server/data (users, ISD codes, banners, notifications, settings).
// Tests read it through StubServer.store().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class Store {

    public static final class User {
        public int id;
        public String firstName = "";
        public String lastName = "";
        public String email = "";
        /** ISD code as the app shows it, e.g. "+233". */
        public String isd = "";
        /** National number, digits only. */
        public String mobile = "";
        /** Plain password of a seed user; hashed and cleared on load. */
        public String password;
        public String passwordSalt;
        public String passwordHash;
        public BigDecimal balance = BigDecimal.ZERO;
        public int points;
        /** KYC document status: 0 not uploaded, 1 pending, 2 approved, 3 rejected, 4 not acceptable. */
        public int kycStatus;
        public boolean emailVerified;
        public boolean notificationsOn = true;
        /** 1 customer, 3 merchant. */
        public int userType = 1;
        public int loginCount;
        /** Set by a password reset: the next login is type 3 (forced change). */
        public boolean mustChangePassword;
        public String referralUrl = "";
        public String referralDetails = "";
        /** What the user's QR code holds: "<isd>,<mobile>". */
        public String qrCode = "";
        public String qrCodeUrl = "";
        public String profileImage = "";
        public String deviceId = "";
        /** FCM token of the device the user last logged in on. */
        public String deviceToken = "";

        public void setPassword(String plain) {
            passwordSalt = Wire.salt();
            passwordHash = Wire.hash(passwordSalt, plain);
        }

        public boolean checkPassword(String plain) {
            return passwordHash != null && passwordHash.equals(Wire.hash(passwordSalt, plain));
        }
    }

    public static final class Session {
        public String token;
        public String publicKey;
        public String privateKey;
        public String deviceId;
        /** 0 for a device (temp token) session. */
        public int userId;
        /** Null while the session is live; else the message its calls now get with 401. */
        public String endedBy;
        public String created;
    }

    /** An install record (AppDownloadLog/InsertLog). */
    public static final class Device {
        public String deviceUniqueId;
        public int deviceType;
        public String deviceToken;
        public int logCount;
        public String firstSeen;
        public String lastSeen;
    }

    public static final class Otp {
        public String isd;
        public String mobile;
        public String code;
        public long expiresAt;
        public boolean verified;
    }

    public static final class Notification {
        public long id;
        public int userId;
        public String title = "";
        public String message = "";
        public String imageUrl = "";
        public boolean read;
        public boolean deleted;
        public String createdDate;
    }

    /** A movement of money; fromUserId or toUserId is 0 for the outside world. */
    public static final class Txn {
        public long id;
        public int fromUserId;
        public int toUserId;
        public BigDecimal amount;
        public String kind;
        public String comment;
        public String date;
        /** Charged on top of amount; the provider, bank or merchant name; the receiver's number or account; "wallet", "card" or "mobile money". */
        public BigDecimal fee = BigDecimal.ZERO;
        public String service = "";
        public String account = "";
        public String paidBy = "wallet";
    }

    /** A push message the server would send through FCM (data key "notification" holds json()). */
    public static final class Push {
        public int userId;
        public String deviceToken;
        public int pushType;
        public String alert;
        public String currentBalance;

        public String json() {
            JsonObject o = new JsonObject();
            o.addProperty("pushType", pushType);
            o.addProperty("alert", alert);
            o.addProperty("CurrentBalance", currentBalance);
            return o.toString();
        }
    }

    /** The referral reward rule and points conversion (admin/GetRewardList), JSON keys as fields. */
    public static final class Reward {
        public int Id;
        public int SenderPoints;
        public int ReceiverPoints;
        /** ConversionPoint points are worth ConversionPointsValue of money. */
        public int ConversionPoint;
        public int ConversionPointsValue;
        public int MinimumRedeemablePoint;
        public boolean IsActive;
        public boolean IsDeleted;
        public String CreatedDate;
        public String UpdatedDate;
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** By token. */
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** By device unique id. */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** By otpKey(isd, mobile). */
    public final Map<String, Otp> otps = new ConcurrentHashMap<>();
    public final List<Notification> notifications = new CopyOnWriteArrayList<>();
    public final List<Txn> transactions = new CopyOnWriteArrayList<>();
    public final List<Push> pushes = new CopyOnWriteArrayList<>();
    public final List<String> sms = new CopyOnWriteArrayList<>();
    public final List<String> mails = new CopyOnWriteArrayList<>();
    public JsonArray isdCodes = new JsonArray();
    public JsonArray banners = new JsonArray();
    public String adminAlert = "";
    public Reward reward = new Reward();
    public long otpTtlMillis = 5 * 60 * 1000;
    public final String baseUrl;
    private long nextId = 1;
    private Path dataDir;
    /** State that an area keeps for itself, by its class (see part). */
    private final Map<Class<?>, Object> parts = new ConcurrentHashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** Reads the seed files; "{base}" in them stands for the server's base URL. */
    static Store load(Path dir, String baseUrl) {
        Store s = new Store(baseUrl);
        s.dataDir = dir;
        List<User> seedUsers = StubServer.GSON.fromJson(s.read(dir, "users.json"), new TypeToken<List<User>>() { }.getType());
        for (User u : seedUsers) {
            u.mobile = digits(u.mobile);
            u.setPassword(u.password);
            u.password = null;
            s.users.put(u.id, u);
        }
        s.isdCodes = JsonParser.parseString(s.read(dir, "isd_codes.json")).getAsJsonArray();
        s.banners = JsonParser.parseString(s.read(dir, "banners.json")).getAsJsonArray();
        JsonObject settings = JsonParser.parseString(s.read(dir, "settings.json")).getAsJsonObject();
        s.adminAlert = settings.get("adminAlert").getAsString();
        s.reward = StubServer.GSON.fromJson(settings.get("reward"), Reward.class);
        for (JsonObject n : StubServer.GSON.fromJson(s.read(dir, "notifications.json"), JsonObject[].class)) {
            Notification note = s.addNotification(s.userByMobile(n.get("mobile").getAsString()),
                    n.get("title").getAsString(), n.get("message").getAsString());
            note.read = n.get("read").getAsBoolean();
        }
        return s;
    }

    /** The seed file of that name in the data directory, "{base}" replaced. */
    public String seed(String name) {
        return read(dataDir, name);
    }

    /** The state an area keeps for itself, made by make on first use; a null make only looks it up. */
    public <T> T part(Class<T> type, java.util.function.Supplier<T> make) {
        return type.cast(make == null ? parts.get(type) : parts.computeIfAbsent(type, k -> make.get()));
    }

    private String read(Path dir, String name) {
        try {
            return Files.readString(dir.resolve(name), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- users ----

    public User user(int id) {
        return users.get(id);
    }

    public User userByEmail(String email) {
        String e = email == null ? "" : email.trim();
        return users.values().stream().filter(u -> !e.isEmpty() && u.email.equalsIgnoreCase(e)).findFirst().orElse(null);
    }

    /** By national number, or by ISD code + number (any punctuation ignored). */
    public User userByMobile(String mobile) {
        String m = digits(mobile);
        if (m.isEmpty()) {
            return null;
        }
        return users.values().stream()
                .filter(u -> u.mobile.equals(m) || (digits(u.isd) + u.mobile).equals(m))
                .findFirst().orElse(null);
    }

    public User addUser(String firstName, String lastName, String email, String isd, String mobile, String password) {
        User u = new User();
        u.id = users.keySet().stream().mapToInt(Integer::intValue).max().orElse(1000) + 1;
        u.firstName = firstName;
        u.lastName = lastName;
        u.email = email;
        u.isd = isd;
        u.mobile = digits(mobile);
        u.setPassword(password);
        u.qrCode = isd + "," + u.mobile;
        u.referralUrl = baseUrl + "pages/invite?code=" + Wire.newToken().substring(0, 8).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    /** Digits only, without one leading trunk "0" (so "024 123" and "24123" match). */
    public static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.startsWith("0") ? d.substring(1) : d;
    }

    // ---- sessions ----

    public Session openSession(String deviceId, int userId) {
        Session s = new Session();
        s.token = Wire.newToken();
        s.publicKey = Wire.newKey();
        s.privateKey = Wire.newKey();
        s.deviceId = deviceId == null ? "" : deviceId;
        s.userId = userId;
        s.created = now();
        sessions.put(s.token, s);
        return s;
    }

    public List<Session> sessionsOf(User u) {
        return sessions.values().stream().filter(s -> s.userId == u.id).collect(Collectors.toList());
    }

    /** Live sessions of u (its logged-in devices). */
    public List<Session> liveSessionsOf(User u) {
        return sessionsOf(u).stream().filter(s -> s.endedBy == null).collect(Collectors.toList());
    }

    // ---- OTPs ----

    public static String otpKey(String isd, String mobile) {
        return digits(isd) + ":" + digits(mobile);
    }

    public Otp otp(String isd, String mobile) {
        return otps.get(otpKey(isd, mobile));
    }

    // ---- notifications, pushes, SMS, mail ----

    public Notification addNotification(User u, String title, String message) {
        Notification n = new Notification();
        n.id = nextId++;
        n.userId = u.id;
        n.title = title;
        n.message = message;
        n.createdDate = now();
        notifications.add(n);
        return n;
    }

    /** Newest first, deleted ones left out. */
    public List<Notification> notificationsOf(User u) {
        List<Notification> list = new ArrayList<>();
        for (Notification n : notifications) {
            if (n.userId == u.id && !n.deleted) {
                list.add(0, n);
            }
        }
        return list;
    }

    /** A server event for u: a notification in the list, and a push when u has it on and a device. */
    public Notification notify(User u, int pushType, String title, String message) {
        Notification n = addNotification(u, title, message);
        if (u.notificationsOn && !u.deviceToken.isEmpty()) {
            Push p = new Push();
            p.userId = u.id;
            p.deviceToken = u.deviceToken;
            p.pushType = pushType;
            p.alert = message;
            p.currentBalance = money(u.balance);
            pushes.add(p);
            StubServer.log("push to user " + u.id + ": " + p.json());
        }
        return n;
    }

    public void sendSms(String to, String text) {
        sms.add(text);
        StubServer.log("SMS to " + to + ": " + text);
    }

    public void sendMail(String to, String text) {
        mails.add(to + ": " + text);
        StubServer.log("mail to " + to + ": " + text);
    }

    // ---- money ----

    public Txn record(int fromUserId, int toUserId, BigDecimal amount, String kind, String comment) {
        Txn t = new Txn();
        t.id = nextId++;
        t.fromUserId = fromUserId;
        t.toUserId = toUserId;
        t.amount = amount;
        t.kind = kind;
        t.comment = comment;
        t.date = now();
        transactions.add(t);
        return t;
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The money that points are worth at the reward's conversion rate. */
    public BigDecimal pointsValue(double points) {
        if (reward.ConversionPoint <= 0) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(points).multiply(BigDecimal.valueOf(reward.ConversionPointsValue))
                .divide(BigDecimal.valueOf(reward.ConversionPoint), 2, RoundingMode.HALF_UP);
    }

    /** UTC, as the app parses it ("yyyy-MM-dd'T'HH:mm:ss" and ".SSS"). */
    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
