// Written from its callers in the Baidu map module (the class is not in the tree).
package net.fennora.sytaren.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** One-of-many selection over plain views (the selected one is setSelected(true)). */
public class RadioGroupUtil {
    public interface OnViewSelected {
        void onViewSelected(View view, boolean isClick);
    }

    private final View[] views;
    private OnViewSelected listener;

    /**
     * Looks up each id under parent; an id not found leaves a null slot, which click binding and
     * selection skip but which still counts in indexOf and selectedView(int).
     */
    public RadioGroupUtil(View parent, int[] ids) {
        views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = parent.findViewById(ids[i]);
        }
        bind();
    }

    /**
     * Uses only the direct children, in layout order; parentView must be a ViewGroup or the cast
     * throws ClassCastException.
     */
    public RadioGroupUtil(View parentView) {
        List<View> l = new ArrayList<>();
        ViewGroup parent = (ViewGroup) parentView;
        for (int i = 0; i < parent.getChildCount(); i++) l.add(parent.getChildAt(i));
        views = l.toArray(new View[0]);
        bind();
    }

    private void bind() {
        for (View v : views) {
            if (v != null) v.setOnClickListener(x -> select(x, true));
        }
    }

    public View[] getViews() {
        return views;
    }

    public int indexOf(View v) {
        for (int i = 0; i < views.length; i++) if (views[i] == v) return i;
        return -1;
    }

    public void setOnViewSelected(OnViewSelected l) {
        listener = l;
    }

    public void selectedView(View v) {
        select(v, false);
    }

    public void selectedView(int index) {
        if (index >= 0 && index < views.length) select(views[index], false);
    }

    /**
     * Marks v selected and every other view unselected, compared by identity, so a v outside the
     * group clears them all; the listener hears only a non-null v, with click true from a tap and
     * false from selectedView.
     */
    private void select(View v, boolean click) {
        for (View x : views) if (x != null) x.setSelected(x == v);
        if (listener != null && v != null) listener.onViewSelected(v, click);
    }
}
