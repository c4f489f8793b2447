// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

public class SuggestionSearchOption {
    String city, keyword; LatLng location; boolean cityLimit;

    public SuggestionSearchOption city(String v) { city = v; return this; }
    public SuggestionSearchOption keyword(String v) { keyword = v; return this; }
    public SuggestionSearchOption location(LatLng v) { location = v; return this; }
    public SuggestionSearchOption citylimit(boolean v) { cityLimit = v; return this; }
}
