// Stands in for the car host's twin-space update grid item (net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate), not in the tree: no VM update is pending.
package net.fennora.sytaren.mirror;

public class PalaceGridItemTwinSpaceUpdate {
    public static boolean isVmUpdate() {
        return false;
    }
}
