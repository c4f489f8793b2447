// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois;
    int totalPoiNum, totalPageNum, currentPageNum, currentPageCapacity;

    public List<PoiInfo> getAllPoi() { return pois; }
    public int getTotalPoiNum() { return totalPoiNum; }
    public int getTotalPageNum() { return totalPageNum; }
    public int getCurrentPageNum() { return currentPageNum; }
    public int getCurrentPageCapacity() { return currentPageCapacity; }
}
