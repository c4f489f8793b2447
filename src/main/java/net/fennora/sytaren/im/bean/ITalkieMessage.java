package net.fennora.sytaren.im.bean;

/** A text or picture message of a room. */
public class ITalkieMessage {
    public final String roomId;
    public final String userId;
    public final String content;

    public ITalkieMessage(String roomId, String userId, String content) {
        this.roomId = roomId;
        this.userId = userId;
        this.content = content;
    }
}
