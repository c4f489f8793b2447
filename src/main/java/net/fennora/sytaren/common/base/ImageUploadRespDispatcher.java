/*
 * Carries an image-upload reply, its result and the URL, to each registered callback on the main
 * thread through ImDispatcher.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

class ImageUploadRespDispatcher extends ImDispatcher.Dispatcher {
  public final IResult result;
  public final String url;
  
  public ImageUploadRespDispatcher(ImEngineListener outer, IResult result, String url) {
    super(0);
    this.result = result;
    this.url = url;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    // Called once for each callback, in the order they were registered.
    callback.imageUploadResp(this.result, this.url);
  }
}
