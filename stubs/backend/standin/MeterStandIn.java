// Stand-in for the vehicle's meter on its Wi-Fi hotspot (OTA, see ota/OtaProtocol.kt; wallpaper and sound files, see WallpaperWifiTransfer.kt): a TCP server
// speaking the "FA 01 tag len data sum" frames, fetching the firmware from the phone's HTTP server
// with Range requests, checking its MD5 and reporting progress. Runs on this machine for the tests.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public final class MeterStandIn implements AutoCloseable {
    /** Bytes fetched per Range request. */
    static final int CHUNK = 4096;

    private final ServerSocket server;
    private final Thread thread;

    /** When set, the meter answers Start OTA with ACK 1 (unsupported). */
    public volatile boolean refuseOta;
    /** The URL the phone sent (tag 0x02). */
    public volatile String lastUrl;
    /** The Range headers the meter sent to the phone's HTTP server. */
    public final List<String> ranges = new ArrayList<>();
    /** MD5 (hex) of the firmware the meter installed; null until an upgrade passes its check. */
    public volatile String installedMd5;
    /** The version the meter runs after an upgrade, from the name the phone gave its file ("ota_firmware_V1.4.cpio": "V1.4"); null until a named one. */
    public volatile String installedVersion;
    /** How long flashing takes after the check passed, before the meter reports ACK 5. */
    public volatile long flashMillis;
    /** Whether the phone sent the reboot notice (tag 0x13). */
    public volatile boolean rebootNotice;
    /** Files the meter took in over the transfer frames (0x20 slot and size, 0x21 URL, 0x22 MD5): slot -> MD5 (hex). */
    public final java.util.Map<Integer, String> slots = new java.util.concurrent.ConcurrentHashMap<>();

    private MeterStandIn(ServerSocket server) {
        this.server = server;
        this.thread = new Thread(this::serve, "meter-stand-in");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    /** Starts the meter on a port of this machine (0 = any free port). */
    public static MeterStandIn start(int port) throws IOException {
        return new MeterStandIn(new ServerSocket(port, 4, InetAddress.getLoopbackAddress()));
    }

    /** "host:port" for the app's meter-address setting (system property lvju.meter). */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                session(new DataInputStream(s.getInputStream()), s.getOutputStream());
            } catch (IOException e) {
                // the phone closed the link, or the stand-in is closing
            }
        }
    }

    private void session(DataInputStream in, OutputStream out) throws IOException {
        byte[] firmware = null;
        int slot = -1;
        while (true) {
            if ((in.readUnsignedByte()) != 0xFA || in.readUnsignedByte() != 0x01) {
                continue;
            }
            int tag = in.readUnsignedByte();
            int len = in.readUnsignedByte();
            byte[] data = new byte[len];
            in.readFully(data);
            int sum = in.readUnsignedByte();
            int expect = tag + len;
            for (byte b : data) expect += b & 0xFF;
            if ((expect & 0xFF) != sum) {
                ack(out, 1);
                continue;
            }
            switch (tag) {
                case 0x01:
                    ack(out, refuseOta ? 1 : 0);
                    break;
                case 0x02:
                    lastUrl = new String(data, StandardCharsets.US_ASCII);
                    ack(out, 0);
                    firmware = download(lastUrl);
                    ack(out, firmware == null ? 1 : 2);
                    break;
                case 0x03: {
                    String got = firmware == null ? null : md5Hex(firmware);
                    if (got != null && got.equalsIgnoreCase(hex(data))) {
                        ack(out, 3);
                        for (int code = 0; code <= 2; code++) progress(out, code);
                        sleep(flashMillis);
                        installedMd5 = got;
                        java.util.regex.Matcher named = java.util.regex.Pattern.compile("/ota_firmware_(.+)\\.cpio$").matcher(lastUrl);
                        if (named.find()) installedVersion = named.group(1);
                        ack(out, 5);
                    } else {
                        ack(out, 4);
                        ack(out, 6);
                    }
                    break;
                }
                case 0x13:
                    rebootNotice = true;
                    return;
                case 0x20: // a wallpaper or sound file for a slot: slot, size (uint32 BE)
                    slot = data[0] & 0xFF;
                    ack(out, 0);
                    break;
                case 0x21:
                    lastUrl = new String(data, StandardCharsets.US_ASCII);
                    ack(out, 0);
                    firmware = download(lastUrl);
                    ack(out, firmware == null ? 1 : 2);
                    break;
                case 0x22: {
                    String got = firmware == null ? null : md5Hex(firmware);
                    boolean ok = got != null && got.equalsIgnoreCase(hex(data));
                    if (ok) slots.put(slot, got);
                    ack(out, ok ? 5 : 4);
                    break;
                }
                default:
                    ack(out, 1);
            }
        }
    }

    /** Fetches the file in CHUNK-sized Range requests, as the meter does; null when a request fails. */
    private byte[] download(String url) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        long total = -1;
        try {
            while (total < 0 || body.size() < total) {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                String range = "bytes=" + body.size() + "-" + (body.size() + CHUNK - 1);
                c.setRequestProperty("Range", range);
                synchronized (ranges) {
                    ranges.add(range);
                }
                if (c.getResponseCode() != 206) return null;
                String cr = c.getHeaderField("Content-Range"); // bytes a-b/total
                total = Long.parseLong(cr.substring(cr.indexOf('/') + 1).trim());
                try (InputStream is = c.getInputStream()) {
                    byte[] part = is.readAllBytes();
                    if (part.length == 0) return null;
                    body.write(part);
                }
                c.disconnect();
            }
            return body.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void ack(OutputStream out, int value) throws IOException {
        frame(out, 0x0B, new byte[] {(byte) value});
    }

    private static void progress(OutputStream out, int code) throws IOException {
        frame(out, 0x00, new byte[] {(byte) code});
    }

    private static void frame(OutputStream out, int tag, byte[] data) throws IOException {
        byte[] f = new byte[5 + data.length];
        f[0] = (byte) 0xFA;
        f[1] = 0x01;
        f[2] = (byte) tag;
        f[3] = (byte) data.length;
        System.arraycopy(data, 0, f, 4, data.length);
        int sum = tag + data.length;
        for (byte b : data) sum += b & 0xFF;
        f[f.length - 1] = (byte) sum;
        out.write(f);
        out.flush();
    }

    public static String md5Hex(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xFF));
        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
