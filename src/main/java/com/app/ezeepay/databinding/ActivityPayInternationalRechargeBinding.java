/*
 * Gives typed access to the views of the international recharge screen and creates that binding,
 * either by inflating R.layout.activity_pay_international_recharge or by wrapping a view that is
 * already inflated. The two-argument inflate, the one-argument inflate and the one-argument bind
 * each pass DataBindingUtil's default component to a component-taking overload, and those
 * overloads hand the work to ViewDataBinding. A subclass looks up every view and passes it to the
 * protected constructor, which stores each one in a final field. The nested show_balance binding
 * is registered as a child, so rebinding and lifecycle calls reach it through this binding.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ezeepay.R;
import com.app.ezeepay.custom_ui.IspBundleSpinner;

/**
 * Abstract, so instances come from a subclass whose constructor supplies every view. Callers reach
 * the views through these public final fields, which never change after construction.
 */
public abstract class ActivityPayInternationalRechargeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout countryCodeLayout;

  @NonNull
  public final RadioButton creditDebitCardBttn;

  /**
   * This and creditDebitCardBttn are separate RadioButton instances, stored in different slots of
   * the view array.
   */
  @NonNull
  public final RadioButton creditDebitCardBttn2;

  @NonNull
  public final ImageView dropDownImg;

  @NonNull
  public final RelativeLayout layoutBundle;

  @NonNull
  public final LinearLayout layoutComission;

  @NonNull
  public final LinearLayout linRecentPay;

  @NonNull
  public final LinearLayout mIsdParent;

  @NonNull
  public final RadioButton momoCardBttn;

  @NonNull
  public final EditText payBeneficiaryName;

  @NonNull
  public final EditText payServiceDesc;

  @NonNull
  public final LinearLayout payServiceHeader;

  @NonNull
  public final TextView payServiceIsdName;

  @NonNull
  public final EditText payServiceName;

  @NonNull
  public final RelativeLayout payServiceParent;

  @NonNull
  public final RelativeLayout payServicePhnoParent;

  /**
   * An AutoCompleteTextView, so the phone number field can show a suggestion list while the user
   * types.
   */
  @NonNull
  public final AutoCompleteTextView payServicePhoneNo;

  @NonNull
  public final Button payServiceSubmit;

  @NonNull
  public final TextView payServicesPhoneImage;

  @NonNull
  public final TextView payServicesPhonePick;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recentTransactionView;

  @NonNull
  public final RelativeLayout relPayFields;

  /**
   * Holds a whole nested binding rather than a single view. Its own fields give access to the
   * views of the included balance layout.
   */
  @NonNull
  public final ShowBalanceBinding showBalanceLayout;

  @NonNull
  public final RadioButton smartAccountCardBttn;

  /**
   * Typed as the app's own IspBundleSpinner rather than a platform Spinner. Code that uses it must
   * go through that class's methods.
   */
  @NonNull
  public final IspBundleSpinner spinnerSelectBundle;

  @NonNull
  public final TextView tvCommissionFee;

  @NonNull
  public final TextView tvCommissionFeeAmount;

  @NonNull
  public final TextView tvNetPayable;

  @NonNull
  public final TextView tvNetPayableAmount;

  @NonNull
  public final TextView tvSelectBundle;

  /**
   * _localFieldCount tells the base class how many observed objects to track. The subclass passes
   * 1, and that one slot is taken by showBalanceLayout. The view parameters must stay in this
   * exact order, because the subclass passes its array entries by position.
   */
  protected ActivityPayInternationalRechargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout countryCodeLayout, RadioButton creditDebitCardBttn,
      RadioButton creditDebitCardBttn2, ImageView dropDownImg, RelativeLayout layoutBundle,
      LinearLayout layoutComission, LinearLayout linRecentPay, LinearLayout mIsdParent,
      RadioButton momoCardBttn, EditText payBeneficiaryName, EditText payServiceDesc,
      LinearLayout payServiceHeader, TextView payServiceIsdName, EditText payServiceName,
      RelativeLayout payServiceParent, RelativeLayout payServicePhnoParent,
      AutoCompleteTextView payServicePhoneNo, Button payServiceSubmit, TextView payServicesPhoneImage,
      TextView payServicesPhonePick, RadioGroup radioGroup, RecyclerView recentTransactionView,
      RelativeLayout relPayFields, ShowBalanceBinding showBalanceLayout,
      RadioButton smartAccountCardBttn, IspBundleSpinner spinnerSelectBundle,
      TextView tvCommissionFee, TextView tvCommissionFeeAmount, TextView tvNetPayable,
      TextView tvNetPayableAmount, TextView tvSelectBundle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodeLayout = countryCodeLayout;
    this.creditDebitCardBttn = creditDebitCardBttn;
    this.creditDebitCardBttn2 = creditDebitCardBttn2;
    this.dropDownImg = dropDownImg;
    this.layoutBundle = layoutBundle;
    this.layoutComission = layoutComission;
    this.linRecentPay = linRecentPay;
    this.mIsdParent = mIsdParent;
    this.momoCardBttn = momoCardBttn;
    this.payBeneficiaryName = payBeneficiaryName;
    this.payServiceDesc = payServiceDesc;
    this.payServiceHeader = payServiceHeader;
    this.payServiceIsdName = payServiceIsdName;
    this.payServiceName = payServiceName;
    this.payServiceParent = payServiceParent;
    this.payServicePhnoParent = payServicePhnoParent;
    this.payServicePhoneNo = payServicePhoneNo;
    this.payServiceSubmit = payServiceSubmit;
    this.payServicesPhoneImage = payServicesPhoneImage;
    this.payServicesPhonePick = payServicesPhonePick;
    this.radioGroup = radioGroup;
    this.recentTransactionView = recentTransactionView;
    this.relPayFields = relPayFields;
    this.showBalanceLayout = showBalanceLayout;
    // Must follow the assignment above, because it reads the field. After this call a rebind that
    // the nested binding requests is routed through this binding instead of being scheduled on its
    // own.
    setContainedBinding(this.showBalanceLayout);
    this.smartAccountCardBttn = smartAccountCardBttn;
    this.spinnerSelectBundle = spinnerSelectBundle;
    this.tvCommissionFee = tvCommissionFee;
    this.tvCommissionFeeAmount = tvCommissionFeeAmount;
    this.tvNetPayable = tvNetPayable;
    this.tvNetPayableAmount = tvNetPayableAmount;
    this.tvSelectBundle = tvSelectBundle;
  }

  /**
   * The usual entry point from an Activity or Fragment. root gives the inflated views their layout
   * parameters, and attachToRoot decides whether the new view is also added to root.
   */
  @NonNull
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument may be null. Unlike bind, every inflate path goes straight to
   * inflateInternal with this screen's layout id.
   */
  @NonNull
  @Deprecated
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPayInternationalRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_international_recharge, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new root is never attached to any view group. The caller must
   * add it, for example through setContentView.
   */
  @NonNull
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayInternationalRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false are passed together, so the new view has no parent-based layout
    // parameters.
    return ViewDataBinding.<ActivityPayInternationalRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_international_recharge, null, false, component);
  }

  /**
   * The view passed in must be the root of this same layout. The default component is used.
   */
  public static ActivityPayInternationalRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayInternationalRechargeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base bind method returns a plain ViewDataBinding.
    return (ActivityPayInternationalRechargeBinding)bind(component, view, R.layout.activity_pay_international_recharge);
  }
}
