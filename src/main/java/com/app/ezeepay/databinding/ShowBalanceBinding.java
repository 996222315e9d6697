package com.app.ezeepay.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the show_balance header, included by the notifications and pay screens; they write
 * the current balance into its text view.
 */
public abstract class ShowBalanceBinding extends ViewDataBinding {
  /**
   * Callers write the balance text here directly; this binding never sets it.
   */
  @NonNull
  public final TextView showBalanceHeaderBalanceTv;

  protected ShowBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView showBalanceHeaderBalanceTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showBalanceHeaderBalanceTv = showBalanceHeaderBalanceTv;
  }
}
