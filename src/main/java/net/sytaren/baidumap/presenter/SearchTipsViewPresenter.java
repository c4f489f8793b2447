// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.presenter;

import net.sytaren.baidumap.view.SearchTipsView;

/** Holds the keyword the tips view shows when it opens. */
public class SearchTipsViewPresenter {
    private final SearchTipsView view;
    public String searchKey;
    public final java.util.ArrayList<net.fennora.sytaren.bridge.BMapBridge.SuggestionInfo> mSearchTipsResults = new java.util.ArrayList<>();

    public SearchTipsViewPresenter(SearchTipsView view) {
        this.view = view;
    }

    public void setSearchKey(String key) {
        searchKey = key;
    }
}
