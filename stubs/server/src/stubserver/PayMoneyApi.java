// Part of the stand-in for the wallet's back end (stubs/server): paying another wallet by ISD code
// and mobile number (or a merchant's store, "<number>_<store id>" in its code), payment requests
// between users (make, list, accept: the money moves; reject: the request closes). Fees and
// merchant stores are PayData's (commissions.json, merchant_stores.json); open requests are seeded
// from payment_requests.json.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class PayMoneyApi {
    public static final int PAGE_SIZE = 10;
    public static final int PENDING = 1;
    public static final int PAID = 2;
    public static final int REJECTED = 3;

    public static final class Request {
        public int id;
        public int requesterId;
        /** The user asked to pay. */
        public int payerId;
        public BigDecimal amount;
        public String comment;
        public int status = PENDING;
        public String created;
        public String closed;
        /** The payment that settled it (0 while open or rejected). */
        public long txnId;
    }

    /** This area's state (tests: PayMoneyApi.state(server.store())). */
    public static final class State {
        public final List<Request> requests = new CopyOnWriteArrayList<>();
    }

    private PayMoneyApi() {
    }

    public static State state(Store store) {
        return store.part(State.class, State::new);
    }

    static void register(StubServer s) {
        Store store = s.store();
        State state = state(store);
        for (JsonObject o : StubServer.GSON.fromJson(store.seed("payment_requests.json"), JsonObject[].class)) {
            Request q = newRequest(state, store.userByMobile(o.get("from").getAsString()), store.userByMobile(o.get("to").getAsString()),
                    o.get("amount").getAsBigDecimal(), o.get("comment").getAsString());
            q.created = LocalDate.now(ZoneOffset.UTC).minusDays(o.get("daysAgo").getAsInt()) + "T" + o.get("time").getAsString() + ":00.000";
        }
        s.route("PayMoneyController/PayMoney", PayMoneyApi::payMoney);
        s.route("PaymentRequestController/MakePaymentRequest", PayMoneyApi::makeRequest);
        s.route("PaymentRequestController/ViewPaymentRequests", PayMoneyApi::viewRequests);
        s.route("PaymentRequestController/ManagePaymentRequest", PayMoneyApi::manageRequest);
    }

    /**
     * {Amount, IsdCode, MobileNo, Password, StoreId, Comment} -> the receipt {TransactionId, Message,
     * StatusCode, CurrentBalance, TransactionDate, ToMobileNo, TransactionAmount}: amount plus fee
     * (service 4, wallet service 9) leave the payer, the amount reaches the payee, who is notified;
     * the payee joins the payer's recent receivers of service 4.
     */
    static Api.Reply payMoney(Api.Req r) throws Api.Fail {
        Store.User payer = r.user();
        BigDecimal amount = amount(r);
        checkPassword(r, payer);
        String mobile = r.str("MobileNo");
        long storeId = (long) r.num("StoreId");
        if (mobile.contains("_")) {
            String suffix = mobile.substring(mobile.indexOf('_') + 1).trim();
            mobile = mobile.substring(0, mobile.indexOf('_'));
            storeId = suffix.matches("\\d+") ? Long.parseLong(suffix) : -1;
        }
        Store.User payee = recipient(r, r.str("IsdCode"), mobile);
        JsonObject shop = null;
        if (storeId != 0) {
            for (JsonElement s : PayData.of(r.store).merchantStores.getOrDefault(payee.id, new JsonArray())) {
                if (s.getAsJsonObject().get("StoreId").getAsLong() == storeId) {
                    shop = s.getAsJsonObject();
                }
            }
            if (shop == null) {
                throw fail("This store is not registered with " + payee.firstName + " " + payee.lastName + ".");
            }
        }
        BigDecimal fee = PayData.of(r.store).fee(4, 9, "", 0, amount);
        checkBalance(payer, amount.add(fee), fee);
        Store.Txn t = move(r.store, payer, payee, amount, fee, shop == null ? "PayMoney" : "PayMoneyToStore", r.str("Comment").trim());
        PayData.Order o = new PayData.Order();
        o.userId = payer.id;
        o.service = 4;
        o.isd = payee.isd;
        o.account = payee.mobile;
        o.beneficiary = payee.firstName + " " + payee.lastName;
        o.imageUrl = payee.profileImage;
        o.amount = amount;
        o.fee = fee;
        o.paidBy = "wallet";
        o.txn = t;
        PayData.of(r.store).paid.add(o);
        HistoryApi.Detail d = HistoryApi.detail(r.store, t);
        d.typeInfo = shop == null ? 5 : 7;
        if (shop != null) {
            d.storeName = shop.get("StoreName").getAsString();
            d.location = shop.get("Location").getAsString();
        }
        r.store.notify(payee, 1, "Money received", "You received GHS " + Store.money(amount) + " from " + who(payer)
                + (shop == null ? "" : " at " + d.storeName) + ".");
        String message = "GHS " + Store.money(amount) + " paid to " + who(payee) + ".";
        return Api.Reply.ok(message, receipt(t, payer, payee, message));
    }

    /** {Amount, IsdCode, MobileNo, Comment}: asks that user to pay; they are notified (push 2). */
    static Api.Reply makeRequest(Api.Req r) throws Api.Fail {
        Store.User requester = r.user();
        BigDecimal amount = amount(r);
        Store.User payer = recipient(r, r.str("IsdCode"), r.str("MobileNo"));
        Request q = newRequest(state(r.store), requester, payer, amount, r.str("Comment").trim());
        r.store.notify(payer, 2, "Payment request", who(requester) + " asks you to pay GHS " + Store.money(amount)
                + (q.comment.isEmpty() ? "." : ": " + q.comment));
        return Api.Reply.ok("Your request for GHS " + Store.money(amount) + " has been sent to " + who(payer) + ".",
                map("PayMoneyRequestId", q.id));
    }

    /** {PageNo} -> {CurrentBalance, PaymentRequests}: the open requests addressed to the user, newest first. */
    static Api.Reply viewRequests(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        int page = Math.max(1, (int) r.num("PageNo"));
        List<Request> open = state(r.store).requests.stream().filter(q -> q.payerId == u.id && q.status == PENDING)
                .sorted((a, b) -> b.created.compareTo(a.created) != 0 ? b.created.compareTo(a.created) : b.id - a.id)
                .collect(Collectors.toList());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Request q : open.subList(Math.min(open.size(), (page - 1) * PAGE_SIZE), Math.min(open.size(), page * PAGE_SIZE))) {
            Store.User from = r.store.user(q.requesterId);
            list.add(map("PayMoneyRequestId", q.id, "Amount", Store.money(q.amount), "Comments", q.comment,
                    "CreatedDate", q.created, "FirstName", from.firstName, "LastName", from.lastName,
                    "MobileNo", from.mobile, "StdCode", from.isd));
        }
        return Api.Reply.ok(list.isEmpty() ? "No payment requests." : "Success",
                map("CurrentBalance", Store.money(u.balance), "PaymentRequests", list));
    }

    /**
     * {IsAccept, Password, PayMoneyRequestId}: accept pays the request (fee of service 5, wallet
     * service 10, on the payer) and answers the receipt; reject closes it. The requester is notified.
     */
    static Api.Reply manageRequest(Api.Req r) throws Api.Fail {
        Store.User payer = r.user();
        int id = (int) r.num("PayMoneyRequestId");
        Request q = state(r.store).requests.stream().filter(x -> x.id == id && x.payerId == payer.id).findFirst()
                .orElseThrow(() -> fail("This payment request was not found."));
        if (q.status != PENDING) {
            throw fail(q.status == PAID ? "This request has already been paid." : "This request has already been declined.");
        }
        Store.User requester = r.store.user(q.requesterId);
        boolean accept = r.body.has("IsAccept") && r.body.get("IsAccept").getAsBoolean();
        if (!accept) {
            q.status = REJECTED;
            q.closed = Store.now();
            r.store.notify(requester, 0, "Payment request declined", who(payer) + " declined your request for GHS "
                    + Store.money(q.amount) + ".");
            return Api.Reply.ok("The payment request has been declined.", map("CurrentBalance", Store.money(payer.balance)));
        }
        checkPassword(r, payer);
        BigDecimal fee = PayData.of(r.store).fee(5, 10, "", 0, q.amount);
        checkBalance(payer, q.amount.add(fee), fee);
        Store.Txn t = move(r.store, payer, requester, q.amount, fee, "PaymentRequest", q.comment);
        HistoryApi.detail(r.store, t).typeInfo = 6;
        q.status = PAID;
        q.closed = t.date;
        q.txnId = t.id;
        r.store.notify(requester, 3, "Payment request paid", who(payer) + " paid your request for GHS " + Store.money(q.amount) + ".");
        String message = "GHS " + Store.money(q.amount) + " paid to " + who(requester) + ".";
        return Api.Reply.ok(message, receipt(t, payer, requester, message));
    }

    private static Request newRequest(State state, Store.User requester, Store.User payer, BigDecimal amount, String comment) {
        Request q = new Request();
        q.id = state.requests.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
        q.requesterId = requester.id;
        q.payerId = payer.id;
        q.amount = amount;
        q.comment = comment;
        q.created = Store.now();
        state.requests.add(q);
        return q;
    }

    private static Store.Txn move(Store store, Store.User from, Store.User to, BigDecimal amount, BigDecimal fee, String kind, String comment) {
        from.balance = from.balance.subtract(amount).subtract(fee);
        to.balance = to.balance.add(amount);
        Store.Txn t = store.record(from.id, to.id, amount, kind, comment);
        t.fee = fee;
        t.service = "";
        t.account = to.isd + " " + to.mobile;
        t.paidBy = "wallet";
        return t;
    }

    private static Map<String, Object> receipt(Store.Txn t, Store.User payer, Store.User payee, String message) {
        return map("TransactionId", t.id, "Message", message, "StatusCode", 200, "CurrentBalance", Store.money(payer.balance),
                "TransactionDate", t.date, "ToMobileNo", payee.isd + " " + payee.mobile, "TransactionAmount", Store.money(t.amount));
    }

    private static BigDecimal amount(Api.Req r) throws Api.Fail {
        double value = r.num("Amount");
        if (!(value > 0)) {
            throw fail("Please enter an amount greater than zero.");
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    /** A typed password is checked; none means the device's own lock confirmed the user. */
    private static void checkPassword(Api.Req r, Store.User u) throws Api.Fail {
        if (!r.str("Password").isEmpty() && !u.checkPassword(r.str("Password"))) {
            throw fail("Your password is incorrect.");
        }
    }

    private static void checkBalance(Store.User u, BigDecimal needed, BigDecimal fee) throws Api.Fail {
        if (u.balance.compareTo(needed) < 0) {
            throw fail("Insufficient balance: you need GHS " + Store.money(needed) + " (fee GHS " + Store.money(fee)
                    + " included) and have GHS " + Store.money(u.balance) + ".");
        }
    }

    /** Another wallet user by ISD code and number (the number may carry the code or a trunk 0). */
    private static Store.User recipient(Api.Req r, String isd, String mobile) throws Api.Fail {
        String code = Store.digits(isd);
        String number = Store.digits(mobile);
        if (number.isEmpty()) {
            throw fail("Please enter a mobile number.");
        }
        Store.User found = r.store.users.values().stream()
                .filter(u -> u.mobile.equals(number) && (code.isEmpty() || Store.digits(u.isd).equals(code))
                        || (Store.digits(u.isd) + u.mobile).equals(number))
                .findFirst().orElse(null);
        if (found == null) {
            throw fail("No wallet is registered with " + (isd.trim() + " " + mobile.trim()).trim() + ".");
        }
        if (found.id == r.user().id) {
            throw fail("You cannot pay or request money from your own number.");
        }
        return found;
    }

    private static String who(Store.User u) {
        return u.firstName + " " + u.lastName + " (" + u.isd + " " + u.mobile + ")";
    }
}
