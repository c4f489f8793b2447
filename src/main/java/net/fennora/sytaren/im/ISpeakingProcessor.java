/*
 * Tracks the current room's speaker and the own microphone. Subclasses supply user lookup, room
 * membership and the notifyStartSpeak and notifyStopSpeak hooks, and setCurrentSpeaker calls those
 * hooks in stop-then-start order as the speaker changes. Recording is a boolean guarded by
 * synchronized start and stop, which turn the shared Recorder's IM recording on and off.
 */
package net.fennora.sytaren.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.voice.record.Recorder;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

/**
 * Push-to-talk state of the current room: who speaks now (one speaker at a time) and the own
 * microphone, which records through the shared {@link Recorder}.
 */
public abstract class ISpeakingProcessor {
    public static final int MICROPHONE_OFF = 0;
    public static final int MICROPHONE_RECORDING = 1;
    /** Sample rate of the IM voice. */
    public static final int IM_SAMPLE_RATE = 16000;

    @Nullable
    protected ISpeakingProcessorCallback mCallback;
    @Nullable
    protected IRoom room;
    @Nullable
    protected String currentSpeakerId;
    protected boolean recording;

    public ISpeakingProcessor(ISpeakingProcessorCallback callback) {
        this.mCallback = callback;
    }

    @Nullable
    public abstract IUser findUser(String userId);

    public abstract void setUserAliasName(String userId, String aliasName);

    public abstract void putUserForRoom(String roomId, IUser u);

    public abstract void setRoom(@Nullable IRoom room);

    public abstract void addUser(@Nullable IUser u);

    public abstract void notifyStartSpeak(String userId);

    public abstract void notifyStopSpeak(String userId);

    @Nullable
    public abstract IUser getSpeakingUser(String userId);

    /**
     * Only the change from off to on starts the recorder, so repeated calls are harmless, and
     * synchronized keeps two threads from both starting it.
     */
    public synchronized void startRecording() {
        if (!recording) {
            recording = true;
            Recorder.getRecorder().startIMRecorder(IM_SAMPLE_RATE);
        }
    }

    public synchronized void stopRecording() {
        if (recording) {
            recording = false;
            Recorder.getRecorder().stopIMRecorder();
        }
    }

    /**
     * Releasing is the same as stopping, so a processor that is not recording does nothing.
     */
    public void releaseRecording() {
        stopRecording();
    }

    public int getMicrophoneState() {
        return recording ? MICROPHONE_RECORDING : MICROPHONE_OFF;
    }

    /** An empty id ends the current speaker's turn. */
    public void setCurrentSpeaker(String speakerId) {
        // previous is read before the field changes. Example: with A speaking,
        // setCurrentSpeaker(B) calls notifyStopSpeak(A) then notifyStartSpeak(B).
        // setCurrentSpeaker(A) skips the stop and calls notifyStartSpeak(A) again. A null or empty
        // id stops A and leaves no speaker.
        String previous = currentSpeakerId;
        if (TextUtils.isEmpty(speakerId)) {
            currentSpeakerId = null;
            if (previous != null) {
                notifyStopSpeak(previous);
            }
        } else {
            currentSpeakerId = speakerId;
            if (previous != null && !previous.equals(speakerId)) {
                notifyStopSpeak(previous);
            }
            notifyStartSpeak(speakerId);
        }
    }

    public boolean isSpeaking() {
        return currentSpeakerId != null;
    }

    @Nullable
    public IUser getCurrentSpeakingUser() {
        return currentSpeakerId == null ? null : getSpeakingUser(currentSpeakerId);
    }

    public boolean isSelfSpeaking() {
        // False when there is no room, no self user or no current speaker.
        IUser self = room == null ? null : room.getSelf();
        return self != null && currentSpeakerId != null && currentSpeakerId.equals(self.getId());
    }

    /**
     * This goes through setCurrentSpeaker, so an empty selfId ends the current turn rather than
     * marking self as speaking.
     */
    public void notifySelfSpeaking(String selfId) {
        setCurrentSpeaker(selfId);
    }
}
