/*
 * A floating panel of nine nearby-category buttons that starts a POI search and opens the results
 * view. Tapping a category while the network is up stores its label in keywords, sets the shared
 * BdSearchManager to nearby mode and starts searchPoi. The result listener is registered in
 * onAdded and removed in onRemoved, so results reach this view only while it is shown. A non-empty
 * result pushes a SearchResultView, passing keywords and the PoiResult in a Bundle. Tapping the
 * close icon or the shade around the card removes this view, and button widths are fitted to three
 * per row once the card has been laid out.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.customview.NearbyButton;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

/**
 * @Description : 搜索附近的类型View
 */

public class SearchNearbyView extends BaseFloatChildView {

    private static final String TAG = "SearchNearbyView";
    private TextView tv_nearby_title;

    private ImageView iv_nearby_close;
    private NearbyButton nearby_parking;
    private NearbyButton nearby_gasstation;
    private NearbyButton nearby_charging;
    private NearbyButton nearby_restaurant;
    private NearbyButton nearby_atm;
    private NearbyButton nearby_repair;
    private NearbyButton nearby_hospital;
    private NearbyButton nearby_hotel;
    private NearbyButton nearby_toilet;
    /**
     * Written on each category tap and read when a result arrives, so the result view is labelled
     * with the most recently tapped category.
     */
    private String keywords;
    private BdLocationManager mLocationManager;
    private Context mContext;
    private ConstraintLayout layout_nearby;
    private AutoChangeWidthHelper helper;

    public SearchNearbyView(@NonNull Context context) {
        this(context, null);
    }

    public SearchNearbyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNearbyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bound to the whole root view in initView, so a tap that lands outside the card's own
     * clickable children dismisses the panel.
     */
    public void clickShade() {
        //点击空白处，界面消失
        presenter.removeView(this);
    }

    @Override
    public void initPresenter() {
        mLocationManager = BdLocationManager.get();
    }

    @Override
    public int getLayoutId() {
        // Landscape and portrait use different layouts, but both must contain the same ids,
        // because initView looks them all up unconditionally.
        return isLand() ? R.layout.view_search_nearby : R.layout.view_search_nearby_port;
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // A single listener serves the close icon and all nine category buttons, telling them
        // apart by view id.
        OnSingleClickListener l = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_nearby_close) {
                    //删除当前view
                    presenter.removeView(SearchNearbyView.this);
                } else if (id == R.id.nearby_parking
                        || id == R.id.nearby_gasstation
                        || id == R.id.nearby_charging
                        || id == R.id.nearby_restaurant
                        || id == R.id.nearby_atm
                        || id == R.id.nearby_repair
                        || id == R.id.nearby_hospital
                        || id == R.id.nearby_hotel
                        || id == R.id.nearby_toilet) {
                    // Without a network connection only a toast is shown, and keywords and the
                    // search type keep their previous values.
                    if (!NetUtils.isOpenNetWork(getContext())) {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        return;
                    }
                    //搜索附近
                    keywords = ((NearbyButton) v).getText();
                    L.d(TAG, "onClick() key=" + keywords);
                    // The type is set on the shared manager before each query, immediately before
                    // searchPoi is called with the keyword.
                    BdSearchManager.get().setSearchType(BdSearchManager.SEARCH_TYPE_NEARBY);
                    BdSearchManager.get().searchPoi(keywords, true);
                }
            }
        };

        // 設置狀態欄邊界
        TranslucentStatusUtil.applyStatusBarMargin(this.findViewById(R.id.layout_nearby), 0);
        layout_nearby = findViewById(R.id.layout_nearby);
        iv_nearby_close = findViewById(R.id.iv_nearby_close);
        iv_nearby_close.setOnClickListener(l);
        tv_nearby_title = findViewById(R.id.tv_nearby_title);
        nearby_parking = findViewById(R.id.nearby_parking);
        nearby_parking.setOnClickListener(l);
        nearby_gasstation = findViewById(R.id.nearby_gasstation);
        nearby_gasstation.setOnClickListener(l);
        nearby_charging = findViewById(R.id.nearby_charging);
        nearby_charging.setOnClickListener(l);
        nearby_restaurant = findViewById(R.id.nearby_restaurant);
        nearby_restaurant.setOnClickListener(l);
        nearby_atm = findViewById(R.id.nearby_atm);
        nearby_atm.setOnClickListener(l);
        nearby_repair = findViewById(R.id.nearby_repair);
        nearby_repair.setOnClickListener(l);
        nearby_hospital = findViewById(R.id.nearby_hospital);
        nearby_hospital.setOnClickListener(l);
        nearby_hotel = findViewById(R.id.nearby_hotel);
        nearby_hotel.setOnClickListener(l);
        nearby_toilet = findViewById(R.id.nearby_toilet);
        nearby_toilet.setOnClickListener(l);
        helper = new AutoChangeWidthHelper(context);
        // The width helper adjusts the card only in landscape; portrait relies on the layout file
        // alone.
        if (isLand()) {
            helper.initDisplay(isLand(), layout_nearby);
        }
        // Deferred with post because layout_nearby reports a width of 0 until it has been laid
        // out, and initChildWidth derives every button width from that width; requestLayout then
        // applies the new widths.
        post(() -> {
            initChildWidth(context, layout_nearby);
            layout_nearby.requestLayout();
        });
        setOnClickListener(view -> clickShade());
        // The shade colour is painted only when not in mirror mode, so in mirror mode the area
        // around the card keeps its layout background.
        if (!isMirror()) {
            findViewById(R.id.layout_search_nearby).
                    setBackgroundColor(ContextCompat.getColor(context, R.color.map_shade));
        }
    }

    /**
     * Expects child 1 of the given group to be a TableLayout of TableRows holding NearbyButtons,
     * and silently does nothing if the structure differs. Each button width is (parentWidth - 5 ×
     * 8dp) / 3, truncated: with a 1000px card at 2× density, 8dp is 16px, so (1000 - 80) / 3 =
     * 306px. The result is only meaningful once the card has been measured.
     */
    public void initChildWidth(Context context, ViewGroup nearByView) {
        if (nearByView != null) {
            int btnMargin = 8;
            int parentWidth = nearByView.getWidth();
            int width = (int) (parentWidth - DimenUtil.dp2Pixel(context, btnMargin) * 5.0F) / 3;
            // Child 0 is skipped, so the table must stay at index 1 of the card.
            if (nearByView.getChildCount() > 1) {
                View ll = nearByView.getChildAt(1);
                if (ll instanceof TableLayout) {
                    TableLayout tableLayout = (TableLayout) ll;
                    for (int i = 0; i < tableLayout.getChildCount(); i++) {
                        View tableRow = tableLayout.getChildAt(i);
                        if (tableRow instanceof TableRow) {
                            TableRow row = (TableRow) tableRow;
                            if (row.getChildCount() > 0) {
                                for (int i1 = 0; i1 < row.getChildCount(); i1++) {
                                    View nearBy = row.getChildAt(i1);
                                    if (nearBy instanceof NearbyButton) {
                                        NearbyButton nearbyButton = (NearbyButton) nearBy;
                                        ViewGroup.LayoutParams layoutParams = nearbyButton.getLayoutParams();
                                        layoutParams.width = width;
                                        nearbyButton.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setSplitMirror(boolean start) {
        // Widths are recalculated from the card's current width and a relayout is requested only
        // when start is true; when it is false the existing widths are left as they are.
        super.setSplitMirror(start);
        if (start) {
            initChildWidth(getContext(), layout_nearby);
            layout_nearby.requestLayout();
        }
    }

    @Override
    public String selfTag() {
        return "SearchNearbyView";
    }

    /**
     * Checks the result in order: null gives a network-failure toast; RESULT_NOT_FOUND gives a
     * "not found" toast; any other error gives the network toast; an empty POI list gives "not
     * found"; only a non-empty result opens SearchResultView.
     */
    private PoiSearchResultListener poiSearchResultListener = new PoiSearchResultListener() {

        @Override
        public void onGetPoiResult(@Nullable PoiResult poiResult) {
            if (poiResult == null) {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
                return;
            }
            if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                L.d(TAG, "onGetPoiResult: poiResult.error=" + poiResult.error);
                if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(),"查询失败，请检查网络状态");
                }
                return;
            }
            if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
                return;
            }
            //弹出搜索附近的详情界面
            Bundle bundle = new Bundle();
            // These two keys are how SearchResultView receives the search term and the PoiResult.
            bundle.putString("bundle_key_keywords", keywords);
            bundle.putParcelable("bundle_key_search_poi_result", poiResult);
            presenter.addView(new SearchResultView(getContext()), bundle);
        }

    };

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // Resets the root presenter's state to its default whenever this panel is shown, then
        // starts receiving search results.
        presenter.mState = FloatRootViewPresenter.STATE_DEFAULT;
        BdSearchManager.get().registerPoiSearchResultListener(poiSearchResultListener);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Unregistering here stops later results from opening a SearchResultView after this panel
        // has gone.
        BdSearchManager.get().unRegisterPoiSearchResultListener(poiSearchResultListener);
    }

    @Override
    public void onResume() {
        // Only logs; no state is refreshed on resume.
        L.d(TAG, "onResume");
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Dereferences fields assigned in initView, so it must run after initView. The card, close
        // icon, title and every category button are re-themed.
        layout_nearby.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_nearby_close.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_close));
        tv_nearby_title.setTextColor(theme.color(R.color.b_c_t1));
        nearby_parking.onThemeChange(theme);
        nearby_gasstation.onThemeChange(theme);
        nearby_charging.onThemeChange(theme);
        nearby_restaurant.onThemeChange(theme);
        nearby_atm.onThemeChange(theme);
        nearby_repair.onThemeChange(theme);
        nearby_hospital.onThemeChange(theme);
        nearby_hotel.onThemeChange(theme);
        nearby_toilet.onThemeChange(theme);
    }
}
