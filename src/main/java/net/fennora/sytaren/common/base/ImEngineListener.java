/*
 * Turns the IM engine's callback calls into queued events: every method builds the dispatcher
 * object for its event from its arguments, in the same order, and hands it to owner.post. The main
 * thread later runs that dispatcher once for each SafeImCallback registered at that moment. The
 * methods do nothing else, so a caller on a network thread returns at once and no callback runs on
 * that thread. Arguments are passed on without copying, and the shown dispatchers keep them as
 * final fields, so a List, array or bean changed before the main thread runs is seen changed.
 * ImExample's onMessage and onFailure feed ten of these methods.
 */
package net.fennora.sytaren.common.base;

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
 * The IM engine's listener inside ImDispatcher. The IM engine calls one method an event; each
 * method wraps the event in its dispatcher and posts it to the owner.
 */
final class ImEngineListener {

    /**
     * Set once, by ImDispatcher's field initializer passing itself. ImDispatcher declares its
     * callback list and main-thread handler after this listener, so both are still null while that
     * constructor runs; no event may be posted before it finishes.
     */
    final ImDispatcher owner;

    ImEngineListener(ImDispatcher owner) {
        this.owner = owner;
    }

    public void onRoomAroundResp(IResult result, IRoomAroundInfo info) {
        owner.post(new RoomAroundRespDispatcher(this, result, info));
    }

    public void onUserInfoResp(IResult result, IUser user) {
        owner.post(new UserInfoRespDispatcher(this, result, user));
    }

    public void onPicResp(IResult result, ITalkieMessage message) {
        owner.post(new PicRespDispatcher(this, result, message));
    }

    public void onCanInviteUserListResp(IResult result, IRoom room) {
        owner.post(new CanInviteUserListRespDispatcher(this, result, room));
    }

    public void onRefreshRoomInfoResp(IResult result, IRoom room) {
        owner.post(new RefreshRoomInfoRespDispatcher(this, result, room));
    }

    /**
     * ImExample's onFailure reports 0 here whenever the socket fails; the value is forwarded
     * unchanged.
     */
    public void onNetworkState(int state) {
        owner.post(new NetworkStateDispatcher(this, state));
    }

    public void onReqConnect(IResult result, String address) {
        owner.post(new ReqConnectDispatcher(this, result, address));
    }

    public void onCreateRoom(IResult result, IRoom room) {
        owner.post(new CreateRoomDispatcher(this, result, room));
    }

    public void onDismissRoom(IResult result, String roomId) {
        owner.post(new DismissRoomDispatcher(this, result, roomId));
    }

    public void onJoinChannelResp(IResult result, IChannel channel, int status) {
        owner.post(new JoinChannelRespDispatcher(this, result, channel, status));
    }

    /**
     * roomId precedes userId; both are Strings, so swapping them at a call site still compiles.
     */
    public void onLeaveRoom(IResult result, String roomId, String userId) {
        owner.post(new LeaveRoomDispatcher(this, result, roomId, userId));
    }

    public void onTextResp(IResult result, ITalkieMessage message) {
        owner.post(new TextRespDispatcher(this, result, message));
    }

    public void onPreReqSpeak(int type, int level) {
        owner.post(new PreReqSpeakDispatcher(this, type, level));
    }

    /**
     * The eight values after result are forwarded in this order. ImExample reports every reply
     * from the server here, allowed or not, with type, level and count set to 0, its own user id
     * and the frame's duration.
     */
    public void onReqSpeakResp(IResult result, int type, boolean allowed, String roomId, String userId, int level, int count, int duration) {
        owner.post(new ReqSpeakRespDispatcher(this, result, type, allowed, roomId, userId, level, count, duration));
    }

    /**
     * Events without data still post a new dispatcher per call, so two calls mean two deliveries
     * to every callback; the same holds for onMemberStopSpeak, onSelfKickedNtf, onMute and
     * onUnmute.
     */
    public void onPreStopSpeak() {
        owner.post(new PreStopSpeakDispatcher(this));
    }

    public void onStopSpeak(IResult result) {
        owner.post(new StopSpeakDispatcher(this, result));
    }

    /**
     * ImExample calls this only after saving the message as the store's last message.
     */
    public void onMemberTextBcst(ITalkieMessage message) {
        owner.post(new MemberTextBcstDispatcher(this, message));
    }

    /**
     * ImExample passes the store's speaking user after setting the current speaker, rather than
     * the user parsed from the frame.
     */
    public void onMemberStartSpeak(IUser user) {
        owner.post(new MemberStartSpeakDispatcher(this, user));
    }

    /**
     * The array is handed on as it is, so the caller should not refill it before the main thread
     * has delivered it. ImExample decodes a new array for each frame and passes its full length as
     * size, along with the frame's seq.
     */
    public void onMemberSpeaking(String userId, byte[] data, int size, int seq) {
        owner.post(new MemberSpeakingDispatcher(this, userId, data, size, seq));
    }

    public void onMemberStopSpeak() {
        owner.post(new MemberStopSpeakDispatcher(this));
    }

    /**
     * onMemberLeft, onMemberOnline and onMemberOffline take the same four parameters in the same
     * order; only the dispatcher class tells the events apart. ImExample passes type 0 with state
     * 1 for a join and with state 0 for a leave.
     */
    public void onMemberJoined(IUser user, int type, int state, IRoom room) {
        owner.post(new MemberJoinedDispatcher(this, user, type, state, room));
    }

    public void onMemberLeft(IUser user, int type, int state, IRoom room) {
        owner.post(new MemberLeftDispatcher(this, user, type, state, room));
    }

    /**
     * ImExample passes a null room and state 0 when the server refuses, and the room it built with
     * state 1 once the store has entered it.
     */
    public void onSelfOnline(IResult result, IRoom room, int state) {
        owner.post(new SelfOnlineDispatcher(this, result, room, state));
    }

    public void onSelfOffline(IResult result, boolean kicked) {
        owner.post(new SelfOfflineDispatcher(this, result, kicked));
    }

    public void onMemberOnline(IUser user, int type, int state, IRoom room) {
        owner.post(new MemberOnlineDispatcher(this, user, type, state, room));
    }

    public void onMemberOffline(IUser user, int type, int state, IRoom room) {
        owner.post(new MemberOfflineDispatcher(this, user, type, state, room));
    }

    /**
     * Carries one name String between room and user, unlike onChangeRoomNameResp, which passes
     * oldName then newName.
     */
    public void onRoomNameChanged(IResult result, IRoom room, String name, IUser user) {
        owner.post(new RoomNameChangedDispatcher(this, result, room, name, user));
    }

    public void onChangeRoomNameResp(IResult result, String oldName, String newName) {
        owner.post(new ChangeRoomNameRespDispatcher(this, result, oldName, newName));
    }

    /**
     * destName, destAddress and destExtra are three Strings forwarded in that order; swapping any
     * two still compiles.
     */
    public void onRoomDestinationChanged(IResult result, IRoom room, String destName, String destAddress, String destExtra, IUser user) {
        owner.post(new RoomDestinationChangedDispatcher(this, result, room, destName, destAddress, destExtra, user));
    }

    public void onMemberKickedBcst(IUser user, int type, int reason) {
        owner.post(new MemberKickedBcstDispatcher(this, user, type, reason));
    }

    public void onSelfKickedNtf() {
        owner.post(new SelfKickedNtfDispatcher(this));
    }

    public void onMemberPicBcst(ITalkieMessage message) {
        owner.post(new MemberPicBcstDispatcher(this, message));
    }

    /**
     * The notices take type, userId, roomId, while onSilencedResp and onCancelSilencedResp take
     * roomId before userId; onCancelSilenceNtf keeps this notice order.
     */
    public void onSilenceNtf(int type, String userId, String roomId) {
        owner.post(new SilenceNtfDispatcher(this, type, userId, roomId));
    }

    public void onCancelSilenceNtf(int type, String userId, String roomId) {
        owner.post(new CancelSilenceNtfDispatcher(this, type, userId, roomId));
    }

    public void onSetNoticeResp(IResult result, String noticeId, String content, int status) {
        owner.post(new SetNoticeRespDispatcher(this, result, noticeId, content, status));
    }

    /**
     * roomId comes first here and the long timestamp last; neither is checked or converted.
     */
    public void onPublishNoticeBcst(String roomId, String content, int type, long timestamp) {
        owner.post(new PublishNoticeBcstDispatcher(this, roomId, content, type, timestamp));
    }

    public void onParseNoticeFromRoomDetail(IResult result, IRoom room) {
        owner.post(new ParseNoticeFromRoomDetailDispatcher(this, result, room));
    }

    public void onReqOwnerSpeakResp(IResult result, int speakState) {
        owner.post(new ReqOwnerSpeakRespDispatcher(this, result, speakState));
    }

    public void onBreakSpeakingNtf(int code, String roomId, String userId) {
        owner.post(new BreakSpeakingNtfDispatcher(this, code, roomId, userId));
    }

    /**
     * count and users are forwarded separately; nothing here checks that count equals the list
     * size.
     */
    public void onLatestActiveUserListResp(IResult result, String roomId, int count, List users) {
        owner.post(new LatestActiveUserListRespDispatcher(this, result, roomId, count, users));
    }

    /**
     * seconds is a float passed unchanged; onCancelSilencedResp has the identical parameter list.
     */
    public void onSilencedResp(IResult result, String roomId, String userId, float seconds) {
        owner.post(new SilencedRespDispatcher(this, result, roomId, userId, seconds));
    }

    public void onCancelSilencedResp(IResult result, String roomId, String userId, float seconds) {
        owner.post(new CancelSilencedRespDispatcher(this, result, roomId, userId, seconds));
    }

    /**
     * This method and the follow methods below lack the on prefix; the shown follow-me dispatchers
     * call the callback method of the same unprefixed name.
     */
    public void publicRoomListResp(IResult result, List rooms) {
        owner.post(new PublicRoomListRespDispatcher(this, result, rooms));
    }

    public void privateRoomListResp(IResult result, List rooms) {
        owner.post(new PrivateRoomListRespDispatcher(this, result, rooms));
    }

    public void imageUploadResp(IResult result, String url) {
        owner.post(new ImageUploadRespDispatcher(this, result, url));
    }

    public void userFollowResp(IResult result, String userId) {
        owner.post(new UserFollowRespDispatcher(this, result, userId));
    }

    public void userUnFollowResp(IResult result, String userId) {
        owner.post(new UserUnFollowRespDispatcher(this, result, userId));
    }

    public void meFollowUserListResp(IResult result, List users) {
        owner.post(new MeFollowUserListRespDispatcher(this, result, users));
    }

    public void followMeUserListResp(IResult result, List users) {
        owner.post(new FollowMeUserListRespDispatcher(this, result, users));
    }

    public void followMeUserCountResp(IResult result, int count) {
        owner.post(new FollowMeUserCountRespDispatcher(this, result, count));
    }

    public void meFollowUserCountResp(IResult result, int count) {
        owner.post(new MeFollowUserCountRespDispatcher(this, result, count));
    }

    public void onActiveRankingResp(IResult result, List rankings) {
        owner.post(new ActiveRankingRespDispatcher(owner, result, rankings));
    }

    public void onAddRoomManagerResp(IResult result) {
        owner.post(new AddRoomManagerRespDispatcher(owner, result));
    }

    public void onAliasNameChanged(IUser user) {
        owner.post(new AliasNameChangedDispatcher(owner, user));
    }

    public void onCanInviteRoomListResp(IResult result, String keyword, List rooms) {
        owner.post(new CanInviteRoomListRespDispatcher(owner, result, keyword, rooms));
    }

    /**
     * Posts CancelKickUserRespDispatcher, whose name drops the SideEffect part of this method's
     * name.
     */
    public void onCancelKickUserSideEffectResp(IResult result) {
        owner.post(new CancelKickUserRespDispatcher(owner, result));
    }

    public void onChangeRoomDestinationFinish(IResult result) {
        owner.post(new ChangeRoomDestinationFinishDispatcher(owner, result));
    }

    public void onChannelInfo(IResult result, IChannel channel, boolean flag) {
        owner.post(new ChannelInfoDispatcher(owner, result, channel, flag));
    }

    public void onCreateOfflineRoomWithUsersResp(IResult result, IRoom room) {
        owner.post(new CreateOfflineRoomWithUsersRespDispatcher(owner, result, room));
    }

    public void onCreateRoomWithUsersResp(IResult result, IRoom room) {
        owner.post(new CreateRoomWithUsersRespDispatcher(owner, result, room));
    }

    public void onGMuteResp(IResult result) {
        owner.post(new GMuteRespDispatcher(owner, result));
    }

    public void onGUnmuteResp(IResult result) {
        owner.post(new GUnmuteRespDispatcher(owner, result));
    }

    public void onGetLayerResp(IResult result, int layer) {
        owner.post(new GetLayerRespDispatcher(owner, result, layer));
    }

    /**
     * After result come roomId, the userIds array, the invitedUsers list and failureGroup, all
     * forwarded without copying.
     */
    public void onInviteUsersResp(IResult result, String roomId, String[] userIds, List invitedUsers, IFailureGroup failureGroup) {
        owner.post(new InviteUsersRespDispatcher(owner, result, roomId, userIds, invitedUsers, failureGroup));
    }

    /**
     * roomId precedes userId, then comes the room.
     */
    public void onKickUserResp(IResult result, String roomId, String userId, IRoom room) {
        owner.post(new KickUserRespDispatcher(owner, result, roomId, userId, room));
    }

    /**
     * latitude comes before longitude, both doubles; ImExample takes them from the frame's lat and
     * lng fields.
     */
    public void onLocation(IUser user, String address, double latitude, double longitude) {
        owner.post(new LocationDispatcher(owner, user, address, latitude, longitude));
    }

    public void onMemberCloseLocationShare(IUser user) {
        owner.post(new MemberCloseLocationShareDispatcher(owner, user));
    }

    public void onMemberOpenLocationShare(IUser user) {
        owner.post(new MemberOpenLocationShareDispatcher(owner, user));
    }

    public void onMute() {
        owner.post(new MuteDispatcher(owner));
    }

    public void onRemoveRoomManagerResp(IResult result) {
        owner.post(new RemoveRoomManagerRespDispatcher(owner, result));
    }

    public void onRoomInfo(IResult result, IRoom room, boolean flag) {
        owner.post(new RoomInfoDispatcher(owner, result, room, flag));
    }

    public void onRoomListInfo(IResult result, List rooms) {
        owner.post(new RoomListInfoDispatcher(owner, result, rooms));
    }

    public void onRoomListNewResp(IResult result, List rooms) {
        owner.post(new RoomListNewRespDispatcher(owner, result, rooms));
    }

    public void onRoomListResp(IResult result, List rooms) {
        owner.post(new RoomListRespDispatcher(owner, result, rooms));
    }

    /**
     * users comes before pagination here, whereas onSearchUserResp takes pagination first.
     */
    public void onRoomUserListResp(IResult result, List users, Pagination pagination) {
        owner.post(new RoomUserListRespDispatcher(owner, result, users, pagination));
    }

    public void onSearchUserResp(IResult result, Pagination pagination, List users) {
        owner.post(new SearchUserRespDispatcher(owner, result, pagination, users));
    }

    public void onSelfCloseLocationShare(IResult result, String roomId) {
        owner.post(new SelfCloseLocationShareDispatcher(owner, result, roomId));
    }

    public void onSelfOpenLocationShare(IResult result, String roomId) {
        owner.post(new SelfOpenLocationShareDispatcher(owner, result, roomId));
    }

    /**
     * userId precedes aliasName; both are Strings.
     */
    public void onSetAliasNameResp(IResult result, String userId, String aliasName) {
        owner.post(new SetAliasNameRespDispatcher(owner, result, userId, aliasName));
    }

    /**
     * The dispatcher name shortens ToBeInvitedByStranger to StrangerInvite;
     * onSetGRefuseToBeInvitedByStrangerResp follows the same pattern.
     */
    public void onSetGAllowToBeInvitedByStrangerResp(IResult result) {
        owner.post(new SetGAllowStrangerInviteRespDispatcher(owner, result));
    }

    public void onSetGRefuseToBeInvitedByStrangerResp(IResult result) {
        owner.post(new SetGRefuseStrangerInviteRespDispatcher(owner, result));
    }

    public void onSetLayerResp(IResult result) {
        owner.post(new SetLayerRespDispatcher(owner, result));
    }

    public void onSetRoomOwnerResp(IResult result) {
        owner.post(new SetRoomOwnerRespDispatcher(owner, result));
    }

    public void onUnmute() {
        owner.post(new UnmuteDispatcher(owner));
    }
}
