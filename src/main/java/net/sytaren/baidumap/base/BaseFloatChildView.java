/*
 * Base class for the panels that FloatRootViewPresenter stacks on top of one another. Its
 * constructor runs a fixed sequence of subclass hooks and registers for map theme changes;
 * onRemoved undoes that registration. It keeps a view that is buried in the presenter's stack from
 * being made visible. It also holds a shared POI keyword search: searchPoi records history, shows
 * a loading dialog and asks for suggestions. The listener then turns the suggestions into PoiInfo
 * objects and pushes either a detail view or a result list onto the presenter.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * the base class of the child views managed by {@link FloatRootViewPresenter}
 */
public abstract class BaseFloatChildView extends ConstraintLayout implements OnBackPressedListener,OnThemeChangedListener {

    /**
     * Bundle keys shared by the views this presenter stacks. This class itself writes POI_INFO,
     * POI_DETAILS, SEARCH_POI_RESULT, KEYWORDS and WHERE_TO_SETTING.
     */
    public static final String BUNDLE_WHERE_TO_SETTING = "bundle_where_to_setting";
    public static final String BUNDLE_KEY_WAY_POINT_INDEX = "bundle_key_way_point_index";
    public static final String BUNDLE_ON_CLICK_INDEX = "bundle_on_click_index";
    public static final String BUNDLE_KEY_SEARCH_POI_RESULT = "bundle_key_search_poi_result";
    public static final String BUNDLE_KEY_KEYWORDS = "bundle_key_keywords";
    public static final String BUNDLE_KEY_SEARCH_TYPE = "bundle_key_search_type";
    public static final String BUNDLE_KEY_POI_INFO = "bundle_key_poi_info";
    public static final String BUNDLE_KEY_POI_DETAILS = "bundle_key_poi_details";
    public static final String BUNDLE_FROM_SETTING = "bundle_from_setting";
    protected Context mContext;
    /**
     * Null unless a subclass sets it, for example in initPresenter. Every use in this class checks
     * for null first, and with no presenter the back, reset and search-result steps do nothing.
     */
    public FloatRootViewPresenter presenter;
    protected View rootView;

    public BaseFloatChildView(@NonNull Context context) {
        this(context, null);
    }

    public BaseFloatChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPresenter runs before inflation so the presenter already exists when initView runs.
     * getLayoutId and initView are virtual calls made from the constructor, so a subclass's own
     * field initializers have not run yet when they execute. The theme listener added last stays
     * registered until onRemoved.
     */
    public BaseFloatChildView(@NonNull Context context,
                              @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initPresenter();
        rootView = View.inflate(context, getLayoutId(), this);
        initView(context);
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    /**
     * A context that is not an Activity is treated as a mirror display.
     */
    public boolean isMirrorView() {
        return !(mContext instanceof Activity);
    }

    /**
     * Landscape applies only to the mirror display, as reported by the engine bridge.
     */
    public boolean isLand() {
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    public void initPresenter() {
    }

    public abstract String selfTag();

    public abstract int getLayoutId();

    public abstract void initView(Context context);

    /**
     * 同{@link View#setVisibility(int)}，但当本View在presenter的栈中且不是栈顶时，不允许设为可见
     *
     * @param visibility one of
     * {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}.
     *
     */
    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE is checked; GONE and INVISIBLE always pass. VISIBLE is dropped only when
        // the view is in the presenter's stack but not on top of it. A view with no presenter, or
        // one not in the stack, can always be shown.
        if (visibility == VISIBLE) {
            if (presenter != null &&
                    presenter.isInStack(this) && (presenter.getTopView() != this)) {
                L.w(selfTag(), "setVisibility(VISIBLE) blocked: not the top view");
                return;
            }
        }
        super.setVisibility(visibility);
    }

    public void goneItemWhenBottom() {
        // Goes through the overridden setVisibility; GONE is never blocked.
        setVisibility(GONE);
    }

    @Override
    public boolean onBackPressed() {
        if (presenter != null) {
            presenter.removeView(this);
        }
        return true;
    }

    public void onAdded(Bundle bundle) {
        L.d(selfTag(), "onAdded");
    }

    public void onResume() {
        L.d(selfTag(), "onResume");
    }

    public void onPause() {
        L.d(selfTag(), "onPause");
    }

    /**
     * Subclasses must call super, or this view stays registered as a theme listener after removal.
     */
    @CallSuper
    public void onRemoved() {
        if (presenter != null) {
            L.d(selfTag(), "onRemoved, top view is: " + presenter.getTopView());
        }
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {

    }

    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {
    }

    /**
     * update history
     */
    public void onUpdateHistory(StoragePoiInfo storagePoiInfo) {

    }

    public void resetLocation() {
        if (this.presenter != null) {
            // The lookup uses the literal tag "FloatFlowView". The instanceof check makes a null
            // result, or a view of another type, a no-op.
            BaseFloatChildView viewByTag = this.presenter.findViewByTag("FloatFlowView");
            if (viewByTag instanceof FloatFlowView) {
                L.d(selfTag(), "resetLocation");
                ((FloatFlowView) viewByTag).resetLocation();
            }
        }
    }

    @Nullable
    public String getFrom() {
        return null;
    }

    @Nullable
    public String getSearchKeywords() {
        return null;
    }

    /**
     * Same test as isMirrorView, but on getContext(), which returns the context this view was
     * constructed with.
     */
    public boolean isMirror() {
        return !(getContext() instanceof Activity);
    }

    /**
     * Uptime of the last search that was actually started; it begins at 0.
     */
    private long mLastClickTime;

    public void searchPoi(String keywords) {
        // Debounce: a call within 500 ms of the last started search is ignored. For example, a
        // search at 1000 ms and a call at 1300 ms differ by 300, so the second is skipped; a call
        // at 1600 ms differs by 600 and runs. Skipped calls do not move the timestamp.
        if (SystemClock.uptimeMillis() - mLastClickTime < 500) {
            L.d(selfTag(), "skip fast click");
            return;
        }
        L.d(selfTag(), "searchPoi() key=" + keywords);
        // The keyword is saved to history before any result arrives, with zero coordinates and
        // empty strings, so searches that later fail are recorded too.
        StoragePoiManager.get().addHistoryPoi(getContext(), new StoragePoiInfo(0, 0.0, 0.0, keywords, "", ""));
        // The listener dismisses this dialog first, on every outcome including a null result.
        DialogUtils.INSTANCE.showLoadingDialogByApp(getContext(), null);
        BdSearchManager.get().searchSuggestion(keywords, mResultSuggestionListener);
        // Set after the request is sent, so the 500 ms window is measured from the search that was
        // started.
        mLastClickTime = SystemClock.uptimeMillis();
    }

    /**
     * Hook called before any views are pushed for a successful result; empty by default.
     */
    public void getSuggestionResultSuccess() {

    }

    /**
     * Hook called on any search error, before the toast is shown; empty by default.
     */
    public void getSuggestionResultError() {

    }

    private final @NonNull
    OnGetSuggestionResultListener mResultSuggestionListener = suggestionResult -> {
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(getContext());
        if (suggestionResult == null) {
            L.d(selfTag(), "onGetSuggestionResult is null");
            return;
        }
        // Any error skips view creation. RESULT_NOT_FOUND gets a not-found toast; every other
        // error gets a toast asking the user to check the network.
        if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.d(selfTag(), "onGetSuggestionResult: poiResult.error=" + suggestionResult.error);
            getSuggestionResultError();
            if (suggestionResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            }
            return;
        }
        getSuggestionResultSuccess();

        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        List<PoiInfo> poiInfoList = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo suggestionInfo : allSuggestions) {
            // Suggestions without a point are dropped, so the list can end up shorter than the
            // suggestions, or empty.
            if (suggestionInfo.pt == null) {
                L.w(selfTag(), "skip item location is null: " + suggestionInfo.key);
                continue;
            }
            // Each kept suggestion becomes a PoiInfo with its key as the name, plus its address,
            // point and uid.
            PoiInfo e = new PoiInfo();
            e.setName(suggestionInfo.key);
            e.setAddress(suggestionInfo.address);
            e.setLocation(suggestionInfo.pt);
            e.setUid(suggestionInfo.uid);
            poiInfoList.add(e);
        }

        // With no presenter, results are discarded after the success hook has run.
        if (presenter != null) {
            // Exactly one usable entry opens the detail view directly, with an empty details list.
            // Zero or two or more open the result list. For example, 3 suggestions with one
            // lacking a point leave 2 entries, so the list view opens; an empty list also opens
            // it.
            if (poiInfoList.size() == 1) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_KEY_POI_INFO, poiInfoList.get(0));
                bundle.putParcelableArrayList(BUNDLE_KEY_POI_DETAILS, new ArrayList<>());
                presenter.addView(new SearchDetailView(getContext()), bundle);
            } else {
                PoiResult poiResult = new PoiResult();
                poiResult.setPoiInfo(poiInfoList);
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_KEY_SEARCH_POI_RESULT, poiResult);
                bundle.putString(BUNDLE_KEY_KEYWORDS, getSearchKeywords());
                bundle.putString(BUNDLE_WHERE_TO_SETTING, getFrom());
                presenter.addView(new SearchResultView(getContext()), bundle);
            }
        }
    };

    /**
     * 设置分屏模式
     * @param isStart 分屏
     */
    public void setSplitMirror(boolean isStart) {
        L.d("BaseFloatChildView", "setSplitMirror isStart = " + isStart);
    }
}
