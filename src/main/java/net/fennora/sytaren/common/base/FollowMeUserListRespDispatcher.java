/*
 * Wraps the follow-me user list reply for main-thread delivery to every registered callback
 * through ImDispatcher.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class FollowMeUserListRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  /**
   * This is a raw List, so element types are not checked, and every callback receives this same
   * list reference.
   */
  public final List users;
  
  public FollowMeUserListRespDispatcher(ImEngineListener outer, IResult result, List users) {
    super(0);
    this.result = result;
    this.users = users;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.followMeUserListResp(this.result, this.users);
  }
}
