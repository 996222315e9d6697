/*
 * Concrete binding for activity_pay_dth_recharge: the constructor maps the inflated tree into
 * forty slots, hands thirty-eight of them to the parent as named views, keeps the root and the
 * toolbar include itself, and starts with everything marked dirty. Two included bindings are
 * tracked, but only the balance binding is an observed local field; its change callback sets bit
 * 0x1, while invalidateAll sets 0x2. executeBindings only clears the bits and runs both included
 * bindings, and lifecycle and pending checks are forwarded to both.
 */
package com.app.ezeepay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.BR;
import com.app.ezeepay.R;

public class ActivityPayDthRechargeBindingImpl extends ActivityPayDthRechargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Forty slots: 0 is the root RelativeLayout, slot 1 (payServiceHeader) holds
        // toolbar_header_back in slot 2 and show_balance in slot 3, and sViewsWithIds gives slots
        // 4 to 39 to the id-bearing views. mapBindings fills the array by these tables, so a new
        // id'd view needs its own slot and the count raised here and in the constructor call.
        sIncludes = new ViewDataBinding.IncludedLayouts(40);
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_header_back", "show_balance"},
            new int[] {2, 3},
            new int[] {R.layout.toolbar_header_back,
                R.layout.show_balance});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pay_service_parent, 4);
        sViewsWithIds.put(R.id.radio_group, 5);
        sViewsWithIds.put(R.id.credit_debit_card_bttn, 6);
        sViewsWithIds.put(R.id.credit_debit_card_bttn_2, 7);
        sViewsWithIds.put(R.id.smart_account_card_bttn, 8);
        sViewsWithIds.put(R.id.momo_card_bttn, 9);
        sViewsWithIds.put(R.id.country_code_layout, 10);
        sViewsWithIds.put(R.id.mIsd_parent, 11);
        sViewsWithIds.put(R.id.pay_service_isd_name, 12);
        sViewsWithIds.put(R.id.pay_services_phone_image, 13);
        sViewsWithIds.put(R.id.rel_service_fields, 14);
        sViewsWithIds.put(R.id.layout_service, 15);
        sViewsWithIds.put(R.id.spinner_select_service, 16);
        sViewsWithIds.put(R.id.service_drop_down_img, 17);
        sViewsWithIds.put(R.id.tv_select_service, 18);
        sViewsWithIds.put(R.id.rel_operator_fields, 19);
        sViewsWithIds.put(R.id.layout_operator, 20);
        sViewsWithIds.put(R.id.spinner_select_operator, 21);
        sViewsWithIds.put(R.id.operator_drop_down_img, 22);
        sViewsWithIds.put(R.id.tv_select_operator, 23);
        sViewsWithIds.put(R.id.rel_pay_fields, 24);
        sViewsWithIds.put(R.id.layout_product, 25);
        sViewsWithIds.put(R.id.spinner_select_bundle_product, 26);
        sViewsWithIds.put(R.id.drop_down_img, 27);
        sViewsWithIds.put(R.id.tv_select_bundle, 28);
        sViewsWithIds.put(R.id.layout_comission, 29);
        sViewsWithIds.put(R.id.tv_commission_fee, 30);
        sViewsWithIds.put(R.id.tv_commission_fee_amount, 31);
        sViewsWithIds.put(R.id.tv_net_payable, 32);
        sViewsWithIds.put(R.id.tv_net_payable_amount, 33);
        sViewsWithIds.put(R.id.pay_account_number, 34);
        sViewsWithIds.put(R.id.pay_beneficiary_name, 35);
        sViewsWithIds.put(R.id.pay_service_desc, 36);
        sViewsWithIds.put(R.id.lin_recent_pay, 37);
        sViewsWithIds.put(R.id.recent_transaction_view, 38);
        sViewsWithIds.put(R.id.pay_service_submit, 39);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    private final com.app.ezeepay.databinding.ToolbarHeaderBackBinding toolbarHeaderBack;
    /**
     * Starts at -1L, all bits set, so the binding reads as pending until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    public ActivityPayDthRechargeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private ActivityPayDthRechargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only showBalance, id 0 in onFieldChange, so
        // changes reported by toolbarHeaderBack set no bit here. Slot indices are not in parameter
        // order, e.g. bindings[10] becomes countryCodeLayout and bindings[6] creditDebitCardBttn.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[35]
            , (android.widget.EditText) bindings[36]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.Button) bindings[39]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RadioGroup) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[38]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[3]
            , (android.widget.RadioButton) bindings[8]
            , (com.app.ezeepay.custom_ui.IspBundleSpinner) bindings[26]
            , (com.app.ezeepay.custom_ui.IspBundleSpinner) bindings[21]
            , (com.app.ezeepay.custom_ui.IspBundleSpinner) bindings[16]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[18]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 2, the toolbar include, is kept here rather than in the parent and is still made a
        // contained binding.
        this.toolbarHeaderBack = (com.app.ezeepay.databinding.ToolbarHeaderBackBinding) bindings[2];
        setContainedBinding(this.toolbarHeaderBack);
        // payServiceHeader, slot 1 and parent of both includes, has its tag cleared the same way
        // as the root; setRootTag then tags root with this binding.
        this.payServiceHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, leaving only the invalidate-all bit 0x2 until
                // executeBindings clears it; both includes are invalidated before requestRebind
                // schedules a pass.
                mDirtyFlags = 0x2L;
        }
        toolbarHeaderBack.invalidateAll();
        showBalance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any own bit is set or either include is pending; the own check
        // runs under the lock, the include checks outside it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarHeaderBack.hasPendingBindings()) {
            return true;
        }
        if (showBalance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored for any id, and true is returned each time.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarHeaderBack.setLifecycleOwner(lifecycleOwner);
        showBalance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only id 0, the balance include, is handled; any other id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeShowBalance((com.app.ezeepay.databinding.ShowBalanceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowBalance(com.app.ezeepay.databinding.ShowBalanceBinding ShowBalance, int fieldId) {
        // Only a BR._all change marks bit 0x1; other field ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Bits are cleared before the includes run, so a change reported during execution sets
            // a new bit and is picked up by the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbarHeaderBack);
        executeBindingsOn(showBalance);
    }
    /* flag mapping
        flag 0 (0x1L): showBalance
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
