// Part of the stand-in for the wallet's back end (stubs/server): transfers to bank accounts. The
// bank list (some banks "additional") and wallet-to-bank transfers to seeded accounts; holders are
// looked up through MasterDataController/LookUp (PayServicesApi).
package stubserver;

import static stubserver.Api.map;

final class BankApi {
    private BankApi() {
    }

    static void register(StubServer s) {
        s.route("TransferTobankController/GetBankListForApp", r -> {
            r.user();
            return Api.Reply.ok("Success", PayData.of(r.store).banks);
        });
        s.route("TransferTobankController/PayMoneyTransferToBank", BankApi::transfer);
    }

    /**
     * TransferToBankReq {DestBankCode, DestAcctNumber, DestAcctName, Amount, Password, MobileNo,
     * IsAdditional, ...}: amount plus fee debited, the account credited -> TransferToBankResponse.Result
     * {DestBankCode, Amount, CurrentBalance, TrackingNum, TransactionDate, DestAcctNumber}.
     */
    static Api.Reply transfer(Api.Req r) throws Api.Fail {
        PayData d = PayData.of(r.store);
        PayData.Order o = d.order(r, PayData.BANK);
        d.checkWallet(o);
        d.settle(o, "wallet", null);
        return Api.Reply.ok(PayData.paidMessage(o), map("DestBankCode", o.bankCode, "Amount", o.amount,
                "CurrentBalance", Store.money(r.user().balance), "TrackingNum", "TTB" + o.txn.id,
                "TransactionDate", o.txn.date, "DestAcctNumber", o.account));
    }
}
