// Stands in for the car-connection SDK's PXCService (net.fennora.sytaren.sdk_communication), part of the car head-unit host that is not in the tree: it only keeps whether the phone reached the car's mirror server.
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

public class PXCService {
    private static final PXCService INSTANCE = new PXCService();
    private final PXCForCar pxcForCar = new PXCForCar();

    public static PXCService getInstance(Context context) {
        return INSTANCE;
    }

    public PXCForCar getPXCForCar() {
        return pxcForCar;
    }

    public static class PXCForCar {
        volatile boolean c2pConnected;
        volatile boolean ecTrueMirror;

        /** The car-to-phone link is up (set by MDNSClient when the car's server answered). */
        public boolean isC2PConnected() {
            return c2pConnected;
        }

        /** The car shows the phone's screen as is ("true mirror"); no stand-in car asks for it. */
        public boolean isEcTrueMirror() {
            return ecTrueMirror;
        }
    }
}
