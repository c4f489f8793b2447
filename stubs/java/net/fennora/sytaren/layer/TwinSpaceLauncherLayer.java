// Stands in for the car host's twin-space launcher page (net.fennora.sytaren.layer.TwinSpaceLauncherLayer), not in the tree: counts the requests to bring it to the top.
package net.fennora.sytaren.layer;

public class TwinSpaceLauncherLayer {
    public static volatile int topClicks;

    public static void topClick(boolean anim) {
        topClicks++;
    }
}
