package net.fennora.sytaren.im;

/**
 * The processor IStore makes when not asked for V1. Its own source is not in the tree; it works
 * as SpeakingProcessorV1 does.
 */
public class SpeakingProcessor extends SpeakingProcessorV1 {
    public SpeakingProcessor(ISpeakingProcessorCallback callback) {
        super(callback);
    }
}
