// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import net.sytaren.baidumap.view.SearchResultView;

public class SearchResultViewPresenter {
    private final SearchResultView view;
    public final java.util.List<com.baidu.mapapi.search.core.PoiInfo> mSearchResults = new java.util.ArrayList<>();

    public SearchResultViewPresenter(SearchResultView view) {
        this.view = view;
    }
}
