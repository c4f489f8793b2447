// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.search;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The place list the search stand-ins answer from (Baidu's search servers are not present): a few
 * shipped places, plus those a host or test adds. Keyword matches name, address or category words;
 * nearby searches are ordered by distance; reverse geocoding gives the nearest place.
 */
public final class StandInPlaces {
    private static final List<PoiInfo> PLACES = new ArrayList<>();

    static {
        add("p-wl", "西湖文化广场", "杭州市下城区中山北路", "杭州市", "广场;square", 30.2779, 120.1636);
        add("p-hz-gas1", "中石化加油站(环城北路)", "杭州市下城区环城北路88号", "杭州市", "加油站;gas", 30.2741, 120.1702);
        add("p-hz-park1", "武林广场地下停车场", "杭州市下城区武林广场", "杭州市", "停车场;parking", 30.2722, 120.1630);
        add("p-hz-cafe1", "星巴克咖啡(湖滨店)", "杭州市上城区湖滨路", "杭州市", "美食;咖啡;coffee", 30.2590, 120.1640);
        add("p-hz-hosp", "浙江大学医学院附属第一医院", "杭州市上城区庆春路79号", "杭州市", "医院;hospital", 30.2559, 120.1790);
        add("p-hz-stn", "杭州东站", "杭州市上城区全福桥路2号", "杭州市", "火车站;station", 30.2906, 120.2130);
    }

    private StandInPlaces() {
    }

    public static synchronized PoiInfo add(String uid, String name, String address, String city, String tag,
                                           double lat, double lng) {
        PoiInfo p = new PoiInfo();
        p.uid = uid; p.name = name; p.address = address; p.city = city; p.tag = tag;
        p.location = new LatLng(lat, lng);
        PLACES.removeIf(x -> x.uid.equals(uid));
        PLACES.add(p);
        return p;
    }

    public static synchronized void clear() {
        PLACES.clear();
    }

    public static synchronized PoiInfo byUid(String uid) {
        for (PoiInfo p : PLACES) if (p.uid.equals(uid)) return p;
        return null;
    }

    static boolean matches(PoiInfo p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return false;
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        return contains(p.name, k) || contains(p.address, k) || contains(p.tag, k);
    }

    private static boolean contains(String s, String k) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(k);
    }

    /** Places matching the keyword, within radius metres of centre (radius <= 0 or centre null: anywhere). */
    public static synchronized List<PoiInfo> find(String keyword, String city, LatLng centre, int radius) {
        List<PoiInfo> out = new ArrayList<>();
        for (PoiInfo p : PLACES) {
            if (!matches(p, keyword)) continue;
            if (centre != null && radius > 0) {
                p.distance = (int) distance(centre, p.location);
                if (p.distance > radius) continue;
            }
            out.add(p);
        }
        if (centre != null) out.sort((a, b) -> Double.compare(distance(centre, a.location), distance(centre, b.location)));
        return out;
    }

    public static synchronized PoiInfo nearest(double lat, double lng) {
        PoiInfo best = null;
        double bestD = Double.MAX_VALUE;
        LatLng c = new LatLng(lat, lng);
        for (PoiInfo p : PLACES) {
            double d = distance(c, p.location);
            if (d < bestD) { bestD = d; best = p; }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6378137.0;
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dLa = la2 - la1, dLo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
