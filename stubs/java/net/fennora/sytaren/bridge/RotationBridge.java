// Stands in for the car host's RotationBridge (net.fennora.sytaren.bridge): keeps the registered callbacks; the host (or a run) reports a rotation with dispatchRotation.
package net.fennora.sytaren.bridge;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RotationBridge implements RotationBridgeInterface {
    private static final RotationBridge IMPL = new RotationBridge();
    private final List<OnPhoneRotationChangedCallback> callbacks = new CopyOnWriteArrayList<>();

    public static RotationBridge getImpl() {
        return IMPL;
    }

    @Override
    public void addPhoneRotationChangedCallback(Context context, OnPhoneRotationChangedCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void removePhoneRotationChangedCallback(OnPhoneRotationChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void dispatchRotation(int rotation) {
        for (OnPhoneRotationChangedCallback c : callbacks) c.onRotationChanged(rotation);
    }
}
