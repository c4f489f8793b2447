/*
 * Wraps Android SharedPreferences in static helpers that read and write typed values, mostly in
 * the private "share_data" file. The channel, build flavor and speech-engine flag live in a second
 * private file named by CHANEL_FILE. Writes through put and the editor helpers commit
 * synchronously, while that second file's setters use apply. Objects are stored as uppercase hex
 * of their Java serialization, string maps as JSON text and bitmaps as Base64 PNG, each under one
 * string key and read back by the matching getter. With a null Context the typed getters return
 * their default (getString returns "") and put, remove and clear do nothing.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpUtil {
    public static final String TAG = "SpUtil";
    /**
     * Name of the second preferences file, which keeps the channel, the speech-engine flag and the
     * build flavor apart from share_data.
     */
    public static final String CHANEL_FILE = "net.fennora.sytaren.chanel";
    /**
     * Default preferences file for every helper that goes through getSharedPreferences or
     * getSharedPreferencesEditor.
     */
    private static final String FILE_NAME = "share_data";
    private static final String SP_SUPPORT_FUNCTION = "support_function";
    private static final String SP_SUPPORT_FUNCTION_FORD = "support_function_ford";
    private static final String SP_KEY_TOKEN = "token";
    private static final String SP_KEY_USER_ID = "user_id";
    private static final String SP_PLAYING_ALBUM = "SP_PLAYING_ALBUM";
    private static final String KEY_RECORD_SUPPORT_CONNECT = "KEY_RECORD_SUPPORT_CONNECT";
    private static final String KEY_RECORD_SUPPORT_CONNECT_FORD = "KEY_RECORD_SUPPORT_CONNECT_FORD";
    private static final String SP_SPEECH_ENGINE_HIGH_LEVEL = "speech_engine_high_level";
    private static final String KEY_BUILD_FLAVOR = "BuildFlavor";
    private static final String CARCONTROL_FILE = "carcontrol_file";
    public static String CurrentApp;
    public final static String IS_FORM_CARD = "IS_FORM_CARD";
    private static final String SPLITTER = "===";
    private static final java.util.regex.Pattern key_pattern = java.util.regex.Pattern.compile("\\d+-\\d+");
    /**
     * put rejects any key this matches in full, that is a key made only of ASCII digits such as
     * "42"; "a42" passes.
     */
    private static final java.util.regex.Pattern playing_key_pattern = java.util.regex.Pattern.compile("\\d+"); //只可以有一组有效数字
    private static final java.util.regex.Pattern value_pattern = java.util.regex.Pattern.compile("\\d+===\\d+===\\d+");


    @Nullable
    private static SharedPreferences getSharedPreferences(@Nullable Context context) {
        // A null context yields null, so callers can treat a missing context as no storage instead
        // of crashing.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    private static SharedPreferences.Editor getSharedPreferencesEditor(@Nullable Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
    }


    /**
     * Unlike put, this skips the all-digit key check, so it is how a value is stored under a key
     * such as "1024"; it always stores a String.
     */
    public static void putWithIntegerKey(@NonNull Context context, String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (null != editor) {
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Picks the typed editor method from the runtime class of object; null becomes "" and any
     * other type, such as a Double, is stored as its toString(), so it must be read back as a
     * string (getDouble parses that text).
     */
    public static void put(@NonNull Context context, @NonNull String key, Object object) {
        if (playing_key_pattern.matcher(key).matches()) {
            // Throws for keys that playing_key_pattern matches, e.g. "7"; putWithIntegerKey is the
            // path for those.
            throw new  AssertionError("key must not integer value!");
        }
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (null != editor) {
            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else if (object == null) {
                editor.putString(key, "");
            } else {
                editor.putString(key, object.toString());
            }
            // commit blocks until the file is written; its boolean result is ignored here.
            editor.commit();
        }

    }

    @NonNull
    public static String getChannel(@Nullable Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
            // The stored key is the literal "chanel", which setChannel must write with the same
            // spelling.
            return sp.getString("chanel", "");
        }
        return "";
    }

    public static void setChannel(@Nullable Context context, String channel) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("chanel", channel);
            // apply updates the in-memory values at once and writes to disk in the background.
            edit.apply();
        }
    }

    @NonNull
    public static String getString(Context context, String key, String defaultValue) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            String value = preferences.getString(key, defaultValue);
            // A null context yields "" whatever defaultValue is, and a null defaultValue for a
            // missing key is also mapped to "", which keeps the @NonNull contract.
            return null == value ? "" : value;
        }

        return "";
    }


    public static int getInt(Context context, String key, int defaultValue) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            return preferences.getInt(key, defaultValue);
        }

        return defaultValue;
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            return preferences.getBoolean(key, defaultValue);
        }

        return defaultValue;
    }


    public static float getFloat(Context context, String key, float defaultValue) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            return preferences.getFloat(key, defaultValue);
        }

        return defaultValue;
    }

    public static double getDouble(Context context, String key, double defaultValue) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            // Doubles have no SharedPreferences type, so the value is read as the text put stored
            // through toString(); e.g. put(ctx, "lat", 39.9) stores "39.9" and this parses it
            // back. A missing key parses String.valueOf(defaultValue), so it returns defaultValue.
            return Double.parseDouble(preferences.getString(key, String.valueOf(defaultValue)));
        }

        return defaultValue;
    }


    public static long getLong(Context context, String key, long defaultValue) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            return preferences.getLong(key, defaultValue);
        }

        return defaultValue;
    }

    public static boolean isOnLogin(@Nullable Context context) {
        // Login is inferred only from a non-empty "X-TOKEN" string in share_data.
        return context != null && !TextUtils.isEmpty(SpUtil.getString(context, "X-TOKEN", ""));
    }

    @NonNull
    public static String getCityCode(@Nullable Context context) {
        if (context != null) {
            // Both a missing context and a missing key give "010".
            return SpUtil.getString(context, "cityCode", "010");
        }
        return "010";
    }

    public static void remove(@NonNull Context context, String key) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (null != editor) {
            editor.remove(key).commit();
        }
    }

    public static void clear(@NonNull Context context) {
        SharedPreferences.Editor editor = getSharedPreferencesEditor(context);
        if (null != editor) {
            // Removes every key in share_data only; values in CHANEL_FILE survive.
            editor.clear().commit();
        }
    }

    public static boolean contains(Context context, String key) {

        SharedPreferences preferences = getSharedPreferences(context);
        if (null != preferences) {
            return preferences.contains(key);
        }

        return false;
    }

    @NonNull
    public static boolean getSpeechEngineHighLevel(@NonNull Context context){
        // Reads CHANEL_FILE rather than share_data, so clear() does not reset it; false when never
        // set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(SP_SPEECH_ENGINE_HIGH_LEVEL, false);
    }

    public static void setSpeechEngineHighLevel(@NonNull Context context, boolean isHeightLevel){
        SharedPreferences sp = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(SP_SPEECH_ENGINE_HIGH_LEVEL, isHeightLevel);
        edit.apply();
    }

    @NonNull
    public static String getBuildFlavor(@NonNull Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
        String str = sharedPreferences.getString(KEY_BUILD_FLAVOR, "");
        return str == null ? "" : str;
    }

    public static void setBuildFlavor(@NonNull Context context, String buildFlavor){
        SharedPreferences sp = context.getSharedPreferences(CHANEL_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KEY_BUILD_FLAVOR, buildFlavor);
        edit.apply();
    }


    @NonNull
    public static String getRSAPublicKey(Context context){
        // Kept in share_data with the other keys, so clear() removes it too.
        return getString(context, "KEY_RSA_PUBLIC_KEY", "");
    }

    @NonNull
    public static String getRSAPrivateKey(Context context){
        return getString(context, "KEY_RSA_PRIVATE_KEY", "");
    }

    public static void putRSAPrivateKey(@NonNull Context context, String key){
        put(context, "KEY_RSA_PRIVATE_KEY", key);
    }

    public static void putRSAPublicKey(@NonNull Context context, String key){
        put(context, "KEY_RSA_PUBLIC_KEY", key);
    }

    /**
     * Serializes object with Java serialization and stores the bytes as uppercase hex text; object
     * and everything it references must be Serializable, otherwise the IOException is logged and
     * nothing is stored.
     */
    public static void saveObject(@NonNull Context context, String key, Object object) {
        try {
            SharedPreferences.Editor sharedata = getSharedPreferencesEditor(context);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = null;
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Each byte becomes two hex characters, so a 100-byte stream is stored as 200
            // characters.
            String string_base64 = bytesToHexString(byteArrayOutputStream.toByteArray());
            sharedata.putString(key, string_base64);
            sharedata.commit();
        } catch (IOException e) {
            L.e(TAG, e);
        }

    }


    /**
     * Stores the map as one JSON object string under key; synchronized on the class together with
     * getStringMap, so a save and a read do not interleave. A null map is stored as "", which
     * getStringMap returns as null, while an empty map is stored as "{}" and comes back empty.
     */
    public static synchronized void saveStringMap(@NonNull Context context ,@NonNull String key,@Nullable LinkedHashMap<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        if(map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String mapKey = entry.getKey();
                String mapValue = entry.getValue();

                try {
                    // With Android's org.json a null mapValue removes the name, so entries with
                    // null values are not kept; a null mapKey throws, and that entry is logged and
                    // skipped.
                    jsonObject.put(mapKey, mapValue);
                } catch (JSONException e) {
                    L.e(TAG, e);
                }
            }
            put(context, key, jsonObject.toString());
        }else {
            put(context, key, "");
        }
    }

    /**
     * Returns null when nothing or "" is stored or the text is not valid JSON, otherwise a map
     * filled in the order names() reports.
     */
    public static synchronized LinkedHashMap<String, String> getStringMap(Context context, String key) {
        String jString = getString(context, key, "");
        if(TextUtils.isEmpty(jString)){
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jString);
            // A saved empty map is "{}", whose names() is null, so it reads back as an empty map.
            JSONArray names = jsonObject.names();
            if (names == null) {
                return map;
            }
            String key_ = "";
            String value;
            for (int i = 0; i < names.length(); i++) {
                key_ = names.getString(i);
                // optString turns non-string JSON values into text, e.g. the number 5 becomes "5".
                value = jsonObject.optString(key_);
                map.put(key_, value);
            }
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }

        return map;
    }

    /**
     * Reverses saveObject, going from hex text to bytes to a deserialized object. Returns null
     * when the key is missing or empty, or when any decoding or class-loading step fails, since
     * every exception is logged and swallowed.
     */
    public static Object readObject(Context context, String key) {
        try {
            SharedPreferences sharedata = getSharedPreferences(context);
            if (sharedata.contains(key)) {
                String string_base64 = sharedata.getString(key, "");
                if (TextUtils.isEmpty(string_base64)) {
                    return null;
                }

                // StringToBytes returns null for odd-length or non-hex text; the stream
                // constructor then throws and the general handler returns null.
                byte[] base64_bytes = StringToBytes(string_base64);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64_bytes);
                ObjectInputStream objectInputStream = null;

                objectInputStream = new ObjectInputStream(byteArrayInputStream);

                return objectInputStream.readObject();
            }

        } catch (StreamCorruptedException e) {
            L.e(TAG, e);
        } catch (IOException e) {
            L.e(TAG, e);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        return null;
    }


    /**
     * 存储图片
     * @param context 上下文对象
     * @param key 存储对应的key
     * @param bitmap 存储的图片信息
     */
    public static void saveBitmap(@NonNull Context context,String key,@NonNull Bitmap bitmap){
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect; the Base64 text is
            // stored through put as a String.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            String imageBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            put(context, key, imageBase64);
        }catch (Exception e){
            L.e(TAG, e);
        }
    }

    /**
     * 获取存储的图片
     * @param context 上下文对象
     * @param key 存储的key
     * @return Bitmap，当不存在返回null
     */
    public static Bitmap getBitmap(@NonNull Context context,String key){
        String photoBase64 = getString(context, key,"");
        if (!TextUtils.isEmpty(photoBase64)){
            // Uses the same Base64 flag as saveBitmap; decodeByteArray returns null if the bytes
            // are not an image.
            byte[] bytes = Base64.decode(photoBase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * Parses pairs of hex digits, case-insensitive after toUpperCase, into bytes; e.g. "0aFF"
     * gives {10, -1}. Returns null for odd length or any non-hex character.
     */
    private static byte[] StringToBytes(String data) {
        String hexString = data.toUpperCase().trim();
        if (hexString.length() % 2 != 0) {
            return null;
        }
        byte[] retData = new byte[hexString.length() / 2];
        for (int i = 0; i < hexString.length(); i++) {
            int int_ch;
            char hex_char1 = hexString.charAt(i);
            if (hex_char1 >= '0' && hex_char1 <= '9') {
                // '0' is 48 and 'A' is 65, so '0'..'9' map to 0..9 and 'A'..'F' to 10..15; the
                // first digit of a pair is the high nibble.
                int_ch = (hex_char1 - 48) * 16;
            } else if (hex_char1 >= 'A' && hex_char1 <= 'F') {
                int_ch = (hex_char1 - 65 + 10) * 16;
            } else {
                return null;
            }
            // Each pass reads two characters. After this increment i is odd, so i / 2 is the
            // pair's index, e.g. i = 3 writes retData[1].
            i++;
            char hex_char2 = hexString.charAt(i);
            if (hex_char2 >= '0' && hex_char2 <= '9') {
                int_ch += hex_char2 - 48;
            } else if (hex_char2 >= 'A' && hex_char2 <= 'F') {
                int_ch += (hex_char2 - 65) + 10;
            } else {
                return null;
            }
            // Values 128..255 wrap to negative bytes, e.g. "FF" gives -1.
            retData[(i / 2)] = (byte) int_ch;
        }
        return retData;
    }

    @Nullable
    private static String bytesToHexString(@Nullable byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        if (bArray.length == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Calls Editor.apply when reflection finds it. Falls back to the synchronous commit when apply
     * is absent or the reflective call throws.
     */
    public static class SharedPreferencesCompat {
        @Nullable
        private static final Method sApplyMethod = findApplyMethod();

        @Nullable
        private static Method findApplyMethod() {

            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return method;
        }

        private SharedPreferencesCompat() {
        }

        public static void apply(@NonNull SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // Returns right after a successful apply so commit does not also run.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
