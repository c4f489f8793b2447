/*
 * Declares four split-mirror callbacks, and every reference parameter is marked non-null.
 */
package net.fennora.sytaren.common.base;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

/** Events of the split-screen mirror (written from SplitMirrorManager, which relays them). */
public interface OnSplitMirrorListener {
    void onStartMirror(@NonNull Rect viewRect, boolean useAnim, @NonNull SplitMirrorPosition position, boolean veryFirstStartMirror);

    void onMirror(@NonNull Bitmap bitmap);

    void onSplitMirrorPositionChanged(@NonNull SplitMirrorPosition position);

    /**
     * Compared with onStartMirror, the two booleans sit at opposite ends, so an implementer
     * matching them by position would mix them up.
     */
    void onStopMirror(boolean isVeryLastStopMirror, @NonNull SplitMirrorPosition position, boolean useAnim);
}
