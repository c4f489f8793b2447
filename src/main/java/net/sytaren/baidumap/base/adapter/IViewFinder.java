// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.base.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;

/** Finds a layout's views by id (cached) and sets them by id. */
public interface IViewFinder {
    View getConvertView();

    <V extends View> V getView(int id);

    IViewFinder setText(int id, CharSequence text);

    IViewFinder setText(int id, int stringRes);

    IViewFinder setTextColor(int id, int color);

    IViewFinder setVisibility(int id, int visibility);

    IViewFinder setImageDrawable(int id, Drawable drawable);

    IViewFinder setImageResource(int id, int res);

    IViewFinder setImageResource(int id, android.graphics.Bitmap bitmap);

    IViewFinder setImageResource(int id, Drawable drawable);

    IViewFinder setBackground(int id, Drawable drawable);

    IViewFinder setBackgroundResource(int id, int res);

    IViewFinder setOnClickListener(int id, View.OnClickListener listener);

    IViewFinder addTextChangedListener(int id, TextWatcher watcher);

    IViewFinder removeTextChangedListener(int id, TextWatcher watcher);
}
