// Part of the stand-in for the wallet's back end (stubs/server): the passbook. A user's transactions
// (Store.transactions, seeded from transactions.json) paged by kind (4 all, 1 paid, 2 received,
// 3 added) as the history list draws them, and statements of a date range as PDF or CSV files in
// the file store.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class HistoryApi {
    public static final int PAGE_SIZE = 10;
    private static final String[] LABELS = {"", "Paid", "Received", "Added", "All"};

    /** What a transaction shows beyond Store.Txn's fields; other areas may fill it through detail(store, txn). */
    public static final class Detail {
        /** 1 completed, 2 pending, 3 rejected, 4 under process. */
        public int status = 1;
        /**
         * The list's TransactionTypeInfo: 1 added by card, 2 added by mobile money, 4 paid for a
         * service, 5 paid to a number, 6 a payment request paid, 7 paid to a merchant's store,
         * 8 sent to a bank; 0 works it out from the transaction's kind.
         */
        public int typeInfo;
        public String storeName = "";
        public String location = "";
        public String bankRef = "";
    }

    /** This area's state (tests: HistoryApi.state(server.store())). */
    public static final class State {
        /** By transaction id. */
        public final Map<Long, Detail> details = new ConcurrentHashMap<>();
        /** URLs of the statements made, oldest first. */
        public final List<String> statements = new CopyOnWriteArrayList<>();
    }

    private HistoryApi() {
    }

    public static State state(Store store) {
        return store.part(State.class, State::new);
    }

    public static Detail detail(Store store, Store.Txn t) {
        return state(store).details.computeIfAbsent(t.id, k -> new Detail());
    }

    static void register(StubServer s) {
        seed(s.store());
        s.route("PaymentRequestController/ViewTransactions", HistoryApi::viewTransactions);
        s.route("PaymentRequestController/DownloadReport", HistoryApi::downloadReport);
    }

    /** Past transactions between the seed users (by mobile, "" for the outside world), oldest first. */
    private static void seed(Store store) {
        String[] kinds = {"", "AddMoneyByCard", "AddMoneyByMobileMoney", "", "PayService", "PayMoney", "PaymentRequest",
            "PayMoneyToStore", "TransferToBank"};
        for (JsonObject o : StubServer.GSON.fromJson(store.seed("transactions.json"), JsonObject[].class)) {
            Store.User from = store.userByMobile(o.get("from").getAsString());
            Store.User to = store.userByMobile(o.get("to").getAsString());
            Detail d = StubServer.GSON.fromJson(o, Detail.class);
            Store.Txn t = store.record(from == null ? 0 : from.id, to == null ? 0 : to.id, o.get("amount").getAsBigDecimal(),
                    kinds[d.typeInfo], o.has("comment") ? o.get("comment").getAsString() : "");
            t.fee = o.has("fee") ? o.get("fee").getAsBigDecimal() : BigDecimal.ZERO;
            t.service = o.has("service") ? o.get("service").getAsString() : "";
            t.account = o.has("account") ? o.get("account").getAsString() : "";
            t.paidBy = d.typeInfo == 1 ? "card" : d.typeInfo == 2 ? "mobile money" : "wallet";
            t.date = LocalDate.now(ZoneOffset.UTC).minusDays(o.get("daysAgo").getAsInt()) + "T" + o.get("time").getAsString() + ":00.000";
            state(store).details.put(t.id, d);
        }
    }

    /** {PageNo, TransactionType} -> {RstKey, TransactionList}: a page of rows, a month header row where the month changes. */
    static Api.Reply viewTransactions(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        int type = (int) r.num("TransactionType");
        int page = Math.max(1, (int) r.num("PageNo"));
        if (type < 1 || type > 4) {
            throw fail("Unknown transaction type.");
        }
        List<Store.Txn> all = transactionsOf(r.store, u, type);
        List<Map<String, Object>> rows = new ArrayList<>();
        SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            String label = month.format(parse(all.get(i).date));
            if (i == 0 || !label.equals(month.format(parse(all.get(i - 1).date)))) {
                rows.add(map("DataType", 1, "RowLabel", label, "TransactionCode", type, "Comments", ""));
            }
            Map<String, Object> row = row(r.store, u, all.get(i), type);
            row.put("TotalCount", all.size());
            row.put("Pagesize", PAGE_SIZE);
            rows.add(row);
        }
        return Api.Reply.ok(rows.isEmpty() ? "No transactions found." : "Success", map("RstKey", 1, "TransactionList", rows));
    }

    /**
     * {DownloadType 1 PDF | 2 CSV, TransactionType 1..4, DateFrom, DateTo ("dd MMM yyyy")} ->
     * {Status, FileUrl, WalletUserId, ReportData}: a statement of those days in the file store.
     */
    static Api.Reply downloadReport(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        int format = (int) r.num("DownloadType");
        int type = (int) r.num("TransactionType");
        if (format != 1 && format != 2) {
            throw fail("Please choose PDF or Excel.");
        }
        if (type < 1 || type > 4) {
            throw fail("Please choose a transaction type.");
        }
        Date from = day(r.str("DateFrom"));
        Date to = day(r.str("DateTo"));
        if (from == null || to == null) {
            throw fail("Please choose the start and end dates.");
        }
        if (from.after(to)) {
            throw fail("The start date must be before the end date.");
        }
        long end = to.getTime() + 24L * 3600 * 1000;
        List<Store.Txn> list = transactionsOf(r.store, u, type).stream()
                .filter(t -> parse(t.date).getTime() >= from.getTime() && parse(t.date).getTime() < end)
                .collect(Collectors.toList());
        SimpleDateFormat shown = utc("dd MMM yyyy");
        SimpleDateFormat stamp = utc("dd MMM yyyy HH:mm");
        List<String> lines = new ArrayList<>(List.of("Name: " + u.firstName + " " + u.lastName,
                "Mobile: " + u.isd + " " + u.mobile, "Email: " + u.email,
                "Period: " + shown.format(from) + " to " + shown.format(to) + "   Transactions: " + LABELS[type],
                "Made: " + stamp.format(new Date()) + " UTC", ""));
        StringBuilder csv = new StringBuilder("Date,Transaction,Type,Description,Amount,Fee,Status,Comment\n");
        List<Map<String, Object>> report = new ArrayList<>();
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        for (Store.Txn t : list) {
            Map<String, Object> row = row(r.store, u, t, type);
            boolean paid = t.fromUserId == u.id;
            BigDecimal fee = paid || t.fromUserId == 0 ? fee(t) : BigDecimal.ZERO;
            String amount = (paid ? "-" : "+") + Store.money(t.amount);
            String status = new String[]{"", "Completed", "Pending", "Rejected", "Under process"}[Math.min(4, Math.max(0, detail(r.store, t).status))];
            if (paid) {
                out = out.add(t.amount).add(fee);
            } else {
                in = in.add(t.amount);
            }
            lines.add(stamp.format(parse(t.date)) + "  #" + t.id + "  " + row.get("DisplayContent") + "  " + amount
                    + (fee.signum() > 0 ? "  fee " + Store.money(fee) : "") + "  " + status
                    + (t.comment == null || t.comment.isEmpty() ? "" : "  (" + t.comment + ")"));
            csv.append(String.join(",", List.of(stamp.format(parse(t.date)), String.valueOf(t.id), String.valueOf(row.get("TransactionType")),
                    quote(String.valueOf(row.get("DisplayContent"))), amount, Store.money(fee), status, quote(t.comment == null ? "" : t.comment)))).append('\n');
            report.add(map("senderId", t.fromUserId, "receiverId", t.toUserId, "WalletTransactionId", t.id,
                    "ServiceName", row.get("ServiceName"), "TransactionType", row.get("TransactionType"), "TransactionCode", type,
                    "Comments", row.get("Comments"), "BankTransactionId", row.get("BankTransactionId"), "CreatedDate", t.date,
                    "TransactionStatus", detail(r.store, t).status, "TransactionAmount", Store.money(t.amount),
                    "FromMobileNo", row.get("FromMobileNo"), "ToMobileNo", row.get("ToMobileNo")));
        }
        if (list.isEmpty()) {
            lines.add("No transactions in this period.");
        }
        lines.addAll(List.of("", "Money in: GHS " + Store.money(in), "Money out (fees included): GHS " + Store.money(out),
                "Balance now: GHS " + Store.money(u.balance)));
        State state = state(r.store);
        String key = u.id + "/statement-" + utc("yyyyMMdd").format(from) + "-" + utc("yyyyMMdd").format(to) + "-"
                + (state.statements.size() + 1) + (format == 1 ? ".pdf" : ".csv");
        FileStore files = FileStore.of(r.store);
        if (format == 1) {
            files.put("statements", key, Pdf.of("Statement of account", lines), "application/pdf");
        } else {
            files.put("statements", key, csv.toString().getBytes(StandardCharsets.UTF_8), "text/csv");
        }
        String url = files.url("statements", key);
        state.statements.add(url);
        return Api.Reply.ok("Your statement is ready (" + list.size() + " transactions).",
                map("Status", true, "FileUrl", url, "WalletUserId", u.id, "ReportData", report));
    }

    /** The user's transactions of a list type, newest first. */
    static List<Store.Txn> transactionsOf(Store store, Store.User u, int type) {
        return store.transactions.stream()
                .filter(t -> (type == 4 || type == 1) && t.fromUserId == u.id
                        || (type == 4 || type == 2) && t.toUserId == u.id && t.fromUserId != 0
                        || (type == 4 || type == 3) && t.toUserId == u.id && t.fromUserId == 0)
                .sorted(Comparator.comparing((Store.Txn t) -> t.date).thenComparing(t -> t.id).reversed())
                .collect(Collectors.toList());
    }

    /** A row as the history list reads it (TransactionListBean), for the list of that type. */
    private static Map<String, Object> row(Store store, Store.User u, Store.Txn t, int type) {
        Detail d = detail(store, t);
        int info = typeInfo(t, d);
        boolean paid = t.fromUserId == u.id;
        Store.User from = store.user(t.fromUserId);
        Store.User to = store.user(t.toUserId);
        String account = t.account == null ? "" : t.account;
        String service = t.service != null && !t.service.isEmpty() ? t.service
                : info == 5 ? "Pay money" : info == 6 ? "Payment request" : info == 7 ? "Merchant payment" : t.kind;
        String text;
        if (!paid) {
            text = from == null ? "Added from " + service + (account.isEmpty() ? "" : " " + account) : "Received from " + who(from);
        } else if (to != null) {
            text = (info == 6 ? "Paid the request of " : "Paid to ") + who(to) + (d.storeName.isEmpty() ? "" : " at " + d.storeName);
        } else {
            text = (info == 8 ? "Sent to " + service + " account " : "Paid " + service + " for ") + account;
        }
        // the sender's fee, or a top-up's (charged to the card or mobile-money account)
        BigDecimal fee = paid || from == null ? fee(t) : BigDecimal.ZERO;
        return map("Id", t.id, "WalletTransactionId", String.valueOf(t.id), "ServiceName", service,
                "receiverId", t.toUserId, "senderId", t.fromUserId,
                "TransactionType", paid ? "Paid" : from == null ? "Added" : "Received", "TransactionCode", type,
                "Comments", t.comment == null ? "" : t.comment, "BankTransactionId", d.bankRef, "CreatedDate", t.date,
                "TransactionStatus", d.status, "TransactionAmount", Store.money(t.amount),
                "TotalAmount", Store.money(t.amount.add(fee)), "CommisionAmount", Store.money(fee),
                "FromMobileNo", from == null ? account : from.isd + " " + from.mobile,
                "ToMobileNo", to == null ? account : to.isd + " " + to.mobile, "AccountNo", account,
                "DataType", 2, "TransactionTypeInfo", info, "DisplayContent", text,
                "Location", d.location, "StoreName", d.storeName, "RowLabel", "");
    }

    private static int typeInfo(Store.Txn t, Detail d) {
        String kind = t.kind == null ? "" : t.kind.toLowerCase(Locale.ROOT);
        if (d.typeInfo != 0) {
            return d.typeInfo;
        } else if (t.fromUserId == 0) {
            return "card".equals(t.paidBy) || kind.contains("card") ? 1 : 2;
        } else if (t.toUserId == 0) {
            return kind.contains("bank") ? 8 : 4;
        }
        return kind.contains("request") ? 6 : kind.contains("merchant") || kind.contains("store") ? 7 : 5;
    }

    private static BigDecimal fee(Store.Txn t) {
        return t.fee == null ? BigDecimal.ZERO : t.fee;
    }

    private static String who(Store.User u) {
        return u.firstName + " " + u.lastName + " (" + u.isd + " " + u.mobile + ")";
    }

    /** A Store date (UTC). */
    private static Date parse(String date) {
        try {
            return utc("yyyy-MM-dd'T'HH:mm:ss").parse(date);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /** A day the app sends ("05 Mar 2025"), midnight UTC; null when it does not read. */
    private static Date day(String text) {
        for (Locale locale : new Locale[]{Locale.ENGLISH, Locale.getDefault()}) {
            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", locale);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            try {
                return f.parse(text.trim());
            } catch (ParseException e) {
                // next locale
            }
        }
        return null;
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }
}
