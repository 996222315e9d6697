package com.app.ezeepay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the pay-by-mobile-money dialog: the included provider selector, the phone number,
 * the voucher code (in its own layout, shown for one channel only) and the two buttons.
 */
public abstract class DialogPayByMomoBinding extends ViewDataBinding {
  @NonNull
  public final Button addmoneyButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText mobMoneyPhoneNo;

  @NonNull
  public final EditText mobileMoneyVoucherCodeEt;

  /**
   * This is the included selector's binding, not a view; its own views are reached through its
   * fields.
   */
  @NonNull
  public final AddmoneyListNetbankinBinding selectProvider;

  @NonNull
  public final LinearLayout vodafoneLayout;

  /**
   * Parameters follow the field names alphabetically, not slot numbers; the Impl picks the
   * bindings[] entries to match.
   */
  protected DialogPayByMomoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addmoneyButton, Button cancelButton, EditText mobMoneyPhoneNo,
      EditText mobileMoneyVoucherCodeEt, AddmoneyListNetbankinBinding selectProvider,
      LinearLayout vodafoneLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addmoneyButton = addmoneyButton;
    this.cancelButton = cancelButton;
    this.mobMoneyPhoneNo = mobMoneyPhoneNo;
    this.mobileMoneyVoucherCodeEt = mobileMoneyVoucherCodeEt;
    this.selectProvider = selectProvider;
    // Registered so that rebinds and lifecycle owners reach the included layout.
    setContainedBinding(this.selectProvider);
    this.vodafoneLayout = vodafoneLayout;
  }
}
