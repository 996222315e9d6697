package com.app.ezeepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.R;

/**
 * Binding for the toolbar_header_back layout; the three view fields are filled once in the
 * constructor and never reassigned.
 */
@SuppressWarnings("unchecked") public abstract class ToolbarHeaderBackBinding extends ViewDataBinding {
  // views
  public final ImageView idSearchIcon;
    public final LinearLayout relSearchIcon;
    public final Toolbar toolBar;

  /**
   * Inflates the layout that this binding represents as a View, and binds it to the ViewDataBinding.
   */
  public static ToolbarHeaderBackBinding inflate(LayoutInflater inflater, ViewGroup root,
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
  public static ToolbarHeaderBackBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // Every inflate overload funnels here or to the root-less variant, so the layout id is fixed
    // to toolbar_header_back.
    return (ToolbarHeaderBackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_header_back, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates the layout that this binding represents using a LayoutInflater, and binds it to the
   * ViewDataBinding.
   */
  public static ToolbarHeaderBackBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout that this binding represents using a LayoutInflater, and binds it to the
   * ViewDataBinding.
   *
   * @deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @Deprecated
  public static ToolbarHeaderBackBinding inflate(LayoutInflater inflater, Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a hierarchy itself.
    return (ToolbarHeaderBackBinding)ViewDataBinding.inflateInternal(inflater, R.layout.toolbar_header_back, null, false, bindingComponent);
  }

  /**
   * Subclasses pass the views already looked up by id; the order must match the parameter list,
   * not the layout order.
   */
  protected ToolbarHeaderBackBinding(Object bindingComponent, View root, int localFieldCount,
      ImageView idSearchIcon, LinearLayout relSearchIcon, Toolbar toolBar) {
    super(bindingComponent, root, localFieldCount);
      this.idSearchIcon = idSearchIcon;
      this.relSearchIcon = relSearchIcon;
      this.toolBar = toolBar;

  }

  /**
   * Binds the given root view to an instance of this class.
   *
   * @param view The root view.
   * @return An instance of this class bound to the given view.
   */
  public static ToolbarHeaderBackBinding bind(View view) {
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
  public static ToolbarHeaderBackBinding bind(View view, Object bindingComponent) {
    // Throws if the view was not inflated from toolbar_header_back, since the layout id is checked
    // against the view tag.
    return (ToolbarHeaderBackBinding)bind(bindingComponent, view, R.layout.toolbar_header_back);
  }
}
