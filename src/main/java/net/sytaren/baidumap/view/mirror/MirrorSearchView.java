/*
 * Shows POI search results as a paged list in a floating child view and mirrors the visible page
 * as map markers. The static topClick packs a PoiResult into a Bundle and adds a new instance.
 * onAdded reads the result back, fills the list through notifyDataSetChanged and hands the result
 * to the SearchSpeechViewPresenter. The list's page callback places markers and updates the page
 * label. Item clicks, onUpDatePoint and the page-up/down methods move the map and keep the
 * presenter's current page in step. The map uses NORMAL location mode while the view is shown, and
 * FOLLOWING with zero padding after it is removed.
 */
package net.sytaren.baidumap.view.mirror;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.customview.VirtualPoiSelectView;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchSpeechViewPresenter;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.sytaren.baidumap.view.ViewUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

public class MirrorSearchView extends BaseFloatChildView {
    private static final String TAG = "MirrorSearchView";
    /**
     * Created in initView and null until then, which is why every method checks it before use.
     */
    private SearchSpeechViewPresenter searchSpeechViewPresenter;

    /**
     * Content panel whose measured width in landscape, or height in portrait, becomes the right or
     * bottom map padding in updateMarkers.
     */
    private View mvContent;
    private VirtualPoiSelectView mPoiSelectView;
    private TextView mTitle;
    /**
     * Shows the page as "current/total页", counted from 1.
     */
    private TextView tvPage;

    public MirrorSearchView(@NonNull Context context) {
        super(context, null);
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // NORMAL mode stops the map from following the user while results are shown; onRemoved
        // sets FOLLOWING again.
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }
        // A missing bundle gets the same failure toast and self-removal as a null result. A bundle
        // without the key yields a null result, which notifyDataSetChanged handles the same way.
        if (bundle != null) {
            // This key must match the one topClick writes.
            PoiResult poiResult = bundle.getParcelable("bundle_key_search_poi_result");
            notifyDataSetChanged(poiResult);
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionResult(poiResult);
            }
        } else {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
            // Clears the padding that updateMarkers applied for the content panel.
            presenter.mapUpdateListener.onSetMapPadding(0, 0, 0, 0);
        }
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onRemoved();
        }
    }

    @Override
    public int getLayoutId() {
        // The same orientation check in updateMarkers decides whether the panel's width or its
        // height is used as map padding.
        if (EngineBaiduBridge.getImpl().isMirrorLand()) {
            return R.layout.mirror_search_view;
        } else {
            return R.layout.mirror_search_view_port;
        }
    }

    @Override
    public void initView(Context context) {
        // The presenter is created before the listener is installed, so page and click callbacks
        // find it non-null.
        searchSpeechViewPresenter = new SearchSpeechViewPresenter();
        mvContent = findViewById(R.id.view_content_bg);
        mTitle = findViewById(R.id.mirror_speech_search_poi_title);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvPage = findViewById(R.id.tv_page);
        mPoiSelectView = findViewById(R.id.rcv_voice);
        mPoiSelectView.setChangListener(new VirtualPoiSelectView.OnPageActionListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void changeData(List<PoiInfo> speechItems, int current, int pageCount) {
                L.d(TAG, "changeData() current=" + current + " ,pageCount=" + pageCount);
                // Example: current 2 of pageCount 5 gives startOrder 2 × PAGE_SIZE, presenter page
                // 3 and the label "3/5页". An empty page changes nothing.
                if (speechItems.size() > 0 && searchSpeechViewPresenter != null) {
                    // four items per page
                    updateMarkers(speechItems, current * SearchSpeechViewPresenter.PAGE_SIZE);
                    searchSpeechViewPresenter.setSuggestionCurrentPage(current + 1);
                    tvPage.setText(String.format("%d/%d页", current + 1, pageCount));
                }
            }

            @Override
            public void onClickItem(int index) {
                L.d(TAG, "onClickItem index=" + index);
                List<PoiInfo> navSpeechItems = mPoiSelectView.getCurrentNavSpeechItems();
                // The index is checked against the current page's items. The order passed on comes
                // from getSelectedFromAll, while the PoiInfo comes from the current page.
                if (index >= 0 && index < navSpeechItems.size()) {
                    if (presenter.mapUpdateListener != null) {
                        poiClick(mPoiSelectView.getSelectedFromAll(), navSpeechItems.get(index));
                        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                    }
                }
            }
        });
    }



    /**
     * Work is posted to the title view. The marquee only scrolls when the text is single-line and
     * selected, and the repeat limit of Integer.MAX_VALUE keeps it repeating.
     */
    public void refreshText(String text){
        if(mTitle!=null){
            mTitle.post(()->{
                mTitle.setText(text);
                mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
                mTitle.setSingleLine(true);
                mTitle.setSelected(true);
                mTitle.setFocusable(true);
                mTitle.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                mTitle.setFocusableInTouchMode(true);
            });
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        resetLocation();
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onResume();
        }
    }

    private void updateMarkers(List<PoiInfo> arrayPoiInfo, int startOrder) {
        if (searchSpeechViewPresenter != null) {
            // The measured size of mvContent is read inside the ViewUtils.ensureViewLayoutComplete
            // callback. Example: in landscape with a 400 px wide panel, the padding is left 0, top
            // 0, right 400, bottom 0.
            ViewUtils.ensureViewLayoutComplete(mvContent, () -> {
                if (mvContent == null) {
                    return;
                }
                int leftPadding = 0;
                int rightPadding = 0;
                int topPadding = 0;
                int bottomPadding = 0;
                if (EngineBaiduBridge.getImpl().isMirrorLand()) {
                    rightPadding = mvContent.getMeasuredWidth();
                } else {
                    bottomPadding = mvContent.getMeasuredHeight();
                }

                searchSpeechViewPresenter.onAddPoiMarkers(arrayPoiInfo, startOrder, leftPadding, topPadding, rightPadding, bottomPadding, 6);
            });
        }
    }

    /**
     * Returns null if initView has not run.
     */
    public SuggestionNodeResult getSuggestionNodeResult() {
        if (searchSpeechViewPresenter != null) {
            return searchSpeechViewPresenter.getSuggestionNodeResult();
        }
        return null;
    }

    public void notifyDataSetChanged(PoiResult result) {
        // A null result shows the failure toast and removes this view. Callers such as onAdded
        // continue after the return.
        if (result == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
            return;
        }
        L.d(TAG, "notifyDataSetChanged() poiResult=" + result);
        ArrayList<PoiInfo> searchItems = new ArrayList<>();
        List<PoiInfo> allPoi = result.getAllPoi();
        // A null POI list leaves the list view unchanged. Otherwise the copied items are stored in
        // the presenter, and the list is fed from the presenter's getSearchResults, not from the
        // local copy.
        if (allPoi != null) {
            L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPoi.size());
            for (PoiInfo poi : allPoi) {
                L.d(TAG, "onGetPoiResult() " + poi);
                searchItems.add(poi);
            }
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSearchResults(searchItems);
                mPoiSelectView.setItems(searchSpeechViewPresenter.getSearchResults(), 0);
            }
        }
    }

    /**
     * Moves the map to the POI's location and gives the order to the presenter's onUpDatePoint.
     */
    public void poiClick(int selectedOrder, PoiInfo poiInfo) {
        L.d(TAG, "poiClick index=" + selectedOrder);
        if (presenter.mapUpdateListener != null) {
            presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.location);
        }
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onUpDatePoint(selectedOrder);
        }
    }

    public void onUpDatePoint(int selectOrder) {
        if (searchSpeechViewPresenter != null) {
            // Selects the position in the list first, then acts only if the page that the
            // presenter gives for this order is the page the list is on.
            mPoiSelectView.onClickPosition(selectOrder);
            int currentPage = mPoiSelectView.getCurrentPage();
            int selectPage = searchSpeechViewPresenter.getSelectedPage(selectOrder);
            L.d(TAG, "onUpDatePoint currentPage=" + currentPage + " , selectPage=" + selectPage);
            if (currentPage == selectPage) {
                // Example: selectOrder 6 gives index 2 within the current page. The page-local
                // index is what gets passed to poiClick here.
                int index = selectOrder % 4;
                List<PoiInfo> navSpeechItems = mPoiSelectView.getCurrentNavSpeechItems();
                if (index >= 0 && index < navSpeechItems.size()) {
                    if (presenter.mapUpdateListener != null) {
                        poiClick(index, navSpeechItems.get(index));
                        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                    }
                }
            }
        }
    }

    /**
     * Does nothing if a MirrorSearchView is already the top car view or the result has no POIs.
     * Otherwise it builds a view from the root presenter's context and adds it with the bundle
     * that onAdded reads.
     */
    public static void topClick(@NonNull PoiResult result) {
        L.d(TAG, "topClick");
        if (FloatRootManager.get().getCarTopView() instanceof MirrorSearchView) {
            L.d(TAG, "MirrorSearchView already at the top level");
            return;
        }
        if (result.getAllPoi() == null || result.getAllPoi().size() == 0) {
            L.d(TAG, "SearchSpeechView poiResult is NULL or getAllPoi is 0");
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("bundle_key_search_poi_result", result);

        FloatRootViewPresenter rootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (rootViewPresenter != null && rootViewPresenter.getContext() != null) {
            MirrorSearchView searchSpeechView = new MirrorSearchView(rootViewPresenter.getContext());
            FloatRootManager.get().addCarView(searchSpeechView, args);
        } else {
            L.e(TAG, "FloatRootManager.get().getCarContext() is NULL");
        }
    }

    /**
     * Removes the top car view only when it is a MirrorSearchView, so other views are never popped
     * here.
     */
    public static void popClick() {
        L.d(TAG, "popClick");
        BaseFloatChildView topView = FloatRootManager.get().getCarTopView();
        if (topView instanceof MirrorSearchView) {
            FloatRootManager.get().removeCarView(topView);
        }
    }

    public boolean poiPageUp() {
        if (mPoiSelectView != null) {
            // A step of -1 moves back one page. On success the presenter receives the new page
            // number counted from 1.
            boolean success = mPoiSelectView.onMovePage(-1.0F);
            L.d(TAG, "poiPageUp success=" + success + " ,currentPage=" + getCurrentPage());
            if (success) {
                if (searchSpeechViewPresenter != null) {
                    searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
                }
            }
            return success;
        }
        return false;
    }

    public boolean poiPageDown() {
        if (mPoiSelectView != null) {
            // A step of 1 moves forward one page. The presenter is updated only when the move
            // succeeds, and the result tells the caller whether it did.
            boolean success = mPoiSelectView.onMovePage(1.0F);
            L.d(TAG, "poiPageDown success=" + success + " ,currentPage=" + getCurrentPage());
            if (success) {
                if (searchSpeechViewPresenter != null) {
                    searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
                }
            }
            return success;
        }
        return false;
    }

    /**
     * Counted from 0. Without a list view it returns 0, the same value as the first page.
     */
    public int getCurrentPage() {
        if (mPoiSelectView != null) {
            return mPoiSelectView.getCurrentPage();
        }
        return 0;
    }
}
