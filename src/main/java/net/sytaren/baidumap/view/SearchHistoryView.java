/*
 * Shows a collapsible card in a floating map panel that lists either the stored search history or
 * the favorite places, chosen by a two-tab switch. The list contents are always read live from
 * StoragePoiManager through getStoragePoiInfos(), so every refresh follows the selected tab. Row
 * taps either start a keyword search or ask the presenter to plan a route, and row actions pin,
 * collect or delete entries through the manager. The expanded/collapsed state and the selected tab
 * live in static fields, so a newly built instance restores them in initStatus(). Storage change
 * callbacks are registered only while the view is attached and trigger a full redraw.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.customview.SwitchButton;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Extends BaseFloatChildView, whose inherited presenter and searchPoi() are used here for route
 * planning and keyword searches.
 */
public class SearchHistoryView extends BaseFloatChildView {

    private final static String TAG = "SearchHistoryView";

    /**
     * Static, so the expand state is shared by every instance and outlives one view; it starts
     * expanded.
     */
    private static boolean mIsHistoryCardExpand = true;
    /**
     * Static tab memory: true means the history tab, false the favorites tab; initStatus() maps it
     * back to a tab index.
     */
    private static boolean mIsSwitchHistory = true;
    /**
     * These tab indexes double as storage types passed to StoragePoiManager, so they must match
     * the manager's values.
     */
    private static final int TAB_HISTORY = 0;
    private static final int TAB_FAVORITE = 1;

    private ConstraintLayout layout_search_history;
    private SwitchButton switchButton;
    private LinearLayout layout_nothing;
    private ImageView iv_nothing;
    private TextView tv_nothing;
    private LinearLayout ll_history_bottom;
    private ImageView bottom_arrow;
    private RecyclerView mHistoryResultRecyclerView;
    private HistoryResultAdapter mHistoryResultAdapter;
    /**
     * Holds the name of the last row tapped without valid coordinates, which is what
     * getSearchKeywords() reports.
     */
    private String mSearchKeywords;

    public SearchHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the super constructor and reads switchButton, so it depends on the views
        // being looked up during that constructor.
        initStatus();
    }

    @Override
    public int getLayoutId() {
        // Landscape and portrait use different layouts, and both must contain every id looked up
        // in initView().
        return isLand() ? R.layout.view_search_history : R.layout.view_search_history_port;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Any index other than the two tabs leaves the empty-state text unchanged.
     */
    private void initEmptyViewShow(int selectedIndex) {
        if (selectedIndex == TAB_HISTORY) {
            tv_nothing.setText(getContext().getText(R.string.ec_no_history_record));
        } else if (selectedIndex == TAB_FAVORITE) {
            tv_nothing.setText(getContext().getText(R.string.ec_no_favorite_record));
        }
    }

    @Override
    public void initView(Context context) {
        switchButton = findViewById(R.id.switch_button);
        layout_search_history = findViewById(R.id.layout_search_history);
        // Switching tabs clears both the selected row and the expanded action row, because
        // positions from one list mean nothing in the other.
        switchButton.setOnItemSelectedListener(index -> {
            L.d(TAG, "switchButton.onItemSelected() index=" + index);
            mIsSwitchHistory = index == TAB_HISTORY;
            mHistoryResultAdapter.setSelectedIndex(-1);
            mHistoryResultAdapter.setCurrentMoreIndex(-1);
            initEmptyViewShow(index);
            notifyDataSetChanged();
        });
        layout_nothing = findViewById(R.id.layout_nothing);
        iv_nothing = findViewById(R.id.iv_nothing);
        tv_nothing = findViewById(R.id.tv_nothing);
        ll_history_bottom = findViewById(R.id.ll_history_bottom);
        // The bottom bar toggles the static expand flag, so the new state also applies to
        // instances built later.
        ll_history_bottom.setOnClickListener(v -> {
            mIsHistoryCardExpand = !mIsHistoryCardExpand;
            setHistoryCardExpand(mIsHistoryCardExpand);
        });
        bottom_arrow = findViewById(R.id.bottom_arrow);
        mHistoryResultRecyclerView = findViewById(R.id.rv_history_result);
        mHistoryResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mHistoryResultAdapter = new HistoryResultAdapter();
        mHistoryResultRecyclerView.setAdapter(mHistoryResultAdapter);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    @Nullable
    public String getSearchKeywords() {
        return mSearchKeywords;
    }

    private void initStatus() {
        // Restores the remembered tab and expand state; for example, a view rebuilt with
        // mIsSwitchHistory false opens on the favorites tab.
        switchButton.setSelectedIndex(mIsSwitchHistory ? TAB_HISTORY : TAB_FAVORITE);
        setHistoryCardExpand(mIsHistoryCardExpand);
    }

    public void onClickSwitch(int index) {
        // Opening a tab from outside always expands the card, even if the user had collapsed it.
        mIsHistoryCardExpand = true;
        switchButton.setSelectedIndex(index);
        setHistoryCardExpand(mIsHistoryCardExpand);
    }

    private void setHistoryCardExpand(boolean isExpand) {
        // The arrow drawable is taken from the current map theme, so this must rerun after a theme
        // change.
        Theme theme = ThemeManager.get().getMapTheme();
        int topBtnVisibility = isExpand ? VISIBLE : GONE;
        int bottomImgBtnRes = isExpand ? R.drawable.baidu_list_ic_pull_up : R.drawable.baidu_list_ic_drop_down;
        switchButton.setVisibility(topBtnVisibility);
        //底部向上，向下按钮换图标
        bottom_arrow.setImageDrawable(theme.drawable(getContext(), bottomImgBtnRes));

        // The list for the selected tab is read each time, so an empty list shows the empty-state
        // layout instead of the RecyclerView.
        int dataSize = getStoragePoiInfos().size();
        int recyclerViewListVisibility = View.GONE;
        int layoutNothingVisibility = View.GONE;
        // Only one of the two areas is ever visible: with 0 items and the card expanded the empty
        // layout shows, with 3 items the list shows, and when collapsed both are gone.
        if (dataSize == 0 && mIsHistoryCardExpand) {
            layoutNothingVisibility = View.VISIBLE;
        } else if (dataSize > 0 && mIsHistoryCardExpand) {
            recyclerViewListVisibility = View.VISIBLE;
        }
        layout_nothing.setVisibility(layoutNothingVisibility);
        mHistoryResultRecyclerView.setVisibility(recyclerViewListVisibility);
    }

    /**
     * One listener instance is kept so the same object can be registered and later unregistered;
     * both changes close any open action row and redraw.
     */
    final private StoragePoiManager.DisposeCallBack disposeCallBack = new StoragePoiManager.DisposeCallBack() {

        @Override
        public void onHistoryListChange() {
            if (mHistoryResultAdapter != null) {
                mHistoryResultAdapter.setCurrentMoreIndex(-1);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onFavoriteListChange() {
            if (mHistoryResultAdapter != null) {
                mHistoryResultAdapter.setCurrentMoreIndex(-1);
            }
            notifyDataSetChanged();
        }
    };

    public void historyBottomClick() {
        // The null check skips calls made before initView() has found the bottom bar.
        if (ll_history_bottom != null) {
            mIsHistoryCardExpand = false;
            setHistoryCardExpand(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with onDetachedFromWindow(), so list changes are only delivered
        // while the view is on screen.
        StoragePoiManager.get().registerCallBack(disposeCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StoragePoiManager.get().unregisterCallBack(disposeCallBack);
    }

    public void updateHistoryPoiInfos() {
        int selectedIndex = switchButton.getSelectedIndex();
        // Redraws only when the history tab is shown, since the favorites tab does not display
        // that list.
        if (selectedIndex == TAB_HISTORY)
            notifyDataSetChanged();
    }

    public void updateFavoritePoiInfos() {
        int selectedIndex = switchButton.getSelectedIndex();
        // Same as updateHistoryPoiInfos() but for the favorites tab.
        if (selectedIndex == TAB_FAVORITE)
            notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged() {
        // Visibility is recomputed first because a list that just became empty, or just got its
        // first item, must swap between the list and the empty layout.
        setHistoryCardExpand(mIsHistoryCardExpand);
        mHistoryResultAdapter.notifyDataSetChanged();
    }

    /**
     * Recording a visited place is left to StoragePoiManager; any redraw comes back through the
     * registered change callbacks.
     */
    @Override
    public void onUpdateHistory(StoragePoiInfo poiInfo) {
        //更新历史记录
        StoragePoiManager.get().addHistoryPoi(getContext(), poiInfo);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        switchButton.onThemeChange(theme);
        // Backgrounds and images are reloaded as theme drawables, since the ones set earlier
        // belong to the old theme.
        ll_history_bottom.setBackground(theme.drawable(getContext(), R.drawable.selector_history_bottom));
        layout_search_history.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_nothing.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_img_nothing));
        // The adapter is rebound because onBindViewHolder reads colors and icons from the current
        // theme on each bind.
        if (mHistoryResultAdapter != null) {
            mHistoryResultAdapter.notifyDataSetChanged();
        }
        tv_nothing.setTextColor(theme.color(R.color.b_c_t2));
        // Reapplying the expand state reloads the bottom arrow from the new theme.
        setHistoryCardExpand(mIsHistoryCardExpand);
    }

    public class HistoryResultAdapter extends RecyclerView.Adapter<HistoryResultHolder> {

        /**
         * Reset to -1 on tab changes; -1 means no row is selected.
         */
        private int selectedIndex = -1;
        /**
         * Position of the single row whose action buttons (delete and pin or collect) are
         * revealed; -1 means none, so at most one row is expanded at a time.
         */
        private int currentMoreIndex = -1;

        private HistoryResultAdapter() {
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int getCurrentMoreIndex() {
            return currentMoreIndex;
        }

        public void setCurrentMoreIndex(int currentMoreIndex) {
            this.currentMoreIndex = currentMoreIndex;
        }

        @NonNull
        @Override
        public HistoryResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_float_history_result, parent, false);
            return new HistoryResultHolder(itemView);
        }

        @Override
        public void onBindViewHolder(HistoryResultHolder holder, int position) {
            Theme theme = ThemeManager.get().getMapTheme();
            // Rows are read from the live list for the current tab, so the item count and this
            // lookup must see the same list.
            StoragePoiInfo data = getStoragePoiInfos().get(position);
            L.d(TAG, "onBindViewHolder() position=" + position + " StorageType=" + data.getStorageType() + " "
                    + data.getName());
            holder.tv_name.setText(data.getName());
            holder.tv_name.setTextColor(theme.color(R.color.b_c_t1));
            holder.layout_more.setVisibility(View.VISIBLE);
            // Delete shows only on the expanded row, e.g. with currentMoreIndex 2 only the third
            // row shows it.
            holder.tv_delete.setVisibility(position == currentMoreIndex ? View.VISIBLE : View.GONE);
            holder.topBg.setVisibility(View.GONE);
            holder.iv_more.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_more));
            holder.bottomLine.setBackgroundColor(theme.color(R.color.b_c_l));


            int selectedIndex = switchButton.getSelectedIndex();
            // On the favorites tab the action button pins or unpins; on the history tab it
            // collects the place into favorites.
            if (selectedIndex == TAB_FAVORITE) {
                //更新收藏条目的置顶按钮文字
                if (position == currentMoreIndex) {
                    // The pin label is looked up only for the expanded row, so rows that are not
                    // expanded always show the pin text.
                    boolean isTopPin = StoragePoiManager.get().isTopPinned(getContext(), TAB_FAVORITE, currentMoreIndex);
                    holder.tv_topping.setText(isTopPin ? getContext().getString(R.string.ec_top_cancel)
                            : getContext().getString(R.string.ec_top_pinning));
                } else {
                    holder.tv_topping.setText(getContext().getString(R.string.ec_top_pinning));
                }
                //仅编辑状态下的项显示置顶
                holder.tv_topping.setVisibility(position == currentMoreIndex ? VISIBLE : GONE);
                holder.tv_topping.setBackgroundResource(R.color.color_F6C75F);
                holder.tv_topping.setTextColor(getResources().getColor(R.color.white));
            } else {
                //此条目是否在收藏列表中
                if (StoragePoiManager.get().isPoiInfoInFavoriteList(data)) {
                    //更新历史记录条目的收藏按钮文字
                    holder.tv_topping.setText(getContext().getString(R.string.ec_poi_collected));
                    holder.tv_topping.setBackgroundColor(theme.color(R.color.b_c_l));
                    holder.tv_topping.setTextColor(theme.color(R.color.b_c_t2));
                    holder.topBg.setVisibility(VISIBLE);
                    holder.topBg.setBackgroundColor(theme.color(R.color.b_c_card));
                } else {
                    //更新历史记录条目的收藏按钮文字
                    holder.tv_topping.setText(getContext().getString(R.string.ec_poi_collect));
                    holder.tv_topping.setBackgroundResource(R.color.color_F6C75F);
                    holder.tv_topping.setTextColor(getResources().getColor(R.color.white));
                }
                //历史记录条目"是否编辑状态下的项"及"经纬度是否有效"来决定是否显示置顶按钮
                int visibleType = VISIBLE;
                // A history row offers collecting only when it is the expanded row and has valid
                // coordinates, since keyword-only entries cannot be saved as places.
                if (position != currentMoreIndex || !data.isLatLngValid()) {
                    visibleType = View.GONE;
                }
                holder.tv_topping.setVisibility(visibleType);
            }
            //有经纬度则切换显示不同的图标
            if (data.isLatLngValid()) {
                // Rows with coordinates get an address icon, keyword-only rows get a search icon.
                holder.iv_type.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_address));
            } else {
                holder.iv_type.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_search));
            }
        }

        @Override
        public int getItemCount() {
            return getStoragePoiInfos().size();
        }
    }

    public class HistoryResultHolder extends RecyclerView.ViewHolder {

        ImageView iv_type;
        TextView tv_name;
        ImageView iv_more;
        View layout_more;
        TextView tv_topping;
        TextView tv_delete;
        View topBg;
        View bottomLine;

        /**
         * Each click handler reads getAdapterPosition() at click time, so positions stay correct
         * after rows move, and -1 means the row is being removed or rebound.
         */
        @SuppressLint("ClickableViewAccessibility")
        public HistoryResultHolder(View itemView) {
            super(itemView);
            ThemeManager.get().getMapTheme();
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_more = itemView.findViewById(R.id.iv_more);
            layout_more = itemView.findViewById(R.id.layout_more);
            tv_topping = itemView.findViewById(R.id.tv_topping);
            tv_delete = itemView.findViewById(R.id.tv_delete);
            topBg = itemView.findViewById(R.id.v_topping_bg);
            bottomLine = itemView.findViewById(R.id.bottom_line);

            L.d(TAG, "HistoryResultHolder() tv_name.getText()=" + tv_name.getText());
            tv_name.setOnClickListener(v -> {
                L.d(TAG, "tv_name.text=" + tv_name.getText());

                // While any row is expanded, tapping a name only collapses that row and consumes
                // the tap without searching or routing.
                if (mHistoryResultAdapter.getCurrentMoreIndex() != -1) {
                    int pos = mHistoryResultAdapter.getCurrentMoreIndex();
                    mHistoryResultAdapter.setCurrentMoreIndex(-1);
                    mHistoryResultAdapter.notifyItemChanged(pos);
                    return;
                }

                // Checked after the collapse branch, so a tap on a detached row still closes an
                // open action row.
                int position = getAdapterPosition();
                if (position == -1) {
                    L.e(TAG, "invalid index -1");
                    return;
                }
                // The position is used as an index into the live list, which assumes the adapter
                // order matches the manager's list order.
                StoragePoiInfo selectedPoiInfo = getStoragePoiInfos().get(position);
                L.d(TAG, "selectedPoiInfo=" + selectedPoiInfo);

                if (!selectedPoiInfo.isLatLngValid()) {
                    // A keyword search needs the network, so without it only a toast is shown and
                    // mSearchKeywords is left unchanged.
                    if (!NetUtils.isOpenNetWork(getContext())) {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        return;
                    }
                    //无效经纬度lat/lng 当前为true
                    mSearchKeywords = selectedPoiInfo.getName();
                    // The keyword is stored before searching so getSearchKeywords() returns it
                    // while the search runs.
                    searchPoi(mSearchKeywords);
                } else {
                    //无效经纬度lat/lng 当前为false
                    presenter.planRoute(getContext(), selectedPoiInfo.getLatitude(), selectedPoiInfo.getLongitude(), selectedPoiInfo.getName(), selectedPoiInfo.getAddress(), selectedPoiInfo.getUid());
                }
            });
            // Toggles the action row: with no row open, tapping row 2 sets currentMoreIndex to 2
            // and redraws it; tapping any more button again resets it to -1 and redraws row 2.
            iv_more.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }

                L.d(TAG, "getSelectedIndex=" + mHistoryResultAdapter.getCurrentMoreIndex());
                if (mHistoryResultAdapter.getCurrentMoreIndex() != -1) {
                    int selectedIndex = mHistoryResultAdapter.getCurrentMoreIndex();
                    mHistoryResultAdapter.setCurrentMoreIndex(-1);
                    mHistoryResultAdapter.notifyItemChanged(selectedIndex);
                    L.d(TAG, "iv_more.setOnClickListener() mHistoryResultAdapter.getSelectedIndex()=" + mHistoryResultAdapter.getSelectedIndex());
                } else {
                    // Only the new row is redrawn here because no other row was expanded.
                    mHistoryResultAdapter.setCurrentMoreIndex(adapterPosition);
                    mHistoryResultAdapter.notifyItemChanged(adapterPosition);
                }
                mHistoryResultAdapter.notifyItemChanged(mHistoryResultAdapter.getCurrentMoreIndex());
            });
            tv_topping.setOnClickListener(v -> {
                L.d(TAG, "topping");
                int index = getAdapterPosition();
                if (index == -1) {
                    L.e(TAG, "invalid index -1");
                    return;
                }
                // On the favorites tab the adapter position is passed as the index into the
                // favorites storage, and the pin state decides between pinning and unpinning.
                if (switchButton.getSelectedIndex() == TAB_FAVORITE) {
                    int type = switchButton.getSelectedIndex();
                    // The tab index is passed as the storage type, so TAB_FAVORITE must keep the
                    // value the manager expects for favourites.
                    boolean isTopPin = StoragePoiManager.get().isTopPinned(getContext(), type, index);
                    // Pinning a row when already pinned would be redundant, so the current state
                    // picks the opposite action.
                    if (isTopPin) {
                        StoragePoiManager.get().cancelPinned(getContext(), type, index);
                    } else {
                        StoragePoiManager.get().topPinned(getContext(), type, index);
                    }
                    mHistoryResultAdapter.setCurrentMoreIndex(-1);
                } else {
                    // On the history tab the place is added to favorites and BdSearchManager is
                    // told it is now collected.
                    StoragePoiInfo selectedPoiInfo = getStoragePoiInfos().get(index);
                    StoragePoiManager.get().addFavoritePoi(getContext(), selectedPoiInfo);
                    BdSearchManager.get().onUpDateCollect(selectedPoiInfo, true);
                    // The button label tells whether the place was already collected before this
                    // tap, so the success toast appears only when it was not.
                    String tv_collect_Content = tv_topping.getText().toString();
                    //当前已收藏 则不再显示toast
                    if (tv_collect_Content.equals(getContext().getString(R.string.ec_poi_collect))) {

                        DialogUtils.INSTANCE.showToast(getContext(), getResources().getString(R.string.favorite_success));
                    }
                }
            });
            tv_delete.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                L.d(TAG, "delete");
                // Deletion goes by adapter position into the list of the selected tab; a favorite
                // is fetched first so BdSearchManager can be told which place was removed.
                int selectedIndex = switchButton.getSelectedIndex();
                if (selectedIndex == TAB_HISTORY) {
                    StoragePoiManager.get().deleteHistoryPoi(getContext(), adapterPosition);
                } else if (selectedIndex == TAB_FAVORITE) {
                    StoragePoiInfo selectedPoiInfo = getStoragePoiInfos().get(adapterPosition);
                    StoragePoiManager.get().deleteFavoritePoi(getContext(), adapterPosition);
                    BdSearchManager.get().onUpDateCollect(selectedPoiInfo, false);
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.favorite_cancel2));
                }
                // Only the action row index is reset here; the redraw comes through
                // notifyDataSetChanged(), which disposeCallBack calls on list changes.
                mHistoryResultAdapter.setCurrentMoreIndex(-1);
            });
        }
    }


    @NonNull
    private List<StoragePoiInfo> getStoragePoiInfos() {
        // Every list read in this class goes through here, so the selected tab alone decides which
        // storage list is shown.
        int selectedIndex = switchButton.getSelectedIndex();
        if (selectedIndex == TAB_HISTORY) {
            return StoragePoiManager.get().getHistoryPois(getContext());
        } else if (selectedIndex == TAB_FAVORITE) {
            return StoragePoiManager.get().getFavoritePois(getContext());
        }
        L.d(TAG, "selectedIndex = " + selectedIndex);
        // An unknown tab index gives a fresh empty list, so the adapter reports zero rows and the
        // card shows the empty layout when expanded.
        return new ArrayList<>();
    }
}
