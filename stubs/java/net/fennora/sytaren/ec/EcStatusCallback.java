// Stands in for the mirror (EC) SDK's screen-mirroring status callback; only the member its caller (ui/main/fragment/EcStatusForwarder) implements.
package net.fennora.sytaren.ec;

public interface EcStatusCallback {
    void onStatusChanged(int type);
}
