/*
 * Holds a public room list response and forwards the result and then the room list to
 * SafeImCallback.publicRoomListResp on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class PublicRoomListRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  /**
   * The raw List is stored by reference.
   */
  public final List rooms;
  
  public PublicRoomListRespDispatcher(ImEngineListener outer, IResult result, List rooms) {
    super(0);
    this.result = result;
    this.rooms = rooms;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.publicRoomListResp(this.result, this.rooms);
  }
}
