// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the answer to a route request.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final String errorDetail;

    public AMapCalcRouteResult(int errorCode, String errorDetail) {
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorDetail() { return errorDetail; }
}
