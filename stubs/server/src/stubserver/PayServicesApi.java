// Part of the stand-in for the wallet's back end (stubs/server): pay services. Categories,
// provider channels, the commission table, recent receivers, name look-ups and account checks
// against the seeded provider and bank accounts, ISP bundles, the four wallet payments (airtime,
// TV / general bills, ISP bundles, mobile money) and payments from the payer's own mobile-money
// account for any service.
package stubserver;

import static stubserver.Api.fail;
import static stubserver.Api.map;
import static stubserver.PayData.get;

import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PayServicesApi {
    private PayServicesApi() {
    }

    static void register(StubServer s) {
        s.route("MasterDataController/SubCategory", r -> Api.Reply.ok("Success", PayData.of(r.store).categories));
        s.route("MasterDataController/GetChannelList", PayServicesApi::channelList);
        s.route("ThridPartyApiController/ServiceCommissionList", r -> Api.Reply.ok("Success", PayData.of(r.store).commissions));
        s.route("MasterDataController/RecentReceiver", PayServicesApi::recentReceivers);
        s.route("MasterDataController/LookUp", PayServicesApi::lookUp);
        s.route("ThridPartyApiController/IsVerifiedAccount", PayServicesApi::verifyAccount);
        s.route("MasterDataController/GetBundles", PayServicesApi::bundles);
        s.route("ThridPartyApiController/AirtimeServices", r -> walletPay(r, PayData.AIRTIME));
        s.route("ThridPartyApiController/TVServices", r -> walletPay(r, PayData.GENERAL));
        s.route("ThridPartyApiController/ISPServices", r -> walletPay(r, PayData.ISP));
        s.route("ThridPartyApiController/MobileMoneyServices", r -> walletPay(r, PayData.MOBILEMONEY));
        s.route("ThirdParyPaymentByCardController/PaymentByMomo", PayServicesApi::payByMomo);
    }

    /** {ServiceCategoryId} -> the channels of that category. */
    static Api.Reply channelList(Api.Req r) throws Api.Fail {
        int category = PayData.getInt(r, "ServiceCategoryId");
        List<PayData.Channel> list = new ArrayList<>();
        for (PayData.Channel c : PayData.of(r.store).channels) {
            if (c.ServiceCategoryId == category) {
                list.add(c);
            }
        }
        if (list.isEmpty()) {
            throw fail("No providers are available for this service.");
        }
        return Api.Reply.ok("Success", list);
    }

    /** {SenderId, ServiceId} -> the user's latest receivers of that service, one row each, newest first. */
    static Api.Reply recentReceivers(Api.Req r) throws Api.Fail {
        Store.User u = r.user();
        int service = PayData.getInt(r, "ServiceId");
        List<PayData.Order> paid = PayData.of(r.store).paid;
        Map<String, Map<String, Object>> rows = new HashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = paid.size() - 1; i >= 0 && list.size() < 10; i--) {
            PayData.Order o = paid.get(i);
            if (o.userId != u.id || o.service != service) {
                continue;
            }
            String key = o.channel + "|" + Store.digits(o.account);
            Map<String, Object> row = rows.get(key);
            if (row == null) {
                row = map("SenderId", u.id, "ReceiverId", o.merchant != null ? o.merchant.id : 0,
                        "Name", o.beneficiary.isEmpty() ? o.channel : o.beneficiary, "MobileNo", o.account,
                        "ProfileImage", o.merchant != null ? o.merchant.profileImage : o.imageUrl,
                        "ServiceName", o.channel, "TotalAmount", o.amount, "StdCode", o.isd, "ImageUrl", o.imageUrl,
                        "AccountNo", o.account, "BankCode", o.bankCode, "WalletServiceId", o.walletServiceId);
                rows.put(key, row);
                list.add(row);
            } else {
                row.put("TotalAmount", ((BigDecimal) row.get("TotalAmount")).add(o.amount));
            }
        }
        for (Map<String, Object> row : list) {
            row.put("TotalAmount", Store.money((BigDecimal) row.get("TotalAmount")));
        }
        return Api.Reply.ok(list.isEmpty() ? "No recent receivers." : "Success", list);
    }

    /** {account, channel, ServiceCategoryId} -> {AccountName} of a provider account, or of a bank account (6, channel = bank). */
    static Api.Reply lookUp(Api.Req r) throws Api.Fail {
        r.user();
        PayData d = PayData.of(r.store);
        String account = get(r, "account");
        PayData.Account a;
        if (PayData.getInt(r, "ServiceCategoryId") == PayData.BANK) {
            PayData.Bank bank = d.bank(get(r, "channel"));
            a = bank == null ? null : d.bankAccount(bank.BankCode, account);
        } else {
            a = d.providerAccount(get(r, "channel"), account);
        }
        if (a == null) {
            // The screens show the message of a status-200 answer that is not a success.
            return Api.Reply.status(200, false, "No account holder was found for " + account + ".", null);
        }
        return Api.Reply.ok("Success", map("AccountName", a.name));
    }

    /** {account, channel} -> {AccountName} and whether the account is active (a result even when not). */
    static Api.Reply verifyAccount(Api.Req r) throws Api.Fail {
        r.user();
        PayData.Account a = PayData.of(r.store).providerAccount(get(r, "channel"), get(r, "account"));
        if (a == null) {
            return Api.Reply.status(400, false, "No account " + get(r, "account") + " was found.", map("AccountName", null));
        }
        return a.active ? Api.Reply.ok("Account is active.", map("AccountName", a.name))
                : Api.Reply.status(400, false, "Account is inactive.", map("AccountName", a.name));
    }

    /** {IspType, AccountNumber} -> {IspBundlesResponces} of that ISP for a known account. */
    static Api.Reply bundles(Api.Req r) throws Api.Fail {
        r.user();
        PayData d = PayData.of(r.store);
        String isp = get(r, "IspType");
        if (d.channel(PayData.ISP, isp) == null) {
            throw fail("Please select a provider.");
        }
        PayData.Account a = d.providerAccount(isp, get(r, "AccountNumber"));
        if (a == null || !a.active) {
            throw fail(a == null ? "No " + isp.toUpperCase() + " account " + get(r, "AccountNumber") + " was found."
                    : "This account is inactive.");
        }
        JsonArray list = d.bundles.has(isp.toLowerCase()) ? d.bundles.getAsJsonArray(isp.toLowerCase()) : new JsonArray();
        return Api.Reply.ok("Success", map("IspBundlesResponces", list));
    }

    /**
     * PaymentReq {channel, customer, amount, Comment, serviceCategory, ServiceCategoryId, ISD,
     * Password, WalletUserId, BeneficiaryName} paid from the wallet: amount plus fee debited ->
     * AddMoneyMobMonResp.Result with StatusCode "200", or the insufficient-balance message.
     */
    static Api.Reply walletPay(Api.Req r, int service) throws Api.Fail {
        PayData d = PayData.of(r.store);
        PayData.Order o = d.order(r, service);
        d.checkWallet(o);
        d.settle(o, "wallet", null);
        String message = PayData.paidMessage(o);
        return Api.Reply.ok(message, d.receipt(o, message));
    }

    /**
     * Any service paid from the payer's mobile-money account (channelFrom, MobileNoFrom,
     * ServiceCategoryIdFrom 3) -> PayWithMoMoResponse.Result; the account is charged amount plus fee.
     */
    static Api.Reply payByMomo(Api.Req r) throws Api.Fail {
        PayData d = PayData.of(r.store);
        PayData.Order o = d.order(r, d.serviceOf(r));
        PayData.Account from = d.momoPayer(r, o.total());
        d.settle(o, "mobile money", from);
        String message = PayData.paidMessage(o);
        return Api.Reply.ok(message, d.receipt(o, message));
    }
}
