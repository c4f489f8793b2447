/*
 * Holds a follow request's result and the affected user id, and on dispatch passes both to the
 * callback's userFollowResp.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class UserFollowRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final String userId;
  
  public UserFollowRespDispatcher(ImEngineListener outer, IResult result, String userId) {
    super(0);
    this.result = result;
    this.userId = userId;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // Both values are fixed at construction, since the fields are final.
    callback.userFollowResp(this.result, this.userId);
  }
}
