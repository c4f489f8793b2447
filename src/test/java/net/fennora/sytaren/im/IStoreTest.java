/*
 * Tests IStore against the Robolectric application context. A second IStore built on the same
 * context reads back what the first one persisted, which is how the last room id is checked. NONE
 * ignores the speaking callbacks; the one-speaker test uses its own callback to record which turns
 * end.
 */
package net.fennora.sytaren.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import android.app.Application;
import android.content.Context;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.WsConnParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Used where a test does not check speaking events.
     */
    private static final ISpeakingProcessorCallback NONE = new ISpeakingProcessorCallback() {
        @Override
        public void onMemberStartSpeak(IUser user) {
        }

        @Override
        public void onMemberStopSpeak(String userId) {
        }
    };

    /** Entering a room saves its id for the next start; the room-list page (null room) saves "". */
    @Test
    public void enterRoomPersistsTheRoomIdAndNullRoomClearsIt() {
        IStore store = new IStore(context, NONE, true);
        store.enterRoom(new IRoom("r7", "ride", 0, new IUser("me", "me")), new WsConnParams("ws://x", "t"));
        // A fresh IStore sees the saved id, so the id is persisted rather than held only in
        // memory.
        assertEquals("r7", new IStore(context, NONE, true).getLastRoomId());
        assertEquals("t", store.getConnToken());
        assertEquals(1, store.copyRoomSnapshots().size());

        // A null room overwrites the saved id with "".
        store.setRoom(null, 2);
        assertEquals("", new IStore(context, NONE, true).getLastRoomId());
    }

    /** A speaker the store has not seen gets a placeholder user with only the id. */
    @Test
    public void unknownSpeakerIsAPlaceholder() {
        IStore store = new IStore(context, NONE, true);
        store.enterRoom(new IRoom("r7", "ride", 0, new IUser("me", "me")), null);
        // u9 was never added to the room, so the speaker comes back as a user with only the id.
        store.setCurrentSpeaker("u9");
        IUser u = store.getSpeakingUser();
        assertEquals("u9", u.getId());
        assertNull(u.getName());
        // The placeholder is not added to the store's users.
        assertNull(store.getUser("u9"));
    }

    /** One speaker at a time: a new speaker ends the turn of the one before. */
    @Test
    public void newSpeakerEndsThePreviousTurn() {
        List<String> stopped = new ArrayList<>();
        IStore store = new IStore(context, new ISpeakingProcessorCallback() {
            @Override
            public void onMemberStartSpeak(IUser user) {
            }

            @Override
            public void onMemberStopSpeak(String userId) {
                stopped.add(userId);
            }
        }, true);
        store.enterRoom(new IRoom("r7", "ride", 0, new IUser("me", "me")), null);
        store.setCurrentSpeaker("u1");
        store.setCurrentSpeaker("u2");
        // Only u1's turn is ended; u2 is still speaking, so it is not reported.
        assertEquals(List.of("u1"), stopped);
    }
}
