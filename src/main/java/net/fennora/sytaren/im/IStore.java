/*
 * Holds the client-side chat state: the current room, a list of room snapshots, a list-level share
 * template, connection parameters and mute and invite flags. Speaking, recording and user lookup
 * go to a speaking processor picked in the first constructor. Room changes through setRoom,
 * enterRoom and updateRoom write the last room id to private shared preferences, and
 * clearLastRoomId wipes that preferences file. Most per-room updates touch both the current room,
 * when its id matches, and the snapshot with that id. Methods that change the snapshot list are
 * synchronized on this instance.
 */
package net.fennora.sytaren.im;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.ShareTemplate;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.utils.IMUtil;

/**
 * 请更新 {@link #writeToParcel(Parcel, int)} {@link #IStore(Parcel)} 以提供正确的持久化操作
 */
public class IStore implements Parcelable {

    //last room means last inside room's id or empty(still in the room list page).
    @Nullable
    public String lastRoomId = "";
    /**
     * The room the client is inside: replaced by setRoom with operate 2, changed in place by the
     * other update methods, and set to null by clearRoom and resetAll.
     */
    @Nullable
    public IRoom room;
    /**
     * Assigned only by the context constructor, which picks SpeakingProcessorV1 or
     * SpeakingProcessor. writeToParcel does not write it.
     */
    public ISpeakingProcessor speakingProcessor;
    /**
     * Ordered list of room snapshots. Lookups scan it in order and return the first id match.
     */
    @Nullable
    public List<IRoomSnapshot> roomSnapshots;
    @Nullable
    public WsConnParams connParams;
    public Context context;
    @Nullable
    public ShareTemplate shareTemplate;
    /**
     * Global mute flag. Setting it to true through setMuted also stops any recording.
     */
    public boolean muted;
    public boolean canBeInviteToRoom;

    /**
     * context is assigned before loadLastRoomId runs. Otherwise the null check there would skip
     * the load and lastRoomId would stay "".
     */
    public IStore(Context context, ISpeakingProcessorCallback callback, boolean v1) {
        this.context = context;
        roomSnapshots = new ArrayList<>();
        speakingProcessor = v1 ? new SpeakingProcessorV1(callback) : new SpeakingProcessor(
                callback);
        loadLastRoomId();
    }

    /**
     * Reads fields in the same order writeToParcel writes them: string, list, two parcelables, two
     * bytes. context, speakingProcessor and connParams are not in the parcel.
     */
    public IStore(@NonNull Parcel in) {
        lastRoomId = in.readString();
        roomSnapshots = in.readArrayList(IRoomSnapshot.class.getClassLoader());
        shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        room = in.readParcelable(IRoom.class.getClassLoader());
        muted = in.readByte() != 0;
        canBeInviteToRoom = in.readByte() != 0;
    }

    public static final Creator<IStore> CREATOR = new Creator<IStore>() {
        @Override
        public IStore createFromParcel(@NonNull Parcel in) {
            return new IStore(in);
        }

        @Override
        public IStore[] newArray(int size) {
            return new IStore[size];
        }
    };

    // operate: 2 replaces the current room, 1 merges room info and renames, 0 only renames
    public final synchronized void setRoom(@Nullable IRoom room, int operate) {
        // With a null room all merging is skipped, but lastRoomId is still reset to "" and saved
        // below.
        if (room != null) {
            switch (operate) {
                case 2:
                    this.room = room;
                    break;
                // Copies type, sizes, size style, bbs and share template onto the current room,
                // then falls into case 0 to copy the name. If there is no current room, nothing
                // changes. An operate value other than 0, 1 or 2 leaves this.room as it is but
                // still upserts the snapshot.
                case 1:
                    if (this.room != null) {
                        this.room.setType(room.getType());
                        this.room.setOnlineSize(room.getOnlineMember());
                        this.room.setTotalSize(room.getTotalMember());
                        this.room.setSizeStyle(room.getSizeStyle());
                        this.room.setBbs(room.getBbs());
                        this.room.setShareTemplate(room.getShareTemplate());
                    }
                    // falls through to rename
                case 0:
                    if (this.room != null) {
                        this.room.setName(room.getName());
                    }
                    break;
            }
            // Passes this.room, not the argument, so for operate 0 or 1 the processor keeps the
            // current room object. SpeakingProcessorV1 clears its users only when the id differs.
            speakingProcessor.setRoom(this.room);
            // The snapshot is built from the incoming room, so only a rename (operate 0) leaves
            // the snapshot list unchanged.
            if (operate != 0) {
                //update snapshots
                IRoomSnapshot snapshot = IMUtil.convertSnapshotRoom(room);
                if (snapshot != null && roomSnapshots != null) {
                    upsertSnapshot(snapshot);
                }
            }
        }

        // Takes the id of the argument even when operate is 0 or 1, where this.room was not
        // replaced.
        lastRoomId = room == null ? "" : room.getId();
        if (context != null) {
            // apply() writes asynchronously. The key is read back by loadLastRoomId.
            context.getSharedPreferences("im_sharedpreference", Context.MODE_PRIVATE).edit().putString("LatestRoomIdStr", lastRoomId).apply();
        }
    }

    public final void loadLastRoomId() {
        if (context != null) {
            // Falls back to "" when nothing was saved, which matches the meaning of "still in the
            // room list page".
            lastRoomId = context.getSharedPreferences("im_sharedpreference", Context.MODE_PRIVATE).getString("LatestRoomIdStr", "");
        }
    }

    /**
     * Clears the saved id, snapshots, share template, room and connection params. muted and
     * canBeInviteToRoom keep their values.
     */
    public final synchronized void resetAll() {
        clearLastRoomId();
        if (roomSnapshots != null) {
            roomSnapshots.clear();
        }
        shareTemplate = null;
        room = null;
        connParams = null;
        speakingProcessor.setRoom(null);
    }

    @Nullable
    public String getLastRoomId() {
        return lastRoomId;
    }

    public void clearLastRoomId() {
        lastRoomId = "";
        if (context != null) {
            // clear() removes every key in this preferences file, not only the room id.
            context.getSharedPreferences("im_sharedpreference", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    public int getMicrophoneState() {
        return speakingProcessor.getMicrophoneState();
    }

    @Nullable
    public ShareTemplate getShareTemplate(String id) {
        if (!TextUtils.isEmpty(id) && roomSnapshots != null) {
            IRoomSnapshot snapshot = findSnapshot(id);
            if (snapshot != null) {
                return snapshot.getShareTemplate();
            }
        }
        return shareTemplate;
    }

    public IUser getSpeakingUser(String userId) {
        return speakingProcessor.getSpeakingUser(userId);
    }

    public final void startRecording() {
        speakingProcessor.startRecording();
    }

    public final void stopRecording() {
        speakingProcessor.stopRecording();
    }

    public final void releaseRecording() {
        speakingProcessor.releaseRecording();
    }

    public boolean isSpeaking() {
        return speakingProcessor.isSpeaking();
    }

    @Nullable
    public IUser getSpeakingUser() {
        return speakingProcessor.getCurrentSpeakingUser();
    }

    public boolean isSelfSpeaking() {
        return speakingProcessor.isSelfSpeaking();
    }

    /**
     * Does nothing unless the current room has a self user. Only that user's id is passed on.
     */
    public final void notifySelfSpeaking() {
        IUser self = null;
        if (this.room != null) {
            self = this.room.getSelf();
        }
        if (self != null) {
            speakingProcessor.notifySelfSpeaking(self.getId());
        }
    }

    /**
     * Linear scan that returns the first match. A null id never matches. It is synchronized and
     * reentrant, so other synchronized methods here can call it.
     */
    public final synchronized IRoomSnapshot findSnapshot(String id) {
        if (roomSnapshots != null) {
            for (IRoomSnapshot snapshot : roomSnapshots) {
                if (snapshot != null && id != null && id.equals(snapshot.getId())) {
                    return snapshot;
                }
            }
        }
        return null;
    }


    /**
     * The user is stored only if roomId matches the processor's room (see
     * SpeakingProcessorV1.putUserForRoom).
     */
    public final void setSpeakingUser(String roomId, IUser u) {
        speakingProcessor.putUserForRoom(roomId, u);
    }

    /**
     * If roomSnapshots is null, nothing changes, not even the share template. An empty or null
     * list adds nothing for that kind.
     */
    public final synchronized void updateRoomList(@Nullable List<IRoomSnapshot> privateList,
                                   @Nullable List<IRoomSnapshot> normalList, ShareTemplate shareTemplate) {
        if (roomSnapshots != null) {
            roomSnapshots.clear();
            if (privateList != null && !privateList.isEmpty()) {
                removeSnapshotsByPrivate(false);
                roomSnapshots.addAll(privateList);
            }
            if (normalList != null && !normalList.isEmpty()) {
                removeSnapshotsByPrivate(true);
                roomSnapshots.addAll(normalList);
            }
            this.shareTemplate = shareTemplate;
            // After the rebuild, the current room's name, type, sizes, size style, bbs and share
            // template are copied from its snapshot, if one exists.
            if (room != null) {
                IRoomSnapshot snapshot = findSnapshot(room.getId());
                if (snapshot != null) {
                    room.setName(snapshot.getName());
                    room.setType(snapshot.getType());
                    room.setOnlineSize(snapshot.getOnlineSize());
                    room.setTotalSize(snapshot.getTotalSize());
                    room.setSizeStyle(snapshot.getMemberSizeFormat());
                    room.setBbs(snapshot.getBbs());
                    room.setShareTemplate(snapshot.getShareTemplate());
                }
            }
        }
    }

    //remove snapshot by privacy
    public final synchronized void removeSnapshotsByPrivate(boolean isPrivate) {
        if (roomSnapshots != null) {
            Iterator iterator = roomSnapshots.iterator();
            while (iterator.hasNext()) {
                IRoomSnapshot snapshot = (IRoomSnapshot) iterator.next();
                if (snapshot != null && ((snapshot.isPrivateRoom()) && isPrivate || (!isPrivate && !snapshot.isPrivateRoom()))) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Replaces the first entry that snapshot.equals() accepts, keeping its position, or appends
     * when there is none. What counts as equal depends on IRoomSnapshot.equals.
     */
    public final synchronized void upsertSnapshot(IRoomSnapshot snapshot) {
        if (roomSnapshots != null) {
            ListIterator<IRoomSnapshot> listIterator = roomSnapshots.listIterator();
            while (listIterator.hasNext()) {
                IRoomSnapshot sp = listIterator.next();
                if (snapshot.equals(sp)) {
                    listIterator.set(snapshot);
                    return;
                }
            }
            roomSnapshots.add(snapshot);
        }
    }

    public final void addUser(IUser user) {
        speakingProcessor.addUser(user);
    }

    /**
     * Applies only to the room already current. A room with another id is ignored, so entering a
     * room must go through enterRoom or setRoom with operate 2.
     */
    public final void updateRoom(@Nullable IRoom room, int operate) {
        if (this.room != null && room != null && this.room.getId().equals(room.getId())) {
            setRoom(room, operate);
        }
    }

    public boolean isGMute() {
        return muted;
    }

    /**
     * Unmuting does not restart recording.
     */
    public final void setMuted(boolean muted) {
        this.muted = muted;
        if (muted) {
            speakingProcessor.stopRecording();
        }
    }

    /**
     * False whenever there is no current room.
     */
    public boolean isReportLocation() {
        return room != null && room.isLocationSharing();
    }

    public boolean isHideAbroad(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            if (room != null && room.getId().equals(groupId)) {
                return room.isHideAbroad();
            }
        }
        return false;
    }

    /**
     * Returns true in every case.
     */
    public boolean isHighFrequencyRecord() {
        return true;
    }

    @Nullable
    public final IRoom getRoom() {
        return room;
    }

    @Nullable
    public final IRoom getRoomById(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (room != null && TextUtils.equals(id, room.getId())) {
                return room;
            }
        }
        return null;
    }

    public final void setCurrentSpeaker(String speakerId) {
        speakingProcessor.setCurrentSpeaker(speakerId);
    }

    /**
     * The snapshot is upserted here and again inside setRoom because operate is 2. connParams is
     * set after setRoom, so a null room still replaces the params.
     */
    public final void enterRoom(@Nullable IRoom room, WsConnParams connParams) {
        if (room != null) {
            //update snapshots
            IRoomSnapshot snapshot = IMUtil.convertSnapshotRoom(room);
            if (snapshot != null && roomSnapshots != null) {
                upsertSnapshot(snapshot);
            }
        }
        setRoom(room, 2);
        this.connParams = connParams;
    }

    /**
     * Ignored when there is no current room or the user is null.
     */
    public final void memberOnline(@Nullable IUser newUser, int onlineSize, int totalSize) {
        if (room != null && newUser != null) {
            room.onMemberOnline(newUser, onlineSize,
                    totalSize);
        }
    }

    @Nullable
    public final IUser memberOffline(String id, int onlineSize, int totalSize) {
        // Returns whatever the room returns for this id; null when there is no current room.
        if (room != null) {
           return room.onMemberOffline(id, onlineSize,
                    totalSize);
        } else {
            return null;
        }
    }

    @Nullable
    public final IUser memberLeave(String id, int onlineSize, int totalSize) {
        if (room != null) {
            return room.onMemberLeave(id, onlineSize,
                    totalSize);
        } else {
            return null;
        }
    }

    /**
     * Acts only for type 1 or 2, a non-empty id, and a current room that is private type and has
     * the same id.
     */
    public final void replaceMembers(int type, String roomId, List<IUser> users) {
        if ((type == 1 || type == 2) && !TextUtils.isEmpty(roomId)
                && room != null && room.isPrivateType() && TextUtils.equals(room.getId(), roomId)) {
            room.onReplaceAllMembers(users);
        }
    }

    /**
     * Returns the current room whether or not its id matched. A null roomSnapshots skips both
     * updates.
     */
    @Nullable
    public final IRoom setRoomName(String id, String roomName) {
        if (!TextUtils.isEmpty(id) && roomSnapshots != null) {
            if (room != null && TextUtils.equals(room.getId(), id)) {
                room.setName(roomName);
            }
            IRoomSnapshot snapshot = findSnapshot(id);
            if (snapshot != null) {
                snapshot.setName(roomName);
            }
        }
        return room;
    }

    @Nullable
    public final IUser setUserAliasName(String id, String aliasName) {
        speakingProcessor.setUserAliasName(id, aliasName);
        if(room != null){
            return room.setUserAliasName(id,aliasName);
        }
        return null;
    }

    @Nullable
    public final IUser getUser(String id) {
        return speakingProcessor.findUser(id);
    }

    public final void refreshSelf() {
        if (room != null) {
            room.onUpdateSelf();
        }
    }

    public final void setSelfAliasName(String roomId, String name) {
        if (!TextUtils.isEmpty(roomId)) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setSelfAliasName(name);
            }
        }
    }

    /**
     * Like setRoomName, it updates the current room and the snapshot independently, so a snapshot
     * for a room the client is not in is still updated.
     */
    public final void setNotice(int noticeType, String roomId, String noticeContent) {
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setNoticeContent(noticeContent);
                room.setNoticeType(noticeType);
            }
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                snapshot.setNoticeContent(noticeContent);
                snapshot.setNoticeType(noticeType);
            }
        }
    }

    @Nullable
    public final IRoom updateDestination(String roomId, String destLocation, String destName, String destDistrict) {
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setDestLocation(destLocation);
                room.setDestName(destName);
                room.setDestDistrict(destDistrict);
            }
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                snapshot.setDestLocation(destLocation);
                snapshot.setDestName(destName);
                snapshot.setDestDistrict(destDistrict);
            }
        }
        return room;
    }

    /**
     * Only changes the local self user: silence becomes 1 when both room id and user id match.
     * Other users are ignored.
     */
    public final void silenceUser(String userId, String roomId) {
        if (room != null && room.getId() != null && room.getId().equals(roomId)) {
            IUser self = room.getSelf();
            if (self != null && self.getId() != null && self.getId().equals(userId)) {
                self.setSilence(1);
            }
        }
    }

    /**
     * Mirror of silenceUser; sets silence back to 0.
     */
    public final void unsilenceUser(String userId, String roomId) {
        if (room != null && room.getId() != null && room.getId().equals(roomId)) {
            IUser self = room.getSelf();
            if (self != null && self.getId() != null && self.getId().equals(userId)) {
                self.setSilence(0);
            }
        }
    }

    public final void setLocationSharing(String roomId, boolean sharing) {
        if (!TextUtils.isEmpty(roomId)) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setLocationSharing(sharing);
            }
        }
    }

    /**
     * The message goes to the current room and its snapshot. With no current room, nothing is
     * stored.
     */
    public final void setLastMessage(ITalkieMessage m) {
        if (room != null && roomSnapshots != null) {
            room.setMessage(m);
            IRoomSnapshot snapshot = findSnapshot(room.getId());
            if (snapshot != null) {
                snapshot.setLastMessage(m);
            }
        }
    }

    /**
     * remove snapshot.
     *
     * @param roomId this room id
     * @return may be current roomId ,please check not blank.
     */
    public final synchronized String removeRoom(String roomId) {
        String remainRoomId;
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                roomSnapshots.remove(snapshot);
            }
        }
        if (room != null && TextUtils.equals(room.getId(), roomId)) {
            clearRoom(true);
            remainRoomId = roomId;
        } else {
            remainRoomId = "";
        }
        return remainRoomId;
    }

    /**
     * Unlike removeRoom, this clears the current room and the saved preferences even when roomId
     * names another room.
     */
    public final synchronized void removeRoomById(String roomId) {
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                roomSnapshots.remove(snapshot);
            }
        }
        clearRoom(true);
    }

    /**
     * With inLogin false, the saved preferences and the in-memory lastRoomId are left untouched.
     * The processor is given a null room, which in SpeakingProcessorV1 stops recording and clears
     * users.
     */
    public final void clearRoom(boolean inLogin) {
        if (inLogin) {
            clearLastRoomId();
        }
        room = null;
        connParams = null;
        speakingProcessor.setRoom(null);
    }

    public final void setCanBeInviteToRoom(boolean mCanBeInviteToRoom) {
        this.canBeInviteToRoom = mCanBeInviteToRoom;
    }

    public boolean isCanBeInviteToRoom() {
        return canBeInviteToRoom;
    }

    /**
     * Gives "" instead of null when no connection params are set. The same holds for getConnToken.
     */
    @NonNull
    public final String getConnAddress() {
        return connParams == null ? "" : connParams.getAddress();
    }

    @NonNull
    public final String getConnToken() {
        return connParams == null ? "" : connParams.getToken();
    }

    public final boolean isSnapshotsEmpty() {
        return roomSnapshots == null || roomSnapshots.isEmpty();
    }

    @NonNull
    public final synchronized ArrayList copyRoomSnapshots() {
        ArrayList copyData = new ArrayList();
        if (roomSnapshots != null && roomSnapshots.size() > 0) {
            copyData.addAll(roomSnapshots);
        }
        return copyData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(lastRoomId);
        dest.writeList(roomSnapshots);
        dest.writeParcelable(shareTemplate, flags);
        dest.writeParcelable(room, flags);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeByte((byte) (canBeInviteToRoom ? 1 : 0));
    }
}
