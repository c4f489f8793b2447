/*
 * Vertical list that shows a point-of-interest result set four rows per page and turns pages on
 * vertical swipes instead of free scrolling. setItems stores the full list, takes the requested
 * page's slice into the list the adapter reads, and in a posted block attaches the adapter,
 * computes the page count and reports the page to the OnPageActionListener. A swipe that passes
 * the touch slop calls onMovePage, which moves currentPage and swaps the slice the same way. Row
 * indexes are page-relative inside the adapter and the selection, while row numbers shown and
 * getSelectedFromAll are absolute; a row click is passed on as its adapter position.
 */
package net.sytaren.baidumap.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class PoiSelectView extends RecyclerView {

    private static final String TAG = "PoiSelectView";
    /**
     * Full result list, holding only the PoiInfo entries given to setItems.
     */
    private final List<PoiInfo> navSpeechItems = new ArrayList<>();

    /**
     * Slice for the current page; the adapter reads only this list, so it must be changed together
     * with an adapter notify.
     */
    private final List<PoiInfo> currentSpeechItems = new ArrayList<>();
    private ChoiceAdapter adapter;
    private int currentPage;
    private int pageCount;
    private int itemCount;

    /**
     * Page-relative row of the highlighted entry, or -1 for none.
     */
    private int mSelectedIndex = -1;

    private OnPageActionListener changListener;

    private int touchSlope;
    private float touchDowm;
    /**
     * Set once a swipe has turned a page, so one gesture turns at most one page.
     */
    private boolean action = false;
    /**
     * Static, so the 600 ms click debounce is shared by every instance and every row.
     */
    private static long clickTime;

    public PoiSelectView(Context context) {
        this(context, null);
    }

    public PoiSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams();
        initLayout();
        initListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees each ACTION_DOWN before any child row does, so the start Y is recorded
        // even when a row takes the press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDowm = ev.getRawY();
            action = false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDowm = event.getRawY();
                    action = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (!action) {
                        float distance = Math.abs(touchDowm - event.getRawY());
                        if (distance > touchSlope) {
                            // The difference is positive when the finger lifts higher than it went
                            // down, which onMovePage treats as going to the next page.
                            onMovePage(touchDowm - event.getRawY());
                            action = true;
                        }
                    }
                    break;
            }
            // Returning false leaves RecyclerView's own touch handling and row clicks working.
            return false;
        });
    }

    public interface OnPageActionListener {
        void changeData(List<PoiInfo> list, int currentPage, int pageCount);


        void onClickItem(int position);
    }


    public void setChangListener(OnPageActionListener changListener) {
        L.d(TAG, "setChangListener changListener=" + changListener);
        this.changListener = changListener;
    }

    /**
     * position is absolute over the full list. Example: on page 1 with 4 rows per page, positions
     * 4 to 7 are accepted and position 6 becomes row 2; a position on another page keeps the old
     * selection and redraws nothing.
     */
    public void onClickPosition(int position) {
        boolean canClick = position >= currentPage * itemCount && position < (currentPage + 1) * itemCount;
        int preIndex = mSelectedIndex;
        mSelectedIndex = canClick ? position % itemCount : preIndex;
        L.d(TAG, "position = " + position + ", preIndex = " + preIndex + ", currentPage = " + currentPage + ", pageCount = " + itemCount);
        if (mSelectedIndex != preIndex && canClick) {
            if (preIndex != -1) {
                // Both the old and the new row are redrawn so the highlight moves; the redraw runs
                // on the main thread.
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


    @SuppressLint("NotifyDataSetChanged")
    public boolean onMovePage(float move) {
        if (pageCount == 1) {
            return false;
        }
        if (move > 0) {    //下滑，下一页
            if (canPageDown()) {
                currentPage++;
            } else {
                return false;
            }
        } else if (move < 0) { // 上滑，前一页
            if (canPageUp()) {
                currentPage--;
            } else {
                return false;
            }
        } else {
            return false;
        }
        // Example with 10 items: page 2 gives start 8 and end 12, clamped to 10, so the slice
        // holds items 8 and 9.
        int start = currentPage * itemCount;
        int end = start + itemCount;
        if (end > navSpeechItems.size() - 1) {
            end = navSpeechItems.size();
        }
        final int finalEnd = end;
        if (start >= 0 && start < navSpeechItems.size()) {
            // Emptied in the posted block, beside the refill and the notify (emptied before it, a
            // layout in between found the adapter's rows gone: RecyclerView "Inconsistency detected").
            post(() -> {
                currentSpeechItems.clear();
                currentSpeechItems.addAll(navSpeechItems.subList(start, finalEnd));
                adapter.notifyDataSetChanged();
                notifyPageDataChanged();
            });
        }
        return true;
    }

    /**
     * The listener gets the live slice list, not a copy.
     */
    private void notifyPageDataChanged() {
        L.d(TAG, "notifyPageDataChanged changListener=" + changListener);
        if (changListener != null) {
            changListener.changeData(currentSpeechItems, currentPage, pageCount);
        }
    }

    private void initLayout() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(@NonNull RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(@NonNull DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: at 160 dpi this is about 0.94 ms, so each pixel
                        // scrolls in the same time on any screen density.
                        return 150F / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Always lines the target's top up with the list's top, whatever snap
                        // preference is asked for.
                        return boxStart - viewStart;
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        setLayoutManager(layoutManager);
    }

    private void initLayoutParams() {
        // Fixed page size; all page and index arithmetic in this class uses it.
        itemCount = 4;
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // A swipe must travel farther than this system touch slop to turn a page.
        touchSlope = configuration.getScaledTouchSlop();

    }


    /**
     * Entries that are not PoiInfo are dropped before paging, so positions count only the kept
     * entries. The slice is built now but swapped into the adapter's list only in the posted
     * block, next to setAdapter.
     */
    public void setItems(@NonNull List<?> list, int currentPage) {
        navSpeechItems.clear();
        this.currentPage = currentPage;

        for (Object one : list) {
            if (one instanceof PoiInfo) {
                navSpeechItems.add((PoiInfo) one);
            }
        }

        int start = currentPage * itemCount;
        int end = start + itemCount;
        if (end > navSpeechItems.size() - 1) {
            end = navSpeechItems.size();
        }
        final List<PoiInfo> pageItems = new ArrayList<>();
        if (start >= 0 && start < navSpeechItems.size()) {
            pageItems.addAll(navSpeechItems.subList(start, end));
        }
        if (adapter == null) {
            adapter = new ChoiceAdapter();
        }
        // A new list always starts with no row highlighted.
        resetIndex();
        post(() -> {
            currentSpeechItems.clear();
            currentSpeechItems.addAll(pageItems);
            setAdapter(adapter);
            // pageCount must be set before notifyPageDataChanged reports it to the listener.
            setPageData();
            notifyPageDataChanged();
        });
    }

    public void resetIndex() {
        mSelectedIndex = -1;
    }

    private boolean canPageDown() {
        return currentPage + 1 < pageCount;
    }


    private boolean canPageUp() {
        // True on any page after the first.
        return currentPage + 1 >= 2;
    }

    private void setPageData() {
        // Rounds up so a last partial page counts: 10 items at 4 per page give 3 pages, and an
        // empty list gives 0.
        pageCount = (int) Math.ceil((navSpeechItems.size() * 1.0) / (itemCount));
    }


    /**
     * Returns the slice list itself, so later page changes alter what a caller holds.
     */
    public List<PoiInfo> getCurrentNavSpeechItems() {
        return currentSpeechItems;
    }

    public int getSelectedFromAll() {
        // Converts the page-relative selection to a full-list index: page 2, row 1 gives 9.
        return itemCount * currentPage + mSelectedIndex;
    }
    public int getCurrentPage(){return currentPage;}
    public List<PoiInfo> getNavSpeechItems(){return navSpeechItems;}


    public class ChoiceAdapter extends RecyclerView.Adapter<PoiSelectViewHolder> {
        private ChoiceAdapter() {}

        @NonNull
        @Override
        public PoiSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Mirror views in landscape get the landscape row layout; layouts are chosen per view
            // holder when it is created.
            int layoutResId = isLand() ? R.layout.item_float_search_result_land : R.layout.item_float_search_result;
            View view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            return new PoiSelectView.PoiSelectViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull PoiSelectViewHolder holder, int position) {
            // bindView resets every text colour from the theme, then setSelectedIndex recolours
            // the highlighted row; the reverse order would lose the highlight.
            holder.bindView(position);
            holder.setSelectedIndex(position);
        }

        @Override
        public int getItemCount() {
            return currentSpeechItems.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are page-relative positions, so the same id names a different entry on each
            // page.
            return position;
        }

    }

    public class PoiSelectViewHolder extends RecyclerView.ViewHolder {
        TextView tv_index;
        TextView tv_name;
        TextView tv_address;
        ImageView iv_route;
        TextView tv_distance;
        View ll_route;

        public PoiSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_route = itemView.findViewById(R.id.iv_route);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            ll_route = itemView.findViewById(R.id.ll_route);
            initHolderListener(itemView);
        }

        private void initHolderListener(@NonNull View convertView) {
            convertView.setOnClickListener(v -> {
                // Clicks within 600 ms of the last accepted one, on any row, are ignored; only an
                // accepted click restarts the timer.
                if (System.currentTimeMillis() - clickTime < 600) {
                    L.d(TAG, "skip fast click");
                    return;
                }
                int position = getBindingAdapterPosition();
                if (changListener != null)
                    changListener.onClickItem(position);
                clickTime = System.currentTimeMillis();
            });
        }

        private void bindView(int position) {
            Theme theme = ThemeManager.get().getMapTheme();
            PoiInfo info = currentSpeechItems.get(position);
            if (info != null) {
                // Distance is measured from the current location held by BdLocationManager each
                // time the row binds.
                double distance = DistanceUtil.getDistance(info.location,
                        new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));

                L.d(TAG, "onBindViewHolder() --> " + info.name + " ,position=" + position);

                itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
                // Shown numbers are absolute and 1-based: row 0 on page 2 shows 9.
                int pos = position + (currentPage * itemCount) + 1;
                tv_index.setText(String.valueOf(pos));
                tv_name.setText(info.name);
                tv_address.setText(info.address);
                // An empty address hides its line instead of leaving a blank gap.
                tv_address.setVisibility(TextUtils.isEmpty(info.address) ? GONE : VISIBLE);
                tv_distance.setText(FormatUtil.formatDistance(getContext(), distance));
                tv_index.setTextColor(theme.color(R.color.b_c_t1));
                tv_name.setTextColor(theme.color(R.color.b_c_t1));
                tv_address.setTextColor(theme.color(R.color.b_c_t2));
                tv_distance.setTextColor(theme.color(R.color.b_c_t1));
            }

        }

        /**
         * Compares the bound row's position with the page-relative selection; other rows keep the
         * colours bindView gave them.
         */
        private void setSelectedIndex(int selectedIndex) {
            if (selectedIndex == mSelectedIndex) {
                Theme theme = ThemeManager.get().getMapTheme();
                tv_index.setTextColor(theme.color(R.color.color_marker_normal));
                tv_name.setTextColor(theme.color(R.color.color_marker_normal));
                tv_address.setTextColor(theme.color(R.color.color_marker_normal));
                tv_distance.setTextColor(theme.color(R.color.color_marker_normal));
            }
        }
    }
    public boolean isMirrorView(){
        // Any context other than an Activity counts as a mirror view.
        return !(getContext() instanceof Activity);
    }

    public boolean isLand(){
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    /**
     * The theme argument is not read: rebinding pulls the map theme from ThemeManager for every
     * row.
     */
    public void onThemeChanged(Theme theme) {
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
