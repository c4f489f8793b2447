/*
 * Holds typed references to the views of the activity_mine_info layout so callers can reach them
 * without their own id lookups. Both inflate overloads build the view tree and pass its root to
 * bind. bind finds each of the fourteen required children by id and hands them, with the root, to
 * the constructor. A binding is produced only when every child is present; otherwise bind throws
 * before any object is made. All fields are final and set once, so a binding keeps pointing at the
 * tree it was built from.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class ActivityMineInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, typed as LinearLayout because bind casts the root to that type;
   * getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView etHeadImage;

  @NonNull
  public final TextView etNickName;

  @NonNull
  public final QMUIRadiusImageView ivHeadImage;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final TextView mineEmailText;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvBirthDay;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final LinearLayout viewBirthday;

  @NonNull
  public final RelativeLayout viewHeadImage;

  @NonNull
  public final LinearLayout viewNickName;

  @NonNull
  public final LinearLayout viewPhone;

  @NonNull
  public final LinearLayout viewSex;

  /**
   * Stores each view as given without checks; bind is the path that ensures none is null, so
   * direct callers of this constructor carry that duty themselves.
   */
  public ActivityMineInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView etHeadImage,
      @NonNull TextView etNickName, @NonNull QMUIRadiusImageView ivHeadImage,
      @NonNull LinearLayout llTopbar, @NonNull TextView mineEmailText,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvBirthDay, @NonNull TextView tvPhone,
      @NonNull TextView tvSex, @NonNull LinearLayout viewBirthday,
      @NonNull RelativeLayout viewHeadImage, @NonNull LinearLayout viewNickName,
      @NonNull LinearLayout viewPhone, @NonNull LinearLayout viewSex) {
    this.rootView = rootView;
    this.etHeadImage = etHeadImage;
    this.etNickName = etNickName;
    this.ivHeadImage = ivHeadImage;
    this.llTopbar = llTopbar;
    this.mineEmailText = mineEmailText;
    this.topbar = topbar;
    this.tvBirthDay = tvBirthDay;
    this.tvPhone = tvPhone;
    this.tvSex = tvSex;
    this.viewBirthday = viewBirthday;
    this.viewHeadImage = viewHeadImage;
    this.viewNickName = viewNickName;
    this.viewPhone = viewPhone;
    this.viewSex = viewSex;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it. Passing false
    // keeps inflate returning the layout's own root rather than parent, and the root is attached
    // by hand below instead.
    View root = inflater.inflate(R.layout.activity_mine_info, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineInfoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id so the first missing view can be reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed. Lookups run in the order written, so only the first missing view
    // is reported. For example, if etHeadImage is found but etNickName is not, the break leaves id
    // at R.id.etNickName and the later ids are never checked.
    missingId: {
      id = R.id.etHeadImage;
      // ViewBindings.findChildViewById searches the views beneath rootView, not rootView itself,
      // and yields null when nothing matches.
      ImageView etHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (etHeadImage == null) {
        break missingId;
      }

      id = R.id.etNickName;
      TextView etNickName = ViewBindings.findChildViewById(rootView, id);
      if (etNickName == null) {
        break missingId;
      }

      id = R.id.ivHeadImage;
      QMUIRadiusImageView ivHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadImage == null) {
        break missingId;
      }

      // The field name and the resource id name differ here; the lookup uses R.id.ll_topbar.
      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.mine_email_text;
      TextView mineEmailText = ViewBindings.findChildViewById(rootView, id);
      if (mineEmailText == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvBirthDay;
      TextView tvBirthDay = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthDay == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.viewBirthday;
      LinearLayout viewBirthday = ViewBindings.findChildViewById(rootView, id);
      if (viewBirthday == null) {
        break missingId;
      }

      id = R.id.viewHeadImage;
      RelativeLayout viewHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (viewHeadImage == null) {
        break missingId;
      }

      id = R.id.viewNickName;
      LinearLayout viewNickName = ViewBindings.findChildViewById(rootView, id);
      if (viewNickName == null) {
        break missingId;
      }

      id = R.id.viewPhone;
      LinearLayout viewPhone = ViewBindings.findChildViewById(rootView, id);
      if (viewPhone == null) {
        break missingId;
      }

      id = R.id.viewSex;
      LinearLayout viewSex = ViewBindings.findChildViewById(rootView, id);
      if (viewSex == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The cast requires the layout root to be
      // a LinearLayout and throws ClassCastException otherwise.
      return new ActivityMineInfoBinding((LinearLayout) rootView, etHeadImage, etNickName,
          ivHeadImage, llTopbar, mineEmailText, topbar, tvBirthDay, tvPhone, tvSex, viewBirthday,
          viewHeadImage, viewNickName, viewPhone, viewSex);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
