/*
 * A floating list of POI search results that pages through them in a PoiSelectView and keeps map
 * markers in step with the visible page. It is opened either by the presenter with a Bundle
 * holding a PoiResult, or through the static topClick, which pushes it onto FloatRootManager
 * unless it is already on top; popClick removes it only when it is on top. A selection by touch
 * (onClickItem) or by absolute index (onUpDatePoint) goes through poiClick, which centres the map
 * on the POI, highlights it in the list and tells the presenter. The SearchSpeechViewPresenter
 * created in initView holds the results and the one-based current page, and is released in
 * onRemoved.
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

/**
 * @Description : 搜索语音返回类型View
 */

public class SearchSpeechView extends BaseFloatChildView {

    private static final String TAG = "SearchSpeechView";
    private PoiSelectView mPoiSelectView;
    private TextView tvPage;
    private View swipe_refresh_layout ;
    /**
     * Created in initView; every later use checks it for null first.
     */
    private SearchSpeechViewPresenter searchSpeechViewPresenter;
    public SearchSpeechView(@NonNull Context context) {
        this(context, null);
    }

    public SearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSpeechView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_search_speech_port;
    }

    @Override
    public void initView(Context context) {
        searchSpeechViewPresenter = new SearchSpeechViewPresenter();
        tvPage = findViewById(R.id.tv_page);
        mPoiSelectView = findViewById(R.id.rv_search_result);
        swipe_refresh_layout =  findViewById(R.id.swipe_refresh_layout);
        mPoiSelectView.setChangListener(new PoiSelectView.OnPageActionListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void changeData(List<PoiInfo> mData, int current, int totalPage) {
                L.d(TAG, "changeData() current=" + current + " ,pageCount=" + totalPage);
                if (mData.size() > 0 && searchSpeechViewPresenter != null) {
                    //切换页面，刷新标记
                    updateMarkers(mData,current * SearchSpeechViewPresenter.PAGE_SIZE);
                    searchSpeechViewPresenter.setSuggestionCurrentPage( current + 1);
                    tvPage.setText(String.format("%d/%d页",current + 1,totalPage));
                }
            }

            @Override
            public void onClickItem(int position) {
                L.d(TAG, "onClickItem index=" + position);
                List<PoiInfo> mData = mPoiSelectView.getCurrentNavSpeechItems();
                if (position >= 0 && position < mData.size()){
                    BdFlowManager.get().fakeVoiceSelect(position);
                    poiClick(position, mData.get(position));
                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                }
            }
        });
    }

    @Override
    public String selfTag() {
        return "SearchSpeechView";
    }

    @Override
    public void onResume() {
        if (searchSpeechViewPresenter!=null){
            searchSpeechViewPresenter.onResume();
        }
    }

    /**
     * Waits for the list to finish layout because one of the values passed is the list's measured
     * height plus 60, which is 0 before layout; the list is checked for null again when the
     * callback runs.
     */
    private void updateMarkers(List<PoiInfo> arrayPoiInfo, int curScreenFirstPoiNum) {
        if (searchSpeechViewPresenter != null) {
            ViewUtils.ensureViewLayoutComplete(mPoiSelectView, () -> {
                if (mPoiSelectView != null)
                {
                    searchSpeechViewPresenter.onAddPoiMarkers(
                            arrayPoiInfo,
                            curScreenFirstPoiNum,
                            0,
                            DisplayUtil.dp2Px(getContext(), 120),
                            0,
                            mPoiSelectView.getHeight() + 60,
                            5);
                }
            });
        }
    }

    @Override
    public void onAdded(Bundle bundle) {
        // A missing bundle closes the view with a failure toast. Otherwise the list is filled
        // first and the presenter is then given the whole result.
        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL );
        if (bundle != null) {
            PoiResult poiResult= bundle.getParcelable("bundle_key_search_poi_result");
            notifyDataSetChanged(poiResult);
            if(searchSpeechViewPresenter!=null)
            {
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
        resetLocation();
        if(searchSpeechViewPresenter!=null)
        {
            searchSpeechViewPresenter.onRemoved();
        }
    }

    /**
     * Returns null when the presenter does not exist.
     */
    public SuggestionNodeResult getSuggestionNodeResult(){
        return searchSpeechViewPresenter!=null?searchSpeechViewPresenter.getSuggestionNodeResult():null;
    }

    /**
     * A null result shows a toast and removes the view. Otherwise the POIs are copied into a new
     * list, handed to the presenter, and the presenter's list is shown starting at page 0. A
     * result with no POI list leaves the displayed items unchanged.
     */
    public void notifyDataSetChanged(PoiResult poiResult){
        if (poiResult == null) {
            DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            //删除当前view
            presenter.removeView(this);
        } else {
            L.d(TAG, "notifyDataSetChanged() poiResult=" + poiResult);
            ArrayList<PoiInfo> results = new ArrayList<>();
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            if (allPoi != null) {
                L.d(TAG, "onGetPoiResult() allPoi.size()=" + allPoi.size());
                for (PoiInfo poi : allPoi) {
                    L.d(TAG, "onGetPoiResult() " + poi);
                    results.add(poi);
                }
                if(searchSpeechViewPresenter!=null)
                {
                    searchSpeechViewPresenter.setSearchResults(results);
                    mPoiSelectView.setItems(searchSpeechViewPresenter.getSearchResults(), 0);
                }
            }
        }
    }

    /**
     * Static entry point that refuses to stack a second copy on top of an existing one and ignores
     * empty results. A view is added only when the phone root presenter exists, and the new view
     * is built with that presenter's context.
     */
    public static void topClick(@NonNull PoiResult poiResult){
        BaseFloatChildView topView = FloatRootManager.get().getTopView();
        if (topView instanceof SearchSpeechView) {
            L.d(TAG, "SearchSpeechView already at the top level");
            return;
        }
        if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
            L.d(TAG, "SearchSpeechView poiResult is NULL or getAllPoi is 0");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_key_search_poi_result", poiResult);
        FloatRootViewPresenter phoneRootViewPresenter= FloatRootManager.get().getPhoneRootViewPresenter();
        if(phoneRootViewPresenter!=null) {
            FloatRootManager.get().addView(new SearchSpeechView(phoneRootViewPresenter.getContext()), bundle);
        }
    }

    /**
     * A no-op unless the top view is a SearchSpeechView.
     */
    public static void popClick(){
        BaseFloatChildView topView = FloatRootManager.get().getTopView();
        if (topView instanceof SearchSpeechView) {
            FloatRootManager.get().removeView(topView);
        }
    }

    /**
     * idx is page-relative, so the list is told the absolute position idx + page × PAGE_SIZE,
     * while the presenter receives the page-relative idx.
     */
    public void poiClick(int idx, PoiInfo pinfo){
        presenter.mapUpdateListener.onUpdateMapScreen(pinfo.location);
        int page = mPoiSelectView.getCurrentPage();
        mPoiSelectView.onClickPosition(idx+page*SearchSpeechViewPresenter.PAGE_SIZE);
        if (searchSpeechViewPresenter != null) {
            searchSpeechViewPresenter.onUpDatePoint(idx);
        }
        L.d(TAG, "poiClick index=" + idx+",poiInfo = "+pinfo);
    }

    /**
     * index is absolute and is acted on only when the presenter places it on the page currently
     * shown. It is then reduced modulo 4 to a page-relative index, so 6 becomes 2, and goes
     * through poiClick.
     */
    public void onUpDatePoint(int index){
        if (searchSpeechViewPresenter!=null){
            int currentPage = mPoiSelectView.getCurrentPage();
            int selectPage  = searchSpeechViewPresenter.getSelectedPage(index);
            L.d(TAG, "onUpDatePoint currentPage="+currentPage+" , selectPage="+selectPage);
            if (currentPage==selectPage) {
                index = index%4;
                List<PoiInfo> mData = mPoiSelectView.getCurrentNavSpeechItems();
                if (index >= 0 && index < mData.size()){
                    poiClick(index, mData.get(index));
                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                }
            }
        }
    }

    /**
     * Returns false when the list is missing or cannot move back a page; on success the presenter
     * is given the new page as a one-based number.
     */
    public boolean poiPageUp(){
        if (mPoiSelectView != null)  {
            boolean success = mPoiSelectView.onMovePage(-1);
            L.d(TAG, "poiPageUp success="+success+" ,currentPage="+getCurrentPage());
            if (success && searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionCurrentPage( getCurrentPage() + 1);
            }
            return success;
        }
        return false;
    }

    /**
     * Same as poiPageUp but one page forward.
     */
    public boolean poiPageDown(){
        if (mPoiSelectView != null)  {
            boolean success = mPoiSelectView.onMovePage(1);
            L.d(TAG, "poiPageDown success="+success+" ,currentPage="+getCurrentPage());
            if (success && searchSpeechViewPresenter != null) {
                searchSpeechViewPresenter.setSuggestionCurrentPage(getCurrentPage() + 1);
            }
            return success;
        }
        return false;
    }

    /**
     * Zero-based; returns 0 when the list is absent.
     */
    public int getCurrentPage(){
        return mPoiSelectView!=null?mPoiSelectView.getCurrentPage():0;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Uses views looked up in initView, so it must run after initView.
        super.onThemeChanged(theme);
        swipe_refresh_layout.setBackground(theme.drawable(getContext(),R.drawable.theme_search_card_bg));
        mPoiSelectView.onThemeChanged(theme);
        tvPage.setTextColor(theme.color(R.color.b_c_t2));
    }

    @Override
    public void onPause() {
    }
}
