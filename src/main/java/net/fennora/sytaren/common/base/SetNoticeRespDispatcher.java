/*
 * Holds one set-notice response, captured at construction, and hands it on dispatch to
 * onSetNoticeResp with the values unchanged.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class SetNoticeRespDispatcher extends ImDispatcher.Dispatcher {
  /**
   * The fields are final and set once, so dispatching the same instance to several callbacks gives
   * each one the same values.
   */
  public final IResult result;
  public final String noticeId;
  public final String content;
  public final int status;

  public SetNoticeRespDispatcher(ImEngineListener outer, IResult result, String noticeId, String content, int status) {
    super(0);
    this.result = result;
    this.noticeId = noticeId;
    this.content = content;
    this.status = status;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // noticeId and content are both Strings; the compiler won't catch them swapped.
    callback.onSetNoticeResp(this.result, this.noticeId, this.content, this.status);
  }
}
