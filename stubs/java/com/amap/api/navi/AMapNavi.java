// Stand-in for the AMap navigation SDK (com.amap.api.navi, not served by the registries reached here): the navigator.
// AMap's road data and servers are not here: a route starts at the phone's last GPS fix and runs on a grid of
// roads through the given points (north-south first, then east-west, turning at the corner); its length is
// along those legs and its time at 40 km/h. Emulated guidance (type 2) moves along it once a second with the
// next turn and what remains, then arrives; GPS guidance (type 1) reports the start. The fix is taken in AMap's GCJ-02, as the ends are.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static final double SPEED = 40 / 3.6; // metres a second
    private static AMapNavi instance;
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    /** The planned route: its corners, the metres to each, and AMap's icon for what happens there. */
    private final List<double[]> points = new ArrayList<>();
    private final List<Double> at = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();
    private double travelled;

    private AMapNavi() {}

    /** The one navigator; it reads the fixes of the given context's application. */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.stopNavi();
            instance.listeners.clear();
        }
        instance = null;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Accepted when there is an end; the route (or code 3, a bad start point) comes to the listeners. */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (to == null || to.isEmpty()) return false;
        Location fix = null;
        try {
            fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException ignored) {
        }
        points.clear();
        at.clear();
        icons.clear();
        if (fix != null) {
            List<NaviLatLng> stops = new ArrayList<>();
            if (wayPoints != null) stops.addAll(wayPoints);
            stops.add(to.get(to.size() - 1));
            LatLng start = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
            double[] from = {start.latitude, start.longitude};
            add(from);
            for (NaviLatLng stop : stops) {
                add(new double[]{stop.getLatitude(), from[1]});
                add(from = new double[]{stop.getLatitude(), stop.getLongitude()});
            }
        }
        final boolean ok = points.size() > 1;
        final String why = points.isEmpty() ? "没有起点（手机尚无定位）" : "起点即终点";
        main.post(() -> {
            AMapCalcRouteResult result = ok ? new AMapCalcRouteResult(1, "")
                    : new AMapCalcRouteResult(3, why);
            for (AMapNaviListener l : listeners) {
                if (ok) l.onCalculateRouteSuccess(result);
                else l.onCalculateRouteFailure(result);
            }
        });
        return true;
    }

    /** A corner of the route; one the route goes straight through is merged. */
    private void add(double[] p) {
        int n = points.size();
        if (n > 0 && distance(points.get(n - 1), p) < 1) return;
        if (n > 1 && Math.abs(turn(points.get(n - 2), points.get(n - 1), p)) < 20) {
            points.remove(n - 1);
            at.remove(n - 1);
            icons.remove(n - 1);
            n--;
        }
        at.add(n == 0 ? 0 : at.get(n - 1) + distance(points.get(n - 1), p));
        points.add(p);
        if (n > 0) icons.set(n - 1, n > 1 ? icon(turn(points.get(n - 2), points.get(n - 1), p)) : 9);
        icons.add(15); // the end: arrival
    }

    private static int icon(double turn) {
        double a = Math.abs(turn);
        if (a > 150) return 8;
        if (a > 60) return turn > 0 ? 3 : 2;
        return turn > 0 ? 5 : 4;
    }

    /** Degrees from the heading a→b to b→c, right positive. */
    private static double turn(double[] a, double[] b, double[] c) {
        double d = heading(b, c) - heading(a, b);
        while (d > 180) d -= 360;
        while (d <= -180) d += 360;
        return d;
    }

    private static double heading(double[] a, double[] b) {
        double x = (b[1] - a[1]) * Math.cos(Math.toRadians((a[0] + b[0]) / 2));
        return Math.toDegrees(Math.atan2(x, b[0] - a[0]));
    }

    private static double distance(double[] a, double[] b) {
        float[] r = new float[1];
        Location.distanceBetween(a[0], a[1], b[0], b[1], r);
        return r[0];
    }

    /** False without a planned route. */
    public boolean startNavi(int naviType) {
        if (points.size() < 2) return false;
        stopNavi();
        travelled = 0;
        main.post(() -> {
            for (AMapNaviListener l : listeners) l.onStartNavi(naviType);
            report();
            if (naviType == 2) main.postDelayed(step, 1000);
        });
        return true;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            double total = at.get(at.size() - 1);
            travelled = Math.min(total, travelled + SPEED);
            if (travelled < total) {
                report();
                main.postDelayed(this, 1000);
                return;
            }
            for (AMapNaviListener l : listeners) l.onArriveDestination();
            for (AMapNaviListener l : listeners) l.onEndEmulatorNavi();
        }
    };

    /** The next corner ahead and what it holds, the metres to it, and what remains. */
    private void report() {
        int next = 1;
        while (next < at.size() - 1 && at.get(next) <= travelled) next++;
        double remain = at.get(at.size() - 1) - travelled;
        NaviInfo info = new NaviInfo();
        info.setIconType(icons.get(next));
        info.setCurStepRetainDistance((int) Math.round(at.get(next) - travelled));
        info.setPathRetainDistance((int) Math.round(remain));
        info.setPathRetainTime((int) Math.round(remain / SPEED));
        info.setCurrentRoadName("无名道路");
        info.setNextRoadName("无名道路");
        for (AMapNaviListener l : listeners) l.onNaviInfoUpdate(info);
    }

    public void stopNavi() {
        main.removeCallbacks(step);
    }
}
