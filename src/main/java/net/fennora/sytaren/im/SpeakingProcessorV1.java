/*
 * Speaking processor that keeps a container of users for the current room. Lookups check the
 * room's own member list first when the room is private type, then the container. Switching to a
 * room with a different id, or to null, stops recording and empties the container. Start-speak and
 * stop-speak events go to the callback when one is set.
 */
package net.fennora.sytaren.im;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.utils.IUserContainer;
import net.fennora.sytaren.utils.LogUtil;

public class SpeakingProcessorV1 extends ISpeakingProcessor {

    /**
     * Holds users added through addUser and putUserForRoom. It is emptied whenever setRoom changes
     * rooms.
     */
    public IUserContainer<IUser> userContainer = IUserContainer.getEmptyContainer();

    public SpeakingProcessorV1(ISpeakingProcessorCallback callback) {
        super(callback);
    }

    @Nullable
    @Override
    public final IUser findUser(String userId) {
        IUser u = null;
        if (room != null && room.isPrivateType()) {
            u = room.getUser(userId);
        }
        return u == null ?  userContainer.get(userId):u;
    }

    @Override
    public final void setUserAliasName(String userId , String aliasName) {
        IUser user = userContainer.get(userId);
        if(user != null){
            user.setAliasName(aliasName);
        }
    }

    @Override
    public final void putUserForRoom(String roomId, @NonNull IUser u) {
        if (room != null && room.getId().equals(roomId)) {
            userContainer.put(u.getId(), u);
            IUser speakingUser = getCurrentSpeakingUser();
            if (speakingUser != null && speakingUser.equals(u)) {
                if(mCallback != null){
                    mCallback.onMemberStartSpeak(u);
                }
            }
        }
    }

    @Override
    public final void setRoom(@Nullable IRoom room) {
        if (room != null) {
            if (this.room != null && !TextUtils.equals(this.room.getId(),
                    room.getId())){
                stopRecording();
                userContainer.clear();
            }
        } else {
            stopRecording();
            userContainer.clear();
        }
        this.room = room;
    }

    @Override
    public final void addUser(@Nullable IUser u) {
        if(u != null){
            userContainer.put(u.getId(), u);
        }
    }

    @Override
    public final void notifyStartSpeak(String userId) {
        if(mCallback != null && !TextUtils.isEmpty(userId)){
            mCallback.onMemberStartSpeak(getSpeakingUser(userId));
        }
    }

    @Override
    public final void notifyStopSpeak(String userId) {
        if(mCallback != null){
            mCallback.onMemberStopSpeak(userId);
        }
    }

    @Nullable
    @Override
    public IUser getSpeakingUser(String userId) {
        LogUtil.LOG("IM-getSpeakingUser:",userId);
        IUser user = null;
        if (room != null && room.isPrivateType()) {
            user = room.getUser(userId);
        }
        if (user == null) {
            user = userContainer.get(userId);
        }
        // fall back to a placeholder user carrying only the id
        if (user == null) {
            user = new IUser();
            user.setId(userId);
        }
        return user;
    }
}
