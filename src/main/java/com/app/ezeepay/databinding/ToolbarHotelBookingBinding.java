package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

/**
 * Binding for the toolbar_hotel_booking layout; the three view fields are set once in the
 * constructor.
 */
@SuppressWarnings("unchecked") public abstract class ToolbarHotelBookingBinding extends ViewDataBinding {
  // views
  public final ImageView icBackButton;
    public final RelativeLayout parentViewToolbar;
    public final TextView titleHotelBooking;
  /**
   * Inflates the layout that this binding represents as a View, and binds it to the ViewDataBinding.
   */
  public static ToolbarHotelBookingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout that this binding represents using a LayoutInflater, and binds it to the
   * ViewDataBinding.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @Deprecated
  public static ToolbarHotelBookingBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // All inflate overloads end here or in the root-less variant, always with layout
    // toolbar_hotel_booking.
    return (ToolbarHotelBookingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_hotel_booking, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates the layout that this binding represents using a LayoutInflater, and binds it to the
   * ViewDataBinding.
   */
  public static ToolbarHotelBookingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout that this binding represents using a LayoutInflater, and binds it to the
   * ViewDataBinding.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  public static ToolbarHotelBookingBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // No parent and not attached, so layout params from a parent are not applied and the caller
    // must add the view.
    return (ToolbarHotelBookingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_hotel_booking, null, false, bindingComponent);
  }

  /**
   * Receives views already resolved by id; argument order follows this parameter list.
   */
  protected ToolbarHotelBookingBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView icBackButton, RelativeLayout parentViewToolbar, TextView titleHotelBooking) {
    super(bindingComponent, root, localFieldCount);
      this.icBackButton = icBackButton;
      this.parentViewToolbar = parentViewToolbar;
      this.titleHotelBooking = titleHotelBooking;

  }

  /**
   * Binds the given root view to an instance of this class.
   *
   * @param view The root view.
   * @return An instance of this class bound to the given view.
   */
  public static ToolbarHotelBookingBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds the given root view to an instance of this class.
   *
   * @param view The root view.
   * @return An instance of this class bound to the given view.
   * @deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ToolbarHotelBookingBinding bind(View view, Object bindingComponent) {
    // Fails if the view's tag does not belong to toolbar_hotel_booking.
    return (ToolbarHotelBookingBinding)bind(bindingComponent, view, R.layout.toolbar_hotel_booking);
  }
}
