// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city; String keyword; int scope; int pageCapacity = 10; int pageNum; boolean cityLimit;

    public PoiCitySearchOption city(String v) { city = v; return this; }
    public PoiCitySearchOption keyword(String v) { keyword = v; return this; }
    public PoiCitySearchOption scope(int v) { scope = v; return this; }
    public PoiCitySearchOption pageCapacity(int v) { pageCapacity = v; return this; }
    public PoiCitySearchOption pageNum(int v) { pageNum = v; return this; }
    public PoiCitySearchOption cityLimit(boolean v) { cityLimit = v; return this; }
}
