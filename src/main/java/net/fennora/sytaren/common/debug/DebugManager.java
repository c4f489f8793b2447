package net.fennora.sytaren.common.debug;

/** Debug switches of the modules. */
public class DebugManager {
    private static final DebugManager INSTANCE = new DebugManager();
    private volatile boolean writeVoice2File;

    public static DebugManager get() {
        return INSTANCE;
    }

    /** When set, Recorder also writes the raw and the denoised voice to files in the record dir. */
    public boolean isWriteVoice2File() {
        return writeVoice2File;
    }

    /** When set, the split mirror is forced on whatever the screen size (off here). */
    public boolean isSplitMirrorEnabled() {
        return false;
    }
}
