// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.inter;

/** The host's voice room state, for the group-ride view. */
public interface TrtcInfoCallback {
    void isEnterRoom(boolean isEntered);

    void isOpenMic(boolean isOpenMic);

    void isMute(boolean isMute);

    void setVolume(int volume);
}
