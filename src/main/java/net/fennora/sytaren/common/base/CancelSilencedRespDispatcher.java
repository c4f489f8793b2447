/*
 * Packs a cancel-silenced reply (its result, room, user and seconds value) into one event that
 * ImDispatcher delivers to each registered callback on the main thread.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class CancelSilencedRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final String roomId;
  public final String userId;
  public final float seconds;
  
  public CancelSilencedRespDispatcher(ImEngineListener outer, IResult result, String roomId, String userId, float seconds) {
    super(0);
    this.result = result;
    this.roomId = roomId;
    this.userId = userId;
    this.seconds = seconds;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // The seconds value is passed on as the engine's float, with no conversion or rounding.
    callback.onCancelSilencedResp(this.result, this.roomId, this.userId, this.seconds);
  }
}
