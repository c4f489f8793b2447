/*
 * Binds the activity_fault_repair layout to typed view references. Inflate builds the tree from
 * R.layout.activity_fault_repair and passes its root to bind. Bind finds twenty child views by id,
 * in the same order as the fields, and hands them with the root to the constructor. The result is
 * an immutable holder whose public final fields the screen reads directly, none of them null after
 * construction. A single missing id aborts the whole bind with an exception naming that id. A
 * layout edit that drops or renames a view therefore fails at inflate time rather than later as a
 * null field.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.cmcc.iot.lvju.widgets.CustomGridView;
import com.pritania.module.iotui.widget.IOTUITopBar;

public final class ActivityFaultRepairBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to this type.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button buttonPanel;

  @NonNull
  public final EditText etCarChoose;

  @NonNull
  public final EditText etFault;

  @NonNull
  public final EditText etUserPhone;

  @NonNull
  public final LinearLayout faultRepairBottom;

  @NonNull
  public final LinearLayout frTopbar;

  @NonNull
  public final CustomGridView girdViewImage;

  @NonNull
  public final CustomGridView girdViewText;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final IOTUITopBar topbar;

  /**
   * Typed as RelativeLayout, while the shop and time rows below are TableRow. Changing any of
   * these in the XML means changing the field, the constructor parameter and the lookup in bind
   * together.
   */
  @NonNull
  public final RelativeLayout trCarChoose;

  @NonNull
  public final TableRow trShopChoose;

  @NonNull
  public final TableRow trTimeChoose;

  @NonNull
  public final TextView tvCarChoose;

  @NonNull
  public final TextView tvShopChoose;

  @NonNull
  public final TextView tvTimeChoose;

  /**
   * Holds an EditText, not a TextView; bind looks it up under tv_user_name with that type.
   */
  @NonNull
  public final EditText tvUserName;

  @NonNull
  public final TextView tvXzcl;

  /**
   * Stores its arguments by position, with no checks of its own. Several parameters share a type,
   * such as the three EditTexts etCarChoose, etFault and etUserPhone, so swapping two of them in
   * the call compiles silently and binds the wrong view. The argument order in bind must match
   * this list.
   */
  public ActivityFaultRepairBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonPanel,
      @NonNull EditText etCarChoose, @NonNull EditText etFault, @NonNull EditText etUserPhone,
      @NonNull LinearLayout faultRepairBottom, @NonNull LinearLayout frTopbar,
      @NonNull CustomGridView girdViewImage, @NonNull CustomGridView girdViewText,
      @NonNull ImageView iconRight, @NonNull ScrollView scrollView, @NonNull Spinner spinner,
      @NonNull IOTUITopBar topbar, @NonNull RelativeLayout trCarChoose,
      @NonNull TableRow trShopChoose, @NonNull TableRow trTimeChoose, @NonNull TextView tvCarChoose,
      @NonNull TextView tvShopChoose, @NonNull TextView tvTimeChoose,
      @NonNull EditText tvUserName, @NonNull TextView tvXzcl) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.etCarChoose = etCarChoose;
    this.etFault = etFault;
    this.etUserPhone = etUserPhone;
    this.faultRepairBottom = faultRepairBottom;
    this.frTopbar = frTopbar;
    this.girdViewImage = girdViewImage;
    this.girdViewText = girdViewText;
    this.iconRight = iconRight;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.topbar = topbar;
    this.trCarChoose = trCarChoose;
    this.trShopChoose = trShopChoose;
    this.trTimeChoose = trTimeChoose;
    this.tvCarChoose = tvCarChoose;
    this.tvShopChoose = tvShopChoose;
    this.tvTimeChoose = tvTimeChoose;
    this.tvUserName = tvUserName;
    this.tvXzcl = tvXzcl;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static ActivityFaultRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFaultRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it derive the root's layout params
    // from parent, but leaves attaching to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_fault_repair, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The root is added before bind runs, so a missing view still throws after the root is already
    // in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFaultRepairBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so the error names the missing one.
    int id;
    // Each failed lookup breaks out of this block to the throw below, and only passing all twenty
    // checks reaches the return. The order is fixed, starting with buttonPanel and ending with
    // tv_xzcl. If spinner and tv_xzcl are both absent, the message names spinner alone.
    missingId: {
      id = R.id.buttonPanel;
      Button buttonPanel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPanel == null) {
        break missingId;
      }

      id = R.id.et_car_choose;
      EditText etCarChoose = ViewBindings.findChildViewById(rootView, id);
      if (etCarChoose == null) {
        break missingId;
      }

      id = R.id.et_fault;
      EditText etFault = ViewBindings.findChildViewById(rootView, id);
      if (etFault == null) {
        break missingId;
      }

      id = R.id.et_user_phone;
      EditText etUserPhone = ViewBindings.findChildViewById(rootView, id);
      if (etUserPhone == null) {
        break missingId;
      }

      id = R.id.fault_repair_bottom;
      LinearLayout faultRepairBottom = ViewBindings.findChildViewById(rootView, id);
      if (faultRepairBottom == null) {
        break missingId;
      }

      id = R.id.fr_topbar;
      LinearLayout frTopbar = ViewBindings.findChildViewById(rootView, id);
      if (frTopbar == null) {
        break missingId;
      }

      // findChildViewById is generic, so assigning its result here casts to CustomGridView. A view
      // of another class under this id throws ClassCastException rather than returning null. The
      // same holds for every typed lookup in this method.
      id = R.id.gird_view_image;
      CustomGridView girdViewImage = ViewBindings.findChildViewById(rootView, id);
      if (girdViewImage == null) {
        break missingId;
      }

      id = R.id.gird_view_text;
      CustomGridView girdViewText = ViewBindings.findChildViewById(rootView, id);
      if (girdViewText == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      // This lookup expects a RelativeLayout, unlike the TableRow lookups for the two rows that
      // follow.
      id = R.id.tr_car_choose;
      RelativeLayout trCarChoose = ViewBindings.findChildViewById(rootView, id);
      if (trCarChoose == null) {
        break missingId;
      }

      id = R.id.tr_shop_choose;
      TableRow trShopChoose = ViewBindings.findChildViewById(rootView, id);
      if (trShopChoose == null) {
        break missingId;
      }

      id = R.id.tr_time_choose;
      TableRow trTimeChoose = ViewBindings.findChildViewById(rootView, id);
      if (trTimeChoose == null) {
        break missingId;
      }

      id = R.id.tv_car_choose;
      TextView tvCarChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvCarChoose == null) {
        break missingId;
      }

      id = R.id.tv_shop_choose;
      TextView tvShopChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvShopChoose == null) {
        break missingId;
      }

      id = R.id.tv_time_choose;
      TextView tvTimeChoose = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoose == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      EditText tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_xzcl;
      TextView tvXzcl = ViewBindings.findChildViewById(rootView, id);
      if (tvXzcl == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The root cast throws ClassCastException
      // if the layout's root is not a RelativeLayout.
      return new ActivityFaultRepairBinding((RelativeLayout) rootView, buttonPanel, etCarChoose,
          etFault, etUserPhone, faultRepairBottom, frTopbar, girdViewImage, girdViewText, iconRight,
          scrollView, spinner, topbar, trCarChoose, trShopChoose, trTimeChoose, tvCarChoose,
          tvShopChoose, tvTimeChoose, tvUserName, tvXzcl);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the layout's id name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
