// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): guidance data the app receives and does not read.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {}
