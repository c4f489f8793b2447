/*
 * Declares what a split-screen mirror manager offers: set up the display from a SplitMirrorConfig,
 * attach a listener and a MediaProjection, report whether mirroring can run and is running, start,
 * stop and move the mirror side, read orientation, and release. restartMirror and stopMirror each
 * come with and without a useAnim flag.
 */
package net.fennora.sytaren.common.base;

import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** What the split-screen mirror offers (written from SplitMirrorManager's overrides). */
public interface SplitMirrorManagerInterface {
    boolean supportSplitMirror();

    void initSplitDisplay(@NonNull SplitMirrorConfig config);

    void setOnSplitMirrorListener(@Nullable OnSplitMirrorListener listener);

    void setMediaProjection(@Nullable MediaProjection mediaProjection);

    MediaProjection getMediaProjection();

    boolean canTrueMirror();

    boolean onMirroring();

    void restartMirror();

    void restartMirror(boolean useAnim);

    void stopMirror();

    void stopMirror(boolean useAnim);

    void setSplitMirrorPosition(@NonNull SplitMirrorPosition position);

    SplitMirrorPosition getSplitMirrorPosition();

    int getOrientation();

    int getDisplayOrientation();

    void release();
}
