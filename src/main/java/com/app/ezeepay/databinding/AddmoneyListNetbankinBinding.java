/*
 * Gives typed access to the add-money provider-selection layout,
 * R.layout.addmoney_list_netbankin_. It exposes two TextViews, a Spinner and the RelativeLayout
 * that holds them. Static factories either inflate that layout or wrap a view already inflated
 * from it. The shorter overloads pass DataBindingUtil's default component to the overloads that
 * take a component, and those call into ViewDataBinding.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public abstract class AddmoneyListNetbankinBinding extends ViewDataBinding {
  /**
   * The field name comes from the id add_money_seconfexpand_select_. It is a different view from
   * the spinner named below.
   */
  @NonNull
  public final TextView addMoneySeconfexpandSelect;

  @NonNull
  public final Spinner addMoneySeconfexpandSelectSpinner;

  @NonNull
  public final RelativeLayout addMoneySelect;

  @NonNull
  public final TextView tvSelectProvider;

  /**
   * The view parameters are filled by position from the subclass's array, so this order must match
   * the casts there.
   */
  protected AddmoneyListNetbankinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addMoneySeconfexpandSelect, Spinner addMoneySeconfexpandSelectSpinner,
      RelativeLayout addMoneySelect, TextView tvSelectProvider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMoneySeconfexpandSelect = addMoneySeconfexpandSelect;
    this.addMoneySeconfexpandSelectSpinner = addMoneySeconfexpandSelectSpinner;
    this.addMoneySelect = addMoneySelect;
    this.tvSelectProvider = tvSelectProvider;
  }

  /**
   * root gives the inflated layout its layout parameters, and attachToRoot decides whether it is
   * added to root right away.
   */
  @NonNull
  public static AddmoneyListNetbankinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddmoneyListNetbankinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddmoneyListNetbankinBinding>inflateInternal(inflater, R.layout.addmoney_list_netbankin_, root, attachToRoot, component);
  }

  @NonNull
  public static AddmoneyListNetbankinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component may be null. A null root and false mean the result is never attached, so the
   * caller must add it to a parent.
   */
  @NonNull
  @Deprecated
  public static AddmoneyListNetbankinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddmoneyListNetbankinBinding>inflateInternal(inflater, R.layout.addmoney_list_netbankin_, null, false, component);
  }

  /**
   * The view passed in must be the root of addmoney_list_netbankin_. The cast happens in the
   * component-taking overload.
   */
  public static AddmoneyListNetbankinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddmoneyListNetbankinBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddmoneyListNetbankinBinding)bind(component, view, R.layout.addmoney_list_netbankin_);
  }
}
