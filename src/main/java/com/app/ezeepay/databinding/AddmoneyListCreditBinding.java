/*
 * Gives typed access to the add-money credit item layout, R.layout.addmoney_list_credit_: a button
 * and the LinearLayout that holds it. Static factories either inflate that layout or wrap a view
 * already inflated from it. The two-argument inflate, the one-argument inflate and bind each pass
 * the default component to the overloads that take a component.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

public abstract class AddmoneyListCreditBinding extends ViewDataBinding {
  @NonNull
  public final Button addMoneyCreditAddButton;

  @NonNull
  public final LinearLayout parent;

  /**
   * Both views are handed in by a subclass that has already looked them up, and they are never
   * reassigned.
   */
  protected AddmoneyListCreditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addMoneyCreditAddButton, LinearLayout parent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addMoneyCreditAddButton = addMoneyCreditAddButton;
    this.parent = parent;
  }

  /**
   * root gives the item its layout parameters, and attachToRoot decides whether it is added to
   * root. For list rows, false is the usual choice, so that the list adds the row itself.
   */
  @NonNull
  public static AddmoneyListCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddmoneyListCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AddmoneyListCreditBinding>inflateInternal(inflater, R.layout.addmoney_list_credit_, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root view.
   */
  @NonNull
  public static AddmoneyListCreditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddmoneyListCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AddmoneyListCreditBinding>inflateInternal(inflater, R.layout.addmoney_list_credit_, null, false, component);
  }

  /**
   * The view passed in must be the root of addmoney_list_credit_. The cast is done in the overload
   * below.
   */
  public static AddmoneyListCreditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddmoneyListCreditBinding bind(@NonNull View view, @Nullable Object component) {
    return (AddmoneyListCreditBinding)bind(component, view, R.layout.addmoney_list_credit_);
  }
}
