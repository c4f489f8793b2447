/*
 * Shows points of interest in a vertical list paged four rows at a time. setItems keeps the full
 * list and copies one page into the list the adapter binds from. A vertical swipe longer than the
 * touch slop moves one page forward or back and refills it. Page refills run through post and then
 * report the page, its number and the page count to the listener. The selection is a row on the
 * current page: it is highlighted with a theme color and cleared on each page change, and a tap
 * reports its page row to the listener.
 */
package net.sytaren.baidumap.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class VirtualPoiSelectView  extends RecyclerView {
    /**
     * Full list from setItems; only PoiInfo entries are kept.
     */
    private final List<PoiInfo> navSpeechItems = new ArrayList<>();
    /**
     * Rows of the current page only. The adapter's count and bindings read this list, and it
     * changes only inside posted runnables.
     */
    private final List<PoiInfo> currentSpeechItems = new ArrayList<>();
    /**
     * A row within the current page, not an absolute position. -1 means no selection, and
     * resetIndex restores it on every page change and in setItems.
     */
    private int mSelectedIndex = -1;
    private ChoiceAdapter adapter;
    private int itemCount; //每页显示个数
    /**
     * Computed by setPageData, which runs only in the posted part of setItems; it stays 0 until
     * then.
     */
    private int pageCount;
    private int currentPage;
    private OnPageActionListener changListener;
    private static final String TAG = "PoiSelectView";
    private float touchDowm;
    private int touchSlope;
    /**
     * Set once a page move has happened in the current gesture and cleared on the next DOWN.
     */
    private boolean action = false;

    public VirtualPoiSelectView(Context context) {
        this(context, null);
    }

    public VirtualPoiSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualPoiSelectView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutParams();
        initLayout();
        initListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // DOWN is recorded here too, because interception sees the gesture before item views that
        // may handle the touch themselves.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchDowm = e.getRawY();
            action = false;
        }
        return super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Returning false leaves normal RecyclerView scrolling and item clicks in place. On UP,
        // vertical travel beyond the system touch slop becomes a page move, and its sign gives the
        // direction.
        this.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDowm = event.getRawY();
                    action = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    if (!action) {
                        if (Math.abs(touchDowm - event.getRawY()) > touchSlope) {
                            onMovePage(touchDowm - event.getRawY());
                            action = true;
                        }
                    }
                    break;
                }
            }
            return false;
        });
    }
    /**
     * 页面信息改变监听器
     */
    public interface OnPageActionListener {
        // 当页面内容变化时，会触发该方法
        void changeData(List<PoiInfo> navSpeechItems, int currentPage, int pageCount);
        // item 的点击事件
        void onClickItem(int position);
    }

    public void setChangListener(OnPageActionListener changListener) {
        L.d(TAG, "setChangListener changListener="+changListener);
        this.changListener = changListener;
    }

    public void onClickPosition(int position) {
        // The % maps an absolute position to a row on the page, so 6 with 4 per page gives 2. A
        // position outside the current page's absolute range leaves the selection as it is.
        boolean existInCurPage = position >= currentPage * itemCount && position < (currentPage + 1) * itemCount;
        int preIndex = mSelectedIndex;
        mSelectedIndex = existInCurPage ? position % itemCount : preIndex;
        L.d(TAG, "position = " + position + ", preIndex = " + preIndex + ", currentPage = " + currentPage + ", pageCount = " + itemCount);
        if(mSelectedIndex == preIndex) {
            return;
        } else {
            // Only rows on the current page are redrawn: the old row to clear its highlight and
            // the new row to show it. The notifications run on the main thread.
            if (existInCurPage) {
                if (preIndex != -1) {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        adapter.notifyItemChanged(preIndex);
                        adapter.notifyItemChanged(mSelectedIndex);
                    });
                } else {
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        adapter.notifyItemChanged(mSelectedIndex);
                    });
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public boolean onMovePage(float moveDis) {
        if (pageCount == 1) {
            return false;
        }
        if (moveDis > 0 && canPageDown()) {
            this.currentPage++;
        } else if (moveDis < 0 && canPageUp()) {
            this.currentPage--;
        } else {
            return false;
        }
        resetIndex();
        // The page's end is clamped to the list size. With 10 items at 4 per page, page 2 gives
        // start 8 and end 12, clamped to 10, so the last page shows two rows.
        boolean over = currentPage * this.itemCount + this.itemCount > navSpeechItems.size() - 1;
        int startPoint = currentPage * this.itemCount;
        int endposition = startPoint + this.itemCount;
        if (over) {
            endposition = navSpeechItems.size();
        }
        if (startPoint >= 0 && startPoint < navSpeechItems.size()) {
            // Cleared and refilled on the next main-loop pass together with the adapter refresh
            // and the listener callback.
            int finalEndposition = endposition;
            post(()-> {
                currentSpeechItems.clear();
                currentSpeechItems.addAll(navSpeechItems.subList(startPoint, finalEndposition));
                adapter.notifyDataSetChanged();
                notifyPageDataChanged();
            });
        }
        return true;
    }

    /**
     * 当动态数据刷新的时候的回调监听
     */
    private void notifyPageDataChanged() {
        L.d(TAG, "notifyPageDataChanged changListener="+changListener);
        if (this.changListener != null) {
            // The listener receives the same list instance the adapter reads, not a copy.
            this.changListener.changeData(currentSpeechItems, currentPage, pageCount);
        }
    }

    private void initLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel; at 160 dpi this is about 0.94 ms per pixel.
                        return 150f / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Aligns the target item's top with the list's top instead of scrolling
                        // only until the item is visible.
                        return boxStart - viewStart;
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        setLayoutManager(linearLayoutManager);
    }


    private void initLayoutParams() {
        // Four rows per page. onCreateViewHolder sizes rows from this value, so one page fills the
        // view.
        itemCount = 4;
        touchSlope = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 设置展示的Item内容
     *
     * @param items 要展示的信息
     */
    public void setItems(@NonNull List<?> items, int currentPage) {
        this.navSpeechItems.clear();
        this.currentPage = currentPage;

        for (Object item : items) {
            if (item instanceof PoiInfo) {
                navSpeechItems.add((PoiInfo) item);
            }
        }
        int startPoint = currentPage * this.itemCount;
        int endposition = startPoint + this.itemCount;
        // For example, 8 items on page 1 give start 4 and end 8, which is above 7, so end becomes
        // 8. A start at or past the list size leaves the page empty.
        if (endposition > navSpeechItems.size() - 1) {
            endposition = navSpeechItems.size();
        }
        final List<PoiInfo> pageItems = new ArrayList<>();
        if (startPoint >= 0 && startPoint < navSpeechItems.size()) {
            pageItems.addAll(navSpeechItems.subList(startPoint, endposition));
        }

        if (adapter == null) {
            adapter = new ChoiceAdapter();
        }
        resetIndex();
        post(()-> {
            currentSpeechItems.clear();
            currentSpeechItems.addAll(pageItems);
            setAdapter(adapter);
            setPageData();
            notifyPageDataChanged();
        });
    }

    public void resetIndex() {
        mSelectedIndex = -1;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    private boolean canPageDown() {
        // With pageCount 3, pages 0 and 1 can move down, but page 2 cannot.
        return !(currentPage + 1 >= pageCount);
    }

    private boolean canPageUp() {
        // True from page 1 onward, that is, whenever currentPage >= 1.
        return !(currentPage + 1 < 2);
    }

    private void setPageData() {
        // Rounds up, so 10 items give 3 pages and an empty list gives 0.
        pageCount = (int) Math.ceil(navSpeechItems.size() * 1.0 / this.itemCount);
    }

    public List<PoiInfo> getCurrentNavSpeechItems() {
        // Returns the live page list, not a copy.
        return this.currentSpeechItems;
    }

    /**
     * @return 获取在所有Item中 index
     */
    public int getSelectedFromAll() {
        // Page 2 with row 1 selected gives 9. With no selection, the result is one less than the
        // page's first absolute index.
        return itemCount * currentPage + mSelectedIndex;
    }

    /**
     * 适配器
     */
    public class ChoiceAdapter extends RecyclerView.Adapter<PoiSelectViewHolder> {
        private ChoiceAdapter() {
        }

        @NonNull
        @Override
        public PoiSelectViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_speech_select_virtual_map, parent, false);
            // Each row is a quarter of the list's current height, so a height of 400 pixels gives
            // 100-pixel rows.
            view.getLayoutParams().height = getHeight() / itemCount;
            return new PoiSelectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PoiSelectViewHolder holder, int position) {
            holder.bindView(position);
            // Colors are set on every bind because a recycled holder may still carry an earlier
            // row's highlight.
            holder.setSelectedIndex(position);
        }

        @Override
        public int getItemCount() {
            return currentSpeechItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * 目的地决策点选择的ViewHolder
     */
    public class PoiSelectViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvTittle;
        /**
         * Colors from the inflated layout, kept so an unselected row can be restored after a
         * highlight.
         */
        private final ColorStateList defaultIndexColors;
        private final ColorStateList defaultTittleColors;

        public PoiSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_speech_index);
            tvTittle = itemView.findViewById(R.id.tv_speech_label);
            defaultIndexColors = tvIndex.getTextColors();
            defaultTittleColors = tvTittle.getTextColors();
            initHolderListener(itemView);
        }

        private void initHolderListener(@NonNull View itemView) {
            itemView.setOnClickListener(view -> {
                // The page row becomes an absolute index for onClickPosition, while the listener
                // gets the page row itself.
                int pos = getBindingAdapterPosition();
                onClickPosition(currentPage * itemCount + pos);
                if (changListener != null) {
                    changListener.onClickItem(pos);
                }
            });
        }


        private void bindView(int position) {
            // 当前index 是页面的 index，需要换成对应item 中的第几项
            PoiInfo navSpeechItem = currentSpeechItems.get(position);
            if (null != navSpeechItem) {
                DistanceUtil.getDistance(
                        navSpeechItem.location, new LatLng(
                                BdLocationManager.get().getCurrentLat(),
                                BdLocationManager.get().getCurrentLon()));
                L.d(TAG, "onBindViewHolder() --> " + navSpeechItem.name + " ,position=" + position);
                // Numbers shown to the user run across pages and start at 1, so row 0 on page 1
                // shows 5.
                int showIndex = position + currentPage * itemCount + 1;
                tvIndex.setText(String.valueOf(showIndex));
                tvTittle.setText(navSpeechItem.name);
            }
        }

        private void setSelectedIndex(int position){
            // mSelectedIndex is page-relative, so comparing it with the adapter position matches
            // the right row.
            if (position == mSelectedIndex) {
                Theme theme = ThemeManager.get().getMapTheme();
                tvIndex.setTextColor(theme.color(R.color.color_marker_normal));
                tvTittle.setTextColor(theme.color(R.color.color_marker_normal));
            } else {
                tvIndex.setTextColor(defaultIndexColors);
                tvTittle.setTextColor(defaultTittleColors);
            }
        }
    }

    public List<PoiInfo> getNavSpeechItems() {
        // Returns the live full list, not a copy.
        return this.navSpeechItems;
    }


}
