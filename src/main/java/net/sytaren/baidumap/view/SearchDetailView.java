/*
 * Shows a floating map card for one selected place: its name, distance and address, a grid of its
 * child places, a favorite toggle and a bottom action button whose effect depends on
 * presenter.mState (plan a route, save home or company, add or remove a way point). onAdded clears
 * place markers, registers the detail-search listener and calls refreshBundleInfo, which fills the
 * header at once through setPoiState and, 100 ms later, loads the child list through
 * setPoiInfoData and notifyDataSetChanged before refreshing the favorite icon. The child list
 * lives in searchDetailViewPresenter.mDetailResults and the chosen child in
 * DetailAdapter.selectedPosition; with no child chosen, mSelectedPoiInfo (the parent) is used
 * instead. onRemoved undoes the markers and listener and may show the route layer again.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiChildrenInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchDetailViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SearchDetailView extends BaseFloatChildView {
    /**
     * Used as the log tag and also returned by selfTag as this view's identity.
     */
    private static final String TAG = "SearchDetailView";
    private Context mContext;
    private ConstraintLayout layout_search_detail;
    private LinearLayout layout_search_detail_top;
    private ImageView iv_detail_bottom_icon;
    private TextView tv_detail_title;
    private ConstraintLayout layout_search_detail_content;
    private ImageView iv_search_detail_back;
    private TextView tv_detail_name;
    private TextView tv_detail_address;
    private TextView tv_detail_bottom_text;
    private ImageView iv_detail_favor;
    private View ivLocation;
    private LinearLayout btn_details;
    /**
     * Parent place, set only by setPoiInfoData when both the place and its child list are
     * non-null; executeBtnClick and getDetailPoi fall back to it when no child is selected.
     */
    private PoiInfo mSelectedPoiInfo;
    private RecyclerView mDetailRecyclerView;
    private DetailAdapter mDetailAdapter;
    private String mComeFrom;
    private View layout_detail_bottom;
    private BdLocationManager mLocationManager;
    private AutoChangeWidthHelper helper;
    /**
     * Last non-null bundle passed to refreshBundleInfo; setSplitMirror replays it, and delete mode
     * reads the way point index from it.
     */
    private Bundle bundle;
    private MapZoomButtonView mapZoomButtonView;
    private OnMapZoomCallBackImpl onMapZoomCallBack;
    private ImageView iv_location_icon;
    //路算点位数量
    private int mWayPointSizeOnEnter = -1;

    /**
     * Holds the child list that the adapter reads and takes the header text updates; it is
     * separate from the inherited presenter, which holds mState and mapUpdateListener.
     */
    private SearchDetailViewPresenter searchDetailViewPresenter;
    /**
     * All three constructors chain down to the base class constructor; setup happens in the
     * overridden init methods.
     */
    public SearchDetailView(@NonNull Context context) {
        this(context, null);
    }

    public SearchDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initPresenter() {
        searchDetailViewPresenter = new SearchDetailViewPresenter(this);
    }

    @Override
    public int getLayoutId() {
        // isLand also picks the grid column count in initView and the item layout in
        // DetailAdapter.
        return isLand() ? R.layout.view_search_detail : R.layout.view_search_detail_port;
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // One listener serves the back, details, favorite and location views and dispatches on the
        // clicked view's id.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {

            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_search_detail_back) {
                    presenter.removeView(SearchDetailView.this);
                } else if (id == R.id.btn_details) { //选择详情
                    // The selected child may be null; executeBtnClick then uses the parent place.
                    PoiChildrenInfo selectedPoi = mDetailAdapter.getSelectedPoiChildrenInfo();
                    executeBtnClick(selectedPoi);
                } else if (id == R.id.iv_detail_favor) { //收藏夹
                    StoragePoiInfo storagePoiInfo = getDetailPoi();
                    // getDetailPoi returns null until the delayed load has set the parent, so
                    // clicks before that do nothing.
                    if (storagePoiInfo == null) return;
                    // The toast and icon follow the returned state: true means the place was just
                    // added, false that it was just removed.
                    boolean isFavorite = changeFavoriteState(storagePoiInfo);
                    L.d(TAG, "onClick() storageType()=" + storagePoiInfo.getStorageType() +
                            " isFavorite=" + isFavorite);
                    DialogUtils.INSTANCE.showToast(getContext(), isFavorite ?getResources().getString(R.string.favorite_success): getResources().getString(R.string.favorite_cancel));
                    iv_detail_favor.setImageDrawable(ThemeManager.get().getMapTheme().
                            drawable(getContext(), isFavorite ? R.drawable.baidu_dtls_ic_fav_sel : R.drawable.baidu_dtls_ic_fav_unsel));

                } else if (id == R.id.iv_location) { //将地图移动至定位点位置
                    OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
                    if (mapUpdateListener != null) {
                        // FOLLOWING makes the map track the user's position again, undoing the
                        // NORMAL mode set while a place is shown.
                        mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
                    }
                }
            }
        };
        // Looks up the card itself rather than the field, because the field is assigned on the
        // next line.
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_search_detail), 0);
        layout_search_detail = findViewById(R.id.layout_search_detail);
        layout_search_detail_top = findViewById(R.id.layout_search_detail_top);
        iv_detail_bottom_icon = findViewById(R.id.iv_detail_bottom_icon);
        tv_detail_title = findViewById(R.id.tv_detail_title);
        layout_search_detail_content = findViewById(R.id.layout_search_detail_content);
        iv_search_detail_back = findViewById(R.id.iv_search_detail_back);
        iv_search_detail_back.setOnClickListener(onSingleClickListener);
        tv_detail_name = findViewById(R.id.tv_detail_name);
        tv_detail_address = findViewById(R.id.tv_detail_address);
        tv_detail_bottom_text = findViewById(R.id.tv_detail_bottom_text);
        layout_detail_bottom = findViewById(R.id.layout_detail_bottom);
        btn_details = findViewById(R.id.btn_details);
        btn_details.setOnClickListener(onSingleClickListener);
        iv_detail_favor = findViewById(R.id.iv_detail_favor);
        iv_detail_favor.setOnClickListener(onSingleClickListener);
        ivLocation = findViewById(R.id.iv_location);
        iv_location_icon = findViewById(R.id.iv_location_icon);
        ivLocation.setOnClickListener(onSingleClickListener);
        mDetailRecyclerView = findViewById(R.id.rv_detail);

        // Three columns in landscape, four in portrait.
        GridLayoutManager layoutManager = new GridLayoutManager(context, isLand() ? 3 : 4);
        mDetailRecyclerView.setLayoutManager(layoutManager);
        mDetailAdapter = new DetailAdapter();
        mDetailRecyclerView.setAdapter(mDetailAdapter);

        helper = new AutoChangeWidthHelper(context);
        mLocationManager = BdLocationManager.get();
        initZoomInOutButton();
        helper.initDisplay(isLand(), layout_search_detail);
    }

    @Override
    public void setSplitMirror(boolean isInSplitMirror) {
        super.setSplitMirror(isInSplitMirror);
        // Entering split mirror re-runs refreshBundleInfo with the stored bundle, which redoes the
        // header and the delayed list load; leaving it does nothing extra.
        if (isInSplitMirror ){
            if (bundle != null){
                refreshBundleInfo(bundle);
            }
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // Old place markers are cleared before the listener for uid searches is registered;
        // onRemoved does the reverse.
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().registerPoiSearchResultListener(poiSearchResultListener);

        OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
        if (mapUpdateListener != null) {
            // NORMAL stops the map from following the user so it can be moved to the shown place.
            mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }

        // This may overwrite presenter.mState from the bundle's search type, so the way point
        // check below sees the state after that.
        refreshBundleInfo(bundle);

        //删除途经点
        if (presenter.mState == FloatRootViewPresenter.STATE_DELETE_WAY_POINT){
            // Records the way point count on entry and hides the route layer, so onRemoved can
            // tell whether one was deleted.
            mWayPointSizeOnEnter = BdRoutePlanManager.get().getWayPoints().size();
            BdRoutePlanManager.get().setRouteLayerVisible(false);
        }
    }

    /**
     * Receives the result of the uid search started by setPoiState; on success with a non-empty
     * list, the first entry's name replaces the header name.
     */
    private final PoiSearchResultListener poiSearchResultListener = new PoiSearchResultListener() {
        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult res) {
            // Errors and empty results are ignored and the name stays as it was.
            if (res != null && res.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiDetailInfo> detailInfoList = res.getPoiDetailInfoList();
                if (detailInfoList != null && detailInfoList.size() > 0) {
                    PoiDetailInfo info = detailInfoList.get(0);
                    searchDetailViewPresenter.setDetailNameTextView(info.getName());
                }
            }
        }
    };


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The card background is themed only in landscape.
        if (isLand()){
        layout_search_detail.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        }
        iv_location_icon.setImageDrawable(theme.drawable(getContext(),R.drawable.baidu_button_ic_cr_poi));
        ivLocation.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        layout_search_detail_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_search_detail_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        tv_detail_title.setTextColor(theme.color(R.color.b_c_t1));
        layout_search_detail_content.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        tv_detail_name.setTextColor(theme.color(R.color.b_c_t1));
        tv_detail_address.setTextColor(theme.color(R.color.b_c_t2));
        layout_detail_bottom.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        btn_details.setBackground(theme.drawable(getContext(), R.drawable.theme_search_button_state_bg));
        iv_detail_bottom_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_dtls_ic_nav));
        tv_detail_bottom_text.setTextColor(theme.color(R.color.b_c_t4));
        // The favorite icon is reset to unselected, then recomputed only once the parent place is
        // known.
        iv_detail_favor.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_dtls_ic_fav_unsel));
        if (mSelectedPoiInfo != null) {
            updateDetailButtonState();
        }
        iv_detail_favor.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
        mapZoomButtonView.onThemeChange(theme);
    }





    /**
     * A null bundle is ignored and the previously stored one is kept.
     */
    public void refreshBundleInfo(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
            PoiInfo poiInfo = bundle.getParcelable("bundle_key_poi_info");

            mComeFrom = bundle.getString("bundle_where_to_setting");

            int searchType = bundle.getInt("bundle_key_search_type", -1);
            // A missing search type yields -1, which keeps the current presenter state.
            if (searchType != -1) {
                presenter.mState = searchType;
            }
            // The header is filled now; the child list, map move, padding, marker and favorite
            // icon follow after the delay below.
            setPoiState(poiInfo);

            postDelayed(() -> {
                ArrayList<PoiChildrenInfo> details = bundle.getParcelableArrayList("bundle_key_poi_details");
                // A missing click index reads as 0; setPoiInfoData passes it on but
                // notifyDataSetChanged does not read it.
                int onClickIndex = bundle.getInt("bundle_on_click_index");
                setPoiInfoData(poiInfo, 1, details, onClickIndex);
                updateDetailButtonState();
            }, 100L);
        }
    }


    @Override
    public void onRemoved() {
        super.onRemoved();
        // Clears both marker sets and unregisters the listener added in onAdded.
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().onClearSelectMarkers();
        BdSearchManager.get().unRegisterPoiSearchResultListener(poiSearchResultListener);
        // The presenter null check guards the way point cleanup when no host presenter is set.
        if (presenter != null && presenter.mState == FloatRootViewPresenter.STATE_DELETE_WAY_POINT){
            //返回时候,如果未进行删除操作
            if (mWayPointSizeOnEnter != -1 && BdRoutePlanManager.get().getWayPoints().size() == mWayPointSizeOnEnter){
                BdRoutePlanManager.get().setRouteLayerVisible(true);
            }
            mWayPointSizeOnEnter = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Both zoom buttons forward to mapUpdateListener and do nothing while it is null;
     * onMapZoomCallBack wraps the same button view and is handed out by getMapZoomCallBack.
     */
    private void initZoomInOutButton() {
        mapZoomButtonView = findViewById(R.id.map_zoom_button_view);
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {
            @Override
            public void clickZoomInButton() {
                OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
                if (mapUpdateListener != null) {
                    mapUpdateListener.onZoomIn();
                }
            }

            @Override
            public void clickZoomOutButton() {
                OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
                if (mapUpdateListener != null) {
                    mapUpdateListener.onZoomOut();
                }
            }

        });
    }

    /**
     * 选择详情按钮点击
     * @param selectedPoi
     */
    private void executeBtnClick(PoiChildrenInfo selectedPoi) {
        // In default mode the route goes to the selected child or, with none selected, the parent;
        // a place without a location plans no route.
        if (presenter.mState == FloatRootViewPresenter.STATE_DEFAULT) { //选择导航至详情
            if (selectedPoi == null && mSelectedPoiInfo != null && mSelectedPoiInfo.getLocation() != null) {
                L.e(TAG, "onClick() selectedPoi == null");
                presenter.planRoute(mContext,
                        mSelectedPoiInfo.getLocation().latitude,
                        mSelectedPoiInfo.getLocation().longitude,
                        mSelectedPoiInfo.getName(),
                        mSelectedPoiInfo.getAddress(),
                        mSelectedPoiInfo.getUid());
            } else {
                if (selectedPoi != null && selectedPoi.getLocation() != null) {
                    presenter.planRoute(mContext,
                            selectedPoi.getLocation().latitude,
                            selectedPoi.getLocation().longitude,
                            selectedPoi.getName(),
                            selectedPoi.getAddress(),
                            selectedPoi.getUid());
                }
            }
        } else {
            // In the other modes the chosen place is turned into a StoragePoiInfo of type 2; it
            // stays null if neither the child nor the parent has a location.
            StoragePoiInfo storagePoiInfo = null;
            if (selectedPoi == null && mSelectedPoiInfo != null && mSelectedPoiInfo.getLocation() != null) {
                L.e(TAG, "onClick() selectedPoi == null");
                storagePoiInfo = new StoragePoiInfo(2,
                        mSelectedPoiInfo.getLocation().latitude,
                        mSelectedPoiInfo.getLocation().longitude,
                        mSelectedPoiInfo.getName(),
                        mSelectedPoiInfo.getAddress(),
                        mSelectedPoiInfo.getUid());
            } else if (selectedPoi != null && selectedPoi.getLocation() != null) {
                storagePoiInfo = new StoragePoiInfo(2,
                        selectedPoi.getLocation().latitude,
                        selectedPoi.getLocation().longitude,
                        selectedPoi.getName(),
                        selectedPoi.getAddress(),
                        selectedPoi.getUid());
            }
            // Home and company are saved with whatever storagePoiInfo holds, including null.
            if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_HOME) {
                //设置家
                StoragePoiManager.get().saveHomePoi(getContext(), storagePoiInfo);
            } else if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_COMPANY) {
                //设置公司
                StoragePoiManager.get().saveCompanyPoi(getContext(), storagePoiInfo);
            } else if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_WAY_POINT) {
                //设置途经点
                if (storagePoiInfo != null) {

                    // With no network the method returns before popReserveFollow, so the card
                    // stays open.
                    if (!NetUtils.isOpenNetWork(mContext)){
                        DialogUtils.INSTANCE.showToast(mContext,mContext.getString(R.string.map_sdk_no_network));
                        return;
                    }
                    // addWayPoint returns a status code: 0 shows the added toast, 1 to 3 each show
                    // their own error toast, and any other code shows nothing.
                    int addState = BdRoutePlanManager.get().addWayPoint(new BMapBridge.RoutePlanNode(storagePoiInfo.getLatitude(),
                            storagePoiInfo.getLongitude(),
                            storagePoiInfo.getName(),
                            storagePoiInfo.getAddress(),
                            storagePoiInfo.getUid()));
                    switch (addState){
                        case 0:
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_added));
                            break;
                        case 1:
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_s_error));
                            break;
                        case 2:
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_e_error));
                            break;
                        case 3:
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_i_error));
                            break;
                    }
                }
            }else if (presenter.mState == FloatRootViewPresenter.STATE_DELETE_WAY_POINT){
                //删除途经点
                int index = bundle != null ? bundle.getInt("bundle_key_way_point_index",0) : 0;
                BdRoutePlanManager.get().removeWayPoint(index);
                DialogUtils.INSTANCE.showToast(getContext(),getContext().getString(R.string.map_way_point_removed));
            }
            // Runs after every non-default action except the no-network return above.
            presenter.popReserveFollow();

        }
    }

    /**
     * Item holder whose click toggles selection of a child place and moves the map to it.
     */
    public class DetailHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public DetailHolder(final View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(v -> {
                // -1 is RecyclerView's no-position value, returned while the holder is not bound
                // to an item.
                if (getAdapterPosition() == -1) return;
                OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
                if (mapUpdateListener != null) {
                    mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                }
                int preSelectedPosition = mDetailAdapter.getSelectedPosition();
                int curSelectedPosition = getAdapterPosition();
                // A second click on the selected item clears the selection; the map and bottom
                // text are left as they are.
                if (curSelectedPosition == preSelectedPosition) { //两次点中同一个item 重置
                    mDetailAdapter.setSelectedPosition(-1);
                    mDetailAdapter.notifyItemChanged(curSelectedPosition);
                    return;
                }
                mDetailAdapter.setSelectedPosition(curSelectedPosition);
                // Both the old and new positions are rebound so only one item keeps the selected
                // style.
                mDetailAdapter.notifyItemChanged(preSelectedPosition);
                mDetailAdapter.notifyItemChanged(curSelectedPosition);

                PoiChildrenInfo poiChildrenInfo = searchDetailViewPresenter.mDetailResults.get(curSelectedPosition);
                L.d(TAG, "DetailHolder() poiChildrenInfo=" + poiChildrenInfo);

                // Distance is measured from the current location; the bottom text shows it only in
                // default mode, since other modes show an action label there.
                double distance = DistanceUtil.getDistance(poiChildrenInfo.getLocation(), new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
                if (presenter.mState == FloatRootViewPresenter.STATE_DEFAULT) {
                    setDetailBottomTextView(FormatUtil.formatDistance(getContext(), distance));
                }

                OnMapUpdateListener updateListener = presenter.mapUpdateListener;
                if (updateListener != null) {
                    updateListener.onUpdateMapScreen(poiChildrenInfo.getLocation());
                }
            });
        }
    }


    public class DetailAdapter extends RecyclerView.Adapter<DetailHolder> {
        /**
         * -1 means no child is selected; any other value is an index into mDetailResults.
         */
        private int selectedPosition = -1;

        private DetailAdapter() {
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            L.d(TAG, "setSelectedPosition() selectedPosition=" + selectedPosition);
        }

        /**
         * Returns null for an empty list or an out-of-range index; for example, with 4 children a
         * selectedPosition of 4 or -1 gives null.
         */
        public PoiChildrenInfo getSelectedPoiChildrenInfo() {
            L.d(TAG, "getSelectedPoiChildrenInfo()");
            int size = searchDetailViewPresenter.mDetailResults.size();
            if (size == 0 || selectedPosition < 0 || selectedPosition > size - 1) {
                L.d(TAG, "getSelectedPoiChildrenInfo() -> return null, size=" + size + " selectedPosition=" + selectedPosition);
                return null;
            }
            return searchDetailViewPresenter.mDetailResults.get(selectedPosition);
        }


        @NonNull
        @Override
        public DetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(isLand() ? R.layout.item_float_detail : R.layout.item_float_detail_port, parent, false);
            return new DetailHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DetailHolder holder, int position) {
            PoiChildrenInfo poiChildrenInfo = searchDetailViewPresenter.mDetailResults.get(position);
            Theme theme = ThemeManager.get().getMapTheme();
            holder.tv_name.setText(poiChildrenInfo.getShowName());
            // The selected flag and the selected colors and background are set together so a
            // recycled holder never keeps the old style.
            holder.tv_name.setSelected(selectedPosition == position);
            if (selectedPosition == position) {
                holder.tv_name.setTextColor(theme.color(R.color.b_c_t3));
                holder.tv_name.setBackground(theme.drawable(getContext(), R.drawable.search_detail_item_selected_bg));
            } else {
                holder.tv_name.setTextColor(theme.color(R.color.b_c_t1));
                holder.tv_name.setBackground(theme.drawable(getContext(), R.drawable.search_detail_item_bg));
            }
        }

        @Override
        public int getItemCount() {
            return searchDetailViewPresenter.mDetailResults.size();
        }
    }

    /**
     * Rebinds the whole grid, then, given a place, pads the map around the card and marks the
     * place.
     */
    public void notifyDataSetChanged(PoiInfo poiInfo, int index) {
        mDetailAdapter.notifyDataSetChanged();

        if (poiInfo == null ) {
            return;
        }
        OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;

        if (mapUpdateListener != null) {
            // In landscape the left padding is the card's right edge plus 16 dp; for example, a
            // right edge at 400 px with 16 dp equal to 32 px gives 432 px.
            int landLeftPadding = 0;
            if (isLand()) {
                landLeftPadding = layout_search_detail.getRight()
                        + DisplayUtil.dp2Px(mContext, 16.0F);
            }

            int portTopPadding = 0;
            int portBottomPadding = 0;
            // In portrait the top padding clears the top bar and the bottom padding clears the
            // content card, each with 8 dp extra.
            if (!isLand()) {
                portTopPadding = layout_search_detail_top.getBottom()
                        + DisplayUtil.dp2Px(mContext, 8.0F);

                portBottomPadding = layout_search_detail_content.getHeight()
                        + DisplayUtil.dp2Px(mContext, 8.0F);
            }
            mapUpdateListener.onSetMapPadding(landLeftPadding, portTopPadding, 0, portBottomPadding);
        }

        // The select marker goes on the parent place, not on any selected child.
        BdSearchManager.get().onAddSelectMarker(poiInfo.getLocation());
    }

    /**
     * Toggles the place in the favorites and returns the new state; the caller passes a non-null
     * place.
     */
    private boolean changeFavoriteState(StoragePoiInfo storagePoiInfo) {
        boolean isFavorite = false;
        int index = -1;

        List<StoragePoiInfo> favoritePois = StoragePoiManager.get().getFavoritePois(getContext());
        if (storagePoiInfo != null && favoritePois != null) {
            // The first stored favorite near the place counts as the same place, and that stored
            // entry, not the new one, is passed on when removing.
            for (int i = 0; i < favoritePois.size(); i++) {
                StoragePoiInfo poi = favoritePois.get(i);
                if (isSamePoint(poi, storagePoiInfo)) {
                    storagePoiInfo = poi;
                    index = i;
                    break;
                }
            }
        }


        if (index != -1) {
            StoragePoiManager.get().deleteFavoritePoi(getContext(), index);

            //收藏夹中移除, 移除地图上点
            BdSearchManager.get().onUpDateCollect(storagePoiInfo, false);
        } else {
            isFavorite = true;
            // Storage type 1 marks the entry as a favorite before it is added.
            storagePoiInfo.setStorageType(1);
            StoragePoiManager.get().addFavoritePoi(getContext(), storagePoiInfo);
            BdSearchManager.get().onUpDateCollect(storagePoiInfo, true);
        }

        return isFavorite;
    }

    /**
     * Two places match when the distance between them is below 100; for example, 60 matches, while
     * exactly 100 does not.
     */
    private boolean isSamePoint(StoragePoiInfo info1, StoragePoiInfo info2) {
        if (info1 == null || info2 == null) {
            return false;
        }
        double distance = DistanceUtil.getDistance(new LatLng(info1.getLatitude(), info1.getLongitude()),
                new LatLng(info2.getLatitude(), info2.getLongitude()));
        return distance < 100;
    }

    /**
     * Uses the same nearness rule as changeFavoriteState, so the icon agrees with what a click
     * would toggle.
     */
    public void updateDetailButtonState() {
        StoragePoiInfo storagePoiInfo = getDetailPoi();
        List<StoragePoiInfo> favoritePois = StoragePoiManager.get().getFavoritePois(getContext());
        boolean isFav = false;
        if (storagePoiInfo != null && favoritePois != null) {
            for (StoragePoiInfo poi : favoritePois) {
                if (isSamePoint(poi, storagePoiInfo)) {
                    isFav = true;
                    break;
                }
            }
        }
        Theme theme = ThemeManager.get().getMapTheme();
        iv_detail_favor.setImageDrawable(theme.drawable(getContext(), isFav ? R.drawable.baidu_dtls_ic_fav_sel : R.drawable.baidu_dtls_ic_fav_unsel));
    }

    /**
     * Uses the selected child POI, else the parent POI. Null while neither is set, as before the
     * delayed load has run. No storage type is set here.
     */
    private StoragePoiInfo getDetailPoi() {
        PoiChildrenInfo selectedPoi = mDetailAdapter.getSelectedPoiChildrenInfo();
        StoragePoiInfo storagePoiInfo;

        if (selectedPoi == null && mSelectedPoiInfo == null) {
            return null;
        } else if (selectedPoi == null) {
            L.e(TAG, "onClick() selectedPoi == null");
            storagePoiInfo = new StoragePoiInfo(mSelectedPoiInfo.getLocation().latitude,
                    mSelectedPoiInfo.getLocation().longitude,
                    mSelectedPoiInfo.getName(),
                    mSelectedPoiInfo.getAddress(),
                    mSelectedPoiInfo.getUid());
        } else {
            storagePoiInfo = new StoragePoiInfo(selectedPoi.getLocation().latitude,
                    selectedPoi.getLocation().longitude,
                    selectedPoi.getName(),
                    selectedPoi.getAddress(),
                    selectedPoi.getUid());
        }
        return storagePoiInfo;
    }

    /**
     * Fills the header from the place: the name, then the formatted distance from the current
     * location followed by the address.
     */
    public void setPoiState(PoiInfo poiInfo) {
        searchDetailViewPresenter.setDetailNameTextView(poiInfo.getName());
        double distance = DistanceUtil.getDistance(poiInfo.location, new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
        String dis = FormatUtil.formatDistance(getContext(), distance);
        searchDetailViewPresenter.setDetailAddressTextView(dis + " " + poiInfo.getAddress());
        // Each mode sets its own bottom label and favorite visibility; the two way point modes
        // also hide the location button and nav icon, and nothing here shows them again.
        if (presenter.mState == FloatRootViewPresenter.STATE_DEFAULT) {
            searchDetailViewPresenter.setDetailBottomTextView(dis);
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_HOME){
            searchDetailViewPresenter.setDetailBottomTextView("设置家");
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_COMPANY){
            searchDetailViewPresenter.setDetailBottomTextView("设置公司");
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == FloatRootViewPresenter.STATE_SETTING_WAY_POINT) {
            searchDetailViewPresenter.setDetailBottomTextView(getContext().getString(R.string.map_way_point_set));
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.GONE);
            ivLocation.setVisibility(View.GONE);
            iv_detail_bottom_icon.setVisibility(View.GONE);
        }else if (presenter.mState == FloatRootViewPresenter.STATE_DELETE_WAY_POINT){
            searchDetailViewPresenter.setDetailBottomTextView(getContext().getString(R.string.map_way_point_delete));
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.GONE);
            ivLocation.setVisibility(View.GONE);
            iv_detail_bottom_icon.setVisibility(View.GONE);
        }


        // A name of at most one character with a uid present starts a uid search, whose result
        // replaces the name through poiSearchResultListener.
        if (poiInfo.getName().length() <= 1 && !TextUtils.isEmpty(poiInfo.getUid())) {
            BdSearchManager.get().searchUid(poiInfo.getUid());
        }

    }

    /**
     * Needs both the place and the child list; otherwise it only logs and changes nothing.
     * requestNum is only logged.
     */
    public void setPoiInfoData(PoiInfo poiInfo, int requestNum, ArrayList<PoiChildrenInfo> detailResults, int index) {

        L.d(TAG, "setPoiInfoData: " + String.format("[poiInfo %s , state %s , detailResults %s] ", poiInfo, requestNum, detailResults == null ? 0 : detailResults.size()));
        if (poiInfo != null && detailResults != null) {
            mSelectedPoiInfo = poiInfo;
            // The presenter's list is cleared and refilled in place, because the adapter reads
            // from that same list.
            searchDetailViewPresenter.mDetailResults.clear();
            searchDetailViewPresenter.mDetailResults.addAll(detailResults);

            OnMapUpdateListener mapUpdateListener = presenter.mapUpdateListener;
            if (mapUpdateListener != null) {
                // The map is centered on the parent place and set to the default zoom before
                // notifyDataSetChanged adds padding and the marker.
                mapUpdateListener.onUpdateMapScreen(poiInfo.getLocation());
                mapUpdateListener.onZoomDefault();
            }

            notifyDataSetChanged(poiInfo, index);

        } else {
            L.e(TAG, "setPoiInfoData: [poiInfo is null || detailResults is null]");
        }
    }

    public ConstraintLayout getSearchDetailContentLayout() {

        return layout_search_detail_content;
    }

    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }
    /**
     * The setters below write straight to the header and bottom views.
     */
    public void setDetailNameTextView(String text){
        tv_detail_name.setText(text);
    }
    public void setDetailAddressTextView(String text){
        tv_detail_address.setText(text);
    }
    public void setDetailBottomTextView(String text){
        tv_detail_bottom_text.setText(text);
    }
    public void setDetailFavorImageViewVisibility(int visibility){
        iv_detail_favor.setVisibility(visibility);
    }
}
