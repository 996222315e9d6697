/*
 * Concrete data binding for the toolbar_hotel_booking layout, built the same way. mapBindings
 * fills three slots: the root RelativeLayout in slot 0 becomes parentViewToolbar, and the back
 * button and the title come from slots 1 and 2. No variables are declared, so the binding work
 * only sets and clears mDirtyFlags.
 */
package com.app.ezeepay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public class ToolbarHotelBookingBindingImpl extends ToolbarHotelBookingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These slot numbers must match the indexes cast in the private constructor; swapping them
        // would cast a TextView to ImageView and throw ClassCastException during construction.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ic_back_button, 1);
        sViewsWithIds.put(R.id.title_hotel_booking, 2);
    }

    private long mDirtyFlags = -1L;

    public ToolbarHotelBookingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ToolbarHotelBookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[2]);
        // The root also serves as parentViewToolbar, so its tag is cleared through that field and
        // needs no separate root field.
        this.parentViewToolbar.setTag(null);
        setRootTag(root);
        // Sets the flag to 0x1 and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
