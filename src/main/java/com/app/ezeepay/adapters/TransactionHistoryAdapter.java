/*
 * Binds one list that mixes header rows and transaction rows into a RecyclerView. getItemViewType
 * picks the header or child layout from each item's data type, and onCreateViewHolder inflates the
 * matching holder. onBindViewHolder fills the header label, or the child's common fields, and then
 * routes on the transaction code to one or more helper methods. Each helper switches on the item's
 * separate type-info field to set the sign, title and counterpart lines, and writes commission,
 * comment and a colored status. When several helpers run for one row, later ones overwrite the
 * text and visibility set by earlier ones, so their call order decides what is shown.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.model.TransactionHistoryResponseBean;
import com.app.ezeepay.utils.PrefrenceUtil;
import com.app.ezeepay.utils.Utility;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. TYPE_HEADER is also the getDataType value that marks a header row.
     */
    private final int TYPE_HEADER = 1;
    private final int TYPE_CHILD = 2;
    /**
     * These codes are compared against two different item fields. The outer switch in
     * onBindViewHolder checks getTransactionCode and has cases for 1 to 5. paidDataUpdate checks
     * getTransactionTypeInfo against 4 to 8. The other helpers match type info with the literal
     * numbers 1, 2, 5, 6 and 7 instead of these names.
     */
    public static final int ADDED_BY_CARD = 1;
    public static final int ADDED_BY_MOBILEMONEY = 2;
    public static final int RECEIVE = 3;
    public static final int PAID_BY_PAY_SERVICES = 4;
    public static final int EWALLET_TO_EWALLET_TRANSACTIONS_PAYMONEY = 5;
    public static final int EWALLET_TO_EWALLET_TRANSACTIONS_MAKE_PAYMENT_REQUEST = 6;
    public static final int EWALLET_TO_EWALLET_TRANSACTIONS_MERCHANT_PAYMENT = 7;
    public static final int EWALLT_TO_BANK_TRANSACTIONS = 8;


    /**
     * Header and child rows live together in this one list, in display order. The adapter keeps
     * the caller's list reference rather than a copy.
     */
    private final List<TransactionHistoryResponseBean.ResultItem.TransactionListBean> mTransactionList;
    private final Context mContext;

    public TransactionHistoryAdapter(Context context, List<TransactionHistoryResponseBean.ResultItem.TransactionListBean> transactionList) {
        this.mContext = context;
        this.mTransactionList = transactionList;
    }

    /**
     * Inflates the header or child row layout without attaching it to the parent, as RecyclerView
     * expects, and wraps it in the matching holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_header, parent, false);
                ParentTypeDataObjectHolder parentTypeDataObjectHolder = new ParentTypeDataObjectHolder(view);
                return parentTypeDataObjectHolder;
            }
            case TYPE_CHILD: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_transaction_child, parent, false);
                ChildTypeDataObjectHolder childTypeDataObjectHolder = new ChildTypeDataObjectHolder(view);
                return childTypeDataObjectHolder;
            }

        }
        // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    /**
     * Scratch value kept across binds. Only the pay-money branch of paidDataUpdate writes it, just
     * before using it as the prefix of the currency symbol.
     */
    private String sign;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                ParentTypeDataObjectHolder headerHolder = (ParentTypeDataObjectHolder) holder;
                // Header rows show only the item's row label, set as given; no other header field
                // is read.
                String headerText = mTransactionList.get(holder.getAdapterPosition()).getRowLabel();
                headerHolder.headerYearMonthTv.setText(headerText);
                break;
            case TYPE_CHILD:
                ChildTypeDataObjectHolder childHolder = (ChildTypeDataObjectHolder) holder;
                Utility.setFontIconTypeFace(mContext, childHolder.currencySymbolTv);


                // Amount, wallet id and date are set here for every child row, including codes 6,
                // 7 and 8, which no outer case handles. Those rows get only these fields from this
                // bind.
                childHolder.txnAmountTv.setText(mTransactionList.get(holder.getAdapterPosition()).getTransactionAmount());
                String trxId = (mTransactionList.get(holder.getAdapterPosition()).getWalletTransactionId());
                // The id line built here can be replaced later: updateAddedData type 1 and
                // paidDataUpdate types 7 and 8 write their own text into txnId.
                childHolder.txnId.setText(mContext.getString(R.string.wallet_transaction_xliff) + " " + trxId);
                // The formatted date is also handed to each helper as transDt.
                String transDt = Utility.parseDateToddMMyyyy(mTransactionList.get(position).getCreatedDate());
                childHolder.txnTime.setText(transDt);
                String symbol = mContext.getString(R.string.ic_currency_symbol);
                // The transaction code picks which helpers run, and each helper then branches on
                // the type-info field. Example: code 1 with type info 6 goes to paidDataUpdate,
                // which shows "- " and the symbol, the sent label, and the receiver's mobile
                // number.
                int typeAdded = mTransactionList.get(holder.getAdapterPosition()).getTransactionCode();
                switch (typeAdded) {
                    case ADDED_BY_CARD:
                        // Code 1 passes its own code as type. In paidDataUpdate's type-info 4
                        // branch, this puts the provider line into bankTxnId instead of
                        // transactionProviderName.
                        paidDataUpdate(holder, childHolder, position, transDt, symbol, mTransactionList.get(holder.getAdapterPosition()).getTransactionCode());

                        break;
                    case ADDED_BY_MOBILEMONEY:
                        dataReceivedUpdate(holder, childHolder, position, transDt, symbol);
                        break;

                    case RECEIVE:

                        updateAddedData(holder, childHolder, position, transDt, symbol);

                        break;
                    case PAID_BY_PAY_SERVICES:

                        // Code 4 runs three helpers in this order, and each one writes commission,
                        // comment and status again. Example with type info 8: dataReceivedUpdate
                        // matches no type case and hides bankTxnId. paidDataUpdate's bank branch
                        // then fills bankTxnId with the service name and makes it visible, and
                        // updateAddedData matches nothing. Swapping the first two calls would
                        // leave bankTxnId hidden.
                        dataReceivedUpdate(holder, childHolder, position, transDt, symbol);

                        paidDataUpdate(holder, childHolder, position, transDt, symbol, mTransactionList.get(holder.getAdapterPosition()).getTransactionCode());

                        // Runs after the other two, so for type info 1 or 2 its title, sign and
                        // comment win. For a merchant user, updateMerchantData runs after it and
                        // has the final say on the sign and title for type info 5, 6 and 7.
                        updateAddedData(holder, childHolder, position, transDt, symbol);

                        // user type 3 is a merchant
                        if(PrefrenceUtil.getInstance(mContext).getInt("usertype",0)==3)
                        updateMerchantData(holder, childHolder, position, transDt, symbol);
                        break;

                    // Code 5 rows go straight to the merchant helper, whatever user type is
                    // stored.
                    case EWALLET_TO_EWALLET_TRANSACTIONS_PAYMONEY:

                        updateMerchantData(holder, childHolder, position, transDt, symbol);

                        break;

                }
                break;
        }
    }

    /**
     * Shows the service name, store name and location, each only when it is non-null and
     * non-empty; an absent value leaves that view as it was. The store name reuses the bankTxnId
     * view. It then sets the sign and received label for type info 5, 6 or 7 and finishes with
     * commission, comment and status, like the other helpers.
     */
    private void updateMerchantData(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childHolder, int position, String transDt, String symbol) {

        if(mTransactionList.get(holder.getAdapterPosition()).getServiceName() != null  &&
                !mTransactionList.get(holder.getAdapterPosition()).getServiceName().isEmpty()){
            childHolder.transactionProviderName.setVisibility(View.VISIBLE);
            childHolder.transactionProviderName.setText(" "+mTransactionList.get(holder.getAdapterPosition()).getServiceName());
        }

        if(mTransactionList.get(holder.getAdapterPosition()).getStoreName() != null  &&
                !mTransactionList.get(holder.getAdapterPosition()).getStoreName().isEmpty()){
            childHolder.bankTxnId.setVisibility(View.VISIBLE);
            childHolder.bankTxnId.setText(mContext.getString(R.string.txt_store_name) + " "+mTransactionList.get(holder.getAdapterPosition()).getStoreName());
        }

        if(mTransactionList.get(holder.getAdapterPosition()).getLocation() != null  &&
                !mTransactionList.get(holder.getAdapterPosition()).getLocation().isEmpty()){
            childHolder.merchantLocation.setVisibility(View.VISIBLE);
            childHolder.merchantLocation.setText(mContext.getString(R.string.txt_location) + " "+mTransactionList.get(holder.getAdapterPosition()).getLocation());
        }

        int type = mTransactionList.get(position).getTransactionTypeInfo();
        switch (type) {
            // Types 5, 6 and 7 produce identical output: "+ " before the symbol, the
            // payment-received title, and the sender's mobile number after the from label.
            case 5:

                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;

            case 6:
                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;

            case 7:
                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;
        }

        childHolder.mCommsnTv.setText((mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount()));
        // Hidden first, then shown again below only when there is comment text.
        childHolder.commentTv.setVisibility(View.GONE);
        // getComments must return non-null here, because isEmpty is called on it directly.
        String comments = mTransactionList.get(position).getComments();

        if (comments.isEmpty()) {
            childHolder.commentTv.setVisibility(View.GONE);
        } else {
            childHolder.commentTv.setVisibility(View.VISIBLE);
            childHolder.commentTv.setText(comments);
        }

        // Status codes 1 to 4 map to completed in green, pending in yellow, rejected in red and
        // under process in yellow. Any other value leaves the status text and color from the
        // holder's previous bind. Every helper repeats this same mapping.
        int status = mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus();
        switch (status) {
            case 1:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                break;
            case 2:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                break;
            case 3:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                break;
            case 4:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                break;
        }
    }

    /**
     * Handles only type info 1 and 2, both shown as money added to the e-wallet with a "+ " sign.
     * Other types return without touching the row. Here commission, comment and status are written
     * inside each case rather than after the switch.
     */
    private void updateAddedData(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childHolder, int position, String transDt, String symbol) {
        int type = mTransactionList.get(position).getTransactionTypeInfo();
        switch (type) {
            case 1:
                // Type 1 replaces the wallet id line from onBindViewHolder with the bank
                // transaction format string, filled with the wallet transaction id as its
                // argument.
                String show = mContext.getString(R.string.bank_transaction_xliff, mTransactionList.get(holder.getAdapterPosition()).getWalletTransactionId());
                childHolder.txnId.setText(show);
                childHolder.mCommsnTv.setText((mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount()));
                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_added_to_ewallet));
                childHolder.bankTxnId.setVisibility(View.GONE);
                // The account number follows the card label for type 1 and the from label for type
                // 2.
                childHolder.fromToMobNo.setText(mContext.getString(R.string.card) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                String cmnt = (mTransactionList.get(holder.getAdapterPosition()).getComments());
                // A null comment and an empty comment are both treated as no comment here.
                if (cmnt != null && !cmnt.isEmpty()) {
                    childHolder.commentTv.setVisibility(View.VISIBLE);
                    childHolder.commentTv.setText(cmnt);
                } else {
                    childHolder.commentTv.setVisibility(View.GONE);
                }
                int status = mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus();
                switch (status) {
                    case 1:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                        break;
                    case 2:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                        break;
                    case 3:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                        break;
                    case 4:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                        break;
                }
                break;

            case 2:

                childHolder.mCommsnTv.setText((mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount()));
                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_added_to_ewallet));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                // The provider line is written as label, colon, then service name; string
                // concatenation prints a null name as "null". This line does not change
                // bankTxnId's visibility.
                childHolder.bankTxnId.setText(mContext.getString(R.string.provider_name) + ":" + (mTransactionList.get(holder.getAdapterPosition()).getServiceName()));

                String comment = (mTransactionList.get(holder.getAdapterPosition()).getComments());
                if (comment != null && !comment.isEmpty()) {
                    childHolder.commentTv.setVisibility(View.VISIBLE);
                    childHolder.commentTv.setText(comment);
                } else {
                    childHolder.commentTv.setVisibility(View.GONE);
                }

                int sts = mTransactionList.get(position).getTransactionStatus();
                switch (sts) {
                    case 1:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                        break;
                    case 2:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                        break;
                    case 3:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                        break;
                    case 4:
                        childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                        childHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                        break;
                }

                break;
        }
    }

    /**
     * Only type info 5, 6 and 7 change the title and sign. For every type it sets the commission,
     * hides bankTxnId, shows the comment when non-empty and sets the status.
     */
    private void dataReceivedUpdate(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childHolder, int position, String transDt, String symbol) {
        int type = mTransactionList.get(position).getTransactionTypeInfo();
        switch (type) {
            case 5:

                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;

            case 6:
                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;

            case 7:
                childHolder.currencySymbolTv.setText("+ " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_payment_received));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.from) + " " + mTransactionList.get(holder.getAdapterPosition()).getFromMobileNo());
                break;
        }

        childHolder.mCommsnTv.setText((mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount()));
        // For code 4 rows, paidDataUpdate runs next and shows bankTxnId again only for type info 5
        // and 8.
        childHolder.bankTxnId.setVisibility(View.GONE);
        childHolder.commentTv.setVisibility(View.GONE);
        // getComments must return non-null here, because isEmpty is called on it directly.
        String comments = mTransactionList.get(position).getComments();

        if (comments.isEmpty()) {
            childHolder.commentTv.setVisibility(View.GONE);
        } else {
            childHolder.commentTv.setVisibility(View.VISIBLE);
            childHolder.commentTv.setText(comments);
        }

        int status = mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus();
        switch (status) {
            case 1:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                break;
            case 2:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                break;
            case 3:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                break;
            case 4:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                break;
        }
    }

    /**
     * Branches on type info 4 to 8 and shows each as money going out, except pay-money rows where
     * the current user is the receiver. The type argument is the transaction code from
     * onBindViewHolder: 1 when called for code 1, and 4 when called for code 4. It only matters in
     * the type-info 4 branch. Afterwards it writes commission, comment and status.
     */
    private void paidDataUpdate(RecyclerView.ViewHolder holder, ChildTypeDataObjectHolder childHolder, int position, String date, String symbol, int type) {
        switch (mTransactionList.get(holder.getAdapterPosition()).getTransactionTypeInfo()) {
            case EWALLET_TO_EWALLET_TRANSACTIONS_MAKE_PAYMENT_REQUEST:
                childHolder.currencySymbolTv.setText("- " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getToMobileNo());
                childHolder.bankTxnId.setVisibility(View.GONE);
                break;
            case EWALLET_TO_EWALLET_TRANSACTIONS_MERCHANT_PAYMENT:
                childHolder.currencySymbolTv.setText("- " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childHolder.bankTxnId.setVisibility(View.GONE);
                childHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getToMobileNo());
                // Merchant payments replace the txnId line with the wallet-id-label version.
                childHolder.txnId.setText(mContext.getString(R.string.label_wallet_txn_id) + " " + mTransactionList.get(holder.getAdapterPosition()).getWalletTransactionId());
                break;
            case EWALLET_TO_EWALLET_TRANSACTIONS_PAYMONEY:
                // Compares the stored prefUserId with the receiver id; a match gives "+", anything
                // else gives "-". Example: stored id 42 and receiver id 42 show "+" directly
                // followed by the symbol, with no space, unlike the "+ " used in other branches.
                // The title stays the sent label either way.
                if(PrefrenceUtil.getInstance(mContext).getInt("prefUserId",0) ==((mTransactionList.get(position).getReceiverId()))){
                    sign = "+";
                } else {
                    sign = "-";
                }
                childHolder.currencySymbolTv.setText(sign + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getToMobileNo());
                childHolder.bankTxnId.setText(mContext.getString(R.string.label_walt_cash_sent));
                childHolder.bankTxnId.setVisibility(View.VISIBLE);
                break;

            case EWALLT_TO_BANK_TRANSACTIONS:
                childHolder.currencySymbolTv.setText("- " + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                // The bank_txn_id text is joined directly to the bank transaction id with no space
                // between them, replacing the txnId line.
                childHolder.txnId.setText(mContext.getString(R.string.bank_txn_id) + mTransactionList.get(holder.getAdapterPosition()).getBankTransactionId());
                childHolder.fromToMobNo.setText(mContext.getString(R.string.label_acc_no) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                // The empty-string prefix turns the service name into text, so a null name shows
                // as "null".
                childHolder.bankTxnId.setText(""+mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                childHolder.bankTxnId.setVisibility(View.VISIBLE);
                childHolder.fromToMobNo.setVisibility(View.VISIBLE);
                break;
            // Type info 4 shows the account number after the to label. The extra line depends on
            // the caller's code: code 4 shows the service name in transactionProviderName, and
            // code 1 shows "provider name:service name" in bankTxnId.
            case PAID_BY_PAY_SERVICES:
                childHolder.currencySymbolTv.setText("-" + symbol);
                childHolder.txnTitleTv.setText(mContext.getString(R.string.label_walt_cash_sent));
                childHolder.fromToMobNo.setText(mContext.getString(R.string.to) + " " + mTransactionList.get(holder.getAdapterPosition()).getAccountNo());
                // type is the transaction code passed in by the caller
                if(PAID_BY_PAY_SERVICES == type){
                    childHolder.transactionProviderName.setVisibility(View.VISIBLE);
                    childHolder.transactionProviderName.setText(""+mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                }
                if (ADDED_BY_CARD == type) {
                    childHolder.bankTxnId.setVisibility(View.VISIBLE);
                    childHolder.txnTitleTv.setVisibility(View.VISIBLE);
                    childHolder.bankTxnId.setText(""+mContext.getString(R.string.provider_name) +":"+ mTransactionList.get(holder.getAdapterPosition()).getServiceName());
                }
                break;
        }

        childHolder.mCommsnTv.setText((mTransactionList.get(holder.getAdapterPosition()).getCommisionAmount()));
        String commentFinal = (mTransactionList.get(holder.getAdapterPosition()).getComments());
        // getComments must return non-null here, because isEmpty is called on it directly.
        if (commentFinal.isEmpty()) {
            childHolder.commentTv.setVisibility(View.GONE);
        } else {
            childHolder.commentTv.setVisibility(View.VISIBLE);
            childHolder.commentTv.setText(commentFinal);
        }

        int status = mTransactionList.get(position).getTransactionStatus();
        switch (status) {
            case 1:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.green_color));
                mTransactionList.get(holder.getAdapterPosition()).getTransactionStatus();
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_completed));
                break;
            case 2:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_pending));
                break;
            case 3:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.red_color));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_rejected));
                break;
            case 4:
                childHolder.txnStatus.setTextColor(mContext.getResources().getColor(R.color.color_yellow_feb50f));
                childHolder.txnStatus.setText(mContext.getString(R.string.lbl_under_process));
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Counts header rows and transaction rows together.
        return mTransactionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any data type other than TYPE_HEADER, including 0 or an unknown value, is treated as a
        // transaction row.
        if (mTransactionList.get(position).getDataType() == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return TYPE_CHILD;
    }

    @Override
    public long getItemId(int position) {
        // Returns the base adapter's id. No stable ids are defined here, so this is
        // RecyclerView.NO_ID.
        return super.getItemId(position);
    }

    /**
     * Holder for header rows: a single text view, looked up once when the holder is created.
     */
    class ParentTypeDataObjectHolder extends RecyclerView.ViewHolder {
        private final TextView headerYearMonthTv;

        public ParentTypeDataObjectHolder(View itemView) {
            super(itemView);
            headerYearMonthTv = (TextView) itemView.findViewById(R.id.row_transaction_header_tv);
        }
    }

    /**
     * Holder for transaction rows. The views are looked up once and reused each time RecyclerView
     * recycles the holder for another row, so whatever a bind leaves set stays until a later bind
     * changes it.
     */
    class ChildTypeDataObjectHolder extends RecyclerView.ViewHolder {
        TextView txnTitleTv;
        TextView currencySymbolTv;
        TextView bankTxnId;
        TextView fromToMobNo;
        TextView txnAmountTv;
        TextView commentTv;
        TextView txnId;
        TextView txnTime;
        TextView txnStatus;
        TextView mCommsnTv;
        TextView  transactionProviderName;
        TextView merchantLocation;


        public ChildTypeDataObjectHolder(View itemView) {
            super(itemView);
            txnTitleTv = (TextView) itemView.findViewById(R.id.transaction_child_txn_title_tv);
            transactionProviderName = (TextView) itemView.findViewById(R.id.transaction_child_txn_service_name);
            currencySymbolTv = (TextView) itemView.findViewById(R.id.transaction_child_currency_symbol_tv);
            bankTxnId = (TextView) itemView.findViewById(R.id.transaction_child_txn_bank_id);
            fromToMobNo = (TextView) itemView.findViewById(R.id.transaction_child_txn_from_to_tv);
            txnAmountTv = (TextView) itemView.findViewById(R.id.transaction_child_txn_amount_tv);
            commentTv = (TextView) itemView.findViewById(R.id.transaction_child_comment_tv);
            txnId = (TextView) itemView.findViewById(R.id.transaction_child_txn_id_tv);
            txnTime = (TextView) itemView.findViewById(R.id.transaction_child_txn_time_tv);
            txnStatus = (TextView) itemView.findViewById(R.id.transaction_child_txn_status);
            mCommsnTv = (TextView) itemView.findViewById(R.id.transaction_child_txn_commision_tv_value);
            merchantLocation = (TextView)itemView.findViewById(R.id.transaction_child_location);


            // Starts hidden. Binds only ever set it to VISIBLE, in updateMerchantData and in
            // paidDataUpdate's type-info 4 branch.
            transactionProviderName.setVisibility(View.GONE);

        }
    }
}
