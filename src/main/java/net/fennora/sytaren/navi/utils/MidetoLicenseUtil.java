/*
 * Posts a JSON body with the device id and channel to a path under a base URL read from a system
 * property. The request runs on a new thread, and the parsed reply goes to a Reply.
 * getKeyForDeviceV2 maps the reply's data onto AmapKeyDeviceInfo, while bindingDeviceV2 only
 * reports success. Each post ends in exactly one ok or fail call.
 */
package net.fennora.sytaren.navi.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.fennora.sytaren.common.httpapi.response.AmapKeyDeviceInfo;
import net.fennora.sytaren.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The Mideto licence server's two calls, written from their callers: get the AMap licence key for a car
 * (POST license/v2/key) and record the binding (POST license/v2/bind). The server's address is a setting
 * (system property lvju.backend); replies are {code,msg,data}, code >= 1 = ok. Results come on the main thread.
 */
public class MidetoLicenseUtil {
    private static final String TAG = "MidetoLicenseUtil";
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper; the worker thread posts its outcome here, so the callbacks run on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getKeyForDeviceV2(String deviceId, String channel, AMapMotoLicenseUtil.OnKeyGetResultCallBack callBack) {
        post("mideto/license/v2/key", deviceId, channel, new Reply() {
            @Override
            public void ok(JsonObject data) {
                // Gson fills AmapKeyDeviceInfo from the data object. When the reply had no data
                // object, data is empty and the fields keep their defaults.
                callBack.onSuccess(GSON.fromJson(data, AmapKeyDeviceInfo.class));
            }

            @Override
            public void fail(int code, String msg) {
                callBack.onFailure(code, msg);
            }
        });
    }

    public static void bindingDeviceV2(String deviceId, String channel, AMapMotoLicenseUtil.OnResultCallBack callBack) {
        post("mideto/license/v2/bind", deviceId, channel, new Reply() {
            @Override
            public void ok(JsonObject data) {
                // The data object is not read for a binding.
                callBack.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * Within post, ok runs when a reply code of 1 or more arrived and fail runs otherwise.
     */
    private interface Reply {
        void ok(JsonObject data);

        void fail(int code, String msg);
    }

    private static void post(String path, String deviceId, String channel, Reply reply) {
        String base = System.getProperty("lvju.backend");
        // A missing or empty base fails at once on the caller's thread, not through MAIN.
        if (base == null || base.isEmpty()) {
            reply.fail(AMapMotoLicenseUtil.AMAP_CODE_SERVER_ERROR, "licence server not set");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("device_id", deviceId);
        body.addProperty("channel", channel);
        new Thread(() -> {
            // Starts as the server-error code, and only a reply code of 1 or more overwrites it. A
            // failed reply therefore reports this code, not the server's own code.
            int code = AMapMotoLicenseUtil.AMAP_CODE_SERVER_ERROR;
            String msg;
            JsonObject data = null;
            try {
                // Joins base and path with one slash: a base "B/" gives "B/" + path, and a base
                // "B" also gives "B/" + path.
                HttpURLConnection c = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                // Both the connect and read limits are 10 seconds; when one runs out, an exception
                // leads to the catch below.
                c.setConnectTimeout(10_000);
                c.setReadTimeout(10_000);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Statuses of 400 or more are read from the error stream, so a JSON error body is
                // still parsed. That stream can be null, which is why the next check exists.
                InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                if (in != null) {
                    try (in) {
                        in.transferTo(buf);
                    }
                }
                // An empty body parses to null, which leaves replyCode at 0 and msg as "HTTP "
                // plus the status. A body that is not valid JSON throws and is handled in the
                // catch.
                JsonObject json = GSON.fromJson(buf.toString(StandardCharsets.UTF_8.name()), JsonObject.class);
                // A missing code counts as 0, which is a failure. A code that is not a number
                // throws inside getAsInt.
                int replyCode = json != null && json.has("code") ? json.get("code").getAsInt() : 0;
                msg = json != null && json.has("msg") ? json.get("msg").getAsString() : "HTTP " + c.getResponseCode();
                // Example: {"code":1,"data":{...}} leads to ok with that data, while
                // {"code":0,"msg":"x"} leads to fail with the server-error code and "x".
                if (replyCode >= 1) {
                    code = replyCode;
                    // When data is missing or is not an object, an empty object is used instead,
                    // so ok still runs.
                    data = json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
                }
            } catch (Exception e) {
                L.e(TAG, e);
                // The message becomes the exception's text, and the code stays the server-error
                // code.
                msg = String.valueOf(e);
            }
            // The lambda needs effectively final copies. A non-null result is what selects ok.
            final JsonObject result = data;
            final int failCode = code;
            final String failMsg = msg;
            MAIN.post(() -> {
                if (result != null) {
                    reply.ok(result);
                } else {
                    reply.fail(failCode, failMsg);
                }
            });
        }, TAG).start();
    }
}
