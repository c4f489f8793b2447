// Stands in for the car host's rotation bridge interface (net.fennora.sytaren.bridge): the host tells listeners the phone's display rotation.
package net.fennora.sytaren.bridge;

import android.content.Context;

public interface RotationBridgeInterface {
    void addPhoneRotationChangedCallback(Context context, OnPhoneRotationChangedCallback callback);

    void removePhoneRotationChangedCallback(OnPhoneRotationChangedCallback callback);

    interface OnPhoneRotationChangedCallback {
        void onRotationChanged(int rotation);
    }
}
