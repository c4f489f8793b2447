/*
 * Static helpers for the view layer. They cover an age taken from a year-first dashed date string,
 * a network check, keyword highlighting via HTML, clearing Glide targets and memory, setting an
 * EditText cursor drawable across API levels, and a latitude and longitude range check. None of
 * them keep state between calls.
 */
package net.sytaren.baidumap.view.group;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class GeneralUtil {

    public static final String TAG = "GeneralUtil";

    /**
     * 计算年龄
     *
     * @param birthday 1994-02-12
     * @return 年龄
     */
    public static int getAge(@NonNull String birthday) {
        try {
            if (!TextUtils.isEmpty(birthday)) {
                // Each break out of this labeled block falls through to return 0.
                introspection:
                {
                    // 1994-02-12
                    String[] split = birthday.split("-");
                    // Fewer than three dash-separated parts gives 0; "1994-02" splits into two
                    // parts.
                    if (split.length <= 2) {
                        break introspection;
                    }
                    // 0000 数据库默认时间年份
                    if ("0000".equals(split[0])) {
                        break introspection;
                    }
                    // 计算
                    int birthY = Integer.parseInt(split[0]);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    int nowY = calendar.get(Calendar.YEAR);
                    return nowY - birthY;
                }
            }
        } catch (NumberFormatException e) {
            L.e(TAG, e);
        }
        return 0;
    }

    /**
     * 返回网络是否连接
     *
     * @return 如果未连接, 返回false
     */
    public static boolean isNetworkConnectToast(@NonNull Context context) {
        boolean isConnect = NetUtils.isOpenNetWork(context);
        if (!isConnect) {
            // When there is no connection and the calling thread has no looper, one is prepared
            // for it. The result is the connection state either way.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
            }
        }
        return isConnect;
    }

    /**
     * 高亮 Html
     *
     * @param data  关键字
     * @param text
     * @param color 高亮颜色
     * @return
     */
    public static Spanned getHeightLightText(@NonNull String data, @NonNull String text, int color) {
        // Returns null when either string is empty.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(text)) {
            return null;
        }
        // The color goes into the attribute as a decimal int, so 0xFFFF0000 becomes
        // color='-65536'. String.replace wraps every occurrence of data in the text.
        String start = "<font color='" + color + "'>" + data + "</font>";
        return Html.fromHtml(text.replace(data, start));
    }

    /**
     * The context parameter is not used; clearing through the application instance does not depend
     * on the caller's lifecycle.
     */
    public static void onClearTarget(Context context, @Nullable Target target) {
        if (null != target) {
            // 使用应用层Context
            Glide.with(MainApplication.getInstance()).clear(target);
        }
    }

    /**
     * 清理Glide内存
     */
    public static void onClearGlideMemory(Context context) {
        // Frees Glide's in-memory cache for the given context's Glide instance.
        Glide.get(context).clearMemory();
    }

    /**
     * 设置 EditText 光标
     */
    public static void setEditTextCursorDrawable(@NonNull EditText editText, Drawable drawable) {
        // Above API 28 the public setter is used. Older versions reach through reflection to the
        // editor object held by the TextView. There they try an array field of two drawables, then
        // a single-drawable field, then that same field on the editor's superclass. Any failure is
        // logged and the cursor is left as it was.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            editText.setTextCursorDrawable(drawable);
        } else {
            try { // 获得 mEditor 对象
                // Looks for mEditor on TextView, which declares it for EditText and its subclasses.
                Field fEditor = TextView.class.getDeclaredField("mEditor");
                if (fEditor == null) return;
                fEditor.setAccessible(true);
                Object editor = fEditor.get(editText);
                if (editor == null) return;
                // 使用 mCursorDrawable
                try {
                    Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                    fCursorDrawable.setAccessible(true);
                    // Both array elements get the same drawable.
                    fCursorDrawable.set(editor, new Drawable[]{drawable, drawable});
                    // 使用 mDrawableForCursor
                } catch (Exception e2) {
                    try {
                        Field fCursorDrawable = editor.getClass().getDeclaredField("mDrawableForCursor");
                        fCursorDrawable.setAccessible(true);
                        fCursorDrawable.set(editor, drawable);
                    } catch (Exception e3) {
                        // 在父类中查找 mDrawableForCursor
                        Class superClass = editor.getClass().getSuperclass();
                        if (superClass == null) {
                            L.e(TAG, "superClass null");
                            return;
                        }
                        Field field = superClass.getDeclaredField("mDrawableForCursor");
                        field.setAccessible(true);
                        field.set(editor, drawable);
                    }
                }
                return;
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * 判断坐标点是否有效
     *
     * @param copLat 纬度
     * @param copLng 经度
     */
    public static boolean isCoordinateValid(double copLat, double copLng) {
        // Either value being exactly 0.0 makes the point invalid, so (0.0, 116.4) returns false;
        // the bounds of ±90 and ±180 are inclusive.
        return copLat != 0.0d
                && copLng != 0.0d
                && copLng <= 180.0d
                && copLng >= -180.0d
                && copLat <= 90.0d
                && copLat >= -90.0d;
    }

}
