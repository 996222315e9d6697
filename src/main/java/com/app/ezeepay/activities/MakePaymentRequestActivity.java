/*
 * Sets up a request form with an amount field, a description field and a footer button.
 */
package com.app.ezeepay.activities;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.ezeepay.R;

public class MakePaymentRequestActivity extends BaseActivity {

    private EditText mEditAmount,
            mEditDescription;

    private RelativeLayout mMakeRequest;

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_payment_request;
    }

    @Override
    public void initializeUi() {
        mEditAmount = findViewById(R.id.make_request_amount);
        // These IME options make the keyboard action on the amount field move to the description
        // field, and the action on the description field finish input.
        mEditAmount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mEditDescription = findViewById(R.id.make_request_description);
        mEditDescription.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mMakeRequest = findViewById(R.id.make_request_footer);
        mMakeRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
