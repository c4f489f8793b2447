/*
 * Buffers one speaking-data callback (user id, byte array, size and seq) and forwards the values
 * unchanged to SafeImCallback.onMemberSpeaking on dispatch.
 */
package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.SafeImCallback;

class MemberSpeakingDispatcher extends ImDispatcher.Dispatcher {

    /**
     * Stored by reference, not copied. If the caller refills the buffer before dispatch, the
     * callback sees the new bytes.
     */
    public final byte[] data;
    public final int seq;
    public final int size;
    public final String userId;

    public MemberSpeakingDispatcher(ImEngineListener owner, String userId, byte[] data, int size, int seq) {
        super(0);
        this.userId = userId;
        this.data = data;
        this.size = size;
        this.seq = seq;
    }

    @Override
    public final void dispatch(@NonNull SafeImCallback callback) {
        callback.onMemberSpeaking(this.userId, this.data, this.size, this.seq);
    }
}
