/*
 * Shows the results of a place search as a floating panel over the map, with a numbered list and
 * map markers that follow the list's selection. When the panel is added, it reads a first result
 * and the keywords from the bundle and registers for BdSearchManager's search results. Each result
 * that arrives refills the presenter's shared mSearchResults list, which both the adapter and
 * updateMarkers read. The swipe listener steps BdSearchManager's page index and runs the same
 * keywords again. The mIsRefreshing and mIsLoadingMore flags record which spinner to stop when the
 * answer comes back. Tapping a row selects it and moves the map, tapping the selected row again
 * opens a detail view, and on removal the markers are cleared and the listener is unregistered.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiChildrenInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.ui.widget.loadmore.BNSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchResultViewPresenter;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SearchResultView extends BaseFloatChildView implements PoiSearchResultListener {
    private static final String TAG = "SearchResultView";
    private Context mContext;
    private ConstraintLayout layout_search_result;
    private LinearLayout layout_search_result_top;
    private ImageView iv_search_result_back;
    private TextView tv_search_result_text;
    private AutoChangeWidthHelper helper;
    private View ivLocation;
    private ImageView iv_location_icon;
    private RecyclerView mSearchResultRecyclerView;
    private SearchResultAdapter mSearchResultAdapter;
    private BNSwipeRefreshLayout swipeRefreshLayout;
    private BdSearchManager mBdSearchManager;
    /**
     * Set when a previous-page search starts; onFinishSearch clears it and stops the header
     * spinner once the result arrives.
     */
    private boolean mIsRefreshing = false;
    private boolean mIsLoadingMore = false;
    /**
     * Set by notifyDataSetChanged when the last page held fewer items than the page capacity;
     * onLoading then stops the footer at once without searching.
     */
    private boolean mNoMoreResult = false;
    /**
     * Zero means not yet captured: the first updateMarkers run stores the map's zoom here, and
     * later runs and row taps zoom back to it.
     */
    private float mPoiZoom;
    /**
     * Index of the highlighted marker; poiClick compares it with the tapped index to tell a first
     * tap from a repeated one. It starts at 0.
     */
    private int mSelectIndex;
    /**
     * Passed to onAddPoiMarkers; true until onPause sets it false, and nothing in this class sets
     * it back.
     */
    private boolean needToChangeMap = true;
    private SearchResultViewPresenter searchResultViewPresenter;
    private OnMapZoomCallBackImpl onMapZoomCallBack;
    private MapZoomButtonView mapZoomButtonView;
    /**
     * Taken from the bundle in onAddded and handed unchanged to the detail view.
     */
    private String isFrom;

    /**
     * Reused on every detail open: cleared, refilled with the tapped POI's children, then put into
     * the detail bundle.
     */
    public ArrayList<PoiChildrenInfo> mDetailResults = new ArrayList<>();
    private BdLocationManager mLocationManager;

    public RecyclerView getSearchResultRecyclerView() {
        return mSearchResultRecyclerView;
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SearchResultView(@NonNull Context context) {
        this(context, null);
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void initPresenter() {
        searchResultViewPresenter = new SearchResultViewPresenter(this);
        mBdSearchManager = BdSearchManager.get();
        mLocationManager = BdLocationManager.get();
    }

    @Override
    public int getLayoutId() {
        // Both layouts must contain every id looked up in initView and onThemeChanged.
        return isLand() ? R.layout.view_search_result : R.layout.view_search_result_port;
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_search_result), 0);
        layout_search_result = findViewById(R.id.layout_search_result);
        layout_search_result_top = findViewById(R.id.layout_search_result_top);
        ivLocation = findViewById(R.id.iv_location);
        iv_location_icon = findViewById(R.id.iv_location_icon);
        iv_search_result_back = findViewById(R.id.iv_search_result_back);
        // The back arrow asks the float presenter to take this panel off the stack.
        iv_search_result_back.setOnClickListener(view -> presenter.removeView(SearchResultView.this));
        tv_search_result_text = findViewById(R.id.tv_search_result_text);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The header and footer get loading views, but both pull gestures are disabled right
        // below.
        swipeRefreshLayout.setHeaderView(new ListLoadingView(mContext));
        swipeRefreshLayout.setFooterView(new ListLoadingView(mContext));
        swipeRefreshLayout.setRefreshEnable(false);
        swipeRefreshLayout.setLoadMoreEnable(false);
        helper = new AutoChangeWidthHelper(context);
        // Works out the part of this view that the panel does not cover and uses it as the map's
        // bounds. In landscape the list takes the left strip, so left becomes the list's width. In
        // portrait the top bar and the bottom list are cut away: for a 1080x1920 view, a 160 px
        // bar and a 600 px list give (0,160,1080,1320).
        ivLocation.setOnClickListener(view -> {
            int top = 0;
            int left = 0;
            int right = getMeasuredWidth();
            int bottom = getMeasuredHeight();
            if (isLand()) {
                left = swipeRefreshLayout.getWidth();
            } else {
                top += layout_search_result_top.getHeight();
                bottom -= swipeRefreshLayout.getHeight();
            }
            if (null != presenter.mapUpdateListener) {
                presenter.mapUpdateListener.onSetMapBounds(left, top, right, bottom);
            }
            // The bounds are set first, and the map then switches to following the user inside
            // them.
            if (null != presenter.mapUpdateListener) {
                presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new BNSwipeRefreshLayout.BNSwipeRefreshListener() {
            @Override
            public void onRefresh() {
                L.d(TAG, "OnRefreshListener: onRefresh");
                // Page 0 is the first page, so there is nothing earlier to load.
                if (mBdSearchManager.mPageIndex == 0) {
                    // 没有更上一页
                    DialogUtils.INSTANCE.showToast(getContext(), "已经是第一页了");
                    swipeRefreshLayout.finishRefresh();
                } else {
                    mIsRefreshing = true;
                    // Steps back one page and repeats the current keywords. The selection returns
                    // to the first row, and the answer comes back through onGetPoiResult.
                    mBdSearchManager.mPageIndex--;
                    mSearchResultAdapter.setSelectedIndex(0);
                    mSelectIndex = 0;
                    mBdSearchManager.searchPoi(BdSearchManager.get().getCurrentSearchResultKeywords(), false);
                }
            }

            @Override
            public void onLoading() {
                // mNoMoreResult comes from the last result's size, see notifyDataSetChanged.
                if (mNoMoreResult) {
                    swipeRefreshLayout.finishLoadMore();
                } else {
                    L.d(TAG, "OnRefreshListener: onLoading");
                    mIsLoadingMore = true;
                    // Only page indexes 0 and 1 are allowed. From 0 the index becomes 1 and page 1
                    // is fetched. From 1 it would become 2, so it is put back to 1 and the footer
                    // stops without a search.
                    mBdSearchManager.mPageIndex++;
                    if ((mBdSearchManager.mPageIndex > 1)) { // 没有更下一页了
                        mBdSearchManager.mPageIndex = 1;
                        swipeRefreshLayout.finishLoadMore();
                    } else {
                        mSearchResultAdapter.setSelectedIndex(0);
                        mSelectIndex = 0;
                        mBdSearchManager.searchPoi(BdSearchManager.get().getCurrentSearchResultKeywords(), false);
                    }
                }
            }

            @Override
            public void onRefreshPulStateChange(float v, int i) {
                // don't care
            }

            @Override
            public void onLoadMorePullStateChange(float v, int i) {
                // don't care
            }
        });
        mSearchResultRecyclerView = findViewById(R.id.rv_search_result);
        mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSearchResultAdapter = new SearchResultAdapter();
        mSearchResultRecyclerView.setAdapter(mSearchResultAdapter);
        initZoomInOutButton();
        // Applies the width helper's layout rule to the card for the current orientation.
        helper.initDisplay(isLand(), layout_search_result);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // The map leaves any following mode while the results are shown; the location button
        // switches FOLLOWING back on.
        if (null != presenter.mapUpdateListener)
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        // While a way point is being set, the location button is hidden.
        ivLocation.setVisibility(presenter.mState == FloatRootViewPresenter.STATE_SETTING_WAY_POINT ? View.GONE : View.VISIBLE);
        if (null != bundle) {
            // The bundle may carry the first result; a missing one is ignored by
            // notifyDataSetChanged.
            notifyDataSetChanged(bundle.getParcelable("bundle_key_search_poi_result"));
            final String keyWords = bundle.getString("bundle_key_keywords");
            isFrom = bundle.getString("bundle_where_to_setting");
            // Missing keywords show as an empty title.
            setSearchText(null == keyWords ? "" : keyWords);
        }
        // Stays registered until onRemoved, so every later search result reaches onGetPoiResult,
        // which itself ignores results while another view is on top.
        BdSearchManager.get().registerPoiSearchResultListener(this);
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        // Markers are redrawn whenever the panel comes back to the front, for example after the
        // detail view is closed.
        updateMarkers();
        if (null != presenter.mapUpdateListener)
            presenter.mapUpdateListener.onZoomRefresh(false);
    }

    @Override
    public void onPause() {
        // After a pause, later marker updates pass false to onAddPoiMarkers.
        needToChangeMap = false;
        BdSearchManager.get().onClearPoiMarkers();
    }

    @Override
    public void setSplitMirror(boolean splitMirror) {
        super.setSplitMirror(splitMirror);
        // Markers are redrawn 300 ms after the split change, so the paddings are read from the new
        // layout sizes.
        postDelayed(this::updateMarkers, 300);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        resetLocation();
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().unRegisterPoiSearchResultListener(this);
    }

    @Override
    public void onGetPoiResult(@Nullable PoiResult poiResult) {
        // Results that arrive while another view is on top of the stack are dropped.
        if (!(presenter.getTopView() instanceof SearchResultView)) {
            return;
        }
        // A null result is treated as a failed query: the spinners stop and the panel is removed.
        if (poiResult == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            onFinishSearch();
            presenter.removeView(this);
            return;
        }
        // RESULT_NOT_FOUND gets its own message, and any other error gets the network message. In
        // both cases the panel closes.
        if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.d(TAG, "onGetPoiResult: poiResult.error=" + poiResult.error);
            if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            }
            onFinishSearch();
            presenter.removeView(this);
            return;
        }
        // Spinners are stopped before the new page replaces the list and the markers.
        onFinishSearch();
        notifyDataSetChanged(poiResult);
        updateMarkers();
    }

    @Override
    public void onPoiClick(int index, PoiInfo poiInfo) {
        poiClick(index, poiInfo);
    }

    public void setSearchText(String searchText) {
        tv_search_result_text.setText(searchText);
    }

    /**
     * Moves the list highlight only. The old row and the new row are both rebound, so the old one
     * loses its highlight colours. mSelectIndex is not touched here.
     */
    public void updateOnMarkerClick(int position, PoiInfo poiInfo) {
        L.d(TAG, "updateOnMarkerClick() " + position);
        int oldIndex = mSearchResultAdapter.getSelectedIndex();
        mSearchResultAdapter.setSelectedIndex(position);
        mSearchResultAdapter.notifyItemChanged(oldIndex);
        mSearchResultAdapter.notifyItemChanged(position);
        mSearchResultRecyclerView.scrollToPosition(position);
    }

    /**
     * 通知数据更新
     */
    private void notifyDataSetChanged(PoiResult poiResult) {
        // A null result leaves the current list unchanged.
        if (poiResult == null) {
            L.e(TAG, "notifyDataSetChanged: [poiResult is null]");
            return;
        }
        // Each page replaces the list rather than being added to it.
        searchResultViewPresenter.mSearchResults.clear();
        L.e(TAG, "onGetPoiResult()");
        final List<PoiInfo> allPois = poiResult.getAllPoi();
        // init list
        if (allPois != null) {
            L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPois.size());
            for (PoiInfo poiInfo : allPois) {
                L.d(TAG, "onGetPoiResult() " + poiInfo);
                searchResultViewPresenter.mSearchResults.add(poiInfo);
            }
        }
        // notify data set changed
        if (searchResultViewPresenter.mSearchResults.size() < mBdSearchManager.getPageCapacity()) {
            L.d(TAG, "no more result");
            // 无更多下一页
            mNoMoreResult = true;
        } else {
            mNoMoreResult = false;
        }
        mSearchResultAdapter.notifyDataSetChanged();
        // A new page is always shown from its first row.
        mSearchResultRecyclerView.scrollToPosition(0);
    }

    private void initZoomInOutButton() {
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        // The zoom callback wraps the button view and is handed out through getMapZoomCallBack.
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {

            @Override
            public void clickZoomInButton() {
                if (null != presenter.mapUpdateListener)
                    presenter.mapUpdateListener.onZoomIn();
            }

            @Override
            public void clickZoomOutButton() {
                if (null != presenter.mapUpdateListener)
                    presenter.mapUpdateListener.onZoomOut();
            }
        });
    }

    /**
     * 更新地图标注
     */
    private void updateMarkers() {
        // Posted so the work runs after pending layout, when the measured sizes used for padding
        // are known. It also checks again that this panel is still on top.
        post(() -> {
            if (!(presenter.getTopView() instanceof SearchResultView)) {
                return;
            }
            int rightPadding = 0, topPadding = 0, leftPadding = 0, bottomPadding = 0;
            // The paddings are computed from the panel's layout. In landscape they come from the
            // card's right edge plus 16 dp, with 16 dp on the other side. In portrait they come
            // from the top bar's height plus 8 dp, and a fixed 204 + 8 = 212 dp at the bottom.
            if (isLand()) {
                leftPadding = DisplayUtil.dp2Px(mContext, 16);
                rightPadding = layout_search_result.getRight() + DisplayUtil.dp2Px(mContext, 16);
            } else {
                topPadding = layout_search_result_top.getMeasuredHeight() + DisplayUtil.dp2Px(mContext, 8);
                bottomPadding = DisplayUtil.dp2Px(mContext, 204) + DisplayUtil.dp2Px(mContext, 8);
            }
            L.d(TAG, "onSetMarkers: (" + rightPadding + "," + topPadding + "," + leftPadding + "," + bottomPadding + ")");
            // A new PoiResult wraps the current page, so the marker manager receives exactly the
            // rows in the list.
            PoiResult poiResult = new PoiResult();
            poiResult.setPoiInfo(searchResultViewPresenter.mSearchResults);
            BdSearchManager.get().onAddPoiMarkers(poiResult, mSelectIndex, 0, rightPadding, topPadding, leftPadding, bottomPadding, needToChangeMap, 5);
            // The marker at mSelectIndex is drawn as selected.
            BdSearchManager.get().onUpDatePoiMarkers(true, mSelectIndex);
            if (null != presenter.mapUpdateListener) {
                // The first run stores the zoom the map reached after the markers were added.
                // Later runs zoom back to that level instead of keeping whatever the user set in
                // between.
                if (mPoiZoom == 0) {
                    mPoiZoom = presenter.mapUpdateListener.getZoom();
                } else {
                    presenter.mapUpdateListener.onZoomTo(mPoiZoom);
                }
                L.d(TAG, "onSetMarkers mPoiZoom=" + mPoiZoom);
            }
        });
    }

    public LinearLayout getSearchResultTopLayout() {
        return layout_search_result_top;
    }

    /**
     * Stops only the spinner whose search was started here, and clears its flag.
     */
    private void onFinishSearch() {
        if (mIsRefreshing) {
            swipeRefreshLayout.finishRefresh();
            mIsRefreshing = false;
        }
        if (mIsLoadingMore) {
            swipeRefreshLayout.finishLoadMore();
            mIsLoadingMore = false;
        }
    }

    /**
     * A null POI is ignored. A tap on a row other than mSelectIndex swaps the selected marker and
     * moves the map to that place: with 0 selected, tapping 2 turns marker 0 off, turns 2 on and
     * centres the map on 2. A tap on the row already selected opens the detail view. Since
     * mSelectIndex starts at 0, the first row opens details on its first tap.
     */
    public void poiClick(int index, PoiInfo poiInfo) {
        L.d(TAG, "poiInfo=" + poiInfo);
        if (poiInfo == null) {
            return;
        }
        updateOnMarkerClick(index, poiInfo);
        if (mSelectIndex != index) {
            BdSearchManager.get().onUpDatePoiMarkers(false, mSelectIndex);
            BdSearchManager.get().onUpDatePoiMarkers(true, index);
            mSelectIndex = index;
            // 跳转到该点
            if (null != presenter.mapUpdateListener)
                presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.location);
        } else {
            PoiDetailInfo detailInfo = poiInfo.poiDetailInfo;
            L.d(TAG, "SearchResultHolder() getDetailInfo: " + detailInfo);
            // Children of the tapped POI, if it has detail info and a child list, are collected
            // for the detail view.
            mDetailResults.clear();
            if (detailInfo != null) {
                List<PoiChildrenInfo> childrenInfos = detailInfo.getPoiChildrenInfoList();
                if (childrenInfos != null) {
                    for (PoiChildrenInfo childrenInfo : childrenInfos) {
                        mDetailResults.add(childrenInfo);
                        L.d(TAG, "SearchResultHolder() childrenInfo=" + childrenInfo);
                    }
                }
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("bundle_key_poi_info", poiInfo);
            bundle.putParcelableArrayList("bundle_key_poi_details", mDetailResults);
            bundle.putString("bundle_where_to_setting", isFrom);
            bundle.putInt("bundle_on_click_index", index);
            // Stops any footer spinner before the detail view is pushed.
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.finishLoadMore();
            }
            presenter.addView(new SearchDetailView(getContext()), bundle);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // In landscape the whole card takes the card background; in portrait only the top bar and
        // the list area get it.
        if (isLand()) {
            layout_search_result.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        }
        layout_search_result_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_search_result_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        tv_search_result_text.setTextColor(theme.color(R.color.b_c_t1));
        swipeRefreshLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        ivLocation.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        if (iv_location_icon != null) {
            iv_location_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
        }
        mapZoomButtonView.onThemeChange(theme);

        // Rows are rebound so their theme colours follow the new theme.
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }

    /** 搜索结果列表 */
    public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultHolder> {
        /**
         * Row drawn with highlight colours. This is a separate field from mSelectIndex, and the
         * callers set both.
         */
        private int selectedIndex = 0;

        private SearchResultAdapter() {
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }

        @Override
        @NonNull
        public SearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row layout follows orientation, matching the panel layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(isLand() ? R.layout.item_float_search_result : R.layout.item_float_search_result_port, parent, false);
            SearchResultHolder searchResultHolder = new SearchResultHolder(view);
            L.d(TAG, "onBindViewHolder() --> ");
            return searchResultHolder;
        }

        @Override
        public void onBindViewHolder(SearchResultHolder holder, int position) {
            Theme mapTheme = ThemeManager.get().getMapTheme();
            PoiInfo info = searchResultViewPresenter.mSearchResults.get(position);
            LatLng poiLocation = info.location;
            // Distance is measured from the location manager's current coordinates each time a row
            // is bound, so rows rebound later show fresh distances.
            double distance = DistanceUtil.getDistance(poiLocation, new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
            holder.itemView.setBackground(mapTheme.drawable(getContext(), R.drawable.route_plan_item_bg));
            L.d(TAG, "onBindViewHolder() --> " + info.name);
            holder.tv_index.setText(String.valueOf(position + 1));
            holder.tv_name.setText(info.name);
            holder.tv_address.setText(info.address);
            holder.tv_address.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE : View.VISIBLE);
            holder.tv_distance.setText(FormatUtil.formatDistance(getContext(), distance));
            // The selected row uses the b_c_t3 colour for every text; other rows use t1, with t2
            // for the address.
            holder.tv_index.setTextColor(mapTheme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t1));
            holder.tv_name.setTextColor(mapTheme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t1));
            holder.tv_address.setTextColor(mapTheme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t2));
            holder.tv_distance.setTextColor(mapTheme.color(selectedIndex == position ? R.color.b_c_t3 : R.color.b_c_t1));
            // The route button shows only in the default state.
            holder.ll_route.setVisibility(presenter.mState == FloatRootViewPresenter.STATE_DEFAULT ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return searchResultViewPresenter.mSearchResults.size();
        }
    }

    public class SearchResultHolder extends RecyclerView.ViewHolder {
        TextView tv_index;
        TextView tv_name;
        TextView tv_address;
        ImageView iv_route;
        TextView tv_distance;
        View ll_route;

        public SearchResultHolder(View itemView) {
            super(itemView);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_route = itemView.findViewById(R.id.iv_route);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            ll_route = itemView.findViewById(R.id.ll_route);
            // Handles taps itself and returns true for every event. The row dims on press and
            // restores on release or cancel. The release position decides the action: left of the
            // name's right edge selects or opens details, and right of it plans a route or, while
            // setting a way point, acts as a selection.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    L.d(TAG, "onTouch: " + event.getAction());
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.setAlpha(0.7f);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.setAlpha(1.0f);
                        if (event.getX() < tv_name.getRight()) {
                            L.d(TAG, "click left area");
                            // 详细信息
                            if (getAdapterPosition() >= 0) {
                                poiClick(getAdapterPosition(), searchResultViewPresenter.mSearchResults.get(getAdapterPosition()));
                                // After the selection moves, the map zooms back to the level
                                // stored by updateMarkers, once one is known.
                                if (null != presenter.mapUpdateListener && mPoiZoom > 0) {
                                    presenter.mapUpdateListener.onZoomTo(mPoiZoom);
                                }
                                if (null != presenter.mapUpdateListener)
                                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                            }
                        } else { // 去这里
                            L.d(TAG, "click right area");
                            // While a way point is being set, the right side behaves like the left
                            // side and selects the row or opens its details.
                            if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_WAY_POINT) {
                                // 详细信息
                                if (getAdapterPosition() >= 0) {
                                    poiClick(getAdapterPosition(), searchResultViewPresenter.mSearchResults.get(getAdapterPosition()));
                                }
                            } else if (presenter.mState == FloatRootViewPresenter.STATE_DEFAULT) {
                                if (getAdapterPosition() >= 0) {
                                    // In the default state the right side starts route planning to
                                    // the row's place, using its coordinates, name, address and
                                    // uid.
                                    PoiInfo selectedPoi = searchResultViewPresenter.mSearchResults.get(getAdapterPosition());
                                    if (selectedPoi == null) {
                                        L.e(TAG, "SearchResultHolder() onClick() selectedPoi == null");
                                        return true;
                                    }
                                    presenter.planRoute(mContext, selectedPoi.getLocation().latitude, selectedPoi.getLocation().longitude, selectedPoi.getName(), selectedPoi.getAddress(), selectedPoi.getUid());
                                }
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.setAlpha(1.0f);
                    }
                    return true;
                }
            });
        }
    }
}
