/* Stand-in for BaseRecyclerViewAdapterHelper 2.x's row holder (see BaseQuickAdapter). */
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private BaseQuickAdapter adapter;

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Looks the view up again on each call, whereas BRVAH 2.x keeps found views in a cache;
        // the view returned is the same.
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(int viewId, int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setRating(int viewId, float rating) {
        android.widget.RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /** Shows the view when visible is true, else leaves it out of the layout (BRVAH 2.x). */
    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Reports clicks on the child view to the adapter's child-click listener. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // Clicks reach the listener only once setAdapter has run and the row has a binding
        // position, which is passed with no header count taken off, unlike BRVAH 2.x.
        getView(viewId).setOnClickListener(v -> {
            int position = getBindingAdapterPosition();
            BaseQuickAdapter.OnItemChildClickListener listener = adapter == null ? null : adapter.getOnItemChildClickListener();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemChildClick(adapter, v, position);
            }
        });
        return this;
    }
}
