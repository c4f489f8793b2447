/*
 * Shows a page of POI search results in the car's floating view stack and keeps the map markers,
 * the page label and a SearchSpeechViewPresenter in step with it. topClick wraps a PoiResult in a
 * Bundle and pushes a new instance through FloatRootManager. onAdded reads that result back, fills
 * the PoiSelectView and hands the result to the presenter. Page changes from the list or from
 * poiPageUp/poiPageDown, and selections from the list or from onUpDatePoint, run through
 * changeData, updateMarkers and poiClick, which move the map and highlight the chosen row. List
 * pages are zero-based, and each call to setSuggestionCurrentPage passes the list's page plus one.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.customview.PoiSelectView;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.presenter.SearchSpeechViewPresenter;
import net.sytaren.baidumap.utils.BdFlowManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.FloatRootManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class MirrorCarSearchSpeechView extends BaseFloatChildView {

    private final static String TAG = "MirrorCarSearchSpeechView";
    /**
     * Created in initView; most uses check it for null and do nothing while it is missing.
     */
    private SearchSpeechViewPresenter searchSpeechViewPresenter;
    private PoiSelectView mPoiSelectView;

    private TextView tvPage;
    private View swipe_refresh_layout;

    /**
     * Pushes a new result view for a finished search. It does nothing if one is already on top or
     * the result holds no POIs, so repeated results don't stack duplicate views. The view is built
     * with the root presenter's context; without a root presenter the call is only logged.
     */
    public static void topClick(@NonNull PoiResult poiResult) {
        if(FloatRootManager.get().getCarTopView() instanceof MirrorCarSearchSpeechView){
            L.d(TAG,"MirrorCarSearchSpeechView already at the top level");
            return;
        }
        if(poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0){
            L.d(TAG,"MirrorCarSearchSpeechView poiResult is NULL or getAllPoi is 0");
            return;
        }
        Bundle bundle = new Bundle();
        // onAdded reads the result back under this same key.
        bundle.putParcelable("bundle_key_search_poi_result", poiResult);
        FloatRootViewPresenter carRootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if(carRootViewPresenter != null && (carRootViewPresenter.getContext()) != null){
            FloatRootManager.get().addCarView( new MirrorCarSearchSpeechView(carRootViewPresenter.getContext()), bundle);
        }else {
            L.e(TAG,"FloatRootManager.get().getCarContext() is NULL");
        }
    }

    /**
     * Removes the top car view only when it is one of these, so any other view on top is left
     * alone.
     */
    public static void popClick() {
        BaseFloatChildView carTopView = FloatRootManager.get().getCarTopView();
        if(carTopView instanceof MirrorCarSearchSpeechView) {
            FloatRootManager.get().removeCarView(carTopView);
        }
    }

    public MirrorCarSearchSpeechView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorCarSearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorCarSearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Landscape mirror mode and portrait use different layouts; both must define the ids that
        // initView looks up.
        return EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.mirror_search_view_car : R.layout.view_search_speech_port;
    }

    @Override
    public void initView(Context context) {
        searchSpeechViewPresenter = new SearchSpeechViewPresenter();
        tvPage = findViewById(R.id.tv_page);
        mPoiSelectView = findViewById(R.id.rv_search_result);
        swipe_refresh_layout = findViewById(R.id.swipe_refresh_layout);
        mPoiSelectView.setChangListener(new PoiSelectView.OnPageActionListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void changeData(List<PoiInfo> speechItems, int current, int pageCount) {
                L.d(TAG,"changeData() current="+current+" ,pageCount="+pageCount);
                // current is zero-based: for current 1 of 3 pages, marker labels start at
                // PAGE_SIZE, the presenter gets page 2 and the label reads 2/3页. An empty page
                // leaves the markers and the label unchanged.
                if (speechItems.size() <= 0 || searchSpeechViewPresenter == null) {
                    return;
                }
                updateMarkers(speechItems, current * SearchSpeechViewPresenter.PAGE_SIZE);
                searchSpeechViewPresenter.setSuggestionCurrentPage(current + 1);
                tvPage.setText(String.format("%d/%d页", current + 1, pageCount));
            }

            @Override
            public void onClickItem(int index) {
                L.d(TAG,"onClickItem index="+index);
                // index is relative to the visible page, and the range check rejects indexes
                // outside the rows now shown.
                List<PoiInfo> currentNavSpeechItems = mPoiSelectView.getCurrentNavSpeechItems();
                if (index < 0 || index >= currentNavSpeechItems.size())
                    return;
                // BdFlowManager is told of the choice before the map and list are updated.
                BdFlowManager.get().fakeVoiceSelect(index);
                poiClick(index, currentNavSpeechItems.get(index));
                // Location mode returns to NORMAL after the map has moved to the picked POI.
                presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
            }
        });
    }

    @Override
    public String selfTag() {
        return "MirrorCarSearchSpeechView";
    }

    @Override
    public void onResume() {
        if(searchSpeechViewPresenter != null){
            searchSpeechViewPresenter.onResume();
        }
    }

    private void updateMarkers(List<PoiInfo> arrayPoiInfo, int startLabel) {
        if (searchSpeechViewPresenter == null)
            return;
        // The offsets come from mPoiSelectView's right edge and height, so they are read inside
        // the callback given to ViewUtils.ensureViewLayoutComplete rather than straight away.
        ViewUtils.ensureViewLayoutComplete(mPoiSelectView, () -> {
            if (mPoiSelectView == null)
                return;
            // In landscape the list's right edge is passed as the width offset and the bottom
            // offset is 0. In portrait the width offset is 0 and the list's height becomes the
            // bottom offset.
            int searchViewWidth_32 = EngineBaiduBridge.getImpl().isMirrorLand() ? mPoiSelectView.getRight() : 0;
            int searchViewHeight_32 = DisplayUtil.dp2Px(getContext(), 60);
            int bottom_16 = !EngineBaiduBridge.getImpl().isMirrorLand() ? mPoiSelectView.getHeight() : 0;
            searchSpeechViewPresenter.onAddPoiMarkers(arrayPoiInfo, startLabel, searchViewWidth_32, searchViewHeight_32, 0, bottom_16, 5);
        });
    }

    @Override
    public void onAdded(Bundle bundle) {
        // A missing bundle means there is no result to show, so the view shows a failure toast and
        // removes itself.
        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        if(bundle != null){
            // notifyDataSetChanged handles a null result in the same way, with a toast and
            // removal.
            PoiResult poiResult = bundle.getParcelable("bundle_key_search_poi_result");
            notifyDataSetChanged(poiResult);
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionResult(poiResult);
            }
        }else {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Map location is reset before the presenter is told the view is gone.
        resetLocation();
        if(searchSpeechViewPresenter != null){
            searchSpeechViewPresenter.onRemoved();
        }
    }

    public SuggestionNodeResult getSuggestionNodeResult() {
        if(searchSpeechViewPresenter != null){
            return searchSpeechViewPresenter.getSuggestionNodeResult();
        }
        return null;
    }


    /**
     * Copies the POIs into a new list, stores it in the presenter and shows the presenter's list
     * from page 0. A null result shows a failure toast and removes the view. A result whose POI
     * list is null leaves the current rows as they are.
     */
    public void notifyDataSetChanged(PoiResult poiResult) {
        if (poiResult == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            presenter.removeView(this);
            return;
        }
        L.d(TAG,"notifyDataSetChanged() poiResult="+poiResult);
        ArrayList<PoiInfo> arrayPoiInfo = new ArrayList<>();
        List<PoiInfo> allPoi = poiResult.getAllPoi();
        if (allPoi != null) {
            L.d(TAG,"onGetPoiResult() allPoi.size()="+allPoi.size());
            for (PoiInfo info : allPoi) {
                L.d(TAG,"onGetPoiResult() "+info);
                arrayPoiInfo.add(info);
            }
            if (searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSearchResults(arrayPoiInfo);
                mPoiSelectView.setItems(searchSpeechViewPresenter.getSearchResults(), 0);
            }
        }
    }

    /**
     * 更新Marker和更新地图
     */
    public void poiClick(int index, PoiInfo poiInfo) {
        // Moves the map to the chosen POI's location.
        presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.location);
        // index is relative to the current page, so the list gets the absolute position: on page 2
        // with index 1 that is 2 * PAGE_SIZE + 1. The presenter instead gets the page-relative
        // index.
        int currentPage = mPoiSelectView.getCurrentPage();
        mPoiSelectView.onClickPosition(currentPage * SearchSpeechViewPresenter.PAGE_SIZE + index);
        if (searchSpeechViewPresenter != null)
            searchSpeechViewPresenter.onUpDatePoint(index);
        L.d(TAG,"poiClick index="+index+",poiInfo = "+poiInfo);
    }

    /**
     * Handles a selection given as an index across all results. It is ignored unless its page, as
     * the presenter computes it, is the one on screen. The remainder by 4 then picks the row, so
     * selectedIndex 6 selects row 2.
     */
    public void onUpDatePoint(int selectedIndex) {
        if (searchSpeechViewPresenter == null)
            return;
        int currentPage = mPoiSelectView.getCurrentPage();
        int selectPage = searchSpeechViewPresenter.getSelectedPage(selectedIndex);
        L.d(TAG,"onUpDatePoint currentPage="+currentPage+" , selectPage="+selectPage);
        if (currentPage != selectPage) {
            return;
        }
        int index = selectedIndex % 4;

        List<PoiInfo> currentNavSpeechItems = mPoiSelectView.getCurrentNavSpeechItems();
        if (index < 0 || index >= currentNavSpeechItems.size())
            return;
        poiClick(index, currentNavSpeechItems.get(index));
        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
    }

    /**
     * Moves one page back. When the list accepts the move, the presenter gets the new page plus
     * one. Returns false if there is no list view or the list refuses the move.
     */
    public boolean poiPageUp() {
        if (mPoiSelectView != null) {
            boolean success = mPoiSelectView.onMovePage(-1);
            L.d(TAG,"poiPageUp success="+success+" ,currentPage="+getCurrentPage());
            if(success && searchSpeechViewPresenter != null){
                searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
            }
            return success;
        }
        return false;
    }

    /**
     * Same as poiPageUp, but one page forward.
     */
    public boolean poiPageDown() {
        if (mPoiSelectView != null) {
            boolean success = mPoiSelectView.onMovePage(1);
            L.d(TAG,"poiPageDown success="+success+" ,currentPage="+getCurrentPage());
            if(success && searchSpeechViewPresenter != null){
                searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
            }
            return success;
        }
        return false;
    }

    /**
     * Zero-based page of the list, or 0 before initView has found the list.
     */
    public int getCurrentPage(){
        if (mPoiSelectView != null){
            return mPoiSelectView.getCurrentPage();
        }
        return 0;
    }

    @Override
    public void onPause() {

    }

    /**
     * Requires initView to have run, because the three views are used here without null checks.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        swipe_refresh_layout.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        mPoiSelectView.onThemeChanged(theme);
        tvPage.setTextColor(theme.color(R.color.b_c_t2));
    }
}
