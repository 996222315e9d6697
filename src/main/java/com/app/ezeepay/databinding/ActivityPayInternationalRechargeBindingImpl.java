/*
 * Maps the inflated international recharge layout onto the abstract binding's fields and keeps two
 * included layouts up to date. The static tables name the index of each element: 0 is the root, 1
 * is the header, 2 and 3 are the two includes, and 4 to 32 are the views found by id. mapBindings
 * fills a 33-entry array from those tables, and the private constructor casts each entry to the
 * type the superclass expects. The layout declares no variables, so the dirty flags only record a
 * change in the balance binding or a full invalidation. executeBindings only clears the flags and
 * runs the two included bindings.
 */
package com.app.ezeepay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.BR;
import com.app.ezeepay.R;

public class ActivityPayInternationalRechargeBindingImpl extends ActivityPayInternationalRechargeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 33 is the size of the array: root (0), header (1), two includes (2 and 3), and 29 views
        // with ids (4 to 32).
        sIncludes = new ViewDataBinding.IncludedLayouts(33);
        // The three arrays line up by position. "toolbar_header_back" goes to index 2 with its
        // layout, and "show_balance" goes to index 3. Both sit inside the element at index 1,
        // which becomes payServiceHeader.
        sIncludes.setIncludes(1, 
            new String[] {"toolbar_header_back", "show_balance"},
            new int[] {2, 3},
            new int[] {com.app.ezeepay.R.layout.toolbar_header_back,
                com.app.ezeepay.R.layout.show_balance});
        // Each put maps a view id to its index in the bindings array. Changing an index here
        // without changing the constructor cast that reads it would give a view the wrong field,
        // or cause a ClassCastException.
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
        sViewsWithIds.put(R.id.pay_service_phno_parent, 14);
        sViewsWithIds.put(R.id.pay_service_phone_no, 15);
        sViewsWithIds.put(R.id.pay_services_phone_pick, 16);
        sViewsWithIds.put(R.id.rel_pay_fields, 17);
        sViewsWithIds.put(R.id.layout_bundle, 18);
        sViewsWithIds.put(R.id.spinner_select_bundle, 19);
        sViewsWithIds.put(R.id.drop_down_img, 20);
        sViewsWithIds.put(R.id.tv_select_bundle, 21);
        sViewsWithIds.put(R.id.layout_comission, 22);
        sViewsWithIds.put(R.id.tv_commission_fee, 23);
        sViewsWithIds.put(R.id.tv_commission_fee_amount, 24);
        sViewsWithIds.put(R.id.tv_net_payable, 25);
        sViewsWithIds.put(R.id.tv_net_payable_amount, 26);
        sViewsWithIds.put(R.id.pay_service_name, 27);
        sViewsWithIds.put(R.id.pay_beneficiary_name, 28);
        sViewsWithIds.put(R.id.pay_service_desc, 29);
        sViewsWithIds.put(R.id.lin_recent_pay, 30);
        sViewsWithIds.put(R.id.recent_transaction_view, 31);
        sViewsWithIds.put(R.id.pay_service_submit, 32);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    /**
     * Index 2 in the array, the toolbar include. It has no public field but is still invalidated,
     * checked and executed together with showBalanceLayout.
     */
    @Nullable
    private final com.app.ezeepay.databinding.ToolbarHeaderBackBinding mboundView01;

    public ActivityPayInternationalRechargeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes the same 33 that sized sIncludes, so every index named in the tables has a slot
        // in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityPayInternationalRechargeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed field, index 0, which is showBalanceLayout. For example,
        // bindings[10] is filled through R.id.country_code_layout and becomes countryCodeLayout.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioButton) bindings[7]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.EditText) bindings[28]
            , (android.widget.EditText) bindings[29]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[27]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.AutoCompleteTextView) bindings[15]
            , (android.widget.Button) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RadioGroup) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.RelativeLayout) bindings[17]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[3]
            , (android.widget.RadioButton) bindings[8]
            , (com.app.ezeepay.custom_ui.IspBundleSpinner) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[21]
            );
        this.mboundView01 = (com.app.ezeepay.databinding.ToolbarHeaderBackBinding) bindings[2];
        setContainedBinding(this.mboundView01);
        // payServiceHeader has no entry in sViewsWithIds, so mapBindings finds it by its tag.
        // Clearing the tag afterwards leaves the view without that marker.
        this.payServiceHeader.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Schedules the first bind. Until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        showBalanceLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (showBalanceLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        showBalanceLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowBalanceLayout(((com.app.ezeepay.databinding.ShowBalanceBinding) object), fieldId);
        }
        return false;
    }
    /**
     * Only a whole-binding change (BR._all) sets flag 0x1 and returns true. Changes to single
     * fields of the child return false and leave the flags unchanged.
     */
    private boolean onChangeShowBalanceLayout(ShowBalanceBinding binding, int fieldId) {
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
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView01);
        executeBindingsOn(showBalanceLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showBalanceLayout
        flag 1 (0x2L): null
    flag mapping end*/
}
