// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Baidu's location client over Android's own location service (GPS provider, then any last fix). */
public class LocationClient {
    private static boolean agreePrivacy;
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;
    private final LocationListener androidListener = this::deliver;

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("privacy not agreed");
        }
        this.context = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /**
     * Gives a fixed text, whereas the Baidu SDK reports its own version string.
     */
    public String getVersion() {
        return "stand-in";
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void unRegisterLocationListener(BDLocationListener l) {
        listeners.remove(l);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || started) return;
        started = true;
        try {
            // Only the GPS provider is asked, with at least 1000 ms between fixes, and the
            // location mode and open-GPS option are ignored; the Baidu SDK also uses network
            // positioning.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(option.scanSpan, 1000), 0f,
                    androidListener, Looper.getMainLooper());
            Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (l != null) deliver(l);
        } catch (SecurityException | IllegalArgumentException e) {
            started = false;
        }
    }

    public void stop() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) lm.removeUpdates(androidListener);
        started = false;
    }

    private int foregroundId = -1;

    /** Keeps locating in the background under the given notification, which is shown as the SDK's foreground service shows it. */
    public void enableLocInForeground(int id, android.app.Notification notification) {
        // Only posts the notification, whereas the Baidu SDK starts its own foreground service to
        // keep locating.
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null || notification == null) return;
        nm.notify(id, notification);
        foregroundId = id;
    }

    public void disableLocInForeground(boolean removeNotification) {
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (removeNotification && nm != null && foregroundId != -1) nm.cancel(foregroundId);
        foregroundId = -1;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private void deliver(Location l) {
        BDLocation b = new BDLocation(l.getLatitude(), l.getLongitude());
        b.radius = l.getAccuracy();
        b.speed = l.getSpeed() * 3.6f;
        b.altitude = l.getAltitude();
        b.locType = BDLocation.TypeGpsLocation;
        if (option.needAddress) {
            com.baidu.mapapi.search.core.PoiInfo near = com.baidu.mapapi.search.StandInPlaces.nearest(l.getLatitude(), l.getLongitude());
            if (near != null) {
                b.city = near.city;
                b.address = near.address;
            }
        }
        last = b;
        for (BDLocationListener x : new ArrayList<>(listeners)) x.onReceiveLocation(b);
        if (option.once) stop();
    }
}
