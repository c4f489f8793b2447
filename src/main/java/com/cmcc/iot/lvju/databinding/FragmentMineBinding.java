/*
 * Gives typed access to the thirty child views of the fragment_mine layout and to its FrameLayout
 * root. inflate builds the tree and hands its root to bind. bind looks up each id in a fixed
 * order, casts each view to the declared type and passes them all to the constructor. A missing id
 * ends the lookups with a NullPointerException that names that id. A wrong type ends them with a
 * ClassCastException.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * bind casts the view it is given to FrameLayout, so the layout's top element must be a
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  /**
   * AITest is a LinearLayout while AIToken is a RelativeLayout; each field type must match its
   * layout element exactly because bind casts without checking.
   */
  @NonNull
  public final LinearLayout AITest;

  @NonNull
  public final RelativeLayout AIToken;

  @NonNull
  public final RelativeLayout afterSaleRel;

  /**
   * cvBell is a CardView and cvBellNum is a TextView. Both are searched from the root rather than
   * cvBellNum being searched inside cvBell, so moving the TextView elsewhere in the tree does not
   * break bind.
   */
  @NonNull
  public final CardView cvBell;

  @NonNull
  public final TextView cvBellNum;

  /**
   * Typed as QMUIRadiusImageView, so replacing the layout element with a plain ImageView would
   * break the cast in bind.
   */
  @NonNull
  public final QMUIRadiusImageView imageHeader;

  @NonNull
  public final ImageView ivInto;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSwitchNight;

  /**
   * Declared as ConstraintLayout although its name starts with ll; the declared type, not the
   * name, decides what the ll_mine_msg element must be.
   */
  @NonNull
  public final ConstraintLayout llMineMsg;

  @NonNull
  public final ImageView meassageRight;

  /**
   * mineCommandLayout and mineOfflineMapLayout are FrameLayouts, while the other mine*Layout
   * fields are RelativeLayouts. Changing either element's type in the layout also means changing
   * its field, its parameter and its cast here.
   */
  @NonNull
  public final FrameLayout mineCommandLayout;

  @NonNull
  public final RelativeLayout mineFenceLayout;

  @NonNull
  public final RelativeLayout mineFlowLayout;

  @NonNull
  public final TextView mineIconName;

  @NonNull
  public final RelativeLayout mineMymessageLayout;

  @NonNull
  public final RelativeLayout mineMytopicLayout;

  @NonNull
  public final RelativeLayout mineNightMode;

  @NonNull
  public final FrameLayout mineOfflineMapLayout;

  @NonNull
  public final RelativeLayout mineOtaDemoLayout;

  @NonNull
  public final RelativeLayout minePolicyLayout;

  @NonNull
  public final RelativeLayout mineSettingLayout;

  @NonNull
  public final RelativeLayout mineShareLayout;

  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final TextView tvCommandLog;

  @NonNull
  public final TextView tvOfflineMap;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvSettings;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final RelativeLayout viewMyCars;

  /**
   * Parameter order follows field order and the argument order in bind. Thirteen parameters are
   * RelativeLayouts and seven are TextViews, so two of the same type can be swapped without a
   * compile error while wiring the wrong views. Nothing is checked here; bind is what guarantees
   * non-null views.
   */
  public FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout AITest,
      @NonNull RelativeLayout AIToken, @NonNull RelativeLayout afterSaleRel,
      @NonNull CardView cvBell, @NonNull TextView cvBellNum,
      @NonNull QMUIRadiusImageView imageHeader, @NonNull ImageView ivInto,
      @NonNull ImageView ivSetting, @NonNull ImageView ivSwitchNight,
      @NonNull ConstraintLayout llMineMsg, @NonNull ImageView meassageRight,
      @NonNull FrameLayout mineCommandLayout, @NonNull RelativeLayout mineFenceLayout,
      @NonNull RelativeLayout mineFlowLayout, @NonNull TextView mineIconName,
      @NonNull RelativeLayout mineMymessageLayout, @NonNull RelativeLayout mineMytopicLayout,
      @NonNull RelativeLayout mineNightMode, @NonNull FrameLayout mineOfflineMapLayout,
      @NonNull RelativeLayout mineOtaDemoLayout, @NonNull RelativeLayout minePolicyLayout,
      @NonNull RelativeLayout mineSettingLayout, @NonNull RelativeLayout mineShareLayout,
      @NonNull RelativeLayout rlFeedback, @NonNull TextView tvCommandLog,
      @NonNull TextView tvOfflineMap, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvSettings, @NonNull TextView tvShare,
      @NonNull RelativeLayout viewMyCars) {
    this.rootView = rootView;
    this.AITest = AITest;
    this.AIToken = AIToken;
    this.afterSaleRel = afterSaleRel;
    this.cvBell = cvBell;
    this.cvBellNum = cvBellNum;
    this.imageHeader = imageHeader;
    this.ivInto = ivInto;
    this.ivSetting = ivSetting;
    this.ivSwitchNight = ivSwitchNight;
    this.llMineMsg = llMineMsg;
    this.meassageRight = meassageRight;
    this.mineCommandLayout = mineCommandLayout;
    this.mineFenceLayout = mineFenceLayout;
    this.mineFlowLayout = mineFlowLayout;
    this.mineIconName = mineIconName;
    this.mineMymessageLayout = mineMymessageLayout;
    this.mineMytopicLayout = mineMytopicLayout;
    this.mineNightMode = mineNightMode;
    this.mineOfflineMapLayout = mineOfflineMapLayout;
    this.mineOtaDemoLayout = mineOtaDemoLayout;
    this.minePolicyLayout = minePolicyLayout;
    this.mineSettingLayout = mineSettingLayout;
    this.mineShareLayout = mineShareLayout;
    this.rlFeedback = rlFeedback;
    this.tvCommandLog = tvCommandLog;
    this.tvOfflineMap = tvOfflineMap;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvSettings = tvSettings;
    this.tvShare = tvShare;
    this.viewMyCars = viewMyCars;
  }

  /**
   * Returns the same FrameLayout object that bind received and cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes false to the inflater so parent only supplies LayoutParams and the returned view is the
   * layout's own FrameLayout root, then attaches it manually if asked. A true attachToParent with
   * a null parent makes addView throw NullPointerException.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its id.
    int id;
    // All thirty lookups run in sequence, and any null breaks out to the throw with id still set
    // to the failing id. For example, if tv_share and viewMyCars are both absent, only tv_share is
    // reported because it is checked first.
    missingId: {
      id = R.id.AITest;
      LinearLayout AITest = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (AITest == null) {
        break missingId;
      }

      // The id is AI_Token while the field is AIToken, so searching the code for this view needs
      // both spellings.
      id = R.id.AI_Token;
      RelativeLayout AIToken = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (AIToken == null) {
        break missingId;
      }

      id = R.id.after_sale_rel;
      RelativeLayout afterSaleRel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (afterSaleRel == null) {
        break missingId;
      }

      id = R.id.cv_bell;
      CardView cvBell = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvBell == null) {
        break missingId;
      }

      id = R.id.cv_bell_num;
      TextView cvBellNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cvBellNum == null) {
        break missingId;
      }

      id = R.id.image_header;
      QMUIRadiusImageView imageHeader = (QMUIRadiusImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = R.id.iv_into;
      ImageView ivInto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivInto == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      // This id is written in camel case, unlike most ids here, so renaming it in the layout
      // breaks this R.id reference at compile time until this line is updated.
      id = R.id.ivSwitchNight;
      ImageView ivSwitchNight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchNight == null) {
        break missingId;
      }

      id = R.id.ll_mine_msg;
      ConstraintLayout llMineMsg = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llMineMsg == null) {
        break missingId;
      }

      id = R.id.meassage_right;
      ImageView meassageRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (meassageRight == null) {
        break missingId;
      }

      id = R.id.mine_command_layout;
      FrameLayout mineCommandLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineCommandLayout == null) {
        break missingId;
      }

      id = R.id.mine_fence_layout;
      RelativeLayout mineFenceLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineFenceLayout == null) {
        break missingId;
      }

      id = R.id.mine_flow_layout;
      RelativeLayout mineFlowLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineFlowLayout == null) {
        break missingId;
      }

      id = R.id.mine_icon_name;
      TextView mineIconName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mineIconName == null) {
        break missingId;
      }

      id = R.id.mine_mymessage_layout;
      RelativeLayout mineMymessageLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineMymessageLayout == null) {
        break missingId;
      }

      id = R.id.mine_mytopic_layout;
      RelativeLayout mineMytopicLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineMytopicLayout == null) {
        break missingId;
      }

      id = R.id.mine_night_mode;
      RelativeLayout mineNightMode = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineNightMode == null) {
        break missingId;
      }

      id = R.id.mine_offline_map_layout;
      FrameLayout mineOfflineMapLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineOfflineMapLayout == null) {
        break missingId;
      }

      id = R.id.mine_ota_demo_layout;
      RelativeLayout mineOtaDemoLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineOtaDemoLayout == null) {
        break missingId;
      }

      id = R.id.mine_policy_layout;
      RelativeLayout minePolicyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (minePolicyLayout == null) {
        break missingId;
      }

      id = R.id.mine_setting_layout;
      RelativeLayout mineSettingLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineSettingLayout == null) {
        break missingId;
      }

      id = R.id.mine_share_layout;
      RelativeLayout mineShareLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (mineShareLayout == null) {
        break missingId;
      }

      id = R.id.rl_feedback;
      RelativeLayout rlFeedback = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlFeedback == null) {
        break missingId;
      }

      id = R.id.tv_command_log;
      TextView tvCommandLog = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCommandLog == null) {
        break missingId;
      }

      id = R.id.tv_offline_map;
      TextView tvOfflineMap = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineMap == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_settings;
      TextView tvSettings = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSettings == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.viewMyCars;
      RelativeLayout viewMyCars = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewMyCars == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all thirty children are found, so a root of
      // another type fails with ClassCastException only when every child exists.
      return new FragmentMineBinding((FrameLayout) rootView, AITest, AIToken, afterSaleRel, cvBell,
          cvBellNum, imageHeader, ivInto, ivSetting, ivSwitchNight, llMineMsg, meassageRight,
          mineCommandLayout, mineFenceLayout, mineFlowLayout, mineIconName, mineMymessageLayout,
          mineMytopicLayout, mineNightMode, mineOfflineMapLayout, mineOtaDemoLayout,
          minePolicyLayout, mineSettingLayout, mineShareLayout, rlFeedback, tvCommandLog,
          tvOfflineMap, tvPhoneNumber, tvSettings, tvShare, viewMyCars);
    }
    // getResourceName converts the int id where the search stopped into its full resource name, so
    // the message identifies the layout element, such as tv_share, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
