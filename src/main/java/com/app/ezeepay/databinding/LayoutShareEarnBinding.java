/*
 * Holds the six views of the redeem-points dialog as final public fields that callers read
 * directly. The generated subclass finds the views and passes them in, so each field is set once
 * at construction and never changes.
 */
package com.app.ezeepay.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the redeem-points dialog: the earned balance, the points field with its converted
 * amount, and the cancel and process buttons.
 */
public abstract class LayoutShareEarnBinding extends ViewDataBinding {
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountInGhana;

  @NonNull
  public final TextView availablePoints;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText enterPoints;

  @NonNull
  public final Button process;

  /**
   * The parameters are in alphabetical field order, not layout order. The subclass maps each slot
   * onto its parameter.
   */
  protected LayoutShareEarnBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amount, TextView amountInGhana, TextView availablePoints, Button cancelButton,
      EditText enterPoints, Button process) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.amountInGhana = amountInGhana;
    this.availablePoints = availablePoints;
    this.cancelButton = cancelButton;
    this.enterPoints = enterPoints;
    this.process = process;
  }
}
