/*
 * Holds typed references to the item_media layout: a CardView root with two ImageViews and one
 * TextView. inflate creates the view tree and passes it to bind. bind looks up each child by ID in
 * a fixed order and builds the binding only when all three are found; otherwise it throws with the
 * name of the first ID it could not find.
 */
package com.cmcc.iot.lvju.databinding;

import com.cmcc.iot.lvju.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView ivVieoTime;

  public ItemMediaBinding(@NonNull CardView rootView, @NonNull ImageView ivMedia,
      @NonNull ImageView ivPlay, @NonNull TextView ivVieoTime) {
    this.rootView = rootView;
    this.ivMedia = ivMedia;
    this.ivPlay = ivPlay;
    this.ivVieoTime = ivVieoTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root for bind, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivMedia;
      ImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivVieoTime;
      TextView ivVieoTime = ViewBindings.findChildViewById(rootView, id);
      if (ivVieoTime == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // root is not a CardView.
      return new ItemMediaBinding((CardView) rootView, ivMedia, ivPlay, ivVieoTime);
    }
    // Example: if ivMedia is found but ivPlay is not, id still holds R.id.ivPlay, so the message
    // names that ID and ivVieoTime is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
