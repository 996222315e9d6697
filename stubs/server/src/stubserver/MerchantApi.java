// Part of the stand-in for the wallet's back end (stubs/server): merchants. The merchant list
// (wallet accounts of type merchant), paying a merchant from the wallet (the money moves to the
// merchant's account, one transaction seen by both sides) and a merchant's store transactions.
package stubserver;

import static stubserver.Api.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MerchantApi {
    static final int PAGE_SIZE = 10;

    private MerchantApi() {
    }

    static void register(StubServer s) {
        s.route("MasterDataController/GetMerchantListForApp", MerchantApi::merchantList);
        s.route("MerchantPaymentController/MerchantPayment", MerchantApi::pay);
        s.route("PaymentRequestController/GetStoresTransactions", MerchantApi::storeTransactions);
    }

    /** -> [{MerchantId, Name, ProfileImage}] of the merchant accounts. */
    static Api.Reply merchantList(Api.Req r) throws Api.Fail {
        r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        r.store.users.values().stream().filter(u -> u.userType == 3).sorted((a, b) -> a.id - b.id)
                .forEach(m -> list.add(map("MerchantId", m.id, "Name", (m.firstName + " " + m.lastName).trim(),
                        "ProfileImage", m.profileImage)));
        return Api.Reply.ok("Success", list);
    }

    /**
     * {Amount, Password, Comment, MerchantId} -> ManagePaymentRequestResponse.ResultEntity
     * {TransactionId, Message, StatusCode, CurrentBalance, TransactionDate, ToMobileNo, TransactionAmount}.
     */
    static Api.Reply pay(Api.Req r) throws Api.Fail {
        PayData d = PayData.of(r.store);
        PayData.Order o = d.order(r, PayData.MERCHANT);
        d.checkWallet(o);
        d.settle(o, "wallet", null);
        String message = PayData.paidMessage(o);
        return Api.Reply.ok(message, map("TransactionId", o.txn.id, "Message", message, "StatusCode", 200,
                "CurrentBalance", Store.money(r.user().balance), "TransactionDate", o.txn.date,
                "ToMobileNo", o.isd + " " + o.account, "TransactionAmount", Store.money(o.amount)));
    }

    /**
     * {WalletUserId, PageNo, TransactionType} -> the payments received at the logged-in merchant's
     * stores (merchant payments and payments at a store), newest first, PAGE_SIZE a page, as rows
     * of the history list (TransactionListBean).
     */
    static Api.Reply storeTransactions(Api.Req r) throws Api.Fail {
        Store.User m = r.user();
        int page = Math.max(1, PayData.getInt(r, "PageNo"));
        List<Store.Txn> received = new ArrayList<>();
        for (Store.Txn t : r.store.transactions) {
            HistoryApi.Detail d = HistoryApi.state(r.store).details.get(t.id);
            if (t.toUserId == m.id && t.fromUserId != 0 && (d != null && d.typeInfo == 7 || "MerchantPayment".equals(t.kind))) {
                received.add(t);
            }
        }
        received.sort((a, b) -> a.date.equals(b.date) ? Long.compare(b.id, a.id) : b.date.compareTo(a.date));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(received.size(), page * PAGE_SIZE); i++) {
            Store.Txn t = received.get(i);
            HistoryApi.Detail d = HistoryApi.state(r.store).details.getOrDefault(t.id, new HistoryApi.Detail());
            Store.User payer = r.store.user(t.fromUserId);
            String from = payer == null ? "" : payer.isd + " " + payer.mobile;
            rows.add(map("Id", t.id, "RowLabel", "", "WalletTransactionId", String.valueOf(t.id), "ServiceName", "Merchant payment",
                    "receiverId", m.id, "senderId", t.fromUserId, "TransactionType", "Received", "TransactionCode", 5,
                    "Comments", t.comment == null ? "" : t.comment, "BankTransactionId", "", "CreatedDate", t.date,
                    "TransactionStatus", d.status, "TransactionAmount", Store.money(t.amount), "TotalAmount", Store.money(t.amount),
                    "CommisionAmount", "0.00", "FromMobileNo", from, "ToMobileNo", m.isd + " " + m.mobile, "AccountNo", from,
                    "DataType", 2, "TotalCount", received.size(), "Pagesize", PAGE_SIZE, "TransactionTypeInfo", 7,
                    "DisplayContent", "Received from " + (payer == null ? "" : payer.firstName + " " + payer.lastName + " (" + from + ")"),
                    "StoreName", d.storeName, "Location", d.location));
        }
        return Api.Reply.ok(rows.isEmpty() ? "No transactions found." : "Success", rows);
    }
}
