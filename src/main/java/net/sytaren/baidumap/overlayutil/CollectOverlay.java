/*
 * Shows the user's saved favorite places as markers on a Baidu map and keeps them in step as
 * places are favorited or unfavorited. getOverlayOptions builds one marker per stored favorite for
 * a full addToMap, while updateCollectMarkers adds or removes a single marker afterwards. Each
 * marker carries a Bundle with the place's position, name and uid. Position is the key used to
 * find a marker again, compared by exact latitude and longitude equality. Clicks on tracked
 * markers that have extra info are routed to onPoiClick, which subclasses override.
 */
package net.sytaren.baidumap.overlayutil;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class CollectOverlay extends OverlayManager {

    /**
     * Keys of the Bundle attached to each marker; EXTRA_KEY_LATLNG is the one read back to match
     * markers to places.
     */
    protected static final String EXTRA_KEY_NAME = "Name";
    protected static final String EXTRA_KEY_LATLNG = "LatLng";
    private static final String TAG = "CollectOverlay";
    protected static final String EXTRA_KEY_UID = "Uid";

    public CollectOverlay(@NonNull BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // Reads storage on every call, so a fresh addToMap reflects the current favorites.
        List<OverlayOptions> mGallery = new ArrayList<>();
        List<StoragePoiInfo> storagePoiInfos = StoragePoiManager.get().getFavoritePois(MainApplication.getInstance());
        for (StoragePoiInfo storagePoiInfo : storagePoiInfos) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_KEY_LATLNG, storagePoiInfo.getPosition());
            bundle.putString(EXTRA_KEY_NAME, storagePoiInfo.getName());
            bundle.putString(EXTRA_KEY_UID, storagePoiInfo.getUid());
            // Same marker setup as getCollectOverlayOptions; the 0.5, 0.5 anchor puts the icon's
            // center on the point.
            mGallery.add( new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.baidu_dtls_ic_fav_sel))
                    .anchor(0.5f, 0.5f)
                    .extraInfo(bundle)
                    .position(storagePoiInfo.getPosition()));
        }

        return mGallery;

    }

    /**
     * With isCollect false, removes the first tracked overlay whose stored position equals the
     * place's position, both from the map and from mOverlayList. With isCollect true, adds a
     * marker unless one at that exact position is already tracked.
     */
    public final void updateCollectMarkers(StoragePoiInfo storagePoiInfo, boolean isCollect) {
        L.d(TAG, "updateCollectMarkers storagePoiInfo=" + storagePoiInfo + " , show=" + isCollect);
        LatLng position = storagePoiInfo.getPosition();
        if (!isCollect) {
            CopyOnWriteArrayList<Overlay> overlays = this.mOverlayList;
            // Removing inside the loop works because CopyOnWriteArrayList iterators walk a
            // snapshot. The break stops after the first match, so two markers at one position
            // would need two calls.
            for (Overlay overlay : overlays) {
                Bundle extraInfo = overlay.getExtraInfo();
                if (extraInfo != null) {
                    LatLng latLng = extraInfo.getParcelable(EXTRA_KEY_LATLNG);
                    if (latLng != null && latLng.latitude == position.latitude && latLng.longitude == position.longitude) {
                        L.d(TAG, "remove storagePoiInfo " + storagePoiInfo);
                        overlay.remove();
                        overlays.remove(overlay);
                        break;
                    }
                }
            }
        } else {
            if (isContainCollect(storagePoiInfo)) {
                L.e(TAG, "isContainCollect storagePoiInfo " + storagePoiInfo + "is true");
                return;
            }
            // addOverlay only places the marker on the map, so the result must be added to
            // mOverlayList here for later lookup and removal.
            mOverlayList.add(addOverlay(getCollectOverlayOptions(storagePoiInfo)));
        }
    }

    /**
     * Uses exact double comparison, so a place whose coordinates differ in any digit from every
     * stored marker counts as new.
     */
    private boolean isContainCollect(StoragePoiInfo storagePoiInfo) {
        LatLng position = storagePoiInfo.getPosition();
        for (Overlay overlay : mOverlayList) {
            Bundle extraInfo = overlay.getExtraInfo();
            if (extraInfo != null) {
                LatLng latLng = extraInfo.getParcelable(EXTRA_KEY_LATLNG);
                if (latLng != null && latLng.latitude == position.latitude && latLng.longitude == position.longitude) {
                    return true;
                }
            }
        }
        return false;
    }

    public OverlayOptions getCollectOverlayOptions(StoragePoiInfo storagePoiInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_KEY_LATLNG, storagePoiInfo.getPosition());
        bundle.putString(EXTRA_KEY_NAME, storagePoiInfo.getName());
        bundle.putString(EXTRA_KEY_UID, storagePoiInfo.getUid());
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.baidu_dtls_ic_fav_sel))
                .anchor(0.5f, 0.5f)
                .extraInfo(bundle)
                .position(storagePoiInfo.getPosition());
    }

    /**
     * Reads storage directly rather than the markers currently on the map.
     */
    public List<StoragePoiInfo> getResult() {
        return StoragePoiManager.get().getFavoritePois(MainApplication.getInstance());
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        L.d(TAG, "onMarkerClick:" + mOverlayList.contains(marker));
        // Markers not tracked here, or lacking extra info, return false and leave the click
        // unhandled by this overlay.
        if (mOverlayList.contains(marker) && marker.getExtraInfo() != null) {
            return onPoiClick(marker);
        }
        return false;
    }

    /**
     * By default this ignores the tap. Subclasses override it to react to a favorite and can read
     * the name, uid and position from marker.getExtraInfo().
     */
    public boolean onPoiClick(Marker marker) {
        return false;
    }
}
