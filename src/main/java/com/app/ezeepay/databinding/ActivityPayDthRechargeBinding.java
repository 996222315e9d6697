/*
 * Holds typed, final references to each id-bearing view of R.layout.activity_pay_dth_recharge and
 * to its included balance layout, and offers static factories that inflate the layout or attach to
 * a view already inflated from it. The protected constructor assigns every field from its
 * parameter of the same name and registers the balance binding as contained. Three selection
 * spinners are typed IspBundleSpinner, so tapping one can raise its adapter's progress dialog
 * while bundles load. Factory overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the ones that take one.
 */
package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class ActivityPayDthRechargeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout countryCodeLayout;

  @NonNull
  public final RadioButton creditDebitCardBttn;

  @NonNull
  public final RadioButton creditDebitCardBttn2;

  @NonNull
  public final ImageView dropDownImg;

  @NonNull
  public final LinearLayout layoutComission;

  @NonNull
  public final RelativeLayout layoutOperator;

  @NonNull
  public final RelativeLayout layoutProduct;

  @NonNull
  public final RelativeLayout layoutService;

  @NonNull
  public final LinearLayout linRecentPay;

  @NonNull
  public final LinearLayout mIsdParent;

  @NonNull
  public final RadioButton momoCardBttn;

  @NonNull
  public final ImageView operatorDropDownImg;

  /**
   * The three EditText inputs get no values from this binding, so their text is read and written
   * directly by callers.
   */
  @NonNull
  public final EditText payAccountNumber;

  @NonNull
  public final EditText payBeneficiaryName;

  @NonNull
  public final EditText payServiceDesc;

  /**
   * payServiceHeader is the view that contains both included layouts; the subclass clears its tag
   * after mapping.
   */
  @NonNull
  public final LinearLayout payServiceHeader;

  @NonNull
  public final TextView payServiceIsdName;

  @NonNull
  public final RelativeLayout payServiceParent;

  /**
   * A plain Button; any click handling is attached from outside this binding.
   */
  @NonNull
  public final Button payServiceSubmit;

  @NonNull
  public final TextView payServicesPhoneImage;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RecyclerView recentTransactionView;

  @NonNull
  public final RelativeLayout relOperatorFields;

  @NonNull
  public final RelativeLayout relPayFields;

  @NonNull
  public final RelativeLayout relServiceFields;

  @NonNull
  public final ImageView serviceDropDownImg;

  /**
   * The only included binding exposed publicly; the toolbar include is held privately by the
   * subclass.
   */
  @NonNull
  public final ShowBalanceBinding showBalance;

  @NonNull
  public final RadioButton smartAccountCardBttn;

  /**
   * Tapping any of the three IspBundleSpinner fields runs the IspBundleSpinner performClick check
   * against whatever adapter is set on it, so an IspBundlesSpinnerAdapter with mLoading set shows
   * its dialog before the dropdown opens.
   */
  @NonNull
  public final IspBundleSpinner spinnerSelectBundleProduct;

  @NonNull
  public final IspBundleSpinner spinnerSelectOperator;

  @NonNull
  public final IspBundleSpinner spinnerSelectService;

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

  @NonNull
  public final TextView tvSelectOperator;

  @NonNull
  public final TextView tvSelectService;

  /**
   * Parameters are positional and many share a type, four RadioButtons, eight RelativeLayouts and
   * nine TextViews, so swapping two arguments of one type still compiles but wires the wrong view;
   * the subclass call must keep this exact order.
   */
  protected ActivityPayDthRechargeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout countryCodeLayout, RadioButton creditDebitCardBttn,
      RadioButton creditDebitCardBttn2, ImageView dropDownImg, LinearLayout layoutComission,
      RelativeLayout layoutOperator, RelativeLayout layoutProduct, RelativeLayout layoutService,
      LinearLayout linRecentPay, LinearLayout mIsdParent, RadioButton momoCardBttn,
      ImageView operatorDropDownImg, EditText payAccountNumber, EditText payBeneficiaryName,
      EditText payServiceDesc, LinearLayout payServiceHeader, TextView payServiceIsdName,
      RelativeLayout payServiceParent, Button payServiceSubmit, TextView payServicesPhoneImage,
      RadioGroup radioGroup, RecyclerView recentTransactionView, RelativeLayout relOperatorFields,
      RelativeLayout relPayFields, RelativeLayout relServiceFields, ImageView serviceDropDownImg,
      ShowBalanceBinding showBalance, RadioButton smartAccountCardBttn,
      IspBundleSpinner spinnerSelectBundleProduct, IspBundleSpinner spinnerSelectOperator,
      IspBundleSpinner spinnerSelectService, TextView tvCommissionFee,
      TextView tvCommissionFeeAmount, TextView tvNetPayable, TextView tvNetPayableAmount,
      TextView tvSelectBundle, TextView tvSelectOperator, TextView tvSelectService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodeLayout = countryCodeLayout;
    this.creditDebitCardBttn = creditDebitCardBttn;
    this.creditDebitCardBttn2 = creditDebitCardBttn2;
    this.dropDownImg = dropDownImg;
    this.layoutComission = layoutComission;
    this.layoutOperator = layoutOperator;
    this.layoutProduct = layoutProduct;
    this.layoutService = layoutService;
    this.linRecentPay = linRecentPay;
    this.mIsdParent = mIsdParent;
    this.momoCardBttn = momoCardBttn;
    this.operatorDropDownImg = operatorDropDownImg;
    this.payAccountNumber = payAccountNumber;
    this.payBeneficiaryName = payBeneficiaryName;
    this.payServiceDesc = payServiceDesc;
    this.payServiceHeader = payServiceHeader;
    this.payServiceIsdName = payServiceIsdName;
    this.payServiceParent = payServiceParent;
    this.payServiceSubmit = payServiceSubmit;
    this.payServicesPhoneImage = payServicesPhoneImage;
    this.radioGroup = radioGroup;
    this.recentTransactionView = recentTransactionView;
    this.relOperatorFields = relOperatorFields;
    this.relPayFields = relPayFields;
    this.relServiceFields = relServiceFields;
    this.serviceDropDownImg = serviceDropDownImg;
    this.showBalance = showBalance;
    // Makes this binding the container of the included balance binding.
    setContainedBinding(this.showBalance);
    this.smartAccountCardBttn = smartAccountCardBttn;
    this.spinnerSelectBundleProduct = spinnerSelectBundleProduct;
    this.spinnerSelectOperator = spinnerSelectOperator;
    this.spinnerSelectService = spinnerSelectService;
    this.tvCommissionFee = tvCommissionFee;
    this.tvCommissionFeeAmount = tvCommissionFeeAmount;
    this.tvNetPayable = tvNetPayable;
    this.tvNetPayableAmount = tvNetPayableAmount;
    this.tvSelectBundle = tvSelectBundle;
    this.tvSelectOperator = tvSelectOperator;
    this.tvSelectService = tvSelectService;
  }

  /**
   * root may be null; when attachToRoot is true the inflated layout is added to root.
   */
  @NonNull
  public static ActivityPayDthRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_pay_dth_recharge, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPayDthRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPayDthRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_dth_recharge, root, attachToRoot, component);
  }

  /**
   * Inflates detached with no parent, so the caller must add getRoot() to the view tree.
   */
  @NonNull
  public static ActivityPayDthRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_pay_dth_recharge, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPayDthRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPayDthRechargeBinding>inflateInternal(inflater, R.layout.activity_pay_dth_recharge, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_pay_dth_recharge; the cast assumes that layout.
   */
  public static ActivityPayDthRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityPayDthRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPayDthRechargeBinding)bind(component, view, R.layout.activity_pay_dth_recharge);
  }
}
