/*
 * Carries one break-speaking notification from the IM engine so that ImDispatcher can pass it to
 * every registered SafeImCallback on the main thread.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class BreakSpeakingNtfDispatcher extends ImDispatcher.Dispatcher {
  public final int code;
  public final String roomId;
  public final String userId;
  
  public BreakSpeakingNtfDispatcher(ImEngineListener outer, int code, String roomId, String userId) {
    super(0);
    this.code = code;
    this.roomId = roomId;
    this.userId = userId;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // The values go out in the order code, roomId, userId.
    callback.onBreakSpeakingNtf(this.code, this.roomId, this.userId);
  }
}
