// Stands in for the car-connection SDK's MDNSClient (net.fennora.sytaren.sdk_communication): connectByAp opens a plain TCP connection to the car's mirror server; the system property lvju.mirror.port, when set, replaces the port the code names so a run can point it at this machine.
package net.fennora.sytaren.sdk_communication;

import android.net.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class MDNSClient {
    private static final MDNSClient INSTANCE = new MDNSClient();
    private volatile Network apNetwork;
    private volatile Socket socket;

    public static MDNSClient getInstance() {
        return INSTANCE;
    }

    public void setApNetwork(Network network) {
        apNetwork = network;
        if (network == null) {
            close();
        }
    }

    public Network getApNetwork() {
        return apNetwork;
    }

    /** True when the car's server accepted the connection; the link then counts as connected. */
    public boolean connectByAp(InetAddress address, int port, String interfaceName) {
        String override = System.getProperty("lvju.mirror.port");
        int target = override != null ? Integer.parseInt(override) : port;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(address, target), 3000);
            socket = s;
            PXCService.getInstance(null).getPXCForCar().c2pConnected = true;
            return true;
        } catch (IOException e) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }

    public void close() {
        Socket s = socket;
        socket = null;
        PXCService.getInstance(null).getPXCForCar().c2pConnected = false;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
