package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

/** The split display: the car screen's size, the mirror part's width and its side (written from SplitMirrorManager). */
public class SplitMirrorConfig {
    public final int screenWidth;
    public final int screenHeight;
    public final int mirrorWidth;
    @NonNull
    public final SplitMirrorPosition position;

    public SplitMirrorConfig(int screenWidth, int screenHeight, int mirrorWidth, @NonNull SplitMirrorPosition position) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.mirrorWidth = mirrorWidth;
        this.position = position;
    }

    @NonNull
    @Override
    public String toString() {
        return "SplitMirrorConfig{" + screenWidth + "x" + screenHeight + ", mirrorWidth=" + mirrorWidth + ", " + position + "}";
    }
}
