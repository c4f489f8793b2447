/*
 * Runs two ImExample clients against an ImServerStandIn started per test, with the server's
 * address and token passed through system properties. Each client's dispatcher feeds an Events
 * recorder, which turns every callback into a string. await then polls those strings while running
 * main-looper tasks. The talk test moves through a fixed order: join, speak, stop, report
 * location, leave. The token test changes the token property before creating its client.
 */
package net.fennora.sytaren.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.IStore;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.im.ImServerStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImTalkTest {
    private ImServerStandIn server;

    /** Records the events that reach a registered callback. */
    static class Events extends SafeImCallback {
        /**
         * The test thread reads this list while callbacks may append to it from another thread; a
         * CopyOnWriteArrayList allows both.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Override
        public void onSelfOnline(IResult result, IRoom room, int state) {
            // The code is 0 when the join succeeds and BAD_TOKEN when the server refuses the
            // token.
            seen.add("online " + result.code);
        }

        @Override
        public void onMemberJoined(IUser user, int type, int state, IRoom room) {
            seen.add("joined " + user.getId());
        }

        @Override
        public void onMemberStartSpeak(IUser user) {
            seen.add("start " + user.getId());
        }

        @Override
        public void onMemberSpeaking(String userId, byte[] data, int size, int seq) {
            seen.add("voice " + userId + " " + size);
        }

        @Override
        public void onLocation(IUser user, String address, double latitude, double longitude) {
            seen.add("location " + user.getId() + " " + address + " " + latitude);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed, and the client reads the resulting address back through
        // server.address().
        server = ImServerStandIn.start(0, "t0k");
        System.setProperty("lvju.im", server.address());
        System.setProperty("lvju.im.token", "t0k");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Allows at most 200 rounds of 25 ms sleep plus idling. The final assert turns a timeout into
     * a failure instead of a silent return.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private ImExample member(String id, Events events) {
        ImExample m = new ImExample(RuntimeEnvironment.getApplication(), id, "rider " + id);
        // The recorder is attached before join, so the first online event is not missed.
        m.dispatcher.addCallback(events);
        return m;
    }

    /** Two riders join a room; one speaks (voice from the recorder) and reports a location; the other hears it. */
    @Test
    public void twoMembersTalkAndShareLocation() throws Exception {
        Events ea = new Events(), eb = new Events();
        ImExample a = member("a", ea), b = member("b", eb);
        a.join("r1");
        // a must be online before b joins, or a would not receive the "joined b" event.
        await(() -> ea.seen.contains("online 0"));
        b.join("r1");
        await(() -> ea.seen.contains("joined b"));
        assertEquals(2, a.store.getRoom().getMembers().size());
        assertEquals("r1", a.store.getLastRoomId());

        b.requestSpeak();
        // Waits for both the start event and one voice frame of 14400 bytes.
        await(() -> ea.seen.contains("start b") && ea.seen.contains("voice b 14400"));
        assertEquals("b", a.store.getSpeakingUser().getId());
        assertTrue(b.store.isSelfSpeaking());
        b.stopSpeak();
        await(() -> !a.store.isSpeaking());

        b.reportLocation("gate 3", 31.5, 120.25);
        await(() -> ea.seen.contains("location b gate 3 31.5"));
        a.leave();
        b.leave();
    }

    /** A connection with a token the server does not know is refused. */
    @Test
    public void wrongTokenIsRefused() throws Exception {
        System.setProperty("lvju.im.token", "other");
        Events e = new Events();
        ImExample a = member("a", e);
        a.join("r1");
        // On refusal, the client never gets a room.
        await(() -> e.seen.contains("online " + ImServerStandIn.BAD_TOKEN));
        assertEquals(null, a.store.getRoom());
    }
}
