package net.fennora.sytaren.im;

import net.fennora.sytaren.im.bean.IUser;

/** Told when a member of the current room starts or stops speaking. */
public interface ISpeakingProcessorCallback {
    void onMemberStartSpeak(IUser user);

    void onMemberStopSpeak(String userId);
}
