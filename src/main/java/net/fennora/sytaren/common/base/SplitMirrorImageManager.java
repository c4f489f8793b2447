package net.fennora.sytaren.common.base;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One split-mirror session (written from SplitMirrorManager's calls): mirroring runs while a
 * MediaProjection is held and the screen is on; it reports start, stop and side changes with the
 * mirror's area on the car screen. Capturing frames from the projection (onMirror) is the mirror
 * SDK's encoder and is not written here.
 */
public class SplitMirrorImageManager {
    @NonNull
    private SplitMirrorConfig config;
    @NonNull
    private final OnSplitMirrorListener listener;
    @Nullable
    private MediaProjection mediaProjection;
    @NonNull
    private SplitMirrorPosition position;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private boolean mirroring;
    private boolean started;
    private boolean stoppedByScreenOff;

    public SplitMirrorImageManager(@NonNull SplitMirrorConfig config, @NonNull OnSplitMirrorListener listener) {
        this.config = config;
        this.listener = listener;
        this.position = config.position;
    }

    public void reInitConfig(@NonNull SplitMirrorConfig config) {
        this.config = config;
        setSplitMirrorPosition(config.position);
    }

    public void setMediaProjection(@Nullable MediaProjection projection) {
        mediaProjection = projection;
        if (projection == null) {
            stopMirror(false, true);
        } else {
            restartMirror(true);
        }
    }

    @Nullable
    public MediaProjection getMediaProjection() {
        return mediaProjection;
    }

    public boolean canTrueMirror() {
        return mediaProjection != null;
    }

    public boolean onMirroring() {
        return mirroring;
    }

    /** The mirror's area on the car screen: the left part for START, the right part for END. */
    @NonNull
    public Rect mirrorRect() {
        int left = position == SplitMirrorPosition.START ? 0 : config.screenWidth - config.mirrorWidth;
        return new Rect(left, 0, left + config.mirrorWidth, config.screenHeight);
    }

    public void restartMirror(boolean useAnim) {
        if (mirroring || mediaProjection == null) return;
        mirroring = true;
        boolean first = !started;
        started = true;
        listener.onStartMirror(mirrorRect(), useAnim, position, first);
    }

    public void stopMirror(boolean useAnim, boolean isVeryLast) {
        if (!mirroring) return;
        mirroring = false;
        listener.onStopMirror(isVeryLast, position, useAnim);
    }

    public void setSplitMirrorPosition(@NonNull SplitMirrorPosition p) {
        if (p == position) return;
        position = p;
        listener.onSplitMirrorPositionChanged(p);
    }

    @NonNull
    public SplitMirrorPosition getSplitMirrorPosition() {
        return position;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void releaseMemory() {
    }

    public void release() {
        stopMirror(false, true);
        mediaProjection = null;
    }

    public void whenScreenOff() {
        stoppedByScreenOff = mirroring;
        stopMirror(false, false);
    }

    public void whenScreenUserPresent() {
        if (stoppedByScreenOff) {
            stoppedByScreenOff = false;
            restartMirror(false);
        }
    }
}
