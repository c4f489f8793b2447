/*
 * Holds the list of PalaceGrid cells shown by a PalaceGridPager and keeps the pager in step with
 * it: each add or remove changes palaceGridList and then sends the matching notify call to the
 * inner Adapter, which the constructor installs on the pager. The Adapter builds each cell view by
 * reflection from PalaceGrid.itemClass, stores the created PalaceGridItem as a view tag, and
 * reuses a recycled view whose tagged grid has the same key. The holder also forwards paging and
 * size settings to the pager, delivers Messages to cell items through those tags, and hands layer
 * requests to an OnLayerActionListener.
 */
package net.fennora.custom.home.palace_grid;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import net.fennora.custom.home.LogUtil;
import net.fennora.custom.home.R;

/**
 * @Description 9宫格布局和数据操作类
 */
public class PalaceGridHolder implements IPalaceGridHolder {
    @NonNull
    public final PalaceGridPager pager;
    /**
     * CopyOnWriteArrayList, so each iteration works on a snapshot and is not disturbed by
     * concurrent changes. getPalaceGridList exposes this same list, and edits made through it send
     * no adapter notification.
     */
    @NonNull
    public final List<PalaceGrid> palaceGridList = new CopyOnWriteArrayList<>();
    @NonNull
    public final Adapter mAdapter;
    @Nullable
    public OnPalaceGridClickListener mPalaceGridClickListener;
    @Nullable
    public Handler mMessageHandler;
    @Nullable
    public OnLayerActionListener mLayerActionListener;

    /**
     * The adapter is created before it is handed to the pager, so the pager has a valid adapter
     * from the moment the holder exists.
     */
    public PalaceGridHolder(@NonNull PalaceGridPager pager) {
        mAdapter = new Adapter();
        this.pager = pager;
        this.pager.setAdapter(mAdapter);
    }

    @NonNull
    public List<PalaceGrid> getPalaceGridList() {
        return palaceGridList;
    }

    /************************************************************************************************
     *---------------------------------------------------------------------------------------
     *---------------------------- 一、管理数据初始化和销毁----------------------------------*
     * ---------------------------------------------------------------------------------------
     *---------------------------------------------------------------------------------------
     *************************************************************************************************/

    /**
     * 清理释放
     */
    public void release() {
        LogUtil.INSTANCE.d("PalaceGridHolder", "release()");
        // The list is cleared before notifyDataSetChanged, so the pager finds no cells; the
        // listeners are kept, so the holder can be filled again afterwards.
        palaceGridList.clear();
        mAdapter.notifyDataSetChanged();
        mMessageHandler = null;
    }

    @Nullable
    public Handler getMessageHandler(){
        return mMessageHandler;
    }

    /**************************************************************************************************
     *---------------------------------------------------------------------------------------
     *-------------------------------- 二、增删操作 ------------------------------------*
     * ---------------------------------------------------------------------------------------
     *----------------------------------------------------------------------------------------
     **************************************************************************************************/

    /**
     * 数据集合添加
     * 去重复添加处理
     *
     * @param list
     */
    public void addPalaceGridList(@NonNull List<PalaceGrid> list) {
        // Appends at the end by passing the current size as the position.
        addPalaceGridList(palaceGridList.size(), list);
    }

    /**
     * 数据集合添加
     * 去重复添加处理
     *
     * @param position
     * @param list
     */
    public void addPalaceGridList(int position, @NonNull List<PalaceGrid> list) {
        // Empty input does nothing.
        if (list.size() > 0) {
            List<PalaceGrid> listDiff = new ArrayList<>();
            for (PalaceGrid grid : list) {
                // Skips grids already in the list and repeats within the input, both judged by
                // key; adding [A, B, A] to [B] inserts only [A].
                if (!palaceGridList.contains(grid) && !listDiff.contains(grid))
                    listDiff.add(grid);
            }
            if (listDiff.size() > 0) {
                // Valid positions run from 0 to size inclusive, where size appends. An
                // out-of-range position is logged and nothing is inserted.
                if (position >= 0 && position <= palaceGridList.size()) {
                    palaceGridList.addAll(position, listDiff);
                    // One range notification covers the whole inserted block starting at position.
                    mAdapter.notifyItemRangeInserted(position, listDiff.size());
                } else {
                    LogUtil.INSTANCE.e("PalaceGridHolder", "This position exceeds the length of the PalaceGrid");
                }
            }
        }
    }

    /**
     * 单个数据添加
     * 去重复添加处理
     *
     * @param position
     * @param grid
     */
    public void addPalaceGrid(int position, @NonNull PalaceGrid grid) {
        // A grid whose key is already present is ignored without logging, even if its other fields
        // differ.
        if (palaceGridList.contains(grid)) return;
        if (position >= 0 && position <= palaceGridList.size()) {
            palaceGridList.add(position, grid);
            mAdapter.notifyItemInserted(position);
        } else {
            LogUtil.INSTANCE.e("PalaceGridHolder", "This position exceeds the length of the PalaceGrid");
        }
    }

    /**
     * 删除一个宫格内容
     *
     * @param key
     */
    @Override
    public void removePalaceGrid(@NonNull String key) {
        // Removes only the first cell with this key; an unknown key changes nothing and sends no
        // notification.
        int position = -1;
        for (int i = 0; i < palaceGridList.size(); i++) {
            if (palaceGridList.get(i).key.equals(key)) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            palaceGridList.remove(position);
            mAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * 删除一个宫格内容
     *
     * @param position
     */
    public void removePalaceGrid(int position) {
        // Valid positions run from 0 to size - 1; anything else is logged and ignored.
        if (position >= 0 && position < palaceGridList.size()) {
            palaceGridList.remove(position);
            mAdapter.notifyItemRemoved(position);
        } else {
            LogUtil.INSTANCE.e("PalaceGridHolder", "This position exceeds the length of the PalaceGrid");
        }
    }

    /**
     * Returns the first index whose key equals the argument, or -1. The argument must not be null,
     * because equals is called on it.
     */
    public int findPositionWithPalaceGrid(String key) {
        for (int i = 0; i < palaceGridList.size(); i++) {
            if (key.equals(palaceGridList.get(i).key))
                return i;
        }
        return -1;
    }

    public int findPositionWithPalaceGrid(@NonNull Pattern pattern) {
        for (int i = 0; i < palaceGridList.size(); i++) {
            // find() matches anywhere in the key, so the pattern abc matches the key xabcy;
            // anchors are needed for a whole-key match.
            if (pattern.matcher(palaceGridList.get(i).key).find())
                return i;
        }
        return -1;
    }

    /**************************************************************************************************
     *---------------------------------------------------------------------------------------
     *-------------------------------- 三、分页控制 ------------------------------------*
     * ---------------------------------------------------------------------------------------
     *----------------------------------------------------------------------------------------
     **************************************************************************************************/

    /**
     * 设置当前分页
     *
     * @param position
     */
    public void setCurrentItem(int position) {
        // Forwards to the pager; the holder does not check the page index.
        pager.setCurrentItem(position);
    }

    /**
     * 设置每个宫格的宽和高
     *
     * @param itemWidth
     * @param itemHeight
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        // Spacing defaults to 0 in both directions.
        setItemSize(itemWidth, itemHeight, 0, 0);
    }

    /**
     * 设置每个宫格的宽和高
     * 以及宫格之间的水平和竖直间距
     *
     * @param itemWidth
     * @param itemHeight
     * @param horizontalSpacing
     * @param verticalSpacing
     */
    public void setItemSize(int itemWidth, int itemHeight, int horizontalSpacing, int verticalSpacing) {
        pager.setGridSize(itemWidth, itemHeight, horizontalSpacing, verticalSpacing);
    }

    /**
     * 设置水平方向最小翻页偏移
     *
     * @param horizontalMinPageOffset
     */
    public void setHorizontalMinPageOffset(float horizontalMinPageOffset) {
        pager.setHorizontalMinPageOffset(horizontalMinPageOffset);
    }

    /**
     * 获取当前分页索引
     *
     * @return
     */
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    /**
     * 获取当前分页总数
     *
     * @return
     */
    public int getPageCount() {
        return pager.getPageCount();
    }

    /**************************************************************************************************
     *---------------------------------------------------------------------------------------
     *-------------------------------- 四、其他监听、发送消息及进入回调 ------------------------------------*
     * ---------------------------------------------------------------------------------------
     *----------------------------------------------------------------------------------------
     **************************************************************************************************/

    /**
     * 设置列表布局改变回调监听
     *
     * @param l
     */
    public void setOnLayoutChangedListener(@Nullable OnLayoutChangedListener l) {
        pager.setOnLayoutChangedListener(l);
    }

    /**
     * 设置分页改变回调监听
     *
     * @param l
     */
    public void setOnPageChangeListener(@Nullable OnPageChangeListener l) {
        pager.setOnPageChangeListener(l);
    }

    /**
     * 设置图层操作监听，将图层操作交予外部，统一管理
     * {@link #addLayer(Class, Bundle)}
     * {@link #replaceLayer(Class, Bundle)}
     * {@link #replaceAllLayer(Class, Bundle)}
     *
     * @param l
     */
    public void setOnLayerActionListener(@Nullable OnLayerActionListener l) {
        // Without a listener, addLayer, replaceLayer and replaceAllLayer do nothing.
        mLayerActionListener = l;
    }

    /**
     * 点击后的回调
     *
     * @param l
     */
    public void setOnPalaceGridClickListener(@Nullable OnPalaceGridClickListener l) {
        mPalaceGridClickListener = l;
    }


    /**
     * 给指定key宫格发送消息
     *
     * @param key
     * @param msg
     */
    public void sendMessage2Item(@NonNull String key, @NonNull Message msg) {
        // The list index is used as the pager's child index, so this relies on the pager's child
        // at that index being this key's cell.
        int position = findPositionWithPalaceGrid(key);
        View view = pager.getChildAt(position);
        if (view != null) {
            // The tag is set in Adapter.getView; the instanceof check also rejects a null tag, so
            // untagged views receive nothing.
            Object obj = view.getTag(R.id.tag_palace_grid);
            if (obj instanceof PalaceGridItem)
                ((PalaceGridItem) obj).onReceiveMessage(msg);
        }
    }

    /**
     * 给所有的宫格发送消息
     *
     * @param msg
     */
    public void sendMessage2AllItem(@NonNull Message msg) {
        // Only cells that currently exist as child views of the pager receive the message.
        int childCount = pager.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = pager.getChildAt(i);
                if (view != null) {
                    Object obj = view.getTag(R.id.tag_palace_grid);
                    if (obj instanceof PalaceGridItem)
                        ((PalaceGridItem) obj).onReceiveMessage(msg);
                }
            }
        }
    }


    @Override
    public void addLayer(@NonNull Class<?> itemClass, @Nullable Bundle data) {
        // Each of the three layer methods only forwards to the listener when one is set.
        if (null != mLayerActionListener) mLayerActionListener.onAddLayer(itemClass, data);
    }


    @Override
    public void replaceLayer(@NonNull Class<?> itemClass, @Nullable Bundle data) {
        if (null != mLayerActionListener) mLayerActionListener.onReplaceLayer(itemClass, data);
    }

    @Override
    public void replaceAllLayer(@NonNull Class<?> itemClass, @Nullable Bundle data) {
        if (null != mLayerActionListener) mLayerActionListener.onReplaceAllLayer(itemClass, data);
    }


    /**
     * Inner class, so it reads palaceGridList directly; its private constructor means only the
     * holder creates it.
     */
    public class Adapter extends PalaceGridPager.Adapter {

        private Adapter() {
        }

        @Override
        public int getCount() {
            return palaceGridList.size();
        }

        @Override
        public Object getItem(int position) {
            return palaceGridList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so an item's id changes when items are inserted or removed before
            // it.
            return position;
        }

        /**
         * 传入的convertView会被重复使用，
         * 宫格类PalaceGrid重写了equals，使用唯一key来判定为同一个宫格，
         * 是同一个宫格时直接复用，否则通过反射重新创建宫格item
         *
         * @param position
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PalaceGrid grid = (PalaceGrid) getItem(position);
            if (convertView != null) {
                PalaceGridItem pi = (PalaceGridItem) convertView.getTag(R.id.tag_palace_grid);
                // A reused view keeps its old PalaceGrid instance, so changes to the new grid's
                // other fields, such as its title, are not applied to it.
                if (pi != null && pi.palaceGrid.equals(grid)) {
                    return convertView;
                }
            }
            try {
                // itemClass must declare a public constructor taking (Context, PalaceGrid),
                // because getConstructor finds only public constructors.
                Constructor<? extends PalaceGridItem> constructor = grid.itemClass.getConstructor(Context.class, PalaceGrid.class);
                PalaceGridItem item = constructor.newInstance(parent.getContext(), grid);
                // The holder is set on the item before onViewCreate runs.
                item.setPalaceGridHolder(PalaceGridHolder.this);
                convertView = item.onViewCreate(LayoutInflater.from(parent.getContext()), parent);
                convertView.setTag(R.id.tag_palace_grid, item);
            } catch (Exception e) {
                // On any failure, such as a missing constructor, the error is logged and the
                // incoming convertView is returned as it was, which may be null.
                LogUtil.INSTANCE.e("PalaceGridHolder", e);
            }
            return convertView;
        }
    }
}
