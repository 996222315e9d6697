/*
 * Binds the inflated pay-by-mobile-money dialog. mapBindings fills a 7-slot array from the view
 * tree, and the constructor hands those slots to the base class fields. A dirty-flag word, guarded
 * by the instance lock, records what still needs binding. invalidateAll and the selector's change
 * callback set bits in it. requestRebind schedules executeBindings, which clears the bits and then
 * flushes the included selector's own pending bindings.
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

/**
 * Concrete binding for dialog_pay_by_momo: slot 0 is the root LinearLayout, slot 1 the included
 * addmoney_list_netbankin_ (a direct child of the root), slots 2 to 6 the views found by id.
 */
public class DialogPayByMomoBindingImpl extends DialogPayByMomoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots hold the root, the include and five views. The include entry says slot 1 is
        // filled by inflating addmoney_list_netbankin_ under the view in slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"addmoney_list_netbankin_"},
            new int[] {1},
            new int[] {R.layout.addmoney_list_netbankin_});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mob_money_phone_no, 2);
        sViewsWithIds.put(R.id.vodafone_layout, 3);
        sViewsWithIds.put(R.id.mobile_money_voucher_code_et, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
        sViewsWithIds.put(R.id.addmoney_button, 6);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * All bits are set until the constructor's invalidateAll narrows the word to 0x2.
     */
    private long mDirtyFlags = -1L;

    public DialogPayByMomoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * The base takes its views in field order, so the slots go 6, 5, 2, 4, 1, 3. For example,
     * bindings[6] becomes addmoneyButton and bindings[1] becomes selectProvider.
     */
    private DialogPayByMomoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the included selector is watched for changes.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (com.app.ezeepay.databinding.AddmoneyListNetbankinBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // This must run last, because invalidateAll reaches selectProvider, which the super call
        // has only just set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Also marks the included binding dirty, so a single rebind refreshes both.
        selectProvider.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included selector counts as pending work for the dialog as well.
        if (selectProvider.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout shares the dialog's lifecycle owner.
        selectProvider.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelectProvider((com.app.ezeepay.databinding.AddmoneyListNetbankinBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSelectProvider(com.app.ezeepay.databinding.AddmoneyListNetbankinBinding SelectProvider, int fieldId) {
        // BR._all means the selector changed as a whole. Bit 0x1 records that, and returning true
        // asks for a rebind.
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
            // The flags are cleared before the selector is flushed, so a change raised during the
            // flush sets fresh bits.
            mDirtyFlags = 0;
        }
        executeBindingsOn(selectProvider);
    }
    /* flag mapping
        flag 0 (0x1L): selectProvider
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
