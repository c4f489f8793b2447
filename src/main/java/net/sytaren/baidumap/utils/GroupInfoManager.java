/*
 * Keeps the process-wide state of a group map session: the member list, the cards built for it,
 * the room id and name, and the voice-room flags for entered room, mic, mute and support. Other
 * code registers GroupInfoUserChangeListener and TrtcInfoCallback objects. Change and mark events
 * are first passed to BdSearchManager and then to every registered listener. Two Handler-driven
 * loops repeat the see-all action every five seconds until they are stopped. The room-entered,
 * mic, room-id and exit flags are also written through SpUtil, so they outlast the instance.
 */
package net.sytaren.baidumap.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.GroupInfoUserChangeListener;
import net.sytaren.baidumap.inter.TrtcInfoCallback;
import net.sytaren.baidumap.model.GroupUserInfo;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class GroupInfoManager {

    private static final String TAG = "GroupInfoManager";

    @SuppressLint("StaticFieldLeak")
    private static volatile GroupInfoManager mInstance;
    /**
     * Replaced wholesale by setGroupInfoList, which keeps the list object it is given rather than
     * a copy, so the caller's later changes show here.
     */
    private CopyOnWriteArrayList<GroupUserInfo> mGroupUserInfoList = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<GroupCard> mGroupList = new CopyOnWriteArrayList<>();
    private boolean seeAllOnPhone = false;
    private boolean seeAllOnMirror = false;
    private long roomId;
    private String roomName;
    public static boolean isExitBySelf = false;
    /**
     * Both flags are read from SpUtil when the singleton is built, so
     * MainApplication.getInstance() must already return the application on the first get() call.
     */
    private boolean isEnterRoom = SpUtil.getBoolean(MainApplication.getInstance(), TRTC_ROOM_STATUS, false);
    private boolean isOpenMic = SpUtil.getBoolean(MainApplication.getInstance(), TRTC_MIC_STATUS, true);
    private boolean isMute = false;
    private boolean isSupportTrtc = false;
    public static final String TRTC_ROOM_STATUS = "TRTC_ROOM_STATUS";
    public static final String TRTC_MIC_STATUS = "TRTC_MIC_STATUS";
    public static final String IS_EXIT_BY_SHELF = "IS_EXIT_BY_SHELF_GROUP";
    public static final String GROUP_ROOM_ID = "GROUP_ROOM_ID";//房间号
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls get(); that
     * thread must have a Looper, and both see-all loops run on it.
     */
    private final Handler handler = new Handler();
    /**
     * Copy-on-write, so the fan-out loops below iterate a snapshot; a listener that removes itself
     * during a callback neither breaks the loop nor throws ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<GroupInfoUserChangeListener> listener = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<TrtcInfoCallback> trtcInfoCallbacks = new CopyOnWriteArrayList<>();
    private OnGroupListCallback mOnGroupListCallback = null;
    private List<GroupInfoManager.GroupCard> groupCardList = new ArrayList<GroupInfoManager.GroupCard>();

    public static GroupInfoManager get() {
        if (mInstance == null) {
            synchronized (GroupInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new GroupInfoManager();
                }
            }
        }
        return mInstance;
    }

    public void setOnGroupListCallback(OnGroupListCallback onGroupListCallback) {
        L.d(TAG, "setOnGroupListCallback()");
        mOnGroupListCallback = onGroupListCallback;
    }

    public synchronized void setGroupInfoList(CopyOnWriteArrayList<GroupUserInfo> groupInfoList) {
        L.d(TAG, "setGroupInfoList size=" + groupInfoList.size());
        mGroupUserInfoList = groupInfoList;
    }

    public void onGroupListLoaded() {
        if (null != mOnGroupListCallback) {
            // The callback runs later on the main thread, not on the caller's thread.
            CBThreadPoolExecutor.runOnMainThread(() -> mOnGroupListCallback.onGroupListLoaded());
        }
    }

    public synchronized List<GroupUserInfo> getGroupUserInfoList() {
        return mGroupUserInfoList;
    }

    public List<GroupCard> getGroupList() {
        return mGroupList;
    }

    public void setGroupList(CopyOnWriteArrayList<GroupCard> groupList) {
        this.mGroupList = groupList;
    }

    public void addGroupCard(GroupCard groupCard) {
        // GroupCard does not override equals, so contains compares identity: only the very same
        // object is rejected, and two cards with equal fields are both kept.
        if (!mGroupList.contains(groupCard)) {
            mGroupList.add(groupCard);
        }
    }

    public void removeGroupCard(GroupCard groupCard) {
        if (mGroupList.contains(groupCard)) {
            mGroupList.remove(groupCard);
        }
    }

    public void startOnphoneLooper() {
        L.d(TAG, "startOnphoneLooper()");
        // Cancelling first keeps at most one pending run, so repeated start calls restart the
        // five-second delay instead of stacking several loops.
        handler.removeCallbacks(startOnPhoneLooper);
        handler.postDelayed(startOnPhoneLooper, 5 * 1000);
    }

    public void stopOnPhoneLooper() {
        L.d(TAG, "stopOnPhoneLooper()");
        handler.removeCallbacks(startOnPhoneLooper);
    }

    public void stopOnMirrorLooper() {
        L.d(TAG, "stopOnMirrorLooper()");
        handler.removeCallbacks(startOnMirrorLooper);
    }

    public void startOnMirrorLooper() {
        L.d(TAG, "startOnMirrorLooper()");
        handler.removeCallbacks(startOnMirrorLooper);
        handler.postDelayed(startOnMirrorLooper, 5 * 1000);
    }

    public boolean isSeeAllOnPhone() {
        return seeAllOnPhone;
    }

    public void setSeeAllOnPhone(boolean seeAllOnPhone) {
        this.seeAllOnPhone = seeAllOnPhone;
    }

    public boolean isSeeAllOnMirror() {
        return seeAllOnMirror;
    }

    public void setSeeAllOnMirror(boolean seeAllOnMirror) {
        this.seeAllOnMirror = seeAllOnMirror;
    }

    public void clearGroupCard() {
        mGroupList.clear();
    }

    private List<GroupCard> getGroupCards() {
        if (mGroupUserInfoList.size() > 0) {
            for (GroupUserInfo groupUserInfo : mGroupUserInfoList) {
                GroupCard card = new GroupCard();
                card.resIcon = groupUserInfo.avatar;
                card.resText = groupUserInfo.nickName;
                card.id = groupUserInfo.userId;
                Location location = groupUserInfo.location;
                card.vLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }



        return groupCardList;
    }


    /**
     * 将drawable转成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable already holds a bitmap, which is returned as is without any drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();

            // Drawables without a natural size, such as a plain color, report -1, and
            // Bitmap.createBitmap throws for sizes below 1, so both sides are clamped: -1 x -1
            // becomes a 1 x 1 bitmap filled by the drawable.
            if (w <= 0) {
                w = 1;
            }
            if (h <= 0) {
                h = 1;
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The bounds must cover the canvas, or the drawable would draw only within its own
            // bounds, which may be empty.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }


    public List<GroupInfoUserChangeListener> getListener() {
        return listener;
    }

    public static class GroupCard {
        @SuppressLint("SupportAnnotationUsage")
        public Long id;
        @SuppressLint("SupportAnnotationUsage")
        public String resIcon;
        @SuppressLint("SupportAnnotationUsage")
        public String resText;
        @SuppressLint("SupportAnnotationUsage")
        public LatLng vLatLng;
    }

    public interface OnGroupListCallback {
        void onGroupListLoaded();
    }


    /**
     * Each run checks seeAllOnPhone. While it is true, the run tells every listener to show all
     * and re-posts itself five seconds later. Once the flag is false, the chain ends even without
     * stopOnPhoneLooper.
     */
    private final Runnable startOnPhoneLooper = new Runnable() {
        @Override
        public void run() {
            L.d(TAG, "seeAllOnPhone:" + seeAllOnPhone);
            if (seeAllOnPhone) {
                GroupInfoManager.get().seeAll(true);
                startOnphoneLooper();
            }
        }
    };

    /**
     * Unlike the phone loop, this one checks no flag: it asks BdSearchManager to show all markers
     * and re-posts itself every five seconds until stopOnMirrorLooper removes it.
     */
    private final Runnable startOnMirrorLooper = new Runnable() {
        @Override
        public void run() {
            seeAll();
            startOnMirrorLooper();
        }
    };

    /**
     * Synchronized together with the contains check, so two threads cannot both add the same
     * listener; a repeat registration is ignored.
     */
    public final synchronized void setListener(GroupInfoUserChangeListener groupInfoUserChangeListener) {
        L.d(TAG, "listener:" + listener.contains(groupInfoUserChangeListener) + "   listener:" + groupInfoUserChangeListener);

        if (!listener.contains(groupInfoUserChangeListener)) {
            listener.add(groupInfoUserChangeListener);
        }
    }

    public final synchronized void onGroupInfoChanged() {
        L.d(TAG, "onGroupInfoChanged()");
        // BdSearchManager is notified first, on the calling thread, and the listeners follow in
        // registration order.
        BdSearchManager.get().onUpDateGroup();
        for (GroupInfoUserChangeListener listener : listener) {
            listener.onGroupUserChange();
        }
    }

    public synchronized void updateGroupMark(Location location, String iconUrl, long infoId, boolean isStopLoop) {
        L.d(TAG, "updateGroupMark()");
        BdSearchManager.get().onUpDateGroup();
        for (GroupInfoUserChangeListener listener : listener) {
            // Every listener receives the same location, icon URL, id and stop-loop flag,
            // unchanged.
            listener.updateGroupMark(location, iconUrl, infoId, isStopLoop);
        }
    }

    public final void seeAll(boolean isVisable) {
        for (GroupInfoUserChangeListener listener : listener) {
            listener.seeAll(isVisable);
        }
    }

    public final void seeAll() {
        // Reaches BdSearchManager only; the overload that takes a boolean reaches the registered
        // listeners instead.
        BdSearchManager.get().onSeeAllGroupMarkers(0, 0, 0, 0, 2);
    }

    public final void exitSeeAll() {
        // Like seeAll(), this goes to BdSearchManager only, while the boolean overload below
        // notifies the listeners.
        BdSearchManager.get().onBackCarPosition(2);
    }

    public final void exitSeeAll(boolean isVisable) {
        for (GroupInfoUserChangeListener listener : listener) {
            listener.exitSeeAll(isVisable);
        }
    }


    public final void onExitRoom() {
        // The exit flag is saved before the bridge hears that the member left and runs the back
        // action, so code reacting to those calls can already read it.
        SpUtil.put(MainApplication.getInstance(), IS_EXIT_BY_SHELF, isExitBySelf);
        EngineBaiduBridge.getImpl().onMemberLeftBcst();
        EngineBaiduBridge.getImpl().onBackBtnClick(false);
    }

    public final void removeListener(GroupInfoUserChangeListener groupInfoUserChangeListener) {
        if (listener.contains(groupInfoUserChangeListener))
            listener.remove(groupInfoUserChangeListener);
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        // Saved through SpUtil before the field is set, keeping the stored id in step with the
        // in-memory one.
        SpUtil.put(MainApplication.getInstance(), GROUP_ROOM_ID, roomId);
        this.roomId = roomId;
    }

    public List<TrtcInfoCallback> getTrtcCallbackList() {
        return trtcInfoCallbacks;
    }


    //region ------------------------------------trtc----
    public void setTrtcInfoCallbacks(CopyOnWriteArrayList<TrtcInfoCallback> trtcInfoCallbacks) {
        this.trtcInfoCallbacks = trtcInfoCallbacks;
    }

    public void addTrtcCallback(TrtcInfoCallback trtcInfoCallback) {
        if (!trtcInfoCallbacks.contains(trtcInfoCallback))
            trtcInfoCallbacks.add(trtcInfoCallback);
    }

    public void removeTrtcCallback(TrtcInfoCallback trtcInfoCallback) {
        // Removing a callback that is not registered leaves the list unchanged.
        trtcInfoCallbacks.remove(trtcInfoCallback);
    }

    public boolean isEnterRoom() {
        L.d("GroupInfoManager", "isEnterRoom:" + isEnterRoom);
        // Returns the stored value, not the field, which is only logged; the result therefore also
        // reflects a state written by an earlier instance, and defaults to false.
        return SpUtil.getBoolean(MainApplication.getInstance(), TRTC_ROOM_STATUS, false);
    }

    public void setEnterRoom(boolean enterRoom) {
        isEnterRoom = enterRoom;
        L.d("GroupInfoManager", "setEnterRoom:" + isEnterRoom);
        SpUtil.put(MainApplication.getInstance(), TRTC_ROOM_STATUS, enterRoom);
    }

    public boolean isOpenMic() {
        // Like isEnterRoom, this reads the stored value, which defaults to true when nothing has
        // been stored.
        return SpUtil.getBoolean(MainApplication.getInstance(), TRTC_MIC_STATUS, true);
    }

    public void setOpenMic(boolean openMic) {
        isOpenMic = openMic;
        L.d("GroupInfoManager", "isOpenMic:" + isOpenMic);
        SpUtil.put(MainApplication.getInstance(), TRTC_MIC_STATUS, openMic);
    }

    public boolean isMute() {
        // Mute and TRTC support are kept only in memory and start as false for each new instance.
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isSupportTrtc() {
        return isSupportTrtc;
    }

    public void setSupportTrtc(boolean supportTrtc) {
        isSupportTrtc = supportTrtc;
    }

}
