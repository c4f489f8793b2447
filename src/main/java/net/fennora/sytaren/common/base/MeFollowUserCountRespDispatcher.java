/*
 * Wraps a follow-count response, a result and an int count, so that dispatch can later deliver
 * both to SafeImCallback.meFollowUserCountResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class MeFollowUserCountRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final int count;

  public MeFollowUserCountRespDispatcher(ImEngineListener outer, IResult result, int count) {
    super(0);
    this.result = result;
    this.count = count;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // Arguments go out in constructor order: result first, then count.
    callback.meFollowUserCountResp(this.result, this.count);
  }
}
