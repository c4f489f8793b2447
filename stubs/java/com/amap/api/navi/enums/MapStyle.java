// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the guidance map styles.
package com.amap.api.navi.enums;

public enum MapStyle { AUTO, DAY, NIGHT, CUSTOM }
