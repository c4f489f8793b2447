/*
 * Holds the result of an owner speak request together with an int speak state; both are forwarded
 * to SafeImCallback.onReqOwnerSpeakResp when dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class ReqOwnerSpeakRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  /**
   * Final, so every dispatch sends the same state.
   */
  public final int speakState;

  public ReqOwnerSpeakRespDispatcher(ImEngineListener outer, IResult result, int speakState) {
    super(0);
    this.result = result;
    this.speakState = speakState;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.onReqOwnerSpeakResp(this.result, this.speakState);
  }
}
