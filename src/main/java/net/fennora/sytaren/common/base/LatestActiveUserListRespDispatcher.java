/*
 * Captures one latest-active-user-list response, its result, room id, count and user list, in
 * final fields. When dispatch is called, it hands the same four values to
 * SafeImCallback.onLatestActiveUserListResp in that order.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class LatestActiveUserListRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final String roomId;
  public final int count;
  /**
   * Raw List kept by reference, so the callback sees the list as it stands when dispatch runs.
   */
  public final List users;
  
  public LatestActiveUserListRespDispatcher(ImEngineListener outer, IResult result, String roomId, int count, List users) {
    super(0);
    this.result = result;
    this.roomId = roomId;
    this.count = count;
    this.users = users;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.onLatestActiveUserListResp(this.result, this.roomId, this.count, this.users);
  }
}
