/*
 * Fills the provider-selection binding from a five-entry view array: index 0 is the root and
 * indexes 1 to 4 are the views found through sViewsWithIds. The root LinearLayout has no public
 * field, so it is kept in a private field. There are no includes, variables or observed fields.
 * The single dirty flag therefore only schedules a bind, and executeBindings has nothing to do but
 * clear it.
 */
package com.app.ezeepay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public class AddmoneyListNetbankinBindingImpl extends AddmoneyListNetbankinBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The indexes decide which constructor cast reads each view. For example, index 3 must
        // hold the Spinner found through add_money_seconfexpand_select_spinner.
        sViewsWithIds.put(R.id.add_money_select, 1);
        sViewsWithIds.put(R.id.add_money_seconfexpand_select_, 2);
        sViewsWithIds.put(R.id.add_money_seconfexpand_select_spinner, 3);
        sViewsWithIds.put(R.id.tv_select_provider, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public AddmoneyListNetbankinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root plus the four id-mapped views at indexes 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AddmoneyListNetbankinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order of the casts follows the superclass parameters, not the array indexes: index
        // 2, then 3, then 1, then 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the lookup tag from the root after mapping, and setRootTag then attaches this
        // binding to the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
