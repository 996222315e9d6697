/*
 * Lists incoming payment requests in a RecyclerView. Each row shows the requester's phone, the
 * amount with a currency symbol, the name, the comments and the creation time. The Reject and Pay
 * buttons on each row open a confirmation dialog. Confirming calls
 * PayRejectCallback.payRejectClicked with the row's adapter position, a flag that is true for pay,
 * and a figure built from the shared rate. Reject passes the rate alone, and pay passes the rate
 * plus the request amount.
 */
package com.app.ezeepay.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.interfaces.OkCancelCallback;
import com.app.ezeepay.interfaces.PayRejectCallback;
import com.app.ezeepay.model.ViewPaymentRequestResponseBean;
import com.app.ezeepay.utils.DialogUtil;
import com.app.ezeepay.utils.Utility;

import java.util.List;

public class PaymentRequestAdapter extends RecyclerView.Adapter<PaymentRequestAdapter.ViewHolder> {
    Boolean requestAuth;
    private Context mContext;
    private List<ViewPaymentRequestResponseBean.ResultEntity.PaymentRequestsEntity> mPaymentRequestList;
    private PayRejectCallback mPayRejectCallback;
    /**
     * One charge for all rows. It appears in the pay dialog text and is added to the amount sent
     * on pay.
     */
    private double mRate;


    public PaymentRequestAdapter(Context mContext, List<ViewPaymentRequestResponseBean.ResultEntity.PaymentRequestsEntity> mPaymentRequestList, PayRejectCallback payAcronsCallback, double mRate, Boolean requestAuth) {
        this.mContext = mContext;
        this.mPaymentRequestList = mPaymentRequestList;
        this.mPayRejectCallback = payAcronsCallback;
        this.mRate = mRate;
        this.requestAuth=requestAuth;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.payment_request_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Joins the dialing code and the number with a space.
        holder.payment_request_phone_number.setText(mPaymentRequestList.get(position).getStdCode() + " " + mPaymentRequestList.get(position).getMobileNo());

        // The amount view gets the font-icon typeface before its text is set, so the currency
        // symbol string is drawn in that typeface.
        Utility.setFontIconTypeFace(mContext,
                holder.payment_request_amount);
        holder.payment_request_amount.setText(mContext.getString(R.string.ic_currency_symbol) + " " + mPaymentRequestList.get(position).getAmount());

        holder.payment_request_name.setText(mPaymentRequestList.get(position).getFirstName() + " " + mPaymentRequestList.get(position).getLastName());
        holder.payment_request_description.setText(mPaymentRequestList.get(position).getComments());

        String dateData = mPaymentRequestList.get(position).getCreatedDate();
        // Turns the "yyyy-MM-dd'T'HH:mm:ss" stamp into the time first, then the date with a short
        // month name. The output pattern adds a trailing space.
        String date = Utility.parseDateTimeUtc(dateData, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a, dd MMM yyyy ");
        date.split(",");
        holder.payment_request_time.setText(date);
    }

    @Override
    public int getItemCount() {
        return mPaymentRequestList.size();
    }

    /*view_holder*/
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView payment_request_reject, payment_request_pay, payment_request_time, payment_request_phone_number, payment_request_amount, payment_request_name, payment_request_description;
        LinearLayout parent_;

        ViewHolder(View itemView) {
            super(itemView);
            // Listeners are set once, when the holder is created, not on each bind. They call
            // getAdapterPosition at click time, so a recycled or moved holder acts on its current
            // row.
            payment_request_reject = (TextView) itemView.findViewById(R.id.payment_request_reject);
            payment_request_pay = (TextView) itemView.findViewById(R.id.payment_request_pay);
            payment_request_amount = (TextView) itemView.findViewById(R.id.payment_request_amount);
            payment_request_phone_number = (TextView) itemView.findViewById(R.id.payment_request_phone_number);
            payment_request_name = (TextView) itemView.findViewById(R.id.payment_request_name);
            payment_request_description = (TextView) itemView.findViewById(R.id.payment_request_description);
            payment_request_time = (TextView) itemView.findViewById(R.id.payment_request_time);
            parent_ = (LinearLayout) itemView.findViewById(R.id.payment_request_parent);

            // Reject asks for confirmation in a dialog with reject and cancel buttons; cancel does
            // nothing.
            payment_request_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.hideKeyboard(mContext);
                    DialogUtil.showAlertDialogWithCallbackAndText(mContext, mContext.getString(R.string.alert_msg_reject_payment), new OkCancelCallback() {
                        @Override
                        public void onOkClicked() {
                            // The position is read again when OK is pressed, after the dialog
                            // closes. On reject, the plain rate goes in the amount argument.
                            if (mPayRejectCallback != null)
                                mPayRejectCallback.payRejectClicked(getAdapterPosition(), false, mRate);
                        }

                        @Override
                        public void onCancelClicked() { }
                    }, mContext.getString(R.string.label_reject), mContext.getString(R.string.cancel));
                }
            });


            // Pay asks for confirmation in a dialog with pay and cancel buttons; cancel does
            // nothing.
            payment_request_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.hideKeyboard(mContext);
                    // The message is built from the row under the tap. Example: amount "50", name
                    // "A B", rate 2.0 gives "Are you sure you want to Pay 50 to A B with 2.0
                    // <currency name> charge".
                    String alertMsg = "Are you sure you want to Pay " +
                            mPaymentRequestList.get(getAdapterPosition()).getAmount() +
                            " to " +
                            mPaymentRequestList.get(getAdapterPosition()).getFirstName() +
                            " " +
                            mPaymentRequestList.get(getAdapterPosition()).getLastName() +
                            " with " + mRate + " " + mContext.getString(R.string.currncy_name) + " charge";

                    DialogUtil.showAlertDialogWithCallbackAndText(mContext, alertMsg, new OkCancelCallback() {
                        @Override
                        public void onOkClicked() {
                            // The figure sent is the rate plus the trimmed, parsed amount: rate
                            // 2.0 and amount " 50 " send 52.0. An amount that isn't a number
                            // throws NumberFormatException here.
                            if (mPayRejectCallback != null)
                                mPayRejectCallback.payRejectClicked(getAdapterPosition(), true, (mRate + Double.parseDouble(mPaymentRequestList.get(getAdapterPosition()).getAmount().trim())));
                        }

                        @Override
                        public void onCancelClicked() { }
                    }, mContext.getString(R.string.label_pay), mContext.getString(R.string.cancel));


                }
            });


        }

    }

}
