package net.fennora.sytaren.common;

/** A listener of the shared microphone (Recorder). */
public interface RecordCallBack {
    void recordStart(int sampleRate, int channels);

    /** True: packets come as short[] samples; false: as little-endian bytes. */
    boolean isReadShort();

    void recordBuffer(short[] buffer, int size, int sampleRate, int channelConfig);

    void recordBuffer(byte[] buffer, int size, int sampleRate, int channelConfig);

    void onVolumeChange(int volume);

    void OnRecordError(int code);

    void recordEnd();
}
