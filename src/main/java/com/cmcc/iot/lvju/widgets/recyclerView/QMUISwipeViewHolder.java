/*
 * Keeps an ordered list of swipe actions on a row holder, filled and emptied through the public
 * methods. actionsWidth() adds up each action's width() to give their total.
 */
package com.cmcc.iot.lvju.widgets.recyclerView;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** A BRVAH row holder that carries swipe actions (QMUI's swipe holder on BRVAH's BaseViewHolder). */
public class QMUISwipeViewHolder extends BaseViewHolder {
    final List<QMUISwipeAction> mSwipeActions = new ArrayList<>();

    public QMUISwipeViewHolder(@NonNull View view) {
        super(view);
    }

    public void addSwipeAction(QMUISwipeAction action) {
        mSwipeActions.add(action);
    }

    public void clearActions() {
        mSwipeActions.clear();
    }

    public boolean hasAction() {
        return !mSwipeActions.isEmpty();
    }

    int actionsWidth() {
        int width = 0;
        // An empty list gives 0.
        for (QMUISwipeAction a : mSwipeActions) width += a.width();
        return width;
    }
}
