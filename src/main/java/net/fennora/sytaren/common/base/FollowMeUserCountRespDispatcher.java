/*
 * Wraps the follow-me user count reply so that ImDispatcher can hand it to each registered
 * callback on the main thread.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class FollowMeUserCountRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final int count;

  public FollowMeUserCountRespDispatcher(ImEngineListener outer, IResult result, int count) {
    super(0);
    this.result = result;
    this.count = count;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // The count is the int given at construction and does not change between callbacks.
    callback.followMeUserCountResp(this.result, this.count);
  }
}
