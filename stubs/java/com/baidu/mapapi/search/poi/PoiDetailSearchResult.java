// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiDetailSearchResult extends SearchResult {
    List<PoiDetailInfo> details;

    public List<PoiDetailInfo> getPoiDetailInfoList() { return details; }
}
