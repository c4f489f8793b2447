// Stand-in for the Baidu SDK (not served by any registry): only the members the map module calls.
package com.baidu.navisdk.adapter;

public interface IBNTTSManager {
    interface IBNOuterTTSPlayerCallback {
        int playTTSText(String speech, String speechType, int bPreempt, String speechId);

        int getTTSState();

        String getCurTTSSpeech();
    }

    void initTTS(IBNOuterTTSPlayerCallback callback);
}
