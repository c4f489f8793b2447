// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.model;

public class MultiRouteDisplayOption {
    int focusColor, noFocusColor;

    public MultiRouteDisplayOption setFocusColor(int c) { focusColor = c; return this; }
    public MultiRouteDisplayOption setNoFocusColor(int c) { noFocusColor = c; return this; }
}
