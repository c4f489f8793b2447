/*
 * Coordinates suggestion searches and nearby POI searches made through the Baidu map SDK, and
 * sends their outcomes both to registered OnSuggestionListener instances and to whichever search
 * view is on top of the phone or car presenter. Each search entry method first stores the keywords
 * and type in shared fields and notifies listeners that a search started. It then rejects the call
 * if the last issued request was under 500 ms ago, checks the city and location, and issues either
 * a SuggestionSearch request or a BdSearchManager nearby search. The asynchronous callbacks read
 * those same shared fields when they fire, so a newer call changes how a pending result is
 * labelled and filtered. The isSearching flag is raised when a request goes out and cleared only
 * by searchPoiFinish; while it is raised, results are also pushed to the speech views through
 * topClick.
 */
package net.sytaren.baidumap.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.inter.OnSuggestionListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.BikeRoutePlanManager;
import net.sytaren.baidumap.view.MirrorCarSearchSpeechView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.SearchSpeechView;
import net.sytaren.baidumap.view.SearchTipsView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.sytaren.baidumap.view.mirror.MirrorSearchView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 百度搜索及导航流程管理类.
 */

public class BdFlowManager {
    private static final String TAG = "BdFlowManager";
    /**
     * Compared with the gap between SystemClock.uptimeMillis() and mLastSearchTime. For example, a
     * last request at 10000 ms and a new call at 10300 ms gives 300, which is below 500, so the
     * call ends with an OnSuggestionError instead of a request.
     */
    private static final long SEARCH_DELAY_TIME = 500;//搜索POI最小间隔时间

    /**
     * Every search entry calls OnSuggestionStart here before any check, so listeners always see a
     * start that is followed by either OnSuggestionError or, from a callback, OnSuggestionResult.
     */
    private final ListenerImp<OnSuggestionListener> mSuggestionListenerImp = new ListenerImp<>();//搜索监听器集合
    /**
     * Overwritten by every search entry even when the call is then rejected. Callbacks read it at
     * the moment they run: it labels errors and results, becomes the history entry, is the keyword
     * for follow-up nearby searches, and drives the name filter in PoiSearchResultImpl.
     */
    private String mCurrentSearchSugKeywords = null;//搜索的关键词
    /**
     * Written only by getObjectiveAdress; getNearAddress also passes this field in its error
     * notifications, so they carry whatever address getObjectiveAdress stored last, or null.
     */
    private String mCurrentSearchSugAddress = null;//搜索的目标地址
    /**
     * Refilled by mGetSuggestionResultListener with the suggestions that have coordinates, and
     * cleared by PoiSearchResultImpl and callBackWhenVoiceDestroy. This same list object is handed
     * to OnSuggestionResult and to the fallback result in getSearchPoiResult.
     */
    private final ArrayList<SuggestionNode> nodeList = new ArrayList<>();

    /**
     * Set only when a request is actually issued. searchSuggestion, searchSuggestionNearBy and the
     * home/company branch of getObjectiveAdress set it directly. The address branch sets it only
     * when mGetSuggestionResultNearByAddressListener fires its nearby search, and getNearAddress
     * never sets it.
     */
    private long mLastSearchTime;//上次搜索时间
    /**
     * Raised by each issued request and lowered only in searchPoiFinish. While it is true,
     * suggestion and POI callbacks forward their results to the topClick of the view class that
     * matches mType.
     */
    private final AtomicBoolean isSearching = new AtomicBoolean(false);//是否还在搜索中，

    // 搜索类型，
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_CAR = 1;
    public static final int TYPE_MOTO = 2;

    /**
     * Source-only constraint on the type arguments. TYPE_PHONE selects SearchSpeechView, TYPE_CAR
     * selects MirrorCarSearchSpeechView and TYPE_MOTO selects MirrorSearchView in the callbacks.
     * The paging and selection methods only distinguish TYPE_CAR from everything else.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_PHONE, TYPE_CAR,TYPE_MOTO})
    public @interface SearchType {
    }

    /**
     * Replaced by the type argument of each search entry, including calls that are later rejected.
     * It is public, so other code can also change which view the callbacks and paging methods
     * target.
     */
    public int mType;
    /**
     * A fresh SuggestionSearch is created before each suggestion request and the previous one is
     * destroyed, so only the latest request's instance stays attached to a listener.
     */
    private SuggestionSearch mSuggestionSearch;

    /**
     * Lazy-holder singleton: INSTANCE is built on the first call to get(), and JVM class
     * initialisation ensures that it is created once even if several threads call get() at the
     * same time.
     */
    public static class BdFlowManagerHolder {
        private static final BdFlowManager INSTANCE = new BdFlowManager();

        private BdFlowManagerHolder() {
        }
    }

    public static BdFlowManager get() {
        return BdFlowManagerHolder.INSTANCE;
    }

    private BdFlowManager() {
        // Creating an instance here means release() and the destroy() call at the start of each
        // search always have an object to act on.
        mSuggestionSearch = SuggestionSearch.newInstance();
    }

    /**
     * 销毁.
     */
    public void release() {
        // The singleton itself survives this call. A later search calls destroy() on this same
        // object again before replacing it, and listeners must register again to receive any
        // further notifications.
        mSuggestionSearch.destroy();
        mSuggestionListenerImp.removeAll();
    }

    /**
     * 功能选项.
     *
     * @param order_id order_id
     */
    public void checkPlan(Context context, int order_id) {
        // Runs a menu action chosen by order_id. 0 and 1 route to the stored home or company POI,
        // or open the setting search when none is stored. 2 searches for nearby gas stations, 3
        // opens the speech tips view, and 4 and 5 switch the navigation type. Without a network
        // connection it shows a toast and does nothing else.
        L.d(TAG, "checkPlan, order_id=" + order_id);
        if (!NetUtils.isOpenNetWork(context)) {
            DialogUtils.INSTANCE.showToast(context, context.getString(R.string.map_sdk_no_network));
            return;
        }
        FloatRootViewPresenter floatRootViewPresenter;
        // An Activity context selects the phone presenter; any other Context, such as a service or
        // the application, selects the car presenter.
        if (context instanceof Activity) {
            floatRootViewPresenter = FloatRootManager.get().getPhoneRootViewPresenter();
        } else {
            floatRootViewPresenter = FloatRootManager.get().getCarRootViewPresenter();
        }
        if (floatRootViewPresenter == null) {
            L.e(TAG, "checkPlan, This FloatRootViewPresenter is NULL");
            return;
        }

        // This runs, and navigation is stopped, before the order_id switch, so even an unknown
        // order_id has these effects.
        floatRootViewPresenter.popReserveFollow();

        //先停止导航
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);

        // 判断选择的功能 并选择相应的功能
        switch (order_id) {
            // Cases 0 and 1 share one path: order_id 0 reads the home POI and 1 reads the company
            // POI.
            case 0:
            case 1:
                StoragePoiManager storageManage = StoragePoiManager.get();
                StoragePoiInfo storagePois;
                if (order_id == 0) {
                    storagePois = storageManage.getHomePoi(context);
                } else {
                    storagePois = storageManage.getCompanyPoi(context);
                }

                // 如果没有设置,则跳转到导航的搜索栏
                if (storagePois == null) {
                    // With no stored POI, the search tips view opens in setting mode. order_id 0
                    // passes STATE_SETTING_HOME and 1 passes STATE_SETTING_COMPANY under
                    // "bundle_key_search_type", and the break skips route planning.
                    Bundle bundle = new Bundle();
                    int searchType = (order_id == 0) ? FloatRootViewPresenter.STATE_SETTING_HOME : FloatRootViewPresenter.STATE_SETTING_COMPANY;
                    bundle.putInt("bundle_key_search_type", searchType);
                    bundle.putBoolean("bundle_from_setting", true);
                    bundle.putString("bundle_where_to_setting", "SearchDestinationView");
                    floatRootViewPresenter.addView(new SearchTipsView(context), bundle);//跳转到搜索框
                    break;
                }
                // Plans straight to the stored point, passing its coordinates, name, address and
                // uid unchanged.
                floatRootViewPresenter.planRoute(context, storagePois.getLatitude(), storagePois.getLongitude(),
                        storagePois.getName(), storagePois.getAddress(), storagePois.getUid());
                break;
            case 3:
                //语音输入提示弹窗界面
                floatRootViewPresenter.addView(new SearchTipsView(context));
                break;
            case 2:
                // 周边加油站搜索
                String keywords = context.getString(R.string.baidu_nearby_gasstation);
                // The search type must be set before searchPoi so that the query runs as a nearby
                // search; the result view opened afterwards receives the same keywords through the
                // bundle.
                BdSearchManager.get().setSearchType(BdSearchManager.SEARCH_TYPE_NEARBY);//设置搜索类型
                BdSearchManager.get().searchPoi(keywords, true);
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_keywords", keywords);
                floatRootViewPresenter.addView(new SearchResultView(context), bundle);
                break;
            case 4:
            case 5:
                //切换导航类型
                floatRootViewPresenter.popReserveFollow();
                // If no view with this tag is a FloatFlowView, nothing is switched. Otherwise
                // order_id 5 passes 0 to onClickSwitch and order_id 4 passes 1.
                BaseFloatChildView baseView = floatRootViewPresenter.findViewByTag("FloatFlowView");
                if (baseView instanceof FloatFlowView) {
                    ((FloatFlowView) baseView).onClickSwitch(order_id == 5 ? 0 : 1);
                }
                break;
            default:
                L.e(TAG, "checkPlan, This order_id is error");
                break;
        }
    }

    /**
     * 假数据 模仿语音选择.
     *
     * @param index index
     */
    public void fakeVoiceSelect(int index) {
        L.d(TAG, "fakeVoiceSelect index = " + index);
        // Forwards the index unchanged to every registered listener. No search state is read or
        // changed.
        mSuggestionListenerImp.notifyAll(listener -> listener.fakeVoiceSelect(index));
    }

    /**
     * 处理搜索sug结果.
     */
    private void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // Called first from mGetSuggestionResultListener, which runs its own null and error checks
        // after this returns. A non-null result reaches the history step below whatever its error
        // code.
        if (suggestionResult == null) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "mGetSuggestionResultListener:suggestionResult is NULL"));
            return;
        }

        // 选择某个语音项
        int type = get().getType();

        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        // Pushes results to a view only when there are at least two suggestions and a search is
        // still active. For example, three suggestions with type TYPE_CAR go to
        // MirrorCarSearchSpeechView.topClick after convertSuggestionResult drops any suggestion
        // without coordinates, while a single suggestion reaches no view.
        if (allSuggestions != null && allSuggestions.size() > 1 && isSearching.get()) {
            if (type == TYPE_PHONE) {
                SearchSpeechView.topClick(convertSuggestionResult(suggestionResult));
            } else if (type == TYPE_MOTO) {
                MirrorSearchView.topClick(convertSuggestionResult(suggestionResult));
            } else if (type == TYPE_CAR){
                MirrorCarSearchSpeechView.topClick(convertSuggestionResult(suggestionResult));
            }
        }

        // 保存当前搜索关键词到历史记录
        if (mCurrentSearchSugKeywords != null) {
            // The history entry keeps only the keyword: storage type 0, zero latitude and
            // longitude, and empty address and uid.
            StoragePoiInfo historyPoi = new StoragePoiInfo(0,
                    0.0, 0.0,
                    mCurrentSearchSugKeywords, "", "");
            StoragePoiManager.get().addHistoryPoi(MainApplication.getInstance(), historyPoi);
        }
    }


    /**
     * 注册搜索sug监听器.
     *
     * @param listener listener
     */
    public void registerSearchListener(OnSuggestionListener listener) {
        L.d(TAG, "registerSearchListener: " + listener);
        mSuggestionListenerImp.addListener(listener);
    }

    /**
     * 取消注册搜索sug监听器.
     *
     * @param listener listener
     */
    public void unRegisterListener(OnSuggestionListener listener) {
        L.d(TAG, "unRegisterListener: " + listener);
        mSuggestionListenerImp.removeListener(listener);
    }

    public int getType() {
        return mType;
    }
    /**
     * 搜索sug.
     *
     * @param keywords keywords
     * @param type 搜索类型
     */
    public void searchSuggestion(String keywords, int type) {
        // Both fields are stored before any check, so a call that is rejected still changes the
        // keyword and view type that pending callbacks will use.
        mCurrentSearchSugKeywords = keywords;
        mType = type;
        mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionStart(keywords));
        // See SEARCH_DELAY_TIME for a worked example; a rejected call does not update
        // mLastSearchTime, so the next call is measured from the last issued request.
        long timeDifference = SystemClock.uptimeMillis() - mLastSearchTime;
        if (timeDifference < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "The interval time is too short"));
            return;
        }
        String mCity = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestion: city=" + mCity + " keywords=" + keywords + " , type=" + type);
        // Both the keywords and the current city must be non-empty, because the request is scoped
        // to that city.
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(mCity)) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "keyWord is NULL or city is NULL"));
            return;
        }
        // A location fix is required because the request is biased toward the current coordinates
        // read just below.
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "This Current Location is NULL"));
            return;
        }
        SuggestionSearchOption option = new SuggestionSearchOption().city(mCity).keyword(keywords);
        option.location(new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
        // The previous SuggestionSearch is destroyed and replaced by a new one that is given this
        // listener before each request.
        mSuggestionSearch.destroy();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mGetSuggestionResultListener);
        // The request is asynchronous; its result arrives at mGetSuggestionResultListener, which
        // builds nodeList and notifies listeners.
        mSuggestionSearch.requestSuggestion(option);
        //取消当前导航
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
        // The flag and the timestamp are set only after the request is issued, so calls rejected
        // by the checks above leave both unchanged.
        isSearching.set(true);
        mLastSearchTime = SystemClock.uptimeMillis();
    }

    /**
     * Holds the most recently created PoiSearchResultImpl. Each nearby search overwrites it, and
     * this class unregisters an instance only from within its own onGetPoiResult.
     */
    private PoiSearchResultImpl mPoiSearchResultImpl;
    /**
     * Inner class, so it reads the manager's current keyword, type, isSearching flag and nodeList
     * when a result arrives, not the values that were current when it was registered.
     */
    public class PoiSearchResultImpl implements PoiSearchResultListener {
        private boolean isNearByAddress = false;

        /**
         * Private, so only the enclosing manager creates instances, and each one is registered
         * with BdSearchManager right after it is built.
         */
        private PoiSearchResultImpl(){

        }

        public void init(boolean isNearByAddress ){
            this.isNearByAddress = false;
        }

        @Override
        public void onGetPoiResult(@Nullable PoiResult poiResult) {
            // Removing itself first keeps this instance from handling a second result, and a new
            // search registers a new instance.
            L.d(TAG, "poiResult:" + poiResult);
            // Unregisters this instance, so each registered listener handles one search result.
            BdSearchManager.get().unRegisterPoiSearchResultListener(this);
            // A null result or one with no POIs is reported as an error under the current keyword,
            // and no view receives anything.
            if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
                mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                        "mGetSuggestionResultListener:suggestionResult is NULL"));
                return;
            }
            // The type is read when the result arrives, so it reflects the most recent search call
            // and not necessarily the one that started this search.
            int type = get().getType();

            List<PoiInfo> allPoi = poiResult.getAllPoi();
            ArrayList<SuggestionNode> suggestionNodes = new ArrayList<>();
            if (allPoi != null) {
                if (allPoi.size() < 1) {
                    return;
                }
                //数据处理
                for (PoiInfo info : allPoi) {
                    // POIs whose name exactly equals the keyword are left out of the listener
                    // list. For example, with keyword "K" and names "K" and "K Road", only "K
                    // Road" is sent; if every name matches, listeners get an empty list.
                    if (mCurrentSearchSugKeywords != null) {
                        if (mCurrentSearchSugKeywords.equals(info.name)) {
                            continue;
                        }
                    }

                    // Each node copies the uid, name, address and coordinates of the POI.
                    SuggestionNode node = new SuggestionNode.Builder().id(info.uid).name(info.name).description(info.address).longitude(info.location.longitude).latitude(info.location.latitude).build();
                    suggestionNodes.add(node);
                }
                // nodeList is emptied and these nodes go only to listeners, so after a POI result
                // the getSearchPoiResult fallback has nothing to return from nodeList.
                nodeList.clear();
                mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionResult(mCurrentSearchSugKeywords, suggestionNodes));
            }


            // 选择某个语音项
            if (allPoi == null || allPoi.size() <= 0 || !isSearching.get()) {
                return;
            }

            // topClick gets the unfiltered PoiResult, which still includes names equal to the
            // keyword, and only while isSearching is still true.
            if (type == TYPE_PHONE) {
                SearchSpeechView.topClick(poiResult);
            } else if (type == TYPE_MOTO) {
                MirrorSearchView.topClick(poiResult);
            } else if (type == TYPE_CAR){
                MirrorCarSearchSpeechView.topClick(poiResult);
            }
        }
    }

    /**
     * Searches for the keywords around a target place. When address is the home or company string,
     * it searches near the stored point. Otherwise it first runs a suggestion search on the
     * address, and mGetSuggestionResultNearByAddressListener then searches for the keywords near
     * the first suggestion that has coordinates.
     */
    public void getObjectiveAdress(String keywords, int type,String address) {

        mCurrentSearchSugAddress = address;
        mCurrentSearchSugKeywords = keywords;
        mType = type;
        // The start notification carries the keywords, while the error notifications below carry
        // the address.
        mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionStart(keywords));
        long timeDifference = SystemClock.uptimeMillis() - mLastSearchTime;
        if (timeDifference < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugAddress,
                    "The interval time is too short"));
            return;
        }
        String mCity = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "getObjectiveAdress: city=" + mCity + " address=" + address + " , type=" + type +"  keyWord="+keywords);
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(mCity)) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugAddress,
                    "keyWord is NULL or city is NULL"));
            return;
        }
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugAddress,
                    "This Current Location is NULL"));
            return;
        }

        // Compares the address with the localized home and company strings, so a spoken "home" or
        // "company" uses the stored POI instead of a geocoding step.
        if(MainApplication.getInstance().getString(R.string.home).equals(mCurrentSearchSugAddress)||MainApplication.getInstance().getString(R.string.company).equals(mCurrentSearchSugAddress)){
            mPoiSearchResultImpl = new PoiSearchResultImpl();
            mPoiSearchResultImpl.init(true);
            // The listener is registered before the search is started so that the result has a
            // handler.
            BdSearchManager.get().registerPoiSearchResultListener(mPoiSearchResultImpl);

            StoragePoiManager storageManage = StoragePoiManager.get();
            StoragePoiInfo storagePois;
            if(MainApplication.getInstance().getString(R.string.home).equals(mCurrentSearchSugAddress)){
                storagePois = storageManage.getHomePoi(MainApplication.getInstance());
            }else{
                storagePois = storageManage.getCompanyPoi(MainApplication.getInstance());
            }

            L.d(TAG, "homeInfol:" + storagePois);
            // Each coordinate falls back to the current location on its own. With no stored POI
            // both stay 0 and both are replaced; with a stored latitude of 31.2 and a longitude of
            // 0, the latitude is kept and only the longitude comes from the current location.
            double latitude = 0;
            double longitude = 0;
            if (storagePois != null) {
                latitude = storagePois.getLatitude();
                longitude = storagePois.getLongitude();
            }

            if(latitude==0){
                latitude = BdLocationManager.get().getCurrentLat();
            }

            if (longitude == 0)
            {
                longitude = BdLocationManager.get().getCurrentLon();
            }

            BdSearchManager.get().searchNearby(mCurrentSearchSugKeywords,true,new LatLng(latitude,longitude));
            //取消当前导航
            BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
            mLastSearchTime = SystemClock.uptimeMillis();
        }else{
            // This branch does not stop navigation or update mLastSearchTime here;
            // mGetSuggestionResultNearByAddressListener does both when it fires the follow-up
            // search.
            SuggestionSearchOption option = new SuggestionSearchOption().city(mCity).keyword(address);
            option.location(new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
            mSuggestionSearch.destroy();
            mSuggestionSearch = SuggestionSearch.newInstance();
            mSuggestionSearch.setOnGetSuggestionResultListener(mGetSuggestionResultNearByAddressListener);
            mSuggestionSearch.requestSuggestion(option);
        }


        // Set in both branches, so the resulting POI list is pushed to the speech views through
        // topClick.
        isSearching.set(true);
    }

    /**
     * Runs a nearby search for the keywords using the two-argument searchNearby, which passes no
     * center point. The same checks as the other entry methods apply, but the error notifications
     * carry mCurrentSearchSugAddress. This path neither stops navigation nor updates
     * mLastSearchTime.
     */
    public void getNearAddress(String keywords, int type){
        mCurrentSearchSugKeywords = keywords;
        mType = type;
        mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionStart(keywords));
        long timeDifference = SystemClock.uptimeMillis() - mLastSearchTime;
        if (timeDifference < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugAddress,
                    "The interval time is too short"));
            return;
        }
        String mCity = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "getNearAddress: city=" + mCity + " keyWord=" + keywords + " , type=" + type);
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(mCity)) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugAddress,
                    "keyWord is NULL or city is NULL"));
            return;
        }
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugAddress,
                    "This Current Location is NULL"));
            return;
        }

        mPoiSearchResultImpl = new PoiSearchResultImpl();
        mPoiSearchResultImpl.init(true);

        BdSearchManager.get().registerPoiSearchResultListener(mPoiSearchResultImpl);
        BdSearchManager.get().searchNearby(mCurrentSearchSugKeywords,true);

        isSearching.set(true);
    }

    /**
     * Handles the suggestion step of getObjectiveAdress. A null result, an SDK error, or an empty
     * suggestion list each produce one OnSuggestionError; otherwise the nearby search is started
     * on the main thread.
     */
    private final OnGetSuggestionResultListener mGetSuggestionResultNearByAddressListener = suggestionResult -> {
        if (suggestionResult == null) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "mGetSuggestionResultListener:suggestionResult is NULL"));
            return;
        }
        // 根据error检测结果明细
        if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.e(TAG, "suggestionResult error=" + suggestionResult.error);
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "未找到结果"));
            return;
        }
        if(suggestionResult.getAllSuggestions()!=null&&suggestionResult.getAllSuggestions().size()>0) {
            // The follow-up nearby search runs on the main thread; if no suggestion has
            // coordinates it reports an error to the listeners.
            CBThreadPoolExecutor.runOnMainThread(() -> {

                SuggestionResult.SuggestionInfo suggestionInfo = null;
                // Uses the first suggestion that has coordinates, in SDK order. For suggestions A
                // without a point, B with one and C with one, the search is centered on B.
                for(SuggestionResult.SuggestionInfo suggestionInfo1:suggestionResult.getAllSuggestions()){
                    if(suggestionInfo1.getPt()!=null){
                        //找到有经纬度的第一个为止
                        suggestionInfo = suggestionInfo1;
                        break;
                    }
                }
                if (suggestionInfo == null) {
                    mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                            "未找到结果"));
                    return;
                }

                L.d(TAG, "suggestionInfo:" + suggestionInfo.toString());
                mPoiSearchResultImpl = new PoiSearchResultImpl();
                mPoiSearchResultImpl.init(true);
                BdSearchManager.get().registerPoiSearchResultListener(mPoiSearchResultImpl);
                // The keywords are read from the shared field at this moment, so a search call
                // made while the suggestion request was pending changes what is searched here.
                BdSearchManager.get().searchNearby(mCurrentSearchSugKeywords,true,suggestionInfo.getPt());
                //取消当前导航
                BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
                // The interval timer for this path starts only now, after the second request has
                // been issued.
                mLastSearchTime = SystemClock.uptimeMillis();
            });
        } else {
            // An empty or null suggestion list ends the flow with an error and no nearby search.
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "未找到结果"));
        }
    };

    /**
     * Behaves like searchSuggestion, including the result handling in
     * mGetSuggestionResultListener. The only difference is that OnSuggestionStart receives the
     * address, while the request and all errors use the keywords.
     */
    public void searchSuggestionNearBy(String keywords, String address, int type) {
        mCurrentSearchSugKeywords = keywords;
        mType = type;
        mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionStart(address));
        long timeDifference = SystemClock.uptimeMillis() - mLastSearchTime;
        if (timeDifference < SEARCH_DELAY_TIME) {
            L.e(TAG, "skip searchSuggestion");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "The interval time is too short"));
            return;
        }
        String mCity = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestionNearBy: city=" + mCity + " keywords=" + keywords + " , type=" + type);
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(mCity)) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "keyWord is NULL or city is NULL"));
            return;
        }
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.e(TAG, "This Current Location is NULL");
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "This Current Location is NULL"));
            return;
        }
        SuggestionSearchOption option = new SuggestionSearchOption().city(mCity).keyword(keywords);
        option.location(new LatLng(BdLocationManager.get().getCurrentLat(), BdLocationManager.get().getCurrentLon()));
        mSuggestionSearch.destroy();
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(mGetSuggestionResultListener);
        mSuggestionSearch.requestSuggestion(option);
        //取消当前导航
        BdNaviDataManager.get().getNaviStatusListener().stopNavigation(BMapBridge.StopType.SPEECH);
        isSearching.set(true);
        mLastSearchTime = SystemClock.uptimeMillis();
    }

    /**
     * Returns the phone presenter's top view only when it is a SearchSpeechView, and null
     * otherwise; the two car lookups below follow the same pattern on the car presenter.
     */
    @Nullable
    private SearchSpeechView getSearchSpeechView() {
        FloatRootViewPresenter phoneFloatRootPresenter = FloatRootManager.get().getPhoneRootViewPresenter();
        if (phoneFloatRootPresenter == null) {
            L.e(TAG, "phoneFloatRootPresenter is NULL");
            return null;
        }
        BaseFloatChildView baseFloatChildView = phoneFloatRootPresenter.getTopView();
        if (!(baseFloatChildView instanceof SearchSpeechView)) {
            return null;
        }

        return (SearchSpeechView) baseFloatChildView;
    }

    @Nullable
    private MirrorSearchView getMirrorSearchView() {
        FloatRootViewPresenter carFloatRootPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (carFloatRootPresenter == null) {
            L.e(TAG, "carFloatRootPresenter is NULL");
            return null;
        }
        BaseFloatChildView baseFloatChildView = carFloatRootPresenter.getTopView();
        if (!(baseFloatChildView instanceof MirrorSearchView)) {
            return null;
        }

        return (MirrorSearchView) baseFloatChildView;
    }

    @Nullable
    private MirrorCarSearchSpeechView getCarSearchSpeechView() {
        FloatRootViewPresenter carFloatRootPresenter = FloatRootManager.get().getCarRootViewPresenter();
        if (carFloatRootPresenter == null) {
            L.e(TAG, "carFloatRootPresenter is NULL");
            return null;
        }
        BaseFloatChildView baseFloatChildView = carFloatRootPresenter.getTopView();
        if (!(baseFloatChildView instanceof MirrorCarSearchSpeechView)) {
            return null;
        }

        return (MirrorCarSearchSpeechView) baseFloatChildView;
    }
    /**
     * 上翻POI搜索列表.
     */
    public boolean searchPoiPageUp() {
        // Lookup order: a SearchSpeechView on top of the phone presenter wins whatever mType is.
        // After that, TYPE_CAR checks the car speech view and any other type checks
        // MirrorSearchView. Returns false when no matching view is on top.
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            return searchSpeechView.poiPageUp();
        }
        if(mType == TYPE_CAR){
            MirrorCarSearchSpeechView mirrorCarSearchSpeechView = getCarSearchSpeechView();
            if(mirrorCarSearchSpeechView!=null){
                return  mirrorCarSearchSpeechView.poiPageUp();
            }
        }else{
            MirrorSearchView mirrorSearchView = getMirrorSearchView();
            if (mirrorSearchView != null) {
                return mirrorSearchView.poiPageUp();
            }
        }
        return false;
    }

    /**
     * 下翻POI搜索列表.
     */
    public boolean searchPoiPageDown() {
        // Uses the same view lookup order as searchPoiPageUp.
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            return searchSpeechView.poiPageDown();
        }
        if(mType == TYPE_CAR) {
            MirrorCarSearchSpeechView mirrorCarSearchSpeechView = getCarSearchSpeechView();
            if (mirrorCarSearchSpeechView != null) {
                return mirrorCarSearchSpeechView.poiPageDown();
            }
        }else{
            MirrorSearchView mirrorSearchView = getMirrorSearchView();
            if (mirrorSearchView != null) {
                return mirrorSearchView.poiPageDown();
            }
        }
        return false;
    }

    /**
     * 获取POI搜索结果.
     */
    public SuggestionNodeResult getSearchPoiResult() {
        // Asks the on-top view first, in the same order as paging, and falls back to the last
        // suggestion nodes.
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            return searchSpeechView.getSuggestionNodeResult();
        }
        if(mType == TYPE_CAR){
            MirrorCarSearchSpeechView mirrorCarSearchSpeechView = getCarSearchSpeechView();
            if(mirrorCarSearchSpeechView!=null){
                return  mirrorCarSearchSpeechView.getSuggestionNodeResult();
            }
        }else{
            MirrorSearchView mirrorSearchView  = getMirrorSearchView();
            if(mirrorSearchView!=null){
                return mirrorSearchView.getSuggestionNodeResult();
            }
        }
        // Wraps nodeList only if it is non-empty. It is empty after callBackWhenVoiceDestroy or
        // after a POI result, and in that case the method returns null.
        if(nodeList.size()>0){
            SuggestionNodeResult suggestionNodeResult = new SuggestionNodeResult();
            suggestionNodeResult.setAllNodeList(nodeList);
            return suggestionNodeResult;
        }

        return null;
    }

    /**
     * POI搜索 语音选择.
     *
     * @param select select
     */
    public boolean setSearchPoiSelect(int select) {
        // Returns true as soon as one view receives the selection index; the index is passed on
        // without any range check here.
        L.d(TAG, "setSearchPoiSelect select=" + select);
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        if (searchSpeechView != null) {
            searchSpeechView.onUpDatePoint(select);
            return true;
        }
        if(mType == TYPE_CAR){
            MirrorCarSearchSpeechView mirrorCarSearchSpeechView = getCarSearchSpeechView();
            if(mirrorCarSearchSpeechView!=null){
                mirrorCarSearchSpeechView.onUpDatePoint(select);
                return true;
            }
        }else {
            MirrorSearchView mirrorSearchView = getMirrorSearchView();
            if (mirrorSearchView != null) {
                mirrorSearchView.onUpDatePoint(select);
                return true;
            }
        }

        // Reached only when no view above took the selection. When mType is TYPE_CAR, this is
        // where a MirrorSearchView on top still receives it.
        MirrorSearchView mirrorSearchView = getMirrorSearchView();
        if (mirrorSearchView != null) {
            mirrorSearchView.onUpDatePoint(select);
            return true;
        }
        return false;
    }

    public SuggestionNode queryItem(Context mContext, int currentNaviType) {
        // currentNaviType 0 reads the home POI and 1 the company POI; any other value, or a
        // missing POI, returns null.
        SuggestionNode suggestionNode = null;
        if (currentNaviType == 0) {
            StoragePoiInfo homePoi = StoragePoiManager.get().getHomePoi(mContext);
            if (homePoi == null) {
                return suggestionNode;
            } else {
                suggestionNode = new SuggestionNode.Builder().id(homePoi.getUid()).name(homePoi.getName()).description(homePoi.getAddress()).latitude(homePoi.getLatitude()).longitude(homePoi.getLongitude()).build();
            }
        } else if (currentNaviType == 1) {
            StoragePoiInfo companyPoi = StoragePoiManager.get().getCompanyPoi(mContext);
            if (companyPoi == null) {
                return suggestionNode;
            } else {
                suggestionNode = new SuggestionNode.Builder().id(companyPoi.getUid()).name(companyPoi.getName()).description(companyPoi.getAddress()).latitude(companyPoi.getLatitude()).longitude(companyPoi.getLongitude()).build();
            }
        }
        return suggestionNode;
    }

    public void updateAddress(Context mContext, int currentNaviType, SuggestionNode currentNaviSpeech) {
        if (currentNaviSpeech != null) {
            // The constructor's storage type 2 is then overwritten: 2 for home and 3 for company.
            // A type other than 0 or 1 saves nothing, and a null node is ignored.
            StoragePoiInfo storagePoiInfo = new StoragePoiInfo(2, currentNaviSpeech.latitude, currentNaviSpeech.longitude, currentNaviSpeech.name, currentNaviSpeech.description, currentNaviSpeech.uid);
            if (currentNaviType == 0) {
                storagePoiInfo.setStorageType(2);
                StoragePoiManager.get().saveHomePoi(mContext, storagePoiInfo);
            } else if (currentNaviType == 1) {
                storagePoiInfo.setStorageType(3);
                StoragePoiManager.get().saveCompanyPoi(mContext, storagePoiInfo);
            }
        }
    }

    public void refreshText(String text) {
        // Only a MirrorSearchView on top of the car presenter receives the text; in every other
        // case the call has no effect.
        MirrorSearchView mirrorSearchView = getMirrorSearchView();
        if (mirrorSearchView != null) {
            mirrorSearchView.refreshText(text);
        }
    }
    /**
     * 不同回调事件 页面退出.
     */
    public void callBackWhenVoiceDestroy() {
        //目的地规划监听恢复
        BdRoutePlanManager.get().callBackWhenVoiceDestroy();
        BikeRoutePlanManager.get().callBackWhenVoiceDestroy();
        // Clearing the nodes means getSearchPoiResult's fallback returns null until the next
        // suggestion result arrives.
        nodeList.clear();
    }

    /**
     * The parameter shadows the nodeList field. Each node becomes a PoiInfo with its name,
     * description as address and coordinates, but not its uid. The result goes to exactly one
     * view, checked in the order MirrorSearchView, SearchSpeechView, then the car speech view.
     */
    public void refreshResult(List<SuggestionNode> nodeList) {
        MirrorSearchView mirrorSearchView = getMirrorSearchView();
        SearchSpeechView searchSpeechView = getSearchSpeechView();
        MirrorCarSearchSpeechView mirrorCarSearchSpeechView = getCarSearchSpeechView();
        PoiResult result = new PoiResult();
        List<PoiInfo> poiInFos = new ArrayList<>();
        for(SuggestionNode suggestionNode : nodeList){
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setName(suggestionNode.name);
            poiInfo.setAddress(suggestionNode.description);
            poiInfo.setLocation(new LatLng(suggestionNode.latitude,suggestionNode.longitude));
            poiInFos.add(poiInfo);
        }
        result.setPoiInfo(poiInFos);
        if (mirrorSearchView != null) {
            mirrorSearchView.notifyDataSetChanged(result);
        }else if (searchSpeechView != null){
            searchSpeechView.notifyDataSetChanged(result);
        }else if(mirrorCarSearchSpeechView!=null){
            mirrorCarSearchSpeechView.notifyDataSetChanged(result);
        }
    }

    public boolean setSearchPoiSelect(SuggestionNode suggestionNode) {
        if(suggestionNode == null){
            L.d(TAG, "setSearchPoiSelect suggestionNode==NULL");
            return false;
        }
        L.d(TAG, "setSearchPoiSelect suggestionNode:"+suggestionNode.toString()+" ,mType="+mType);
        // The node's coordinates, name, description and uid form the second RoutePlanInfo argument
        // while the first is null. The plan is tagged SPEECH and true is returned once planRoute
        // is called; mType is only included in the debug output.
        BMapBridge.RoutePlanNode en = new BMapBridge.RoutePlanNode(suggestionNode.latitude, suggestionNode.longitude, suggestionNode.name, suggestionNode.description, suggestionNode.uid);
        BMapBridge.RoutePlanInfo info = new BMapBridge.RoutePlanInfo(null, en);
        info.routePlanType = (BMapBridge.RoutePlanType.SPEECH);
        BMapBridge.get().planRoute(info);
        return true;
    }

    public void searchPoiFinish(){
        L.d(TAG, "searchPoiFinish");
        // Clearing the flag first stops later suggestion or POI callbacks from calling topClick.
        // popClick then runs on the main thread for all three view classes, whichever one is
        // shown.
        isSearching.set(false);
        CBThreadPoolExecutor.runOnMainThread(() -> {
            SearchSpeechView.popClick();
            MirrorCarSearchSpeechView.popClick();
            MirrorSearchView.popClick();
        });
    }

    /**
     * Order matters: onGetSuggestionResult runs first to push results to views and record history.
     * The null and error checks follow, and nodeList is rebuilt only for a successful result.
     */
    private final OnGetSuggestionResultListener mGetSuggestionResultListener = suggestionResult -> {
        onGetSuggestionResult(suggestionResult);

        if (suggestionResult == null) {
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "mGetSuggestionResultListener:suggestionResult is NULL"));
            return;
        }
        // 根据error检测结果明细
        if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.e(TAG, "suggestionResult error=" + suggestionResult.error);
            mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionError(mCurrentSearchSugKeywords,
                    "未找到结果"));
            return;
        }
        List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
        // Suggestions without a point are skipped. For example, four suggestions of which one
        // lacks coordinates leave three nodes, and the listeners receive this same nodeList
        // object.
        nodeList.clear();
        for (SuggestionResult.SuggestionInfo s : allSuggestions) {
            if (s.pt == null) {
                L.w(TAG, "mGetSuggestionResultListener:skip item location is null=" + s.key);
                continue;
            }
            SuggestionNode node = new SuggestionNode.Builder().id(s.uid).name(s.key).description(s.address).longitude(s.pt.longitude).latitude(s.pt.latitude).build();
            nodeList.add(node);
        }
        L.d(TAG, "mGetSuggestionResultListener SuggestionResult size:" + nodeList.size() + "\n" + nodeList);
        mSuggestionListenerImp.notifyAll(listener -> listener.OnSuggestionResult(mCurrentSearchSugKeywords, nodeList));
    };

    /**
     * Never returns null. A null result or list yields a PoiResult on which setPoiInfo was never
     * called; otherwise, only suggestions that have a point are copied, with the key as the name
     * and the SDK address and point.
     */
    @NonNull
    private PoiResult convertSuggestionResult(SuggestionResult suggestionResult) {
        PoiResult result = new PoiResult();
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            L.d(TAG, "suggestionResult is null");
            return result;
        }

        ArrayList<PoiInfo> list = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo s : suggestionResult.getAllSuggestions()) {
            if (s.pt == null) {
                L.w(TAG, "skip item location is null: " + s.key);
                continue;
            }

            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setName(s.key);
            poiInfo.setAddress(s.address);
            poiInfo.setLocation(s.pt);
            list.add(poiInfo);
        }

        result.setPoiInfo(list);
        return result;
    }
}
