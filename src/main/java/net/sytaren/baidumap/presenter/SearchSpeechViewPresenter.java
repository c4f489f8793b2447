// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.utils.BdSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The speech result list's model: the results, the page shown (4 a page, as its views and PoiSelectView page) and the markers of the
 * shown page, which go to the map through BdSearchManager's map listener.
 */
public class SearchSpeechViewPresenter {
    public static final int PAGE_SIZE = 4;
    private final List<PoiInfo> results = new ArrayList<>();
    private final SuggestionNodeResult nodeResult = new SuggestionNodeResult();
    private PoiResult poiResult;

    public void setSearchResults(List<PoiInfo> list) {
        results.clear();
        if (list != null) results.addAll(list);
        List<SuggestionNode> nodes = new ArrayList<>();
        for (PoiInfo p : results) {
            if (p.location == null) continue;
            nodes.add(new SuggestionNode.Builder().id(p.uid).name(p.name).description(p.address)
                    .latitude(p.location.latitude).longitude(p.location.longitude).build());
        }
        nodeResult.setAllNodeList(nodes);
    }

    public List<PoiInfo> getSearchResults() {
        return results;
    }

    public void setSuggestionResult(PoiResult result) {
        poiResult = result;
    }

    public SuggestionNodeResult getSuggestionNodeResult() {
        return nodeResult;
    }

    public void setSuggestionCurrentPage(int page) {
        nodeResult.setCurrentPage(page);
    }

    /** The page (from 0) that holds the result at index. */
    public int getSelectedPage(int index) {
        return Math.max(0, index) / PAGE_SIZE;
    }

    public void onAddPoiMarkers(List<PoiInfo> pois, int startLabel, int left, int top, int right, int bottom, int pageCapacity) {
        if (poiResult == null || BdSearchManager.get().mOnMapUpdateListener == null) return;
        BdSearchManager.get().mOnMapUpdateListener.onAddPoiMarkers(poiResult, -1, startLabel, left, top, right, bottom, true);
    }

    public void onUpDatePoint(int index) {
        if (BdSearchManager.get().mOnMapUpdateListener != null) {
            BdSearchManager.get().mOnMapUpdateListener.onUpDatePoiMarkers(true, index);
        }
    }

    public void onResume() {
    }

    public void onRemoved() {
        if (BdSearchManager.get().mOnMapUpdateListener != null) {
            BdSearchManager.get().mOnMapUpdateListener.onClearPoiMarkers();
        }
        results.clear();
        poiResult = null;
    }
}
