/*
 * Base adapter for a RecyclerView that keeps its items in a copy-on-write list and leaves each
 * row's look to subclasses. Subclasses give one layout id and a convert method; every row is
 * inflated from that layout whatever its view type and bound with the item at its position. clean
 * and addAll change the list without notifying the RecyclerView, so callers must call the notify
 * methods themselves.
 */
package net.sytaren.baidumap.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecyclerView适配器封装
 */

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewFinder> {
    /**
     * getData returns this same list, so outside edits change what the adapter shows.
     */
    protected CopyOnWriteArrayList<T> mDataSet = null;
    protected Context mContext;

    public RecyclerAdapter(Context mContext) {
        this.mContext = mContext;
        mDataSet = new CopyOnWriteArrayList<>();
    }

    public RecyclerAdapter(Context mContext, CopyOnWriteArrayList<T> data) {
        this.mContext = mContext;
        // A null list falls back to an empty one, so getItemCount gives 0. A list passed in is
        // kept as is and shared with the caller.
        this.mDataSet = (data == null) ? new CopyOnWriteArrayList<T>() : data;
    }

    @NonNull
    @Override
    public ViewFinder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so one adapter holds a single row layout.
        return (ViewFinder) ViewFinder.create(LayoutInflater.from(mContext).inflate(getItemLayout(),
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewFinder holder, int position) {
        // position must be below the list size, or the list's get throws
        // IndexOutOfBoundsException.
        convert(holder, mDataSet.get(position), position);
    }

    public Context getContext(){
        return mContext;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public abstract int getItemLayout();

    public abstract void convert(ViewFinder helper, T item, int position);

    public List<T> getData() {
        return mDataSet;
    }

    public T getData(int position) {
        return mDataSet.get(position);
    }

    /**
     * 清空所有数据
     */
    public void clean() {
        mDataSet.clear();
    }

    /**
     * 添加数据集到最后位置
     * @param data
     */
    public void addAll(List<T> data) {
        mDataSet.addAll(data);
    }

}
