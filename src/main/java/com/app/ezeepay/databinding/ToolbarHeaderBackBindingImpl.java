/*
 * Concrete data binding for the toolbar_header_back layout. The public constructor has mapBindings
 * collect the inflated views into an array, passes the three views with ids to the base class, and
 * marks the binding dirty. The layout declares no variables or observed fields, so setVariable,
 * onFieldChange and executeBindings have nothing to apply. executeBindings only clears the dirty
 * flag that hasPendingBindings reads.
 */
package com.app.ezeepay.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;
import com.google.android.material.appbar.AppBarLayout;

public class ToolbarHeaderBackBindingImpl extends ToolbarHeaderBackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each view id gets a slot in the bindings array, starting at 1 because slot 0 is kept for
        // the root view; that is why mapBindings is asked for 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.rel_search_icon, 2);
        sViewsWithIds.put(R.id.id_search_icon, 3);
    }

    // views
    private final AppBarLayout mboundView0;

    /**
     * Starts at -1 so every bit reads dirty until the constructor's invalidateAll narrows it to
     * 0x1.
     */
    private long mDirtyFlags = -1L;

    public ToolbarHeaderBackBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ToolbarHeaderBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3], (LinearLayout) bindings[2], (Toolbar) bindings[1]);
        // Slot 0 holds the root AppBarLayout, which has no entry in sViewsWithIds.
        this.mboundView0 = (AppBarLayout) bindings[0];
        // Clears the tag the binding library uses to recognize the layout, now that the root has
        // been mapped.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag and queues the first executeBindings pass.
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
            // Resetting to 0 is all the binding work this layout needs, and it makes
            // hasPendingBindings return false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
