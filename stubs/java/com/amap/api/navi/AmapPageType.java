// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the guidance page types.
package com.amap.api.navi;

public enum AmapPageType { ROUTE, NAVI }
