/*
 * Wraps a can-invite-user-list reply (result plus room) as one event that ImDispatcher posts to
 * the main thread and hands to each registered callback.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

class CanInviteUserListRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final IRoom room;

  public CanInviteUserListRespDispatcher(ImEngineListener outer, IResult result, IRoom room) {
    // Holds a can-invite-user-list response; final fields mean each dispatch passes identical values.
    super(0);
    this.result = result;
    this.room = room;
  }

  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // Called inside ImDispatcher's main-thread loop, once for each callback in the order they were
    // registered.
    callback.onCanInviteUserListResp(this.result, this.room);
  }
}
