/*
 * Wraps a followed-user list response and forwards the result and the list to
 * SafeImCallback.meFollowUserListResp each time dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class MeFollowUserListRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  /**
   * Raw List kept by reference; the callback sees it as it stands when dispatch runs.
   */
  public final List users;
  
  public MeFollowUserListRespDispatcher(ImEngineListener outer, IResult result, List users) {
    super(0);
    this.result = result;
    this.users = users;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.meFollowUserListResp(this.result, this.users);
  }
}
