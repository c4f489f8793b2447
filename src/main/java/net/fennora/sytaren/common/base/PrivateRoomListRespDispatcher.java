/*
 * Wraps a private room list response, its result and raw room list, and hands both to
 * SafeImCallback.privateRoomListResp when dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class PrivateRoomListRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  /**
   * The list is kept by reference, as given.
   */
  public final List rooms;
  
  public PrivateRoomListRespDispatcher(ImEngineListener outer, IResult result, List rooms) {
    super(0);
    this.result = result;
    this.rooms = rooms;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.privateRoomListResp(this.result, this.rooms);
  }
}
