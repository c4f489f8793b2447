// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult implements android.os.Parcelable {
    public PoiResult() {
    }

    public void setPoiInfo(List<PoiInfo> list) { pois = list; }

    /**
     * The error and status fields from SearchResult are not parcelled, so a result read back from
     * a parcel always reports NO_ERROR and status 0.
     */
    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeTypedList(pois);
        out.writeInt(totalPoiNum); out.writeInt(totalPageNum); out.writeInt(currentPageNum); out.writeInt(currentPageCapacity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {
        @Override public PoiResult createFromParcel(android.os.Parcel in) {
            PoiResult r = new PoiResult();
            r.pois = in.createTypedArrayList(PoiInfo.CREATOR);
            r.totalPoiNum = in.readInt(); r.totalPageNum = in.readInt(); r.currentPageNum = in.readInt(); r.currentPageCapacity = in.readInt();
            return r;
        }
        @Override public PoiResult[] newArray(int n) { return new PoiResult[n]; }
    };

    List<PoiInfo> pois;
    int totalPoiNum, totalPageNum, currentPageNum, currentPageCapacity;

    public List<PoiInfo> getAllPoi() { return pois; }
    public int getTotalPoiNum() { return totalPoiNum; }
    public int getTotalPageNum() { return totalPageNum; }
    public int getCurrentPageNum() { return currentPageNum; }
    public int getCurrentPageCapacity() { return currentPageCapacity; }
}
