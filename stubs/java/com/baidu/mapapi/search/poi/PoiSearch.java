// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.StandInPlaces;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** POI search over the stand-in place list; answers on the main thread like the SDK. */
public class PoiSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    public boolean searchNearby(PoiNearbySearchOption o) {
        if (o == null || o.location == null || o.keyword == null) return false;
        post(page(StandInPlaces.find(o.keyword, null, o.location, o.radius), o.pageNum, o.pageCapacity));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        if (o == null || o.keyword == null) return false;
        List<PoiInfo> all = StandInPlaces.find(o.keyword, o.city, null, 0);
        if (o.cityLimit && o.city != null) all.removeIf(p -> p.city == null || !p.city.contains(o.city));
        post(page(all, o.pageNum, o.pageCapacity));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption o) {
        PoiDetailSearchResult r = new PoiDetailSearchResult();
        r.details = new ArrayList<>();
        if (o != null && o.uids != null) {
            for (String uid : o.uids.split(",")) {
                PoiInfo p = StandInPlaces.byUid(uid.trim());
                if (p != null) r.details.add(PoiDetailInfo.of(p));
            }
        }
        if (r.details.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        MAIN.post(() -> { if (!destroyed && listener != null) listener.onGetPoiDetailResult(r); });
        return true;
    }

    /**
     * Pages count from zero, and a capacity of zero or less means 10: with 23 places at 10 a page
     * there are 3 pages, page 2 holds the last 3 places, and page 3 is empty and reported as
     * RESULT_NOT_FOUND.
     */
    private static PoiResult page(List<PoiInfo> all, int pageNum, int cap) {
        PoiResult r = new PoiResult();
        cap = cap <= 0 ? 10 : cap;
        r.totalPoiNum = all.size();
        r.totalPageNum = (all.size() + cap - 1) / cap;
        r.currentPageNum = pageNum;
        r.currentPageCapacity = cap;
        int from = Math.min(all.size(), pageNum * cap);
        r.pois = new ArrayList<>(all.subList(from, Math.min(all.size(), from + cap)));
        if (r.pois.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return r;
    }

    private void post(PoiResult r) {
        MAIN.post(() -> { if (!destroyed && listener != null) listener.onGetPoiResult(r); });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
