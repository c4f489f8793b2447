/*
 * Forwards a live location update for one user to onLocation when dispatched: address text plus
 * latitude and longitude.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;

/**
 * 实时更新地理位置
 */
class LocationDispatcher extends ImDispatcher.Dispatcher {
    private final IUser user;
    private final String address;
    /**
     * Passed straight through in latitude-then-longitude order. Both are doubles, so swapped
     * arguments at the call site would go unnoticed here.
     */
    private final double latitude;
    private final double longitude;

    LocationDispatcher(@NonNull ImDispatcher dispatcher, IUser user, String address, double latitude, double longitude) {
        super(0);
        this.user = user;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onLocation(user, address, latitude, longitude);
    }
}
