// Stands in for the Speex JNI wrapper (net.fennora.sytaren.speexaudio.Speex); its native library is not here, so the denoiser leaves the samples as they are.
package net.fennora.sytaren.speexaudio;

public class Speex {
    public void initPreprocess(int frameSize, int sampleRate) {
    }

    public void setDenoiseState(boolean on) {
    }

    /** Denoises one frame in place starting at offset; here the frame is left unchanged. */
    public void runPreprocess(short[] buffer, int offset) {
    }

    public void destoryPreprocess() {
    }
}
