/*
 * Captures a silence response (result, room id, user id and a float seconds value) and passes the
 * values to SafeImCallback.onSilencedResp on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class SilencedRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final String roomId;
  public final String userId;
  /**
   * A float, so fractional seconds pass through unrounded.
   */
  public final float seconds;

  public SilencedRespDispatcher(ImEngineListener outer, IResult result, String roomId, String userId, float seconds) {
    super(0);
    this.result = result;
    this.roomId = roomId;
    this.userId = userId;
    this.seconds = seconds;
  }

  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.onSilencedResp(this.result, this.roomId, this.userId, this.seconds);
  }
}
