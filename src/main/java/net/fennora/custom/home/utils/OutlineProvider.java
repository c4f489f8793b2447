package net.fennora.custom.home.utils;

import android.view.View;

/** Clips a view to a rounded rectangle: the card module's name for net.fennora.sytaren.utils.OutlineProvider. */
public final class OutlineProvider {
    private OutlineProvider() {
    }

    public static void clipRoundRect(View view, float radius) {
        net.fennora.sytaren.utils.OutlineProvider.clipRoundRect(view, radius);
    }
}
