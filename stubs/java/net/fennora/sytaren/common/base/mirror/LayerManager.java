// Stands in for the car host's layer (page) stack (net.fennora.sytaren.common.base.mirror.LayerManager): keeps the layers asked for, the car's stack and the phone's.
package net.fennora.sytaren.common.base.mirror;

import java.util.ArrayList;
import java.util.List;

public class LayerManager {
    private static final LayerManager CAR = new LayerManager();
    private static final LayerManager PHONE = new LayerManager();
    public final List<Object> layers = new ArrayList<>();

    public static LayerManager get() {
        return CAR;
    }

    public LayerManager getPhoneImpl() {
        return PHONE;
    }

    public void add(Object layer) {
        layers.add(layer);
    }

    public void replaceAll(Object layer) {
        layers.clear();
        layers.add(layer);
    }
}
