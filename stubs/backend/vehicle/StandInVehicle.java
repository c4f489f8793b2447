// Stands in for the vehicle's BLE side (its T-BOX) under Robolectric's Bluetooth: it advertises (bind mode too) and plays the D22, IOT and BaoBiao protocols as BluetoothDeviceD22Controller / BluetoothDeviceIOTController / BluetoothDeviceBaoBiaoController expect (services, auth, commands, status), keeping its own state.
package vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class StandInVehicle {
    public static final String D22 = "D22", IOT = "IOT", BAOBIAO = "BaoBiao";
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String mac, protocol;
    /** The key as the backend gives it (tbox.bluetoothKey): hex for D22 and BaoBiao, text for IOT; empty = none yet. */
    public String key;
    public boolean engine, fortify = true, direct, seatOpen;
    public int findCount, vibration = 1, distance = 2, autoPowerOffTime = 10, autoArmTime = 5;
    /** Query/set values by packet type (IOT) and key. */
    public final Map<Integer, Integer> settings = new HashMap<>();
    /** IOT: the last request payload the vehicle read, by packet type (e.g. 0x22 the weather the meter shows). */
    public final Map<Integer, byte[]> received = new HashMap<>();
    /** D22: the navigation frames the meter showed, each [turn, metres, icon]. */
    public final java.util.List<int[]> navigation = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Whether the vehicle answers at all (false: out of range, the app times out). */
    public boolean answering = true;

    private final SecureRandom random = new SecureRandom();
    private final Handler main = new Handler(Looper.getMainLooper());
    private byte[] token = new byte[4];
    /** BaoBiao: the key before a key change (0x0E), back in force if the app does not save the new one (0x0F) on this link. */
    private String unsavedFrom;
    private boolean authed;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;

    public StandInVehicle(String mac, String protocol, String key) {
        this.mac = mac;
        this.protocol = protocol;
        this.key = key;
    }

    /** Makes the vehicle reachable: a bonded device at its MAC whose GATT connections this vehicle answers. */
    public BluetoothDevice install() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("LJ-" + mac.replace(":", "").substring(6));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        return device;
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        authed = false;
        if (unsavedFrom != null) { key = unsavedFrom; unsavedFrom = null; }
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        boolean bb = BAOBIAO.equals(protocol);
        UUID service = D22.equals(protocol) ? uuid("fee5") : bb ? uuid("1000") : uuid("fff0");
        UUID write = D22.equals(protocol) ? uuid("feb5") : bb ? uuid("1001") : uuid("fff6");
        UUID notifyId = D22.equals(protocol) ? uuid("feb6") : bb ? uuid("1002") : uuid("fff1");
        BluetoothGattService s = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic w = new BluetoothGattCharacteristic(write,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(notifyId, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(w);
        s.addCharacteristic(notify);
        shadow.addDiscoverableService(s);
        shadow.allowCharacteristicNotification(notify);
        if (bb) addBaoBiaoOtaServices(shadow);
        // Writes reach the vehicle through onCharacteristicWrite; everything else goes on to the app.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { app.onConnectionStateChange(g, status, state); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) { app.onServicesDiscovered(g, status); }
            @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) { app.onCharacteristicRead(g, c, status); }
            // a descriptor write is answered after the call returns, as over the air
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (isOta(d.getCharacteristic())) otaNotifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                main.post(() -> app.onDescriptorWrite(g, d, status));
            }
            @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { otaMtu = Math.min(mtu, MAX_MTU); main.post(() -> app.onMtuChanged(g, otaMtu, status)); }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
                main.post(() -> { if (isOta(c)) baoBiaoOta(value); else receive(value); });
            }
        });
        // the link comes up once the app holds the new GATT object
        main.post(() -> { if (answering) shadow.notifyConnection(mac); });
    }

    /**
     * Advertises once to the app's running scans: manufacturer data (type 0xFF) = the MAC, the maker's
     * code (e.g. "FE01"; FE02 and 4242 follow it with a software code and version), then "aa" while the
     * T-BOX is in bind mode ("55" otherwise).
     */
    public void advertise(String factory, boolean bindMode) {
        BluetoothDevice device = install();
        String software = "FE02".equals(factory) || "4242".equals(factory) ? "000101" : "";
        byte[] md = hex(mac.replace(":", "") + factory + software + (bindMode ? "aa" : "55"));
        byte[] rec = new byte[3 + 2 + md.length];
        rec[0] = 2; rec[1] = 0x01; rec[2] = 0x06;
        rec[3] = (byte) (1 + md.length); rec[4] = (byte) 0xFF;
        System.arraycopy(md, 0, rec, 5, md.length);
        android.bluetooth.le.ScanResult result = new android.bluetooth.le.ScanResult(device,
                android.bluetooth.le.ScanRecord.parseFromBytes(rec), -50, android.os.SystemClock.elapsedRealtimeNanos());
        android.bluetooth.le.BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        for (android.bluetooth.le.ScanCallback cb : new java.util.ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Drops the link from the vehicle's side. */
    public void disconnect() {
        if (gatt != null) shadowOf(gatt).notifyDisconnection(mac);
    }

    private void notifyApp(byte[] value) {
        if (!answering || app == null) return;
        notify.setValue(value);
        app.onCharacteristicChanged(gatt, notify);
    }

    void receive(byte[] data) {
        if (!answering) return;
        if (D22.equals(protocol)) d22(data); else if (BAOBIAO.equals(protocol)) baoBiao(data); else iot(data);
    }

    // ---------------- BaoBiao: C3 n AA op token(2) params, answered C3 n BB op data; AES/ECB, 16-byte blocks ----------------

    /** The 6-byte BaoBiao key the app hands out (0x0E) becomes a full key the way the controller makes it, with its literal prefix. */
    private static String baoBiaoKey(byte[] six) {
        return com.cmcc.model.ble.ByteUtils.bytesToHexString(com.cmcc.model.ble.ByteUtils.hexStringToBytes(
                "AES_KEY_PREFIX_HEX" + com.cmcc.model.ble.ByteUtils.bytesToHexString(six)));
    }

    private void baoBiao(byte[] data) {
        byte[] p = aes(false, "AES/ECB/NoPadding", keyBytes(), data);
        if (p == null || p.length < 4 || (p[0] & 0xFF) != 0xC3 || (p[2] & 0xFF) != 0xAA) return; // not under our key
        int op = p[3] & 0xFF;
        if (op == 0xC3) {
            random.nextBytes(token);
            authed = true;
            sendBaoBiao(0x55, 0xC3, token[0], token[1]);
            return;
        }
        if (!authed || p.length < 6 || p[4] != token[0] || p[5] != token[1]) return;
        int a0 = p.length > 6 ? p[6] & 0xFF : 0, a1 = p.length > 7 ? p[7] & 0xFF : 0;
        switch (op) {
            case 0x0E: // key change: the new key holds from its answer on
                if (unsavedFrom == null) unsavedFrom = key;
                key = baoBiaoKey(Arrays.copyOfRange(p, 6, 12));
                sendBaoBiao(0x09, 0x0E, 1);
                return;
            case 0x0F: // save the key
                sendBaoBiao(0x03, 0x0F, unsavedFrom == null ? 0 : 1);
                unsavedFrom = null;
                return;
            case 0x01: if (!engine) fortify = true; break; // arming is refused while powered on
            case 0x02: fortify = false; break;
            case 0x03: findCount++; sendBaoBiao(0x03, 0x03, 1); return;
            case 0x04: engine = a0 == 1; if (engine) fortify = false; break;
            case 0x05: seatOpen = true; sendBaoBiao(0x03, 0x05, 1); return;
            case 0x06: settings.put(0x06, a0); break; // auto arm: 0 = on
            case 0x07: vibration = a0; break;
            case 0x08: direct = a0 == 1; break;
            case 0x0A: distance = a0; break;
            case 0x10: settings.put(0x10, a0); break; // auto power-off: 0 = on
            case 0x11: if (a0 == 1) autoPowerOffTime = a1; sendBaoBiao(0x03, 0x11, autoPowerOffTime); break;
            case 0x12: settings.put(0x12, a0); break; // arming alarm sound: 0 = on
            default: return; // not played: no answer
        }
        sendBaoBiaoStatus();
    }

    /** The status frame (F0): switch bits, vibration level, distance, battery. */
    public void sendBaoBiaoStatus() {
        if (!BAOBIAO.equals(protocol) || !authed) return;
        int d0 = (fortify ? 0 : 1) | (engine ? 2 : 0) | (settings.getOrDefault(0x06, 0) != 0 ? 4 : 0) | (direct ? 8 : 0)
                | (settings.getOrDefault(0x10, 0) != 0 ? 0x10 : 0) | (settings.getOrDefault(0x12, 0) != 0 ? 0x40 : 0);
        sendBaoBiao(0x0C, 0xF0, d0, vibration, distance, 0, 0x00, 0x64, 0, 0, 0, 0);
    }

    private void sendBaoBiao(int n, int op, int... data) {
        byte[] r = new byte[4 + data.length];
        r[0] = (byte) 0xC3; r[1] = (byte) n; r[2] = (byte) 0xBB; r[3] = (byte) op;
        for (int i = 0; i < data.length; i++) r[4 + i] = (byte) data[i];
        notifyApp(aes(true, "AES/ECB/NoPadding", keyBytes(), r));
    }

    // ---------------- D22: 16-byte AES/ECB frames ----------------

    private void d22(byte[] data) {
        byte[] p = aes(false, "AES/ECB/NoPadding", keyBytes(), data);
        if (p == null || p.length < 9 || (p[0] & 0xFF) != 0x78) return;
        if (p[1] == 0 && p[3] == 1) {
            random.nextBytes(token);
            authed = true;
            byte[] r = new byte[16];
            r[0] = 0x78;
            System.arraycopy(token, 0, r, 4, 4);
            notifyApp(aes(true, "AES/ECB/NoPadding", keyBytes(), r));
            return;
        }
        if (p[1] == 5) { // navigation frame [turn, metres to it (LE), icon, token]: shown on the meter, no answer
            if (authed && Arrays.equals(Arrays.copyOfRange(p, 7, 11), token)) navigation.add(new int[]{p[3] & 0xFF, (p[4] & 0xFF) | (p[5] & 0xFF) << 8, p[6] & 0xFF});
            return;
        }
        if (!authed || !Arrays.equals(Arrays.copyOfRange(p, 5, 9), token)) return;
        int cmd = p[3] & 0xFF;
        int result = 1;
        int answerCmd = cmd;
        switch (cmd) {
            case 0x01: if (engine) result = 0; else fortify = true; break;
            case 0x02: fortify = false; break;
            case 0x05: seatOpen = true; break;
            case 0x06: engine = true; fortify = false; break;
            case 0x07: engine = false; break;
            case 0x08: findCount++; break;
            case 0x0D: answerCmd = 0x0B; result = fortify ? 1 : 0; break;
            case 0x10: direct = false; break;
            case 0x11: direct = true; break;
            case 0x12: result = direct ? 1 : 0; break;
            case 0x13: result = engine ? 1 : 0; break;
            default: result = 0;
        }
        byte[] r = new byte[16];
        r[0] = 0x78; r[1] = 0x03; r[2] = (byte) 0xB3; r[3] = (byte) answerCmd; r[4] = (byte) result;
        notifyApp(aes(true, "AES/ECB/NoPadding", keyBytes(), r));
    }

    private byte[] keyBytes() {
        byte[] k = key == null || key.isEmpty() ? new byte[0]
                : D22.equals(protocol) ? hex(key)
                : BAOBIAO.equals(protocol) ? com.cmcc.model.ble.ByteUtils.hexStringToBytes(key.length() == 12 ? baoBiaoKey(hex(key)) : key)
                : key.getBytes(StandardCharsets.UTF_8);
        if (k.length == 16 || k.length == 24 || k.length == 32) return k;
        return Arrays.copyOf(k, 16);
    }

    // ---------------- IOT: 33 44 len 02 token pt cmd AES(payload) sum AA AA ----------------

    private void iot(byte[] f) {
        if (f.length < 10 || (f[0] & 0xFF) != 0x33 || (f[1] & 0xFF) != 0x44) return;
        int token = f[4] & 0xFF, pt = f[5] & 0xFF;
        byte[] enc = Arrays.copyOfRange(f, 7, f.length - 3);
        if (pt == 0x08) {
            // key change: the request and the answer use the default (zero) key
            if (aes(false, "AES/ECB/PKCS5Padding", new byte[16], enc) == null) return;
            key = hexString(8);
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            byte[] a = new byte[1 + k.length];
            System.arraycopy(k, 0, a, 1, k.length);
            sendIot(token, 0x08, 0x02, a, new byte[16]);
            return;
        }
        byte[] p = aes(false, "AES/ECB/PKCS5Padding", keyBytes(), enc);
        if (p == null) return; // wrong key: nothing the app can read
        if (pt == 0x01) {
            authed = true;
            sendIot(token, 0x01, 0x01, new byte[]{0});
            sendStatus();
            if (statusLink != gatt) { statusLink = gatt; main.postDelayed(() -> periodicStatus(statusLink), STATUS_MILLIS); }
            return;
        }
        if (!authed) return;
        received.put(pt, p);
        if (pt >= 0x24 && pt <= 0x28) { consoleOta(token, pt, p); return; }
        int a0 = p.length > 0 ? p[0] & 0xFF : 0, a1 = p.length > 1 ? p[1] & 0xFF : 0;
        switch (pt) {
            case 0x02: { // vehicle control [item, value]
                int result = 0;
                if (a0 == 1) { engine = a1 == 1; if (engine) fortify = false; }
                else if (a0 == 2) { if (a1 == 1 && engine) result = 1; else fortify = a1 == 1; }
                else if (a0 == 3) findCount++;
                else if (a0 == 4) seatOpen = true;
                sendIot(token, pt, 0x02, new byte[]{(byte) result});
                if (result == 0) sendStatus();
                return;
            }
            case 0x04: if (a0 == 1) direct = a1 == 1; else distance = a1; ack(token, pt); return;
            case 0x05: if (a0 == 1) vibration = a1; else settings.put(0x0500 + a0, a1); ack(token, pt); return;
            case 0x06: if (a0 == 2) autoArmTime = a1; settings.put(0x0600 + a0, a1); ack(token, pt); return;
            case 0x07: if (a0 == 2) autoPowerOffTime = a1; settings.put(0x0700 + a0, a1); ack(token, pt); return;
            case 0x0B: settings.put(0x0B00 | a0, a1); sendIot(token, pt, 0x02, new byte[]{0, (byte) a0}); return; // controller [key, value]
            case 0x0F: nfc(token, a0, a1, p.length > 2 ? p[2] & 0xFF : 0); return;
            case 0x10: { // meter start-up password, one digit a byte
                StringBuilder pin = new StringBuilder();
                for (byte d : p) pin.append(d);
                meterPassword = pin.toString();
                sendIot(token, pt, 0x02, new byte[]{0});
                return;
            }
            case 0x23: { // feature config: [result, length, bytes...]
                byte[] r = new byte[2 + featureConfig.length];
                r[1] = (byte) featureConfig.length;
                System.arraycopy(featureConfig, 0, r, 2, featureConfig.length);
                sendIot(token, pt, 0x02, r);
                return;
            }
            case 0x1D: { // navigation type [action, key 4, type]; answered [result, key, type + 1] (1 simple, 2 map)
                if (a0 == 1) settings.put(0x1D04, p[2] & 0xFF);
                sendIot(token, pt, 0x02, new byte[]{0, 4, (byte) (settings.getOrDefault(0x1D04, 0) + 1)});
                return;
            }
            case 0x1C: { // firmware version [type]: [result, type, maker (2 bytes), number (LE), version text]
                String fw = firmware.getOrDefault(a0, "");
                if (a0 == 3 && meter != null && meter.installedVersion != null) fw = fw.substring(0, fw.lastIndexOf('_') + 1) + meter.installedVersion;
                byte[] v = fw.getBytes(StandardCharsets.US_ASCII);
                byte[] r = new byte[6 + v.length];
                r[0] = (byte) (v.length == 0 ? 1 : 0); r[1] = (byte) a0; r[2] = maker[0]; r[3] = maker[1]; r[4] = 0x01;
                System.arraycopy(v, 0, r, 6, v.length);
                sendIot(token, pt, 0x02, r);
                return;
            }
            default:
                if (p.length == 2 || p.length == 3) {
                    // query (action 0) or set of one value, the last byte; a key before it when 3 bytes
                    int k = (pt << 8) | (p.length == 3 ? p[1] & 0xFF : 0);
                    int value = p[p.length - 1] & 0xFF;
                    if (a0 != 0) settings.put(k, value);
                    byte[] r = new byte[p.length + 1];
                    System.arraycopy(p, 0, r, 1, p.length);
                    r[r.length - 1] = (byte) settings.getOrDefault(k, 0).intValue();
                    sendIot(token, pt, 0x02, r);
                } else {
                    sendIot(token, pt, 0x02, new byte[]{0});
                }
        }
    }

    /** Feature config bytes the meter reports (pt 0x23), as BleFeatureConfig.parse reads them; byte 10 bits 2-4 = NFC slots 3-5. */
    public final byte[] featureConfig = new byte[58];
    /** The meter's start-up password as last set (pt 0x10). */
    public String meterPassword;
    private int nfcLearnToken = -1;

    /** Meter NFC (pt 0x0F [type 1, action, id]): 0 query, 1 learn (answered when a card is held to it), 2 delete slot id, 3 delete all, 4 exit learning. */
    private void nfc(int token, int type, int action, int id) {
        int slots = featureConfig[10] & 0x1C;
        if (action == 1) { nfcLearnToken = token; return; }
        if (action == 4) nfcLearnToken = -1;
        else if (action == 2) slots &= ~(1 << (id - 1));
        else if (action == 3) slots = 0;
        featureConfig[10] = (byte) ((featureConfig[10] & ~0x1C) | slots);
        sendIot(token, 0x0F, 0x02, new byte[]{0, (byte) type, (byte) action, (byte) slots});
    }

    /** A card held to the meter: while learning it takes the first free user slot (3-5); false when not learning. */
    public boolean tapNfcCard() {
        if (nfcLearnToken < 0) return false;
        int slot = (featureConfig[10] & 0x04) == 0 ? 3 : (featureConfig[10] & 0x08) == 0 ? 4 : (featureConfig[10] & 0x10) == 0 ? 5 : 0;
        int token = nfcLearnToken;
        nfcLearnToken = -1;
        if (slot > 0) featureConfig[10] |= (byte) (1 << (slot - 1));
        sendIot(token, 0x0F, 0x02, new byte[]{(byte) (slot > 0 ? 0 : 1), 1, 1, (byte) (slot > 0 ? 1 << (slot - 1) : 0)});
        return true;
    }

    private void ack(int token, int pt) {
        sendIot(token, pt, 0x02, new byte[]{0});
        sendStatus();
    }

    /** The parts' maker (as the 0x1C answer gives it, two bytes: "LJ") and the firmware each part runs, by type (1 anti-theft, 2 console, 3 meter); a console upgrade replaces its type's. */
    public byte[] maker = {0x4C, 0x4A};
    public final Map<Integer, String> firmware = new HashMap<>(Map.of(1, "V1.0.0", 2, "V1.0.0", 3, "LJMT01_V1.3"));
    /** The meter on this vehicle (its Wi-Fi side), once fitted: a version it installed replaces the one after the "_" in the type 3 answer ("LJMT01_V1.3" to "LJMT01_V1.4"). */
    public standin.MeterStandIn meter;
    private static final long STATUS_MILLIS = 1_000;
    private BluetoothGatt statusLink;

    /** The status frame a vehicle sends every second while a phone is authenticated on this link. */
    private void periodicStatus(BluetoothGatt link) {
        if (link != gatt || !authed || !shadowOf(link).isConnected()) { if (statusLink == link) statusLink = null; return; }
        sendStatus();
        main.postDelayed(() -> periodicStatus(link), STATUS_MILLIS);
    }

    /** The periodic status frame (pt 0x03): switches, distance, vibration and the auto times. */
    public void sendStatus() {
        if (!IOT.equals(protocol) || !authed) return;
        int su = (engine ? 1 : 0) | (seatOpen ? 2 : 0) | (direct ? 4 : 0) | (fortify ? 0x20 : 0);
        int s2 = (settings.getOrDefault(0x0701, 0) != 0 ? 0x08 : 0) | (settings.getOrDefault(0x0601, 0) != 0 ? 0x10 : 0); // auto power-off, auto-arm on
        sendIot(0, 0x03, 0x03, new byte[]{(byte) su, (byte) s2, (byte) distance, (byte) vibration,
                (byte) autoPowerOffTime, (byte) autoArmTime, 0, 0});
    }

    private void sendIot(int token, int pt, int cmd, byte[] payload) {
        sendIot(token, pt, cmd, payload, keyBytes());
    }

    private void sendIot(int token, int pt, int cmd, byte[] payload, byte[] k) {
        byte[] enc = aes(true, "AES/ECB/PKCS5Padding", k, payload);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(0x33); o.write(0x44); o.write(enc.length); o.write(2); o.write(token); o.write(pt); o.write(cmd);
        o.write(enc, 0, enc.length);
        int sum = 0;
        byte[] b = o.toByteArray();
        for (int i = 2; i < b.length; i++) sum += b[i] & 0xFF;
        o.write(sum & 0xFF); o.write(0xAA); o.write(0xAA);
        notifyApp(o.toByteArray());
    }

    // ---------------- firmware upgrade ----------------
    // Console / T-BOX OTA over IOT (pt 0x24 ask, 0x28 base query / sector erase, 0x25 data, 0x26 CRC32 verify,
    // 0x27 version query) and the BaoBiao OTA service 0x2000 / char 0x2001 (EC frames: FA start, FB size,
    // F5 data, FD CRC32 verify), with the software revision in DIS 0x180A / 0x2A28.

    /** Console firmware version in force (the 4 version bytes the app sends), and the BaoBiao software revision (DIS 0x2A28). */
    public byte[] consoleVersion = {1, 0, 0, 0};
    public String baoBiaoVersion = "4242_v0.0.1";
    /** Offset of a firmware byte that arrives damaged (a transfer error the CRC check has to catch); -1 = none. */
    public int damagedByte = -1;
    private static final long FLASH_BASE = 0x08020000L, SECTOR = 4096, BURN_MILLIS = 10_000;
    private static final int MAX_MTU = 247;
    private int otaType, otaMtu = 23;
    private byte[] otaImage, burning;
    private int otaReceived;
    private boolean otaNotifying;
    private final java.util.Set<Long> erased = new java.util.HashSet<>();
    private BluetoothGattCharacteristic otaChar;

    private void consoleOta(int token, int pt, byte[] p) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(p);
        switch (pt) {
            case 0x24: { // ask: [type, size, crc, version]; 0 = supported, 2 = no room, 5 = busy burning
                int type = p[0], size = b.getInt(1);
                int code = burning != null ? 5 : type != 1 && type != 2 ? 1 : size <= 0 || size > 1 << 20 ? 2 : 0;
                if (code == 0) { otaType = type; otaImage = new byte[size]; otaReceived = 0; erased.clear(); }
                sendIot(token, pt, 0x02, new byte[]{(byte) code});
                return;
            }
            case 0x28: { // [action, flag, address]: 0 = base query, 1 = erase the 4 KB sector at address
                long addr = b.getInt(2) & 0xFFFFFFFFL;
                if (p[0] == 0) { sendIot(token, pt, 0x02, new byte[]{0, 0x08, 0x02, 0, 0}); return; }
                boolean ok = otaImage != null && addr >= FLASH_BASE && addr < FLASH_BASE + otaImage.length && (addr - FLASH_BASE) % SECTOR == 0;
                if (ok) erased.add(addr);
                sendIot(token, pt, 0x02, new byte[]{(byte) (ok ? 0 : 1)});
                return;
            }
            case 0x25: { // [action (1 = cancel), last, seq, offset, data]
                if (p[0] == 1) { otaImage = null; return; }
                int offset = b.getInt(4), n = p.length - 8;
                if (otaImage == null || offset < 0 || offset + n > otaImage.length) { sendIot(token, pt, 0x02, new byte[]{5}); return; }
                System.arraycopy(p, 8, otaImage, offset, n);
                if (damagedByte >= offset && damagedByte < offset + n) otaImage[damagedByte] ^= 0x5A;
                otaReceived = Math.max(otaReceived, offset + n);
                sendIot(token, pt, 0x02, new byte[]{0});
                return;
            }
            case 0x26: { // verify: CRC32 of what arrived (type 1 without its 256-byte header), all of it in erased sectors
                int code;
                if (otaImage == null || otaReceived < otaImage.length) code = 6;
                else {
                    boolean allErased = otaType != 1 || erased.size() == (otaImage.length + SECTOR - 1) / SECTOR;
                    int skip = otaType == 1 ? Math.min(256, otaImage.length) : 0;
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    crc.update(otaImage, skip, otaImage.length - skip);
                    code = allErased && crc.getValue() == (b.getInt(5) & 0xFFFFFFFFL) ? 0 : 1;
                }
                sendIot(token, pt, 0x02, new byte[]{(byte) code});
                if (code == 0) { // burns the new image, then runs it
                    burning = Arrays.copyOfRange(p, 9, p.length);
                    otaImage = null;
                    int type = otaType;
                    main.postDelayed(() -> {
                        consoleVersion = burning;
                        firmware.put(type, "V" + burning[0] + "." + burning[1] + "." + burning[2]);
                        burning = null;
                    }, BURN_MILLIS);
                }
                return;
            }
            default: { // 0x27 version query [type, version]: 0 = in force, 1 = not, 0x0C = still burning
                byte[] asked = Arrays.copyOfRange(p, 1, p.length);
                sendIot(token, pt, 0x02, new byte[]{(byte) (burning != null ? 0x0C : Arrays.equals(asked, consoleVersion) ? 0 : 1)});
            }
        }
    }

    private void addBaoBiaoOtaServices(ShadowBluetoothGatt shadow) {
        BluetoothGattService ota = new BluetoothGattService(uuid("2000"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        otaChar = new BluetoothGattCharacteristic(uuid("2001"), BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        otaChar.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        ota.addCharacteristic(otaChar);
        shadow.addDiscoverableService(ota);
        shadow.allowCharacteristicNotification(otaChar);
        BluetoothGattService dis = new BluetoothGattService(uuid("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(uuid("2a28"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(baoBiaoVersion.getBytes(StandardCharsets.US_ASCII));
        dis.addCharacteristic(revision);
        shadow.addDiscoverableService(dis);
        otaNotifying = false;
        otaMtu = 23;
    }

    private boolean isOta(BluetoothGattCharacteristic c) {
        return c != null && otaChar != null && uuid("2001").equals(c.getUuid());
    }

    /** One BaoBiao OTA frame EC cmd len data sum16; answered EC cmd 02 [cmd, result] sum16 on 0x2001 while notifying. */
    private void baoBiaoOta(byte[] f) {
        if (!answering || f.length < 5 || (f[0] & 0xFF) != 0xEC || f.length != 5 + (f[2] & 0xFF)) return;
        int cmd = f[1] & 0xFF;
        java.nio.ByteBuffer d = java.nio.ByteBuffer.wrap(f, 3, f.length - 5);
        int result = 1;
        switch (cmd) {
            case 0xFA: otaImage = new byte[0]; otaReceived = 0; result = 0; break;
            case 0xFB: // size; the answer's second byte is the data frame size the link's MTU allows: 0 = 32, 1 = 64, 2 = 128 bytes
                if (otaImage != null) { otaImage = new byte[d.getInt()]; result = otaMtu - 3 >= 9 + 128 ? 2 : otaMtu - 3 >= 9 + 64 ? 1 : 0; }
                break;
            case 0xF5: { // [offset, chunk], in order
                int offset = d.getInt(), n = f.length - 5 - 4;
                if (otaImage != null && offset == otaReceived && offset + n <= otaImage.length) {
                    System.arraycopy(f, 7, otaImage, offset, n);
                    if (damagedByte >= offset && damagedByte < offset + n) otaImage[damagedByte] ^= 0x5A;
                    otaReceived += n;
                    result = 0;
                }
                break;
            }
            case 0xFD: { // [CRC32 of the whole image]
                if (otaImage == null || otaReceived != otaImage.length) break;
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(otaImage);
                if (crc.getValue() != (d.getInt() & 0xFFFFFFFFL)) break;
                result = 0;
                // the image names its version in its first bytes ("4242_v0.0.2", NUL-ended); the vehicle restarts on it
                String named = new String(otaImage, 0, Math.min(32, otaImage.length), StandardCharsets.US_ASCII).split("\0")[0];
                otaImage = null;
                main.postDelayed(() -> {
                    if (named.matches("[A-Za-z0-9]+_[vV][0-9.]+")) baoBiaoVersion = named;
                    disconnect();
                }, 500);
                break;
            }
            default: return;
        }
        if (!otaNotifying || gatt == null) return;
        int sum = cmd + 2 + cmd + result;
        otaChar.setValue(new byte[]{(byte) 0xEC, (byte) cmd, 2, (byte) cmd, (byte) result, (byte) (sum >> 8), (byte) sum});
        app.onCharacteristicChanged(gatt, otaChar);
    }

    // ---------------- helpers ----------------

    private static UUID uuid(String short16) {
        return UUID.fromString("0000" + short16 + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] aes(boolean encrypt, String mode, byte[] key, byte[] data) {
        try {
            byte[] in = data;
            if (mode.endsWith("NoPadding") && in.length % 16 != 0) in = Arrays.copyOf(in, (in.length / 16 + 1) * 16);
            Cipher c = Cipher.getInstance(mode);
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return c.doFinal(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private String hexString(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }
}
