// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.bikenavi.model;

public enum BikeRoutePlanError {
    SERVER_UNUSUAL, NET_ERR, DISTANCE_MORE_THAN_80KM, PARSE_FAIL, FORWARD_AK_ERROR, IS_NOT_SUPPORT_INDOOR_NAVI
}
