package net.fennora.sytaren.music;

import android.content.Context;
import android.media.AudioManager;

/**
 * Pauses other audio while the IM voice records: takes transient audio focus, so players that
 * honour focus pause, and gives it back afterwards. Without a context it does nothing.
 */
public class MusicPlayerStatusManager {
    private static MusicPlayerStatusManager sInstance;
    private final AudioManager audioManager;

    private MusicPlayerStatusManager(Context context) {
        audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized MusicPlayerStatusManager getInstance(Context context) {
        if (sInstance == null || sInstance.audioManager == null) {
            sInstance = new MusicPlayerStatusManager(context);
        }
        return sInstance;
    }

    public void pausePlayByRecord() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void resumePlayByRecord() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
