/*
 * Captures a notice broadcast (room id, content, int type and long timestamp) and replays the
 * values to SafeImCallback.onPublishNoticeBcst when dispatch runs.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class PublishNoticeBcstDispatcher extends ImDispatcher.Dispatcher {
  public final String roomId;
  public final String content;
  public final int type;
  /**
   * Kept as a long, so the timestamp passes through without narrowing to int.
   */
  public final long timestamp;
  
  public PublishNoticeBcstDispatcher(ImEngineListener outer, String roomId, String content, int type, long timestamp) {
    super(0);
    this.roomId = roomId;
    this.content = content;
    this.type = type;
    this.timestamp = timestamp;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.onPublishNoticeBcst(this.roomId, this.content, this.type, this.timestamp);
  }
}
