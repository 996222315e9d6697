/*
 * Exposes the four views of a notification row as final fields. The generated subclass sets them
 * once, and row-filling code reads them.
 */
package com.app.ezeepay.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one row of the notification list: its image, title, message and time.
 */
public abstract class RowNotificationBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  /**
   * The parameters are in alphabetical field order, not slot order.
   */
  protected RowNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView img, TextView time, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.img = img;
    this.time = time;
    this.title = title;
  }
}
