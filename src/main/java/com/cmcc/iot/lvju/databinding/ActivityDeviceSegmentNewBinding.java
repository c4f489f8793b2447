/*
 * Holds typed references to the views of the activity_device_segment_new layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree from that layout and pass its root to
 * bind. bind looks up each required child by ID and constructs the holder, and callers may also
 * call bind directly on a tree inflated elsewhere. Every field is final and set once in the
 * constructor, so an instance stays tied to a single view tree. A missing child makes bind throw
 * rather than return a partly filled holder.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.pritania.module.iotui.widget.IOTUITopBar;
import com.github.mikephil.charting.charts.BarChart;

public final class ActivityDeviceSegmentNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns this same object, and bind obtains it by casting
   * the view it was given.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BarChart barChart;

  @NonNull
  public final TextView btnCurrentMonth;

  @NonNull
  public final TextView btnMonth1;

  @NonNull
  public final TextView btnMonth2;

  @NonNull
  public final TextView btnMonth3;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final LinearLayout llTopbar;

  @NonNull
  public final LinearLayout recyclerNull;

  @NonNull
  public final RecyclerView recyclerViewTracks;

  @NonNull
  public final IOTUITopBar topbar;

  @NonNull
  public final TextView tvRecordCount;

  @NonNull
  public final TextView tvRideCount;

  @NonNull
  public final TextView tvTotalDistance;

  @NonNull
  public final TextView tvTotalPower;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Stores the references as given without checking them; the non-null guarantee comes from bind,
   * which only calls this after every lookup has succeeded.
   */
  public ActivityDeviceSegmentNewBinding(@NonNull LinearLayout rootView, @NonNull BarChart barChart,
      @NonNull TextView btnCurrentMonth, @NonNull TextView btnMonth1, @NonNull TextView btnMonth2,
      @NonNull TextView btnMonth3, @NonNull ImageView ivCalendar, @NonNull LinearLayout llTopbar,
      @NonNull LinearLayout recyclerNull, @NonNull RecyclerView recyclerViewTracks,
      @NonNull IOTUITopBar topbar, @NonNull TextView tvRecordCount, @NonNull TextView tvRideCount,
      @NonNull TextView tvTotalDistance, @NonNull TextView tvTotalPower,
      @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.barChart = barChart;
    this.btnCurrentMonth = btnCurrentMonth;
    this.btnMonth1 = btnMonth1;
    this.btnMonth2 = btnMonth2;
    this.btnMonth3 = btnMonth3;
    this.ivCalendar = ivCalendar;
    this.llTopbar = llTopbar;
    this.recyclerNull = recyclerNull;
    this.recyclerViewTracks = recyclerViewTracks;
    this.topbar = topbar;
    this.tvRecordCount = tvRecordCount;
    this.tvRideCount = tvRideCount;
    this.tvTotalDistance = tvTotalDistance;
    this.tvTotalPower = tvTotalPower;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the root gets no layout params from a container and
   * is not attached anywhere.
   */
  @NonNull
  public static ActivityDeviceSegmentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, and the root is added afterwards by
   * addView; passing parent still lets the inflater build layout params for it. When
   * attachToParent is true, parent must not be null, since addView is called on it.
   */
  @NonNull
  public static ActivityDeviceSegmentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_segment_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its ID in id before searching, so when a search returns null and breaks out
   * of the labeled block, id still names that view. The views are checked in a fixed order and the
   * first missing one stops the search, so later views are never examined.
   */
  @NonNull
  public static ActivityDeviceSegmentNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.barChart;
      BarChart barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.btnCurrentMonth;
      TextView btnCurrentMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentMonth == null) {
        break missingId;
      }

      id = R.id.btnMonth1;
      TextView btnMonth1 = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth1 == null) {
        break missingId;
      }

      id = R.id.btnMonth2;
      TextView btnMonth2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth2 == null) {
        break missingId;
      }

      id = R.id.btnMonth3;
      TextView btnMonth3 = ViewBindings.findChildViewById(rootView, id);
      if (btnMonth3 == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ll_topbar;
      LinearLayout llTopbar = ViewBindings.findChildViewById(rootView, id);
      if (llTopbar == null) {
        break missingId;
      }

      id = R.id.recyclerNull;
      LinearLayout recyclerNull = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNull == null) {
        break missingId;
      }

      id = R.id.recyclerViewTracks;
      RecyclerView recyclerViewTracks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTracks == null) {
        break missingId;
      }

      id = R.id.topbar;
      IOTUITopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tvRecordCount;
      TextView tvRecordCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordCount == null) {
        break missingId;
      }

      id = R.id.tvRideCount;
      TextView tvRideCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRideCount == null) {
        break missingId;
      }

      id = R.id.tvTotalDistance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      id = R.id.tvTotalPower;
      TextView tvTotalPower = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPower == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a LinearLayout; any other root type fails
      // here with ClassCastException rather than with the missing-view error.
      return new ActivityDeviceSegmentNewBinding((LinearLayout) rootView, barChart,
          btnCurrentMonth, btnMonth1, btnMonth2, btnMonth3, ivCalendar, llTopbar, recyclerNull,
          recyclerViewTracks, topbar, tvRecordCount, tvRideCount, tvTotalDistance, tvTotalPower,
          tvTotalTime);
    }
    // Only reached through a break. For example, if every view up to tvTotalPower is found but
    // tvTotalPower is not, id is R.id.tvTotalPower, and getResourceName turns it into a
    // package:id/tvTotalPower style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
