/*
 * Holds an unfollow request's result and the user id, and on dispatch passes both to the
 * callback's userUnFollowResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class UserUnFollowRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final String userId;
  
  public UserUnFollowRespDispatcher(ImEngineListener outer, IResult result, String userId) {
    super(0);
    this.result = result;
    this.userId = userId;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // Works like the follow dispatcher, but calls the unfollow callback method.
    callback.userUnFollowResp(this.result, this.userId);
  }
}
