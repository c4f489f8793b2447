/*
 * Stores a result and a room at construction and forwards both, in that order, to
 * onRefreshRoomInfoResp each time dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

/**
 * Defers the refresh-room-info response; the room object is held by reference, not snapshotted.
 */
class RefreshRoomInfoRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final IRoom room;

  public RefreshRoomInfoRespDispatcher(ImEngineListener outer, IResult result, IRoom room) {
    // Every dispatcher here passes 0 to the base constructor, and ImDispatcher.Dispatcher decides
    // what that value means.
    super(0);
    this.result = result;
    this.room = room;
  }

  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.onRefreshRoomInfoResp(this.result, this.room);
  }
}
