/*
 * Provides typed access to the alarm setting screen's check box, its label and a RecyclerView, all
 * inside a LinearLayout root. inflate creates the layout and passes its root to bind. bind
 * confirms the three children exist in order, and throws on the first one it cannot find.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;

/**
 * The public fields are fixed at construction, so the views behind one instance never change.
 */
public final class FragmentAlarmSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox alarmReceiveSettingItemCb;

  @NonNull
  public final TextView alarmReceiveSettingItemTv;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAlarmSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox alarmReceiveSettingItemCb, @NonNull TextView alarmReceiveSettingItemTv,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.alarmReceiveSettingItemCb = alarmReceiveSettingItemCb;
    this.alarmReceiveSettingItemTv = alarmReceiveSettingItemTv;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is built with parent's layout params but left detached; addView attaches it
    // afterwards, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmSettingBinding bind(@NonNull View rootView) {
    int id;
    // If the check box exists but its label does not, id is R.id.alarm_receive_setting_item_tv
    // when the block exits, and that name goes into the exception.
    missingId: {
      id = R.id.alarm_receive_setting_item_cb;
      CheckBox alarmReceiveSettingItemCb = ViewBindings.findChildViewById(rootView, id);
      if (alarmReceiveSettingItemCb == null) {
        break missingId;
      }

      id = R.id.alarm_receive_setting_item_tv;
      TextView alarmReceiveSettingItemTv = ViewBindings.findChildViewById(rootView, id);
      if (alarmReceiveSettingItemTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Built only after all three lookups succeed; the cast needs a LinearLayout root.
      return new FragmentAlarmSettingBinding((LinearLayout) rootView, alarmReceiveSettingItemCb,
          alarmReceiveSettingItemTv, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
