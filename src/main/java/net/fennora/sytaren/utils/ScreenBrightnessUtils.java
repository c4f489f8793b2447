/*
 * Shares one broadcast receiver for screen-off and user-present events among any number of
 * listeners. The first addScreenListener registers it with the application, each event goes to
 * every listener, and the receiver is unregistered once removal empties the list. Both methods
 * lock on the class, so registering and unregistering cannot interleave.
 */
package net.fennora.sytaren.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.common.base.MainApplication;

/** Tells listeners when the screen goes off and when the user unlocks it (written from SplitMirrorManager). */
public final class ScreenBrightnessUtils {
    private static final List<OnScreenStateUpdateListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver sReceiver;

    private ScreenBrightnessUtils() {
    }

    public interface OnScreenStateUpdateListener {
        void whenScreenOff();

        void whenScreenUserPresent();
    }

    public static synchronized void addScreenListener(OnScreenStateUpdateListener l) {
        // A duplicate add is ignored; the receiver is built only when none is registered, so later
        // adds just join the list.
        if (!LISTENERS.contains(l)) LISTENERS.add(l);
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    for (OnScreenStateUpdateListener each : LISTENERS) {
                        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                            each.whenScreenOff();
                        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                            each.whenScreenUserPresent();
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            MainApplication.getInstance().registerReceiver(sReceiver, filter);
        }
    }

    public static synchronized void removeScreenListener(OnScreenStateUpdateListener l) {
        LISTENERS.remove(l);
        // The receiver goes only with the last listener, and sReceiver is cleared so the next add
        // registers a fresh one.
        if (LISTENERS.isEmpty() && sReceiver != null) {
            MainApplication.getInstance().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }
}
