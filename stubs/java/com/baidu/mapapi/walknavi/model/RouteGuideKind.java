// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.walknavi.model;

public enum RouteGuideKind {
    NULL, START, DESTINATION
}
