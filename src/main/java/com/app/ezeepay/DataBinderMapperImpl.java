/*
 * Turns a layout resource ID plus an inflated root view into the matching generated binding object
 * for twelve layouts, and also maps in the other direction, from tag strings back to layout IDs.
 * getDataBinder first converts the resource ID into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag equals "layout/<name>_0" and
 * constructs the matching binding implementation. getLayoutId uses InnerLayoutIdLookup to go from
 * tag to resource ID. convertBrIdToString uses InnerBrLookup to go from binding ID to name.
 * collectDependencies adds the androidx base-adapters mapper as a second mapper.
 */
package com.app.ezeepay;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.app.ezeepay.databinding.ActivityNotificationsBindingImpl;
import com.app.ezeepay.databinding.ActivityPayDthRechargeBindingImpl;
import com.app.ezeepay.databinding.ActivityPayInternationalRechargeBindingImpl;
import com.app.ezeepay.databinding.AddmoneyListCreditBindingImpl;
import com.app.ezeepay.databinding.AddmoneyListNetbankinBindingImpl;
import com.app.ezeepay.databinding.DialogPayByMomoBindingImpl;
import com.app.ezeepay.databinding.LayoutComplainStageBindingImpl;
import com.app.ezeepay.databinding.LayoutShareEarnBindingImpl;
import com.app.ezeepay.databinding.RowNotificationBindingImpl;
import com.app.ezeepay.databinding.ShowBalanceBindingImpl;
import com.app.ezeepay.databinding.ToolbarHeaderBackBindingImpl;
import com.app.ezeepay.databinding.ToolbarHotelBookingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * only mean "layout not handled here".
   */
  private static final int LAYOUT_ACTIVITYNOTIFICATIONS = 1;

  private static final int LAYOUT_ACTIVITYPAYDTHRECHARGE = 2;

  private static final int LAYOUT_ACTIVITYPAYINTERNATIONALRECHARGE = 3;

  private static final int LAYOUT_ADDMONEYLISTCREDIT = 4;

  private static final int LAYOUT_ADDMONEYLISTNETBANKIN = 5;

  private static final int LAYOUT_DIALOGPAYBYMOMO = 6;

  private static final int LAYOUT_LAYOUTCOMPLAINSTAGE = 7;

  private static final int LAYOUT_LAYOUTSHAREEARN = 8;

  private static final int LAYOUT_ROWNOTIFICATION = 9;

  private static final int LAYOUT_SHOWBALANCE = 10;

  private static final int LAYOUT_TOOLBARHEADERBACK = 11;

  private static final int LAYOUT_TOOLBARHOTELBOOKING = 12;

  /**
   * Keys are R.layout resource IDs and values are the local constants 1 to 12; the capacity
   * matches the twelve put calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notifications, LAYOUT_ACTIVITYNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_dth_recharge, LAYOUT_ACTIVITYPAYDTHRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay_international_recharge, LAYOUT_ACTIVITYPAYINTERNATIONALRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.addmoney_list_credit_, LAYOUT_ADDMONEYLISTCREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.addmoney_list_netbankin_, LAYOUT_ADDMONEYLISTNETBANKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pay_by_momo, LAYOUT_DIALOGPAYBYMOMO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_complain_stage, LAYOUT_LAYOUTCOMPLAINSTAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_share_earn, LAYOUT_LAYOUTSHAREEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_notification, LAYOUT_ROWNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.show_balance, LAYOUT_SHOWBALANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_header_back, LAYOUT_TOOLBARHEADERBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_hotel_booking, LAYOUT_TOOLBARHOTELBOOKING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.show_balance yields 10, while a resource ID that was never registered
    // yields 0 and skips straight to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Without a tag there is nothing to compare against the expected variant string, so a
        // known layout fails with an exception instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string; a known layout whose view carries any other tag
      // throws IllegalArgumentException naming the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNOTIFICATIONS: {
          if ("layout/activity_notifications_0".equals(tag)) {
            return new ActivityNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYDTHRECHARGE: {
          if ("layout/activity_pay_dth_recharge_0".equals(tag)) {
            return new ActivityPayDthRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_dth_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAYINTERNATIONALRECHARGE: {
          if ("layout/activity_pay_international_recharge_0".equals(tag)) {
            return new ActivityPayInternationalRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay_international_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDMONEYLISTCREDIT: {
          // The layout name already ends in an underscore, so appending "_0" gives the double
          // underscore; the string must match the key used in InnerLayoutIdLookup.
          if ("layout/addmoney_list_credit__0".equals(tag)) {
            return new AddmoneyListCreditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addmoney_list_credit_ is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDMONEYLISTNETBANKIN: {
          if ("layout/addmoney_list_netbankin__0".equals(tag)) {
            return new AddmoneyListNetbankinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for addmoney_list_netbankin_ is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPAYBYMOMO: {
          if ("layout/dialog_pay_by_momo_0".equals(tag)) {
            return new DialogPayByMomoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pay_by_momo is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCOMPLAINSTAGE: {
          if ("layout/layout_complain_stage_0".equals(tag)) {
            return new LayoutComplainStageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_complain_stage is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSHAREEARN: {
          if ("layout/layout_share_earn_0".equals(tag)) {
            return new LayoutShareEarnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_share_earn is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWNOTIFICATION: {
          if ("layout/row_notification_0".equals(tag)) {
            return new RowNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_SHOWBALANCE: {
          if ("layout/show_balance_0".equals(tag)) {
            return new ShowBalanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for show_balance is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARHEADERBACK: {
          if ("layout/toolbar_header_back_0".equals(tag)) {
            return new ToolbarHeaderBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_header_back is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARHOTELBOOKING: {
          if ("layout/toolbar_hotel_booking_0".equals(tag)) {
            return new ToolbarHotelBookingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_hotel_booking is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the twelve registered layouts; no binding is
    // created and no tag is checked.
    return null;
  }

  /**
   * For a registered layout this only checks that the first view has a tag; no case constructs a
   * binding here, so the result is null whenever nothing throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early for a null or empty array guarantees that views[0] exists below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the check in getDataBinder: for example, "layout/row_notification_0" maps to
   * R.layout.row_notification, while a null or unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test must come first, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only ID 0 is registered, mapping to "_all" to mirror the BR._all constant of 0; any other ID
   * returns null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new single-element list on each call, holding a fresh instance of the base-adapters
   * mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialised on first use, so this table is built only when
   * convertBrIdToString first runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must be exactly the strings compared in getDataBinder's switch; if one side changes
     * alone, getLayoutId and getDataBinder disagree about which tag belongs to which layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Built on first use from getLayoutId, like InnerBrLookup; each key is "layout/" plus the
      // layout name plus "_0".
      sKeys.put("layout/activity_notifications_0", com.app.ezeepay.R.layout.activity_notifications);
      sKeys.put("layout/activity_pay_dth_recharge_0", com.app.ezeepay.R.layout.activity_pay_dth_recharge);
      sKeys.put("layout/activity_pay_international_recharge_0", com.app.ezeepay.R.layout.activity_pay_international_recharge);
      sKeys.put("layout/addmoney_list_credit__0", com.app.ezeepay.R.layout.addmoney_list_credit_);
      sKeys.put("layout/addmoney_list_netbankin__0", com.app.ezeepay.R.layout.addmoney_list_netbankin_);
      sKeys.put("layout/dialog_pay_by_momo_0", com.app.ezeepay.R.layout.dialog_pay_by_momo);
      sKeys.put("layout/layout_complain_stage_0", com.app.ezeepay.R.layout.layout_complain_stage);
      sKeys.put("layout/layout_share_earn_0", com.app.ezeepay.R.layout.layout_share_earn);
      sKeys.put("layout/row_notification_0", com.app.ezeepay.R.layout.row_notification);
      sKeys.put("layout/show_balance_0", com.app.ezeepay.R.layout.show_balance);
      sKeys.put("layout/toolbar_header_back_0", com.app.ezeepay.R.layout.toolbar_header_back);
      sKeys.put("layout/toolbar_hotel_booking_0", com.app.ezeepay.R.layout.toolbar_hotel_booking);
    }
  }
}
