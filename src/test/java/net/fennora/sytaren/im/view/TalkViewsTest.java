package net.fennora.sytaren.im.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Push-to-talk popups: the countdown, the floor-request animation and the error views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkViewsTest {
    private final TestScheduler clock = new TestScheduler();
    private BaseActivity activity;

    @Before
    public void setUp() {
        // The views tick on Schedulers.io(); a test clock stands in for it, the main thread stays Android's.
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        BaseProjectableActivity.sSwitchingView.set(false);
    }

    private void advance(long ms) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A countdown of 10 shows nothing for 4 s, then 5s ... 0s, reports the finish once and stops. */
    @Test
    public void countdownOfTenShowsFiveToZeroThenFinishes() {
        AtomicInteger finished = new AtomicInteger();
        BottomCountdownView view = new BottomCountdownView(activity, 10, finished::incrementAndGet);
        view.onAdd();
        advance(4000);
        assertEquals(View.GONE, view.timeText.getVisibility());
        advance(1000);
        assertEquals(View.VISIBLE, view.timeText.getVisibility());
        assertEquals("5s", view.timeText.getText().toString());
        assertEquals(0, finished.get());
        advance(5000);
        assertEquals("0s", view.timeText.getText().toString());
        assertEquals(1, finished.get());
        assertNull(view.countdownDisposable);
        advance(3000);
        assertEquals(1, finished.get());
        assertEquals("0s", view.timeText.getText().toString());
    }

    /** The center countdown shows the room and passes the volume on; while the host switches screens, detaching keeps it running. */
    @Test
    public void centerCountdownKeepsRunningWhileSwitchingScreens() {
        CenterCountdownView view = new CenterCountdownView(activity, "ride", "3/5", 10, () -> { });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        view.onAdd();
        assertEquals("ride", view.roomNameText.getText().toString());
        assertEquals("3/5", view.roomMemberText.getText().toString());
        view.refreshVolume(0.4f);
        assertEquals(0.4f, view.volumeView.volume, 0f);

        BaseProjectableActivity.sSwitchingView.set(true);
        root.removeView(view);
        assertNotNull(view.countdownDisposable);
        BaseProjectableActivity.sSwitchingView.set(false);
        root.addView(view);
        root.removeView(view);
        assertNull(view.countdownDisposable);
    }

    /** Requesting the floor fills the icon in steps of 2000 every 60 ms, restarts after full, stops when removed. */
    @Test
    public void requestingAnimationFillsAndStops() {
        CenterRequestingView view = new CenterRequestingView(activity);
        assertEquals(0, view.iconImage.getDrawable().getLevel());
        view.onAdd();
        advance(60 * 3);
        assertEquals(6000, view.iconImage.getDrawable().getLevel());
        advance(60 * 2);
        assertEquals(10000, view.iconImage.getDrawable().getLevel());
        advance(60);
        assertEquals(0, view.iconImage.getDrawable().getLevel());
        view.onRemove();
        assertNull(view.animationDisposable);
        advance(600);
        assertEquals(0, view.iconImage.getDrawable().getLevel());
    }

    /** The error views inflate their layouts; the center one keeps the listener it was given. */
    @Test
    public void errorViewsInflateAndKeepTheListener() {
        RequestErrorView.OnActionListener listener = new RequestErrorView.OnActionListener() { };
        CenterRequestErrorView center = new CenterRequestErrorView(activity, listener);
        assertSame(listener, center.actionListener);
        assertSame(listener, center.mActionListener);
        assertEquals(1, center.getChildCount());
        BottomRequestErrorView bottom = new BottomRequestErrorView(activity, listener);
        assertEquals(1, bottom.getChildCount());
    }
}
