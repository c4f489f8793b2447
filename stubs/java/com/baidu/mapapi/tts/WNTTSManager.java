// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.mapapi.tts;

public class WNTTSManager {
    private static final WNTTSManager INSTANCE = new WNTTSManager();

    public interface IWNOuterTTSPlayerCallback {
        int playTTSText(String speech, int bPreempt, int type);

        int getTTSState();
    }

    public static WNTTSManager getInstance() {
        return INSTANCE;
    }

    public void initTTS(IWNOuterTTSPlayerCallback callback) {
    }
}
