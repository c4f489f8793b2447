// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
