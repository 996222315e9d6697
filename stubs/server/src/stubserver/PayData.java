// Part of the stand-in for the wallet's back end (stubs/server): the state of the payment areas
// (pay services, merchants, add money, international recharge, bank transfers) loaded from seed
// files in stubs/server/data (categories, channels, commissions, provider and bank accounts,
// bundles, banks, merchant stores, the international catalogue), and the money core: an order
// (what is paid for, to whom, amount and fee from the commission table) is paid from the wallet,
// a card or a mobile-money account, delivered and recorded in Store.transactions.
// Store and bank details of a transaction go to HistoryApi.Detail. Tests reach this state
// through PayData.of(server).
package stubserver;

import static stubserver.Api.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class PayData {
    /** The text the app compares with R.string.insuficient_bal_tran. */
    public static final String INSUFFICIENT = "Insufficient balance for this transaction.";

    /** Service (category) ids, as the app's screens and the commission table use them. */
    public static final int CARD_TOPUP = 1, MOMO_TOPUP = 3, BANK = 6, AIRTIME = 7, ISP = 8, GENERAL = 9,
            MOBILEMONEY = 10, MERCHANT = 11, INTL_AIRTIME = 12, INTL_DTH = 13;

    /** A provider channel of a category (SelectProviderActivity's rows). */
    public static final class Channel {
        public int ServiceCategoryId;
        public int WalletServiceId;
        public String ServiceName;
        public String DisplayServiceName;
        public String ImageUrl;
    }

    /** A commission row, JSON keys as fields (ServiceCommissionResponse.ResultItem). */
    public static final class Commission {
        public int ServiceId;
        public String ServiceName;
        public int ServiceCategoryId;
        public int WalletServiceId;
        public String WalletServiceName;
        public String BankCode;
        public int MerchantId;
        public double Percentage;
        public double BenchmarkCharges;
        public double FlatCharges;
    }

    /** An account at a provider (channel name) or a bank (channel = bank code). */
    public static final class Account {
        public String channel;
        public String account;
        public String name;
        public BigDecimal balance = BigDecimal.ZERO;
        public boolean active = true;
    }

    public static final class Bank {
        public String BankCode;
        public String BankName;
        public boolean IsAdditional;
    }

    /** What a payment is for; settled orders are kept in paid (newest last). */
    public static final class Order {
        public int userId;
        public int service;
        public String channel = "";
        public int walletServiceId;
        public String imageUrl = "";
        /** The receiver's number or account. */
        public String account = "";
        public String isd = "+233";
        public String beneficiary = "";
        public String comment = "";
        /** Bundle or product shown on the receipt. */
        public String product = "";
        public String bankCode = "";
        public BigDecimal amount = BigDecimal.ZERO;
        public BigDecimal fee = BigDecimal.ZERO;
        /** A provider or bank account credited with the amount, if any. */
        public Account credit;
        public Store.User merchant;
        /** The merchant's store paid at {StoreId, StoreName, Location}, if it has one. */
        public JsonObject shop;
        /** Set when settled: "wallet", "card" or "mobile money", and the transaction. */
        public String paidBy;
        public Store.Txn txn;

        public BigDecimal total() {
            return amount.add(fee);
        }
    }

    public final Store store;
    public final JsonArray categories;
    public final List<Channel> channels;
    public final List<Commission> commissions;
    public final List<Account> providerAccounts;
    public final List<Account> bankAccounts;
    public final List<Bank> banks;
    /** ISP type (lower case) -> its bundles. */
    public final JsonObject bundles;
    /** Merchant user id -> its stores [{StoreId, StoreName, Location}]. */
    public final Map<Integer, JsonArray> merchantStores = new LinkedHashMap<>();
    public final JsonObject international;
    public final List<Order> paid = new ArrayList<>();
    /** Card and card-option-2 payments by reference (see CardApi). */
    public final Map<String, CardApi.CardPayment> cardPayments = new LinkedHashMap<>();
    /** While true the international recharge provider is unreachable: its calls answer HTTP 503. */
    public boolean internationalDown;

    private PayData(Store store) {
        this.store = store;
        categories = JsonParser.parseString(store.seed("categories.json")).getAsJsonArray();
        channels = StubServer.GSON.fromJson(store.seed("channels.json"), new TypeToken<List<Channel>>() { }.getType());
        commissions = StubServer.GSON.fromJson(store.seed("commissions.json"), new TypeToken<List<Commission>>() { }.getType());
        providerAccounts = StubServer.GSON.fromJson(store.seed("provider_accounts.json"), new TypeToken<List<Account>>() { }.getType());
        bankAccounts = StubServer.GSON.fromJson(store.seed("bank_accounts.json"), new TypeToken<List<Account>>() { }.getType());
        banks = StubServer.GSON.fromJson(store.seed("banks.json"), new TypeToken<List<Bank>>() { }.getType());
        bundles = JsonParser.parseString(store.seed("bundles.json")).getAsJsonObject();
        for (JsonElement e : JsonParser.parseString(store.seed("merchant_stores.json")).getAsJsonArray()) {
            merchantStores.put(e.getAsJsonObject().get("merchantId").getAsInt(), e.getAsJsonObject().getAsJsonArray("stores"));
        }
        international = JsonParser.parseString(store.seed("international.json")).getAsJsonObject();
    }

    /** The payment state of a server's store, loaded on first use. */
    public static PayData of(StubServer server) {
        return of(server.store());
    }

    static PayData of(Store store) {
        return store.part(PayData.class, () -> new PayData(store));
    }

    // ---- look-ups ----

    public Channel channel(int category, String name) {
        for (Channel c : channels) {
            if (c.ServiceCategoryId == category && c.ServiceName.equalsIgnoreCase(name.trim())) {
                return c;
            }
        }
        return null;
    }

    public Account providerAccount(String channel, String account) {
        return find(providerAccounts, channel, account);
    }

    public Account bankAccount(String bankCode, String account) {
        return find(bankAccounts, bankCode, account);
    }

    public Bank bank(String codeOrName) {
        String k = codeOrName == null ? "" : codeOrName.trim();
        return banks.stream().filter(b -> b.BankCode.equals(k) || b.BankName.equalsIgnoreCase(k)).findFirst().orElse(null);
    }

    /** A wallet account of type merchant. */
    public Store.User merchant(int id) {
        Store.User u = store.user(id);
        return u != null && u.userType == 3 ? u : null;
    }

    private static Account find(List<Account> list, String channel, String account) {
        for (Account a : list) {
            if (a.channel.equalsIgnoreCase(channel == null ? "" : channel.trim()) && sameNumber(a.account, account)) {
                return a;
            }
        }
        return null;
    }

    /** Same digits, ignoring one trunk "0" and a country code in front of a 9+ digit number. */
    static boolean sameNumber(String a, String b) {
        String x = Store.digits(a);
        String y = Store.digits(b);
        if (x.isEmpty() || y.isEmpty()) {
            return false;
        }
        return x.equals(y) || (y.length() >= 9 && x.endsWith(y)) || (x.length() >= 9 && y.endsWith(x));
    }

    /** Fee from the first matching commission row: amount/100 * Percentage + BenchmarkCharges + FlatCharges. */
    public BigDecimal fee(int service, int walletServiceId, String bankCode, int merchantId, BigDecimal amount) {
        for (Commission c : commissions) {
            boolean match = c.ServiceId == service && (service == BANK ? c.BankCode.equals(bankCode)
                    : service == MERCHANT ? c.MerchantId == merchantId : c.WalletServiceId == walletServiceId);
            if (match) {
                return amount.multiply(BigDecimal.valueOf(c.Percentage)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                        .add(BigDecimal.valueOf(c.BenchmarkCharges)).add(BigDecimal.valueOf(c.FlatCharges))
                        .setScale(2, RoundingMode.HALF_UP);
            }
        }
        return BigDecimal.ZERO.setScale(2);
    }

    // ---- requests ----

    /** The value under key, any case (the app's models spell keys variously), first non-blank of keys; "" if none. */
    static String get(Api.Req r, String... keys) {
        for (String key : keys) {
            for (Entry<String, JsonElement> e : r.body.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull() && e.getValue().isJsonPrimitive()
                        && !e.getValue().getAsString().trim().isEmpty()) {
                    return e.getValue().getAsString().trim();
                }
            }
        }
        return "";
    }

    static int getInt(Api.Req r, String... keys) throws Api.Fail {
        String s = get(r, keys);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw fail("Please check the request and try again.");
        }
    }

    /** A positive amount, currency labels ignored. */
    static BigDecimal amount(String text) throws Api.Fail {
        String s = text.replaceAll("GHS|GHC|,", "").trim();
        try {
            BigDecimal a = new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
            if (a.signum() > 0) {
                return a;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw fail("Please enter a valid amount.");
    }

    /** A given password must be the user's (none is sent when the device credential was checked). */
    static void checkPassword(Api.Req r, Store.User u) throws Api.Fail {
        String password = get(r, "Password");
        if (!password.isEmpty() && !u.checkPassword(password)) {
            throw fail("Invalid password.");
        }
    }

    /** The service a card or mobile-money request pays for: its ServiceCategoryId, else its names. */
    int serviceOf(Api.Req r) throws Api.Fail {
        int id = getInt(r, "ServiceCategoryId");
        if (id >= BANK && id <= INTL_DTH) {
            return id;
        }
        switch (get(r, "serviceCategory").toUpperCase()) {
            case "AIRTIME": return AIRTIME;
            case "ISP": return ISP;
            case "GENERAL": return GENERAL;
            case "MOBILEMONEY": return MOBILEMONEY;
            case "TRANSFERTOBANK": return BANK;
            case "INTERNATIONALAIRTIME": case "INTERNATIONALRECHARGE": return INTL_AIRTIME;
            case "INTERNATIONALDTH": case "INTERNATIONALDTHRECHARGE": return INTL_DTH;
            default:
                if (getInt(r, "MerchantId") > 0) {
                    return MERCHANT;
                }
                throw fail("This service is not available.");
        }
    }

    /** The order a request describes, checked against the catalogues; the fee from the commission table. */
    Order order(Api.Req r, int service) throws Api.Fail {
        Store.User u = r.user();
        checkPassword(r, u);
        Order o = new Order();
        o.userId = u.id;
        o.service = service;
        o.comment = get(r, "Comment");
        o.beneficiary = get(r, "BeneficiaryName");
        switch (service) {
            case AIRTIME: case ISP: case GENERAL: case MOBILEMONEY: {
                Channel c = channel(service, get(r, "channel"));
                if (c == null) {
                    throw fail("Please select a provider.");
                }
                o.channel = c.ServiceName;
                o.walletServiceId = c.WalletServiceId;
                o.imageUrl = c.ImageUrl;
                String[] customer = get(r, "customer", "MobileNo").split(",");
                o.account = customer[0].trim();
                if (o.account.isEmpty()) {
                    throw fail(service == AIRTIME || service == MOBILEMONEY ? "Please enter the mobile number." : "Please enter the account number.");
                }
                if (service == ISP) {
                    JsonObject bundle = bundle(c.ServiceName, customer.length > 1 ? customer[1].trim() : "");
                    if (bundle == null) {
                        throw fail("Please select a bundle.");
                    }
                    o.product = bundle.get("Name").getAsString();
                    o.amount = amount(bundle.get("Amount").getAsString());
                } else {
                    o.amount = amount(get(r, "amount"));
                }
                if (service != AIRTIME) {
                    Account a = providerAccount(c.ServiceName, o.account);
                    if (a == null) {
                        throw fail("No " + c.DisplayServiceName + " account " + o.account + " was found.");
                    }
                    if (!a.active) {
                        throw fail("The " + c.DisplayServiceName + " account " + o.account + " is inactive.");
                    }
                    o.beneficiary = a.name;
                    o.credit = service == MOBILEMONEY ? a : null;
                }
                o.fee = fee(service, c.WalletServiceId, null, 0, o.amount);
                break;
            }
            case MERCHANT: {
                Store.User m = merchant(getInt(r, "MerchantId"));
                if (m == null) {
                    throw fail("Please select a merchant.");
                }
                o.merchant = m;
                o.channel = (m.firstName + " " + m.lastName).trim();
                if (r.body.has("channel") && !get(r, "channel").equalsIgnoreCase(o.channel)) {
                    // a card or mobile-money payment names its payee to the provider as well
                    throw fail("Please select a merchant.");
                }
                o.imageUrl = m.profileImage;
                o.account = m.mobile;
                o.isd = m.isd;
                o.amount = amount(get(r, "Amount"));
                o.fee = fee(MERCHANT, 0, null, m.id, o.amount);
                int storeId = getInt(r, "StoreId");
                for (JsonElement s : merchantStores.getOrDefault(m.id, new JsonArray())) {
                    if (o.shop == null || s.getAsJsonObject().get("StoreId").getAsInt() == storeId) {
                        o.shop = s.getAsJsonObject();
                    }
                }
                break;
            }
            case BANK: {
                Bank b = bank(get(r, "DestBankCode"));
                if (b == null) {
                    throw fail("Please select a bank.");
                }
                Account a = bankAccount(b.BankCode, get(r, "DestAcctNumber"));
                if (a == null) {
                    throw fail("No account " + get(r, "DestAcctNumber") + " was found at " + b.BankName + ".");
                }
                o.channel = b.BankName;
                o.bankCode = b.BankCode;
                o.account = a.account;
                o.beneficiary = a.name;
                o.credit = a;
                o.amount = amount(get(r, "Amount"));
                o.fee = fee(BANK, 0, b.BankCode, 0, o.amount);
                break;
            }
            case INTL_AIRTIME: case INTL_DTH:
                InternationalApi.fill(this, r, o);
                break;
            case CARD_TOPUP:
                o.channel = "CARD";
                o.amount = amount(get(r, "Amount"));
                o.fee = fee(CARD_TOPUP, 1, null, 0, o.amount);
                break;
            default:
                throw fail("This service is not available.");
        }
        return o;
    }

    JsonObject bundle(String isp, String bundleId) {
        JsonArray list = bundles.has(isp.toLowerCase()) ? bundles.getAsJsonArray(isp.toLowerCase()) : new JsonArray();
        for (JsonElement b : list) {
            if (b.getAsJsonObject().get("BundleId").getAsString().equals(bundleId)) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** The payer's own mobile-money account (channelFrom, MobileNoFrom "number[,voucher]") able to pay total. */
    Account momoPayer(Api.Req r, BigDecimal total) throws Api.Fail {
        String channel = get(r, "channelFrom");
        String number = get(r, "MobileNoFrom").split(",")[0].trim();
        if (channel.isEmpty() || number.isEmpty()) {
            throw fail("Please select your mobile money provider and number.");
        }
        Account a = providerAccount(channel, number);
        if (a == null || channel(MOMO_TOPUP, channel) == null) {
            throw fail("No " + channel + " mobile money account was found for " + number + ".");
        }
        if (a.balance.compareTo(total) < 0) {
            throw fail("Your " + channel + " mobile money account does not have enough funds.");
        }
        return a;
    }

    /** Refuses a wallet payment the balance can't cover, with the text the app compares. */
    void checkWallet(Order o) throws Api.Fail {
        if (store.user(o.userId).balance.compareTo(o.total()) < 0) {
            throw fail(INSUFFICIENT);
        }
    }

    /**
     * Pays o: from the wallet, from the mobile-money account from, or by card (charged outside);
     * delivers it (the credited account, the merchant or, for a top-up, the wallet) and records it.
     */
    Store.Txn settle(Order o, String paidBy, Account from) {
        Store.User u = store.user(o.userId);
        boolean topUp = o.service == CARD_TOPUP || o.service == MOMO_TOPUP;
        if (paidBy.equals("wallet")) {
            u.balance = u.balance.subtract(o.total());
        }
        if (from != null) {
            from.balance = from.balance.subtract(o.total());
        }
        if (o.credit != null) {
            o.credit.balance = o.credit.balance.add(o.amount);
        }
        if (o.merchant != null) {
            o.merchant.balance = o.merchant.balance.add(o.amount);
        }
        if (topUp) {
            u.balance = u.balance.add(o.amount);
        }
        Store.Txn t = store.record(topUp ? 0 : u.id, o.merchant != null ? o.merchant.id : topUp ? u.id : 0,
                o.amount, kind(o.service), o.comment);
        t.fee = o.fee;
        t.service = o.channel;
        t.account = o.account;
        t.paidBy = paidBy;
        if (o.shop != null) {
            HistoryApi.Detail detail = HistoryApi.detail(store, t);
            detail.typeInfo = 7;
            detail.storeName = o.shop.get("StoreName").getAsString();
            detail.location = o.shop.get("Location").getAsString();
        }
        if (o.service == BANK) {
            HistoryApi.detail(store, t).bankRef = "TTB" + t.id;
        }
        if (o.merchant != null) {
            store.notify(o.merchant, 1, "Money received", "You received GHS " + Store.money(o.amount) + " from "
                    + u.firstName + " " + u.lastName + (o.shop == null ? "" : " at " + o.shop.get("StoreName").getAsString()) + ".");
        }
        o.paidBy = paidBy;
        o.txn = t;
        paid.add(o);
        StubServer.log(kind(o.service) + " " + Store.money(o.amount) + " + fee " + Store.money(o.fee) + " to " + o.channel
                + " " + o.account + " paid by " + paidBy + " for user " + u.id);
        return t;
    }

    /** Txn.kind of a service. */
    static String kind(int service) {
        switch (service) {
            case CARD_TOPUP: case MOMO_TOPUP: return "AddMoney";
            case BANK: return "TransferToBank";
            case AIRTIME: return "Airtime";
            case ISP: return "ISP";
            case GENERAL: return "General";
            case MOBILEMONEY: return "MobileMoney";
            case MERCHANT: return "MerchantPayment";
            case INTL_AIRTIME: return "InternationalAirtime";
            default: return "InternationalDTH";
        }
    }

    /** The receipt of a settled order in the shape of AddMoneyMobMonResp.Result / PayWithMoMoResponse.Result. */
    Map<String, Object> receipt(Order o, String message) {
        Map<String, Object> m = Api.map("CurrentBalance", Store.money(store.user(o.userId).balance), "Message", message,
                "StatusCode", "200", "Status", 200, "Amount", Store.money(o.amount), "MobileNo", o.account,
                "ToMobileNo", o.account, "AccountNo", o.account, "TransactionId", String.valueOf(o.txn.id),
                "InvoiceNo", String.valueOf(o.txn.id), "TransactionDate", o.txn.date, "FormatedTransactionDate", o.txn.date);
        return m;
    }

    /** "GHS 10.00 paid to MTN 0241234567." and the like. */
    static String paidMessage(Order o) {
        String what = o.service == CARD_TOPUP || o.service == MOMO_TOPUP ? "added to your wallet"
                : "paid to " + o.channel + (o.account.isEmpty() || o.merchant != null ? "" : " " + o.account);
        return "GHS " + Store.money(o.amount) + " " + what + ".";
    }
}
