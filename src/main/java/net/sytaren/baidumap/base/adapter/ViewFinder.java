// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.base.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A list row's holder and a panel's view finder in one. */
public class ViewFinder extends RecyclerView.ViewHolder implements IViewFinder {
    /**
     * Views found by id, keyed by id and filled lazily by getView. Entries are never removed. When
     * a lookup finds nothing, a null is stored, which SparseArray.get reads as absent, so that id
     * is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Protected, so code outside subclasses gets an instance through create, typed as IViewFinder.
     */
    protected ViewFinder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Takes any view as the root, not only a RecyclerView row, so a panel's layout can use the
     * same by-id setters; itemView is that root.
     */
    public static IViewFinder create(View view) {
        return new ViewFinder(view);
    }

    @Override
    public View getConvertView() {
        return itemView;
    }

    /**
     * The first call for an id walks itemView's tree, and later calls return the cached view. The
     * cast to V is unchecked, so a wrong type fails at the caller's assignment. For example,
     * setText on the id of an ImageView throws ClassCastException inside setText, not here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    @Override
    public IViewFinder setText(int id, CharSequence text) {
        // A missing view is skipped without error and this is still returned, so a chain of
        // setters goes on past ids the layout lacks.
        TextView v = getView(id);
        if (v != null) v.setText(text);
        return this;
    }

    @Override
    public IViewFinder setText(int id, int stringRes) {
        TextView v = getView(id);
        if (v != null) v.setText(stringRes);
        return this;
    }

    @Override
    public IViewFinder setTextColor(int id, int color) {
        TextView v = getView(id);
        if (v != null) v.setTextColor(color);
        return this;
    }

    @Override
    public IViewFinder setVisibility(int id, int visibility) {
        View v = getView(id);
        if (v != null) v.setVisibility(visibility);
        return this;
    }

    @Override
    public IViewFinder setImageDrawable(int id, Drawable drawable) {
        ImageView v = getView(id);
        if (v != null) v.setImageDrawable(drawable);
        return this;
    }

    @Override
    public IViewFinder setImageResource(int id, int res) {
        ImageView v = getView(id);
        if (v != null) v.setImageResource(res);
        return this;
    }

    @Override
    public IViewFinder setImageResource(int id, android.graphics.Bitmap bitmap) {
        ImageView v = getView(id);
        if (v != null) v.setImageBitmap(bitmap);
        return this;
    }

    /**
     * The Drawable overload behaves exactly like setImageDrawable; only the int and Bitmap
     * overloads differ.
     */
    @Override
    public IViewFinder setImageResource(int id, Drawable drawable) {
        return setImageDrawable(id, drawable);
    }

    @Override
    public IViewFinder setBackground(int id, Drawable drawable) {
        View v = getView(id);
        if (v != null) v.setBackground(drawable);
        return this;
    }

    @Override
    public IViewFinder setBackgroundResource(int id, int res) {
        View v = getView(id);
        if (v != null) v.setBackgroundResource(res);
        return this;
    }

    @Override
    public IViewFinder setOnClickListener(int id, View.OnClickListener listener) {
        View v = getView(id);
        if (v != null) v.setOnClickListener(listener);
        return this;
    }

    @Override
    public IViewFinder addTextChangedListener(int id, TextWatcher watcher) {
        TextView v = getView(id);
        if (v != null) v.addTextChangedListener(watcher);
        return this;
    }

    @Override
    public IViewFinder removeTextChangedListener(int id, TextWatcher watcher) {
        TextView v = getView(id);
        // Removal matches by watcher instance, so pass the same object given to
        // addTextChangedListener.
        if (v != null) v.removeTextChangedListener(watcher);
        return this;
    }
}
