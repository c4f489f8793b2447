/*
 * Captures a single int network state, fixed at construction, and reports it through
 * SafeImCallback.onNetworkState each time dispatch is called.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class NetworkStateDispatcher extends ImDispatcher.Dispatcher {
  public final int state;

  public NetworkStateDispatcher(ImEngineListener outer, int state) {
    super(0);
    this.state = state;
  }
  
  @Override
  public final void dispatch(@NonNull SafeImCallback callback) {
    callback.onNetworkState(this.state);
  }
}
