// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.StandInPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

/** Suggestions from the stand-in place list; answers on the main thread like the SDK. */
public class SuggestionSearch {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener l) {
        listener = l;
    }

    public boolean requestSuggestion(SuggestionSearchOption o) {
        if (o == null || o.keyword == null) return false;
        SuggestionResult r = new SuggestionResult();
        r.suggestions = new ArrayList<>();
        for (PoiInfo p : StandInPlaces.find(o.keyword, o.city, o.location, 0)) {
            SuggestionResult.SuggestionInfo s = new SuggestionResult.SuggestionInfo();
            s.key = p.name; s.city = p.city; s.district = p.area; s.uid = p.uid; s.address = p.address;
            s.tag = p.tag; s.pt = p.location;
            r.suggestions.add(s);
        }
        if (r.suggestions.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        OnGetSuggestionResultListener l = listener;
        MAIN.post(() -> { if (l != null && listener == l) l.onGetSuggestionResult(r); });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
