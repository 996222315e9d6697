/*
 * Concrete binding for activity_notifications: the constructor maps the inflated tree into five
 * slots, passes them to the parent, and starts with everything marked dirty. A long of dirty bits
 * records whether the toolbar include, the balance include or the whole layout needs rebinding;
 * change callbacks from either include set its bit, and executeBindings clears the bits and runs
 * both includes. invalidateAll, hasPendingBindings and setLifecycleOwner all forward to both
 * included bindings.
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

public class ActivityNotificationsBindingImpl extends ActivityNotificationsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root LinearLayout, which holds toolbar_hotel_booking in slot 1 and
        // show_balance in slot 2, while no_data_found and recycler_view take slots 3 and 4;
        // mapBindings fills the array by these tables.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_hotel_booking", "show_balance"},
            new int[] {1, 2},
            new int[] {R.layout.toolbar_hotel_booking,
                R.layout.show_balance});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.no_data_found, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts as -1L, all bits set, so the binding reads as pending until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;
    public ActivityNotificationsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 is the number of observed local fields, matching ids 0 and 1 in onFieldChange; slot 3
     * becomes noDataFound, 4 recyclerView, 2 showBalance and 1 toolbar.
     */
    private ActivityNotificationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.app.ezeepay.databinding.ShowBalanceBinding) bindings[2]
            , (com.app.ezeepay.databinding.ToolbarHotelBookingBinding) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root with this binding so the view can be mapped back to it; invalidateAll then
        // schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the invalidate-all bit 0x4 stays set until the
                // next executeBindings.
                mDirtyFlags = 4L;
        }
        toolbar.invalidateAll();
        showBalance.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own bits are checked under the lock first; the include checks run outside it.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (showBalance.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is stored for any variable id, and true is returned each time.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        showBalance.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any id other than 0 or 1 returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.app.ezeepay.databinding.ToolbarHotelBookingBinding) object, fieldId);
            case 1 :
                return onChangeShowBalance((com.app.ezeepay.databinding.ShowBalanceBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.app.ezeepay.databinding.ToolbarHotelBookingBinding Toolbar, int fieldId) {
        // Only a change reported as BR._all marks the toolbar bit; any other field id returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowBalance(com.app.ezeepay.databinding.ShowBalanceBinding ShowBalance, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Bits are cleared before the includes run, so a change reported during execution sets
            // a new bit for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
        executeBindingsOn(showBalance);
    }
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): showBalance
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
