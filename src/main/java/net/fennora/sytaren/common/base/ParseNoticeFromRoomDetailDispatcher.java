/*
 * Pairs a result with the room it concerns and delivers both to
 * SafeImCallback.onParseNoticeFromRoomDetail on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;

class ParseNoticeFromRoomDetailDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final IRoom room;

  public ParseNoticeFromRoomDetailDispatcher(ImEngineListener outer, IResult result, IRoom room) {
    super(0);
    this.result = result;
    this.room = room;
  }

  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // Result first, then room, the same order as the constructor.
    callback.onParseNoticeFromRoomDetail(this.result, this.room);
  }
}
