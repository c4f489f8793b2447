/*
 * Places one avatar marker per group member on a Baidu map, tags it with the member's userId in
 * its Bundle, and keeps these markers in step with GroupInfoManager's member list. Markers are
 * created asynchronously: addGroupUserOverlay fetches the avatar bitmap through GroupAvatarUtil
 * and adds the marker only in the callback, using mAddOverlaySet to keep one pending load per
 * user. onUpDateGroup moves existing markers to each member's latest location, starts loads for
 * members that have none, then removes markers whose userId is no longer listed. getOverlayOptions
 * starts these loads but returns an empty list, so addToMap itself places nothing.
 */
package net.sytaren.baidumap.overlayutil;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import net.sytaren.baidumap.model.GroupUserInfo;
import net.sytaren.baidumap.utils.GroupAvatarUtil;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class GroupUserOverlay extends OverlayManager {

    /**
     * Bundle key under which each marker stores the member's userId as a long; getGroupUserInfo
     * and getGroupUserOverlay match on it.
     */
    protected static final String EXTRA_KEY_NAME = "Name";
    private static final String TAG = "GroupUserOverlay";
    /**
     * UserIds whose avatar load is in flight; checked before a load starts so repeated updates for
     * one member don't create several markers.
     */
    protected CopyOnWriteArrayList<Long> mAddOverlaySet = new CopyOnWriteArrayList<>();

    public GroupUserOverlay(@NonNull BaiduMap baiduMap  ) {
        super(baiduMap);
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> mGallery = new ArrayList<>();
        List<GroupUserInfo> groupUserInfos = GroupInfoManager.get().getGroupUserInfoList();
        for (GroupUserInfo groupUserInfo : groupUserInfos) {
            addGroupUserOverlay(groupUserInfo);
        }
        return mGallery;

    }

    /**
     * Order matters: members are updated or added first, then stale markers are cleared. Markers
     * still loading are not in mOverlayList yet, so the clearing step cannot touch them.
     */
    public void onUpDateGroup() {
        List<GroupUserInfo> groupUserInfos = GroupInfoManager.get().getGroupUserInfoList();
        for (GroupUserInfo groupUserInfo : groupUserInfos) {
            onUpDateGroup(groupUserInfo);
        }
        clearGroupUserOverlay();
    }

    public void addGroupUserOverlay(@NonNull GroupUserInfo groupUserInfo) {
        // A member without a location gets no marker until a later update supplies one.
        if (groupUserInfo.location == null) {
            L.d(TAG, "addGroupUserOverlay:" + groupUserInfo.location);
            return;
        }
        // An id leaves the set when the callback comes. A member without an avatar url, or whose
        // avatar fails to load, gets the default icon GroupAvatarUtil passes instead.
        if (mAddOverlaySet.contains(groupUserInfo.userId)) return;
        mAddOverlaySet.add(groupUserInfo.userId);
            GroupAvatarUtil.getBitmap(MainApplication.getInstance(), groupUserInfo.avatar, (url, bitmap) -> {
                // Cleared before the null check so that a failed load lets the next update retry.
                mAddOverlaySet.remove(groupUserInfo.userId);
                if (bitmap != null) {
                    L.d(TAG, "addGroupUserInfo:" + groupUserInfo);
                    // Reads the member's location when the bitmap arrives, not when the load
                    // started.
                    Overlay overlay = addOverlay(getGroupUserOverlayOptions(new LatLng(groupUserInfo.location.getLatitude(), groupUserInfo.location.getLongitude()), bitmap, groupUserInfo.userId));

                    // addOverlay already turns perspective off on the options; this applies it
                    // again to the created marker.
                    Marker marker = (Marker) overlay;
                    if (marker != null) {
                        marker.setPerspective(false);
                    }

                    mOverlayList.add(overlay);
                }
            });

    }

    /**
     * Moves an existing marker to the member's current location; if the member has no marker,
     * starts an avatar load instead. When a marker exists but the location is null, the else
     * branch finds the marker already tracked and leaves it where it is.
     */
    public void onUpDateGroup(GroupUserInfo groupUserInfo) {
        Overlay overlay = getGroupUserOverlay(groupUserInfo);
        L.d(TAG, "overlay:" + overlay + "   groupUserInfo:" +groupUserInfo);
        if (groupUserInfo != null) {
            if (overlay instanceof Marker && groupUserInfo.location != null) {
                Marker marker = (Marker) overlay;
                marker.setPerspective(false);
                marker.setPosition(new LatLng(groupUserInfo.location.getLatitude(), groupUserInfo.location.getLongitude()));
            } else {
                if (mOverlayList != null && !mOverlayList.contains(overlay)) {
                    addGroupUserOverlay(groupUserInfo);
                }
            }
        }
    }

    /**
     * Removes each tracked overlay whose userId matches no current member, from the map and the
     * list. Removing while iterating works because CopyOnWriteArrayList iterates a snapshot.
     */
    public void clearGroupUserOverlay() {
        CopyOnWriteArrayList<Overlay> overlays = this.mOverlayList;
        for (Overlay overlay : overlays) {
            GroupUserInfo groupUserInfo = getGroupUserInfo(overlay);
            if (groupUserInfo == null) {
                overlay.remove();
                overlays.remove(overlay);
            }
        }
    }

    @Nullable
    public GroupUserInfo getGroupUserInfo(@NonNull Overlay overlay) {
        // Scans all members for each call. An overlay without a Bundle never matches; a Bundle
        // lacking the key yields 0 from getLong, which matches only a member whose userId is 0.
        List<GroupUserInfo> groupUserInfos = GroupInfoManager.get().getGroupUserInfoList();
        for (GroupUserInfo groupUserInfo : groupUserInfos) {
            Bundle bundle = overlay.getExtraInfo();
            if (bundle != null) {
                long uid = bundle.getLong(EXTRA_KEY_NAME);
                if (uid == groupUserInfo.userId) {
                    return groupUserInfo;
                }
            }
        }
        return null;
    }

    @Nullable
    public Overlay getGroupUserOverlay(GroupUserInfo groupUserInfo) {
        for (Overlay overlay : mOverlayList) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Bundle bundle = overlay.getExtraInfo();
            if (bundle != null) {
                long uid = bundle.getLong(EXTRA_KEY_NAME);
                if (uid == groupUserInfo.userId) {
                    return overlay;
                }
            }
        }
        return null;
    }

    /**
     * Sets no anchor, so the SDK's default anchor applies, unlike the centered favorite markers.
     */
    public OverlayOptions getGroupUserOverlayOptions(LatLng latLng, Bitmap bitmap, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_KEY_NAME, uid);
        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .extraInfo(bundle)
                .position(latLng);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mOverlayList.contains(marker) && marker.getExtraInfo() != null) {
            return onPoiClick(marker);
        }
        return false;
    }

    /**
     * By default this ignores the tap. Subclasses override it and can read the userId from the
     * marker's Bundle under EXTRA_KEY_NAME.
     */
    public boolean onPoiClick(Marker marker) {
        return false;
    }
}
