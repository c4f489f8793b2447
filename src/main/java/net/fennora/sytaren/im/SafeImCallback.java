/*
 * Receives IM events as ordinary method calls. A dispatcher captures an event's values in final
 * fields when it is built, and on dispatch it passes them in the same order to one method here. No
 * body has code and onSelfOnLine's default answer is false, so a subclass may override any subset
 * without calling super, and events it does not handle are dropped. Many methods place two or more
 * Strings or ints side by side, so the compiler cannot catch an override that reads them in the
 * wrong order.
 */
package net.fennora.sytaren.im;

import java.util.List;

import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;

/**
 * IM events, one method a dispatcher of net.fennora.sytaren.common.base (the *Dispatcher files, each
 * named by its event). Every method does nothing here: a screen overrides the ones it needs.
 */
public abstract class SafeImCallback {

    public void onRoomAroundResp(IResult result, IRoomAroundInfo info) {}
    public void onUserInfoResp(IResult result, IUser user) {}
    public void onPicResp(IResult result, ITalkieMessage message) {}
    public void onCanInviteUserListResp(IResult result, IRoom room) {}
    public void onRefreshRoomInfoResp(IResult result, IRoom room) {}
    public void onNetworkState(int state) {}
    public void onReqConnect(IResult result, String address) {}
    public void onCreateRoom(IResult result, IRoom room) {}
    public void onDismissRoom(IResult result, String roomId) {}
    public void onJoinChannelResp(IResult result, IChannel channel, int status) {}
    public void onLeaveRoom(IResult result, String roomId, String userId) {}
    public void onTextResp(IResult result, ITalkieMessage message) {}
    public void onPreReqSpeak(int type, int level) {}
    /**
     * The ids sit between the ints: type and allowed come first, then roomId and userId, then
     * level, count and duration. Each int slot accepts any other int's value.
     */
    public void onReqSpeakResp(IResult result, int type, boolean allowed, String roomId, String userId, int level, int count, int duration) {}
    public void onPreStopSpeak() {}
    public void onStopSpeak(IResult result) {}
    public void onMemberTextBcst(ITalkieMessage message) {}
    public void onMemberStartSpeak(IUser user) {}
    public void onMemberSpeaking(String userId, byte[] data, int size, int seq) {}
    /**
     * This takes no arguments, unlike the same-named ISpeakingProcessorCallback method that
     * receives a userId, so this call alone does not say who stopped.
     */
    public void onMemberStopSpeak() {}
    public void onMemberJoined(IUser user, int type, int state, IRoom room) {}
    public void onMemberLeft(IUser user, int type, int state, IRoom room) {}
    /** Asked first for a self-online event; returning true skips {@link #onSelfOnline}. */
    public boolean onSelfOnLine(IResult result, IRoom room, int state) { return false; }
    /**
     * The default onSelfOnLine returns false, so a subclass that overrides only this method gets
     * every self-online event.
     */
    public void onSelfOnline(IResult result, IRoom room, int state) {}
    /**
     * The kicked flag and the result arrive together here, while onSelfKickedNtf is a separate
     * event with no arguments.
     */
    public void onSelfOffline(IResult result, boolean kicked) {}
    public void onMemberOnline(IUser user, int type, int state, IRoom room) {}
    public void onMemberOffline(IUser user, int type, int state, IRoom room) {}
    public void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) {}
    /**
     * oldName comes before newName, and both are Strings, so a reversed read still compiles.
     */
    public void onChangeRoomNameResp(IResult result, String oldName, String newName) {}
    public void onRoomDestinationChanged(IResult result, IRoom room, String destName, String destAddress, String destExtra, IUser user) {}
    public void onMemberKickedBcst(IUser user, int type, int reason) {}
    public void onSelfKickedNtf() {}
    public void onMemberPicBcst(ITalkieMessage message) {}
    /**
     * The order is type, userId, roomId, unlike onSilencedResp, which takes roomId before userId.
     * Both ids are Strings, so an override that swaps them still compiles.
     */
    public void onSilenceNtf(int type, String userId, String roomId) {}
    public void onCancelSilenceNtf(int type, String userId, String roomId) {}
    /**
     * noticeId comes before content, matching SetNoticeRespDispatcher's argument order.
     */
    public void onSetNoticeResp(IResult result, String noticeId, String content, int status) {}
    public void onPublishNoticeBcst(String roomId, String content, int type, long timestamp) {}
    public void onParseNoticeFromRoomDetail(IResult result, IRoom room) {}
    public void onReqOwnerSpeakResp(IResult result, int speakState) {}
    public void onBreakSpeakingNtf(int code, String roomId, String userId) {}
    /**
     * The List parameters here and below are raw types, so element types go unchecked at compile
     * time and each element needs a cast.
     */
    public void onLatestActiveUserListResp(IResult result, String roomId, int count, List users) {}
    public void onSilencedResp(IResult result, String roomId, String userId, float seconds) {}
    public void onCancelSilencedResp(IResult result, String roomId, String userId, float seconds) {}
    public void publicRoomListResp(IResult result, List rooms) {}
    public void privateRoomListResp(IResult result, List rooms) {}
    public void imageUploadResp(IResult result, String url) {}
    /**
     * Follow and unfollow responses share the (result, userId) shape, so only the method name
     * tells them apart.
     */
    public void userFollowResp(IResult result, String userId) {}
    public void userUnFollowResp(IResult result, String userId) {}
    public void meFollowUserListResp(IResult result, List users) {}
    public void followMeUserListResp(IResult result, List users) {}
    public void followMeUserCountResp(IResult result, int count) {}
    public void meFollowUserCountResp(IResult result, int count) {}
    public void onActiveRankingResp(IResult result, List rankings) {}
    public void onAddRoomManagerResp(IResult result) {}
    public void onAliasNameChanged(IUser user) {}
    public void onCanInviteRoomListResp(IResult result, String keyword, List rooms) {}
    public void onCancelKickUserSideEffectResp(IResult result) {}
    public void onChangeRoomDestinationFinish(IResult result) {}
    public void onChannelInfo(IResult result, IChannel channel, boolean flag) {}
    public void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room) {}
    public void onCreateRoomWithUsersResp(IResult result, IRoom room) {}
    public void onGMuteResp(IResult result) {}
    public void onGUnmuteResp(IResult result) {}
    public void onGetLayerResp(IResult result, int layer) {}
    /**
     * userIds is an array while invitedUsers is a raw List. IFailureGroup declares no members, so
     * only whether it is null can be tested.
     */
    public void onInviteUsersResp(IResult result, String roomId, String[] userIds, List invitedUsers, IFailureGroup failureGroup) {}
    public void onKickUserResp(IResult result, String roomId, String userId, IRoom room) {}
    /**
     * latitude comes before longitude, and both are doubles, so a swap compiles.
     */
    public void onLocation(IUser user, String address, double latitude, double longitude) {}
    public void onMemberCloseLocationShare(IUser user) {}
    public void onMemberOpenLocationShare(IUser user) {}
    public void onMute() {}
    public void onRemoveRoomManagerResp(IResult result) {}
    public void onRoomInfo(IResult result, IRoom room, boolean flag) {}
    public void onRoomListInfo(IResult result, List rooms) {}
    public void onRoomListNewResp(IResult result, List rooms) {}
    public void onRoomListResp(IResult result, List rooms) {}
    /**
     * pagination comes last here, but before users in onSearchUserResp.
     */
    public void onRoomUserListResp(IResult result, List users, Pagination pagination) {}
    public void onSearchUserResp(IResult result, Pagination pagination, List users) {}
    public void onSelfCloseLocationShare(IResult result, String roomId) {}
    public void onSelfOpenLocationShare(IResult result, String roomId) {}
    public void onSetAliasNameResp(IResult result, String userId, String aliasName) {}
    public void onSetGAllowToBeInvitedByStrangerResp(IResult result) {}
    public void onSetGRefuseToBeInvitedByStrangerResp(IResult result) {}
    public void onSetLayerResp(IResult result) {}
    public void onSetRoomOwnerResp(IResult result) {}
    public void onUnmute() {}
}
