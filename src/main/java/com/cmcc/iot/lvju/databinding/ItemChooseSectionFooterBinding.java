/*
 * Binds a layout whose root is a QMUIRoundLinearLayout and holds one TextView found by the
 * quick_choose_model id; bind throws NullPointerException naming that id if it is absent. Only
 * bind is offered, so callers inflate the view themselves and pass its root in.
 */
package com.cmcc.iot.lvju.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cmcc.iot.lvju.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;

public final class ItemChooseSectionFooterBinding implements ViewBinding {
  @NonNull
  public final QMUIRoundLinearLayout rootView;

  @NonNull
  public final TextView quickChooseModel;

  public ItemChooseSectionFooterBinding(@NonNull QMUIRoundLinearLayout rootView,
      @NonNull TextView quickChooseModel) {
    this.rootView = rootView;
    this.quickChooseModel = quickChooseModel;
  }

  @Override
  @NonNull
  public QMUIRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseSectionFooterBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labeled block still sends the missing case to the shared throw
    // below.
    missingId: {
      id = R.id.quick_choose_model;
      TextView quickChooseModel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (quickChooseModel == null) {
        break missingId;
      }

      // The root must be a QMUIRoundLinearLayout, or this cast throws ClassCastException after the
      // child was found.
      return new ItemChooseSectionFooterBinding((QMUIRoundLinearLayout) rootView,
          quickChooseModel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
