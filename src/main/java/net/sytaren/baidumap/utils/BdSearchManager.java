/*
 * Wraps the Baidu map search SDK to run keyword suggestions, POI searches (nearby, in-city and by
 * uid) and reverse geocoding, and fans the results out to registered listeners. A lazily created
 * singleton builds one SuggestionSearch, PoiSearch and GeoCoder in its constructor and reuses
 * them. Each request installs its result listener on the shared object before sending, so a later
 * request replaces the listener of an earlier one. searchPoi shows a loading dialog and arms a
 * 10-second timeout. The SDK callback mOnGetPoiSearchResultListener cancels that timeout and
 * forwards results to resultListeners, while the timeout itself delivers a null result instead.
 * When every returned suggestion lacks coordinates, a short-lived PoiSearch supplies them;
 * separate broadcast methods pass marker commands to listeners whose type matches a bitmask.
 */
package net.sytaren.baidumap.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * Holds paging state, the last keywords, the current search type and two listener sets; callers
 * reach it only through get().
 */
public class BdSearchManager {
    private static final String TAG = "BdSearchManager";
    /**
     * volatile so that the double-checked locking in get() publishes a fully constructed instance
     * to other threads; mInstance is assigned only in get() and is never reset here.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile BdSearchManager mInstance = null;
    private PoiSearch mPoiSearch;
    private GeoCoder mGeoCoder;
    private SuggestionSearch mSuggestionSearch;
    /**
     * Starts as SEARCH_TYPE_NO and becomes SEARCH_TYPE_POI when searchInCity runs, or whatever a
     * caller passes to setSearchType.
     */
    private int mSearchType = SEARCH_TYPE_NO;
    /**
     * Written by both searchSuggestion overloads only after their input checks pass, so a rejected
     * empty keyword leaves the previous value in place.
     */
    private String mCurrentSearchSugKeywords = null;  // 记录上次搜索关键字
    /**
     * Written by the three POI search methods before they send a request; the timeout runnable
     * logs it.
     */
    private String mCurrentSearchResultKeywords = null;  // 记录上次搜索关键字

    /**
     * Values compared against mSearchType in searchPoi.
     */
    public static int SEARCH_TYPE_POI = 0;     // 区域搜索
    public static int SEARCH_TYPE_NEARBY = 1;   // 附近搜索
    public static int SEARCH_TYPE_NO = -1;     // 未设置

    /**
     * Receives the converted results of searchSuggestion(city, keyword), including the empty and
     * fallback results.
     */
    public final ListenerImp<BMapBridge.OnSearchResultCallback> mSuggestionListenerImp = new ListenerImp<>();
    /**
     * Copy-on-write so that the broadcast loops and SDK callbacks iterate a snapshot; a listener
     * that registers or unregisters while being notified does not break the loop.
     */
    private final List<PoiSearchResultListener> resultListeners = new CopyOnWriteArrayList<>();
    // 当前页索引
    public int mPageIndex = 0;
    // 每页显示Item数
    public int mPageCapacity = 20;
    public OnMapUpdateListener mOnMapUpdateListener;

    /**
     * Private so that instances come only from get(); init() runs here so the SDK objects exist
     * before any search method is called.
     */
    private BdSearchManager() {
        init();
    }

    public String getCurrentSearchSugKeywords() {
        return mCurrentSearchSugKeywords;
    }

    public String getCurrentSearchResultKeywords() {
        return mCurrentSearchResultKeywords;
    }

    /**
     * The unsynchronized check avoids locking once the instance exists, and the second check
     * inside the lock stops two racing threads from both constructing one.
     */
    public static BdSearchManager get() {
        if (mInstance == null) {
            synchronized (BdSearchManager.class) {
                if (mInstance == null) {
                    mInstance = new BdSearchManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 注册搜索建议监听器
     */
    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        mSuggestionListenerImp.addListener(listener);
    }

    /**
     * 删除搜索建议监听器
     */
    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback listener) {
        mSuggestionListenerImp.removeListener(listener);
    }

    /**
     * 注册搜索结果监听器
     */
    public void registerPoiSearchResultListener(PoiSearchResultListener listener) {
        // A null listener is logged and ignored rather than stored, because the broadcast loops
        // call methods on every entry.
        if (listener == null) {
            L.e(TAG, "registerPoiSearchResultListener: [listener is null]");
            return;
        }
        // The contains check makes registration idempotent, so a listener registered twice still
        // receives each event once.
        if (!resultListeners.contains(listener)) {
            L.d(TAG, "registerPoiSearchResultListener listener = " + listener);
            resultListeners.add(listener);
        }
    }

    /**
     * 删除搜索结果监听器
     */
    public void unRegisterPoiSearchResultListener(PoiSearchResultListener listener) {
        if (listener == null) {
            L.e(TAG, "unRegisterPoiSearchResultListener: [listener is null]");
            return;
        }
        L.d(TAG, "unRegisterPoiSearchResultListener listener = " + listener);
        // Removing a listener that was never registered leaves the list unchanged.
        resultListeners.remove(listener);
    }

    /**
     * 设置搜索类型
     *
     * @param searchType 搜索类型
     */
    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    /**
     * 获取搜索类型
     *
     * @return 搜索类型
     */
    public int getSearchType() {
        return mSearchType;
    }

    public void setOnMapUpdateListener(OnMapUpdateListener onMapUpdateListener) {
        mOnMapUpdateListener = onMapUpdateListener;
    }

    /**
     * Creates the three SDK search objects that every search method reuses; onDestroy releases the
     * same three.
     */
    private void init() {
        // 初始化建议搜索模块
        mSuggestionSearch = SuggestionSearch.newInstance();
        // 初始化POI搜索模块
        mPoiSearch = PoiSearch.newInstance();
        // 初始化地理编码模块
        mGeoCoder = GeoCoder.newInstance();
    }

    /**
     * Releases the SuggestionSearch, PoiSearch and GeoCoder created by init().
     */
    private void onDestroy() {
        // 销毁搜索建议模块
        mSuggestionSearch.destroy();
        // 销毁POI搜索模块
        mPoiSearch.destroy();
        // 销毁地理编码模块
        mGeoCoder.destroy();
    }

    /**
     * Returns null when the location manager holds no location data at all. Callers then skip
     * setting a location bias, so the suggestion request is sent without a centre point.
     */
    @Nullable
    private LatLng getLocationLatLng() {
        BdLocationManager locationManager = BdLocationManager.get();
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.w(TAG, "getLocationLatLng no location data");
            return null;
        }
        double mLatitude = locationManager.getCurrentLat();
        double mLongitude = locationManager.getCurrentLon();

        return new LatLng(mLatitude, mLongitude);
    }

    /**
     * 搜索建议
     *
     * @param city    城市
     * @param keyword 关键字
     */
    public void searchSuggestion(@NonNull String city, @NonNull String keyword) {
        L.d(TAG, "searchSuggestion: city=" + city + " keywords=" + keyword);

        // Empty input returns before any request and without notifying mSuggestionListenerImp, so
        // registered callbacks get nothing for this call.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(city)) {
            L.e(TAG, "searchSuggestion: keyword or city can not be null !");
            return;
        }
        // Recorded before the request, so getCurrentSearchSugKeywords reports the latest keyword
        // even while results are still pending.
        mCurrentSearchSugKeywords = keyword;
        SuggestionSearchOption suggestionOption = new SuggestionSearchOption().city(city).keyword(keyword);
        // 当需要定位点在中心位置 设置该参数 将定位点位置加入算法计算 所以不要轻易删除
        LatLng location = getLocationLatLng();
        if (location != null) {
            suggestionOption.location(location);
        }
        // Replaces the listener from any earlier call on the shared SuggestionSearch. The lambda
        // captures this call's keyword, which is passed with every list it reports.
        mSuggestionSearch.setOnGetSuggestionResultListener(res -> {
            // Starts empty, so the null and error paths below hand callbacks an empty converted
            // list rather than null.
            List<SuggestionResult.SuggestionInfo> suggestionInfoList = new ArrayList<>();
            if (res == null) {
                L.e(TAG, "searchSuggestion is null");
                mSuggestionListenerImp.notifyAll((callback) -> callback.onGetPoiDetailResult(keyword, convertToSuggestionInfoList(suggestionInfoList)));
                return;
            }
            // RESULT_NOT_FOUND and every other error take the same action: callbacks receive an
            // empty list for this keyword.
            if (res.error != SearchResult.ERRORNO.NO_ERROR) {
                L.e(TAG, "searchSuggestion error = " + res.error + " , status = " + res.status);
                if (res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mSuggestionListenerImp.notifyAll((callback) -> callback.onGetPoiDetailResult(keyword, convertToSuggestionInfoList(suggestionInfoList)));
                } else {
                    mSuggestionListenerImp.notifyAll((callback) -> callback.onGetPoiDetailResult(keyword, convertToSuggestionInfoList(suggestionInfoList)));
                }
                return;
            }
            suggestionInfoList.addAll(res.getAllSuggestions());
            L.d(TAG, "searchSuggestion() size: " + suggestionInfoList.size() + " ," + suggestionInfoList.toString());

            // 当所有 suggestion 都没有坐标时，回退到 POI 搜索获取带坐标结果
            if (isAllSuggestionPtNull(suggestionInfoList)) {
                L.d(TAG, "searchSuggestion all pt=null, fallback POI search with original keywords=" + keyword);
                // A separate PoiSearch is used so that the fallback does not replace
                // mOnGetPoiSearchResultListener on mPoiSearch or disturb a POI search already in
                // flight.
                PoiSearch tempPoiSearch = PoiSearch.newInstance();
                tempPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        // The temporary instance serves exactly one request and is destroyed as
                        // soon as its result arrives; only poiResult is used afterwards.
                        tempPoiSearch.destroy();
                        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                                && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                            List<BMapBridge.SuggestionInfo> fallbackList = convertPoiToSuggestionInfoList(poiResult.getAllPoi());
                            L.d(TAG, "searchSuggestion fallback POI size=" + fallbackList.size());
                            mSuggestionListenerImp.notifyAll((callback) -> callback.onGetPoiDetailResult(keyword, fallbackList));
                        } else {
                            L.w(TAG, "searchSuggestion fallback POI no result");
                            mSuggestionListenerImp.notifyAll((callback) -> callback.onGetPoiDetailResult(keyword, new ArrayList<>()));
                        }
                    }
                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                    }
                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
                    }
                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                    }
                });
                double lat = BdLocationManager.get().getCurrentLat();
                double lon = BdLocationManager.get().getCurrentLon();
                // A position of exactly (0, 0) is treated as having no fix. The search then goes
                // by city name with cityLimit(false) instead of around the position, and takes the
                // first page of 10 results.
                if (lat == 0 && lon == 0) {
                    String currentCity = BdLocationManager.get().getCurrentCity();
                    tempPoiSearch.searchInCity(new PoiCitySearchOption()
                            .cityLimit(false).city(currentCity).keyword(keyword).scope(2)
                            .pageCapacity(10).pageNum(0));
                } else {
                    tempPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(lat, lon)).radius(35000)
                            .keyword(keyword).scope(2).pageCapacity(10).pageNum(0));
                }
                // Returning here keeps the callbacks from also receiving the coordinate-less
                // suggestions; they hear only the fallback result.
                return;
            }

            mSuggestionListenerImp.notifyAll((callback) -> {
                callback.onGetPoiDetailResult(keyword, convertToSuggestionInfoList(suggestionInfoList));
            });
        });

        // Sent after the listener is installed, so the result reaches this call's lambda.
        mSuggestionSearch.requestSuggestion(suggestionOption);
    }

    /**
     * 检查搜索建议列表中是否所有条目的 pt 坐标均为 null
     */
    private boolean isAllSuggestionPtNull(@NonNull List<SuggestionResult.SuggestionInfo> list) {
        // For example, three suggestions with one pt set give false and no fallback, and three
        // suggestions with every pt null give true. An empty list gives false, so the caller
        // reports it as it is.
        if (list.isEmpty()) {
            return false; // 空列表不回退
        }
        for (SuggestionResult.SuggestionInfo info : list) {
            if (info.pt != null) {
                return false; // 至少有一条有坐标，不回退
            }
        }
        return true; // 所有条目 pt 均为 null → 回退到 POI 搜索
    }

    @NonNull
    private List<BMapBridge.SuggestionInfo> convertToSuggestionInfoList(@NonNull List<SuggestionResult.SuggestionInfo> list) {
        // Copies the text fields one by one. Latitude, longitude and distance are filled only when
        // pt is present; otherwise they keep whatever defaults BMapBridge.SuggestionInfo has.
        BdLocationManager locationManager = BdLocationManager.get();
        List<BMapBridge.SuggestionInfo> suggestionInfoList = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo suggestionInfo : list) {
            BMapBridge.SuggestionInfo info = new BMapBridge.SuggestionInfo();
            info.setKey(suggestionInfo.key);
            info.setCity(suggestionInfo.city);
            info.setDistrict(suggestionInfo.district);
            info.setAddress(suggestionInfo.address);
            info.setTag(suggestionInfo.tag);
            info.setUid(suggestionInfo.uid);
            if (suggestionInfo.pt != null) {
                info.setLatitude(suggestionInfo.pt.latitude);
                info.setLongitude(suggestionInfo.pt.longitude);
                LatLng suggestLocation = new LatLng(info.latitude, info.longitude);
                LatLng myLocation = new LatLng(locationManager.getCurrentLat(), locationManager.getCurrentLon());
                // The distance is measured from the location manager's current coordinates, so
                // with no fix it is measured from (0, 0). FormatUtil turns the number into the
                // displayed string.
                info.setDistance(FormatUtil.formatDistance(DistanceUtil.getDistance(suggestLocation, myLocation)));
            }
            suggestionInfoList.add(info);
        }
        return suggestionInfoList;
    }

    /**
     * 将 POI 搜索结果转换为 Suggestion 格式（用于百度联想 API pt=null 时回退）
     */
    @NonNull
    private List<BMapBridge.SuggestionInfo> convertPoiToSuggestionInfoList(@NonNull List<com.baidu.mapapi.search.core.PoiInfo> poiList) {
        // Maps POI name to key and copies address and uid; city, district and tag are not set,
        // unlike convertToSuggestionInfoList.
        BdLocationManager locationManager = BdLocationManager.get();
        List<BMapBridge.SuggestionInfo> suggestionInfoList = new ArrayList<>();
        for (com.baidu.mapapi.search.core.PoiInfo poi : poiList) {
            BMapBridge.SuggestionInfo info = new BMapBridge.SuggestionInfo();
            info.setKey(poi.name);
            info.setAddress(poi.address);
            info.setUid(poi.uid);
            if (poi.location != null) {
                info.setLatitude(poi.location.latitude);
                info.setLongitude(poi.location.longitude);
                LatLng suggestLocation = new LatLng(poi.location.latitude, poi.location.longitude);
                LatLng myLocation = new LatLng(locationManager.getCurrentLat(), locationManager.getCurrentLon());
                info.setDistance(FormatUtil.formatDistance(DistanceUtil.getDistance(suggestLocation, myLocation)));
            }
            suggestionInfoList.add(info);
        }
        return suggestionInfoList;
    }

    /**
     * 搜索建议
     *
     * @param keyword 关键字
     */
    public void searchSuggestion(String keyword, OnGetSuggestionResultListener listener) {
        // Unlike the other overload, the city comes from the location manager rather than from the
        // caller.
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestion: city=" + city + " keywords=" + keyword);

        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(city)) {
            L.e(TAG, "searchInCity: keyword or city can not be null !");
            // On rejected input the listener is called with null, so a caller can tell that the
            // request ended without one being sent.
            if (listener != null) {
                listener.onGetSuggestionResult(null);
            }
            return;
        }
        mCurrentSearchSugKeywords = keyword;
        SuggestionSearchOption suggestionOption = new SuggestionSearchOption().city(city).keyword(keyword);
        // 设置搜索中心点
        LatLng location = getLocationLatLng();
        if (location != null) {
            suggestionOption.location(location);
        }
        // 设置搜索结果回调监听 - 包装百度联想结果，pt=null 时自动 POI 搜索补全坐标
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            // Fallback runs only for a non-null, error-free result whose non-null list is
            // non-empty with every pt missing. Any other result, including null or an error, goes
            // straight to the listener unchanged.
            if (suggestionResult != null && suggestionResult.error == SearchResult.ERRORNO.NO_ERROR
                    && suggestionResult.getAllSuggestions() != null
                    && isAllSuggestionPtNull(suggestionResult.getAllSuggestions())) {
                // 百度联想 API 返回但所有 pt=null → 回退到 POI 搜索
                L.d(TAG, "searchSuggestion(listener) all pt=null, fallback POI search keywords=" + keyword);
                // Kept so that POI data can be written into these same SuggestionInfo objects; the
                // listener later receives the original SuggestionResult, now modified in place.
                final List<SuggestionResult.SuggestionInfo> originalSuggestions = suggestionResult.getAllSuggestions();
                PoiSearch tempPoiSearch = PoiSearch.newInstance();
                tempPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        tempPoiSearch.destroy();
                        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                                && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                            List<com.baidu.mapapi.search.core.PoiInfo> poiList = poiResult.getAllPoi();
                            // 用 POI 搜索结果的名称+地址+坐标替换原始 suggestion 条目
                            for (int i = 0; i < Math.min(originalSuggestions.size(), poiList.size()); i++) {
                                SuggestionResult.SuggestionInfo orig = originalSuggestions.get(i);
                                com.baidu.mapapi.search.core.PoiInfo poi = poiList.get(i);
                                // A POI without a location is skipped, so the suggestion at that
                                // position keeps its original text and null pt.
                                if (poi.location != null) {
                                    orig.key = poi.name;
                                    orig.address = poi.address;
                                    orig.uid = poi.uid;
                                    orig.pt = poi.location;
                                }
                            }
                            L.d(TAG, "searchSuggestion(listener) fallback enriched " + Math.min(originalSuggestions.size(), poiList.size()) + " items");
                        }
                        // Runs after the enrichment attempt whether or not it found POIs, so the
                        // caller gets the suggestions either way, with or without coordinates.
                        if (listener != null) {
                            listener.onGetSuggestionResult(suggestionResult);
                        }
                    }
                    @Override
                    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {}
                    @Override
                    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {}
                    @Override
                    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {}
                });
                double lat = BdLocationManager.get().getCurrentLat();
                double lng = BdLocationManager.get().getCurrentLon();
                if (lat == 0 && lng == 0) {
                    String searchCity = BdLocationManager.get().getCurrentCity();
                    tempPoiSearch.searchInCity(new PoiCitySearchOption()
                            .cityLimit(false).city(searchCity).keyword(keyword).scope(2)
                            .pageCapacity(10).pageNum(0));
                } else {
                    tempPoiSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(lat, lng)).radius(35000)
                            .keyword(keyword).scope(2).pageCapacity(10).pageNum(0));
                }
                return;
            }
            if (listener != null) {
                listener.onGetSuggestionResult(suggestionResult);
            }
        });
        mSuggestionSearch.requestSuggestion(suggestionOption);
    }

    /**
     * Unlike searchPoi, this does not show the loading dialog or arm the timeout; the result is
     * handled by the shared mOnGetPoiSearchResultListener.
     */
    public void searchUid(String uid) {
        L.d(TAG, "searchUid uid=" + uid);
        // 设置poi检索监听者
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // 设置PoiDetailSearch检索参数
        mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUids(uid));
    }

    /**
     * Default mask used by the broadcast methods when no status mask is passed.
     */
    public static final int STATUS_MAP_ALL = 63;

    /**
     * startSearch runs first, so the dialog and the 10-second timeout are armed even when
     * searchNearby then rejects an empty keyword. In that case the timeout later delivers a null
     * result to every listener.
     */
    public void searchPoi(String keyword, boolean reset) {
        startSearch();
        L.d(TAG, "searchPoi: search type is " + mSearchType + ", keyword is " + keyword);
        // Each of the three branches calls searchNearby with the same arguments; only the log line
        // differs.
        if (mSearchType == SEARCH_TYPE_POI) {
            searchNearby(keyword, reset);
        } else if (mSearchType == SEARCH_TYPE_NEARBY) {
            searchNearby(keyword, reset);
        } else {
            L.w(TAG, "searchPoi: mSearchType not set, defaulting to searchNearby");
            searchNearby(keyword, reset);
        }
    }

    /**
     * 区域内检索poi
     *
     * @param keyword   关键字
     * @param resetPage 是否重置页码
     */
    private void searchInCity(String keyword, boolean resetPage) {
        // Reached from searchNearby when the position is (0, 0). An empty city stops the search
        // here, after searchPoi has already armed the timeout.
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchInCity: keywords=" + keyword + ", city=" + city);

        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(city)) {
            L.e(TAG, "searchInCity: keyword or city can not be null !");
            return;
        }

        // Resetting moves the request back to page 0; otherwise the current mPageIndex is
        // requested, which callers can advance between requests.
        if (resetPage) {
            resetPageIndex();
        }
        // 设置上次搜索关键字
        mCurrentSearchResultKeywords = keyword;
        // 设置区域检索标志
        setSearchType(SEARCH_TYPE_POI);
        // 设置poi检索监听者
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // 设置PoiCitySearch检索参数
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .cityLimit(false)
                .city(BdLocationManager.get().getCurrentCity())
                .keyword(keyword).scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * 附近检索poi
     *
     * @param keyword   关键字
     * @param resetPage 是否重置页码
     */
    public void searchNearby(String keyword, boolean resetPage) {
        L.d(TAG, "searchNearby: keywords=" + keyword + " ,resetPage=" + resetPage);
        // The keyword check comes before any state change, so an empty keyword leaves the page
        // index and the last keyword untouched.
        if (TextUtils.isEmpty(keyword)) {
            L.e(TAG, "searchNearby: keywords not be null !");
            return;
        }
        if (resetPage) {
            resetPageIndex();
        }
        // 设置上次搜索关键字
        mCurrentSearchResultKeywords = keyword;
        // 获取搜索中心点
        double lat = BdLocationManager.get().getCurrentLat();
        double lng = BdLocationManager.get().getCurrentLon();
        // 定位坐标为 (0,0) 时视为无效
        // 回退到 searchInCity 区域搜索来获取有效坐标结果
        if (lat == 0 && lng == 0) {
            L.w(TAG, "searchNearby: location invalid (0,0), fallback to searchInCity");
            // resetPage is false here because the page was already reset above if the caller asked
            // for it.
            searchInCity(keyword, false);
            return;
        }
        // Searches a radius of 35000 around the current position, requesting page mPageIndex with
        // mPageCapacity results per page (20 by default).
        LatLng location = new LatLng(lat, lng);
        // 设置poi检索监听者
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // 设置PoiNearbySearch检索参数
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(location)
                .radius(35000)
                .keyword(keyword).scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * 指定点 附近检索poi
     *
     * @param keyword   关键字
     * @param resetPage 是否重置页码
     */
    public void searchNearby(String keyword, boolean resetPage, LatLng latLng) {
        // Unlike the other overload, this one has no (0, 0) fallback, does not arm the timeout and
        // does not change mSearchType; the caller's latLng is used as given.
        L.d(TAG, "searchNearby: keywords=" + keyword + " ,resetPage=" + resetPage + "  latLng:" + latLng);
        if (TextUtils.isEmpty(keyword)) {
            L.e(TAG, "searchNearby: keywords not be null !");
            return;
        }
        if (resetPage) {
            resetPageIndex();
        }
        // 设置上次搜索关键字
        mCurrentSearchResultKeywords = keyword;
        // 设置poi检索监听者
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // 设置PoiNearbySearch检索参数
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .radius(35000)
                .keyword(keyword).scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * 地址搜索
     *
     * @param latLng   坐标
     * @param listener 结果监听
     */
    public void reverseGeoCode(LatLng latLng, OnReverseGeoCodeResultListener listener) {
        // With no network the listener gets onSubscriberError and nothing is requested or
        // installed on the GeoCoder.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            if (listener != null) {
                listener.onSubscriberError(new Throwable(MainApplication.getInstance().getString(R.string.map_sdk_no_network)));
            }
            return;
        }
        // The caller's listener becomes the GeoCoder listener, replacing the one from any earlier
        // call.
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
        // 设置Geo搜索信息
        ReverseGeoCodeOption option = new ReverseGeoCodeOption()
                .location(latLng).newVersion(1);
        mGeoCoder.reverseGeoCode(option);
        // onSubscriberStart is reported after the request has been handed to the GeoCoder.
        if (listener != null) {
            listener.onSubscriberStart();
        }
    }

    @NonNull
    public PoiInfo reverseGeoCodePoi(LatLng latLng, ReverseGeoCodeResult result) {
        PoiInfo returnPoiInfo = null;
        if (result != null) {
            List<PoiInfo> poiInfoList = result.getPoiList();
            if (poiInfoList != null && poiInfoList.size() > 0) {
                int minDistance = 10000;
                int minIndex = -1;
                for (int i = 0; i < poiInfoList.size(); i++) {
                    PoiInfo poiInfo = poiInfoList.get(i);
                    int distance = (int) DistanceUtil.getDistance(latLng, poiInfo.location);
                    L.d(TAG, "ReverseGeoCodePoi info: " + poiInfo + " , 距离:" + distance);
                    if (distance < minDistance) {
                        minDistance = distance;
                        minIndex = i;
                    }
                }
                if (minIndex >= 0) {
                    returnPoiInfo = poiInfoList.get(minIndex);
                }
                L.d(TAG, "ReverseGeoCodePoi 距离最近 minIndex: " + minIndex + " , poiInfo=" + returnPoiInfo);
            }
        }
        // When there is no result, no POI list or no POI closer than 10000, a new PoiInfo is
        // built. It is named after the result's address, has an empty address and sits at latLng,
        // so the return value is never null.
        if (returnPoiInfo == null) {
            returnPoiInfo = new PoiInfo();
            if (result != null) {
                returnPoiInfo.setName(result.getAddress());
            }
            returnPoiInfo.setAddress("");
            returnPoiInfo.setLocation(latLng);
        }

        return returnPoiInfo;
    }

    /**
     * 重置搜索结果页码
     */
    public void resetPageIndex() {
        // Sets the next request back to page 0; the search methods call this when their resetPage
        // argument is true.
        mPageIndex = 0;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    /**
     * Runs on the main thread through CBThreadPoolExecutor, like onSeeAllGroupMarkers and
     * onUpDateGroup; the other broadcast methods run on the caller's thread.
     */
    public void onClearGroupMarkers(@NonNull int... statusMasks) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // Only the first mask is used and any further ones are ignored. A listener whose type
            // shares a bit with the mask is notified: a type of 4 passes with a mask of 63, but
            // not with a mask of 1.
            int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & statusMask) != 0) {
                    listener.onClearGroupMarkers();
                }
            }
        });
    }

    /**
     * Same mask rule as onClearGroupMarkers, but this runs on the calling thread.
     */
    public void onAddGroupMarkers(@NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.addGroupOverlay();
            }
        }
    }

    /**
     * The index, bounds and isPgIndex arguments are passed to each matching listener unchanged.
     */
    public void onAddPoiMarkers(PoiResult pois, int poiStartIndex, int markerStartIndex, int left, int top, int right, int bottom, boolean isPgIndex, @NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onAddPoiMarkers(pois, poiStartIndex, markerStartIndex, left, top, right, bottom, isPgIndex);
            }
        }
    }

    public void onClearPoiMarkers(@NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onClearPoiMarkers();
            }
        }
    }

    public void onAddSelectMarker(LatLng latLng, @NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onAddSelectMarker(latLng);
            }
        }
    }

    public void onClearSelectMarkers(@NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onClearSelectMarkers();
            }
        }
    }

    /**
     * Passes drawPathLaster and index to each matching listener unchanged.
     */
    public void onUpDatePoiMarkers(boolean drawPathLaster, int index, @NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onUpDatePoiMarkers(drawPathLaster, index);
            }
        }
    }

    public void onPoiClick(int index, PoiInfo poiInfo, @NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onPoiClick(index, poiInfo);
            }
        }
    }

    /**
     * Posted to the main thread; the bounds reach each matching listener unchanged.
     */
    public void onSeeAllGroupMarkers(int left, int top, int right, int bottom, @NonNull int... statusMasks) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & statusMask) != 0) {
                    listener.onSeeAllGroupMarkers(left, top, right, bottom);
                }
            }
        });
    }

    public void onBackCarPosition(@NonNull int... statusMasks) {
        int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & statusMask) != 0) {
                listener.onBackCarPosition();
            }
        }
    }

    public void onUpDateGroup(@NonNull int... statusMasks) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            int statusMask = (statusMasks.length > 0) ? statusMasks[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & statusMask) != 0) {
                    listener.onUpDateGroup();
                }
            }
        });
    }

    /**
     * No mask is applied here, so every registered listener receives the update.
     */
    public void onUpDateCollect(StoragePoiInfo poiInfo, boolean isNearby) {
        for (PoiSearchResultListener listener : resultListeners) {
            listener.onUpDateCollect(poiInfo, isNearby);
        }
    }

    // 设置poi检索监听者
    private final OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult res) {
            // stopSearch runs first so that the timeout cannot later deliver a second, null
            // result. res goes to every listener as received, including null or error results.
            L.d(TAG, "onGetPoiResult");
            stopSearch();
            for (Iterator<PoiSearchResultListener> it = resultListeners.iterator(); it.hasNext(); ) {
                PoiSearchResultListener listener = it.next();
                listener.onGetPoiResult(res);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {
            // Every listener gets the result before it is checked; the check below only decides
            // what is logged.
            L.e(TAG, "onGetPoiDetailResult()");
            for (Iterator<PoiSearchResultListener> it = resultListeners.iterator(); it.hasNext(); ) {
                PoiSearchResultListener listener = it.next();
                listener.onGetPoiDetailResult(result);
            }
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiDetailInfo> plist = result.getPoiDetailInfoList();
                for (PoiDetailInfo poiDetailInfo : plist) {
                    L.d(TAG, "onGetPoiDetailResult() " + poiDetailInfo);
                }
            } else {
                L.e(TAG, "onGetPoiDetailResult() 未找到结果");
            }
        }

        // This form of detail result is only logged and is not passed to listeners.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            L.e(TAG, "onGetPoiDetailResult1()");

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    };

    /**
     * Fires 10 seconds after the latest startSearch unless stopSearch cancels it. It closes the
     * dialog and hands every listener a null result, which listeners must accept as the timeout
     * signal.
     */
    @NonNull
    private final Runnable searchTimeout = () -> {
        L.d(TAG, "search time out: " + mCurrentSearchResultKeywords);
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
        for (PoiSearchResultListener listener : resultListeners) {
            listener.onGetPoiResult(null);
        }
    };

    /**
     * Any pending timeout is removed before a new one is posted, so only one is ever queued.
     * Searches started at 0 s and at 4 s with no result time out once, at 14 s.
     */
    public void startSearch() {
        DialogUtils.INSTANCE.showLoadingDialogByApp(MainApplication.getInstance(), null);
        CBThreadPoolExecutor.removeOnMainDelayRunnable(searchTimeout);
        CBThreadPoolExecutor.runOnMainThread(searchTimeout, 10 * 1000L);
    }

    /**
     * Called when a POI result arrives; it closes the dialog opened by startSearch and cancels the
     * pending timeout.
     */
    public void stopSearch() {
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
        CBThreadPoolExecutor.removeOnMainDelayRunnable(searchTimeout);
    }
}
