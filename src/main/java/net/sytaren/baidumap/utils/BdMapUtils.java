/*
 * Formats navigation distances and remaining times into short strings and turns them into styled
 * Spannables for the map UI. getFormatNaviDistance and getCarNaviFormatTime (with isSpace) put "/"
 * between number and unit and "-" between the hour and minute parts. createCrossDistanceString,
 * buildCrossDistance and buildSurplusDistanceTime split on those same separators to give numbers
 * and units their own size and colour. The ByCycle variants produce compact strings with other
 * units. The remaining helpers split text, compute an arrival clock time, pick a shadow colour and
 * compare location fixes.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.MyLocationData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class BdMapUtils {
    public static final String TAG = "BdMapUtils";
    /**
     * DecimalFormat instances are not thread-safe, and the two methods that use this shared one
     * are declared synchronized.
     */
    private static DecimalFormat zeroPointZeroDecimalFormat = new DecimalFormat("0.0");
    private static DecimalFormat zeroDecimalFormat = new DecimalFormat("0");
    public static final int SHADOW_COLOR_DAY = Color.argb(255, 222, 230, 236);
    public static final int SHADOW_COLOR_NIGHT = Color.argb(255, 6, 17, 36);
    /**
     * splitNum returns this same array on every failure, so all callers share it and must not
     * write into it.
     */
    private static String[] distanceUnit = {"", ""};

    /**
     * 获取格式化过的导航距离,xx/m或者xxxx/公里
     *
     * @param naviDistance 转入的原始nd数
     */
    @NonNull
    public static synchronized String getFormatNaviDistance(@NonNull Context context, final int naviDistance) {
        String distance;
        // Three bands: below 1000 m in whole metres, below 100 km in km with at most one decimal,
        // and from there on in whole km.
        if (naviDistance < 1000) {//1000m 以下
            distance = naviDistance + "/" + context.getString(R.string.m);
        } else if (naviDistance < 100_000) {//1000, 100000  -- 1km/ 100km
            // A remainder under 100 m drops the decimal through integer division, e.g. 1050 gives
            // "1/km". Otherwise one decimal is formatted, e.g. 1560 gives "1.6/km", and a ".0"
            // left by rounding up is cut, e.g. 1960 gives "2.0" and then "2/km".
            if (naviDistance % 1000 < 100) {
                distance = (naviDistance / 1000) + "/" + context.getString(R.string.km);
            } else {
                //保留一位小数
                String distanceKM = zeroPointZeroDecimalFormat.format(naviDistance / 1000.0D);
                int index = distanceKM.lastIndexOf(".0");
                if (index != -1) {
                    distanceKM = distanceKM.substring(0, index);
                }
                distance = distanceKM + "/" + context.getString(R.string.km);
            }
        } else {//100000 及以上
            // Integer division truncates, e.g. 123900 gives "123/km".
            distance = (naviDistance / 1000) + "/" + context.getString(R.string.km);
        }

        return distance;
    }

    @NonNull
    public static String getCarNaviFormatTime(@NonNull Context context, int remainTime, boolean isSpace) {
        // With isSpace each unit gets a "/" prefix, the separator the Spannable builders split on;
        // without it the number and unit are joined directly.
        String hourStr = isSpace ? ("/" + context.getString(R.string.hour_car)) : context.getString(R.string.hour_car);
        String minuteStr = isSpace ? "/" + context.getString(R.string.minute_car) : context.getString(R.string.minute_car);

        return getNaviFormatTime(remainTime, hourStr, minuteStr, isSpace);
    }

    private static String getNaviFormatTime(int remainTime, @NonNull String hourStr,
                                            @NonNull String minuteStr, boolean isSpace) {
        String timeStr = "";
        long timeSecond = remainTime;
        int hour = getHour(timeSecond);
        int minute = getMinute(timeSecond);

        // getMinute rounds, so 3570 s gives 59.5 and then 60 minutes; the carry turns that into
        // "1/h" instead of an hour of 0 with 60 minutes.
        if (minute == 60) {
            hour += 1;
            minute = 0;
        }

        if (hour != 0) {
            timeStr += hour + hourStr;
        }
        // Examples with isSpace: 7500 s gives "2/h-5/min", 300 s gives "5/min" and 7200 s gives
        // "2/h".
        if (minute != 0) {//xxm
            if (hour != 0) {//2h */min
                timeStr += isSpace ? "-" : "";
                timeStr += minute + minuteStr;
            } else {//0h 5min
                timeStr += minute + minuteStr;
            }
        } else {//xxh/0 min
            // Anything that rounds to zero hours and zero minutes, including 0 s, shows one minute
            // instead of an empty string.
            if (hour == 0) {
                timeStr = 1 + minuteStr;
            }
        }
        return timeStr;
    }

    /**
     * Takes the seconds left over after whole hours and rounds them to the nearest minute, so the
     * result can reach 60.
     */
    public static int getMinute(final long remainTime) {
        return (int) Math.round(remainTime % ONE_HOUR_SECOND / ONE_MINUTE_SECOND);
    }

    public static int getHour(final long remainTime) {
        return (int) (remainTime / ONE_HOUR_SECOND);
    }

    /**
     * Fractional hours for the one-decimal hour display, e.g. 5400 gives 1.5.
     */
    public static float getHourFloat(final long remainTime) {
        return remainTime * 1.0F / ONE_HOUR_SECOND;
    }

    private static final int ONE_METERS = 1;//1M
    private static final double ONE_KILOMETERS = 1000;//1KM
    public static final float ONE_MINUTE_SECOND = 60.0F;
    private static final float ONE_HOUR_SECOND = 3600.0F;

    private static final double ONE_HUNDRED_KILOMETERS = 100000;//100KM
    private static final double ONE_THOUSAND_KILOMETERS = 1000000;//1000KM

    /**
     * Bands: under 1 km in metres, under 100 km in km with one decimal, under 1000 km in whole km,
     * under 9000 km in whole thousands with the kkm unit, and anything larger is capped at 9 kkm.
     * For example, 3,000,000 gives "3" plus the kkm unit.
     */
    public static String getNaviFormatDistanceByCycle(@NonNull Context context, final int naviDistance) {
        String format;
        String m = context.getString(R.string.unit_m_en);
        String km = context.getString(R.string.unit_km_en);
        String kkm = context.getString(R.string.unit_kkm_en);

        if (naviDistance < ONE_KILOMETERS) {
            format = naviDistance + m;
        } else if (naviDistance < ONE_HUNDRED_KILOMETERS) {
            // Each branch creates its own DecimalFormat, so this method shares no formatter and is
            // not synchronized.
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            format = decimalFormat.format(naviDistance / ONE_KILOMETERS) + km;
        } else if (naviDistance < ONE_THOUSAND_KILOMETERS) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            format = decimalFormat.format(naviDistance / ONE_KILOMETERS) + km;
        } else if (naviDistance < ONE_THOUSAND_KILOMETERS * 9) {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            format = decimalFormat.format(naviDistance / ONE_THOUSAND_KILOMETERS) + kkm;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            format = decimalFormat.format(9) + kkm;
        }
        return format;
    }


    /**
     * The context argument is not used; the units are the fixed strings "h" and "min".
     */
    public static String getPhoneNaviFormatTimeByCycle(@NonNull Context context, int remainTime) {
        String hourStr = "h";
        String minuteStr = "min";
        return getNaviFormatTimeByCircle(remainTime, hourStr, minuteStr);
    }

    private static String getNaviFormatTimeByCircle(final int remainTime, @NonNull String hourStr,
                                                    @NonNull String minuteStr) {
        String timeStr = "";
        float hourFloat = getHourFloat(remainTime);
        int minute = getMinute(remainTime);
        // One hour or more is shown in hours with one decimal, e.g. 5400 s -> "1.5h".
        if (hourFloat >= 1) {//aa.aa h
            //aa.aa
            String hourFloatText = ONE_POINT.format(hourFloat);
            //aa.0 这种情况不显示小数
            if (hourFloatText.endsWith("0")) {
                // ONE_POINT always gives exactly one decimal, so a trailing "0" means ".0", and
                // cutting two characters turns "2.0" into "2". The length check keeps substring in
                // range.
                if (hourFloatText.length() > 2) {
                    hourFloatText = hourFloatText.substring(0, hourFloatText.length() - 2);
                } else {
                    L.e(TAG, "hourFloatText = " + hourFloatText);
                }
            }
            timeStr += hourFloatText + hourStr;
        } else {
            // Under one hour, a rounded value of 0 minutes shows "1min", as getNaviFormatTime
            // does.
            if (minute >= 0) {
                if (minute == 0) {
                    timeStr = 1 + minuteStr;
                } else {//<=60
                    timeStr += minute + minuteStr;
                }
            }
        }
        return timeStr;
    }

    /**
     * Shared by every call of getNaviFormatTimeByCircle, which is not synchronized.
     */
    private static final DecimalFormat ONE_POINT = new DecimalFormat("0.0");

    /**
     * 获取格式化过的导航距离,xx米或者xxxx公里，数字与单位之间插入指定分隔符
     *
     * @param naviDistance 转入的原始nd数
     */
    @NonNull
    public static synchronized String getFormatNaviDistanceByCycle(final int naviDistance, String kmstr) {
        // Same bands and rounding as getFormatNaviDistance, but with fixed Chinese units and the
        // caller's separator between number and unit; for example, 1560 with " " gives "1.6 公里".
        String distance;
        if (naviDistance < 1000) {//1000m 以下
            distance = naviDistance + kmstr + "米";
        } else if (naviDistance < 100_000) {//1000, 100000  -- 1km/ 100km
            if (naviDistance % 1000 < 100) {
                distance = (naviDistance / 1000) + kmstr + "公里";
            } else {
                //保留一位小数
                String distanceKM = zeroPointZeroDecimalFormat.format(naviDistance / 1000.0D);
                int index = distanceKM.lastIndexOf(".0");
                if (index != -1) {
                    distanceKM = distanceKM.substring(0, index);
                }
                distance = distanceKM + kmstr + "公里";
            }
        } else {//100000 及以上
            distance = (naviDistance / 1000) + kmstr + "公里";
        }
        return distance;
    }

    /**
     * 根据指定的字符，分割字符串
     *
     * @param srcStr   需要分割的字符串
     * @param splitStr 分割的字符（正则表达式）
     */
    public static String[] splitString(String srcStr, String splitStr) {

        // splitStr is a regular expression, so characters such as "." or "|" must be escaped to
        // split on them literally.
        return srcStr.split(splitStr);
    }

    /**
     * 获得数字和字符
     */
    @NonNull
    public static String[] splitNum(String srcStr) {
        try {
            if (srcStr == null || srcStr.trim().isEmpty()) {
                return distanceUnit;
            }
            // Must match the whole string: a number with optional decimals followed only by
            // non-digits, e.g. "12.5km" gives {"12.5", "km"}. Text with digits after the unit,
            // such as "1km2", fails and falls back to distanceUnit.
            String regEx = "^(\\d+(\\.\\d+)?)(\\D*)$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(srcStr);
            if (m.find()) {
                return new String[]{m.group(1), m.group(3)};
            } else {
                return distanceUnit;
            }
        } catch (Exception e) {
            return distanceUnit;
        }
    }

    /**
     * 获取格式化的到达时间，24小时制，如 10:00
     */
    public static String getFormatArriveTime(int allTime) {
        // allTime is in seconds and is added to the current time, which is printed in the default
        // locale, e.g. 5400 at 10:00 gives "11:30". The output carries no date, so it wraps past
        // midnight.
        long currentTimeMillis = System.currentTimeMillis();
        currentTimeMillis += allTime * 1000L;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date(currentTimeMillis));
    }

    /**
     * 创建格式化字符串，
     *
     * @param content                  文本信息， 17/m
     * @param numberSize               数字的尺寸
     * @param numberColor              数字的颜色
     * @param enterSize                单位的尺寸
     * @param enterColor               单位的颜色
     * @param hasHorizontalDistanceTag 是否在末尾追加空格“   ”
     */
    @Nullable
    public static SpannableStringBuilder createCrossDistanceString(Context context, @NonNull String content,
                                                                   int numberSize, int numberColor, int enterSize,
                                                                   int enterColor, boolean isElegantTextHeight, boolean hasHorizontalDistanceTag) {
        SpannableStringBuilder ssBuilder;
        // Only the first two "/" parts are used, as number then unit, and content with no "/"
        // returns null. Sizes here are dp converted to pixels, while buildCrossDistance passes its
        // sizes straight through as pixels.
        if (content.contains("/")) {//61/m 或 100/km
            //将数字与m、km拆分到不同的spannableString
            String[] split = content.split("/");
            ssBuilder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(split[0]);
            TextAppearanceSpan numberSpan =
                    new TextAppearanceSpan(null, Typeface.NORMAL,
                            DimenUtil.dp2PixelSize(context, numberSize),
                            ColorStateList.valueOf(numberColor), null);

            spannableString.setSpan(numberSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.append(spannableString);

            //第二段：xx\m    xx/KM
            spannableString = new SpannableString(split[1]);
            TextAppearanceSpan horizontalSpan =
                    new TextAppearanceSpan(null, Typeface.NORMAL,
                            DimenUtil.dp2PixelSize(context, enterSize),
                            ColorStateList.valueOf(enterColor), null);
            spannableString.setSpan(horizontalSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssBuilder.append(spannableString);
            // The three spaces are appended with no span, so they take the surrounding text style.
            if (hasHorizontalDistanceTag) {//是否需要一个tag
                ssBuilder.append("   ");
            }

        } else {
            ssBuilder = null;
        }
        return ssBuilder;
    }

    /**
     * Splits "number/unit" as createCrossDistanceString does, then appends a non-empty
     * directionName in its own size and colour; returns null when text has no "/".
     */
    public static SpannableStringBuilder buildCrossDistance(String text, int textSize, int textColor, int dialogTextSize, int dialogTextColor, final String directionName, int directionNameSize, int directionNameColor) {
        if (text.contains("/")) {//61/m 或 100/km
            //将数字与m、km拆分到不同的spannableString
            String[] split = text.split("/");
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            ssBuilder.append(buildSpannableString(split[0], Typeface.NORMAL, textSize, textColor));

            //第二段：xx\m    xx/KM
            ssBuilder.append(buildSpannableString(split[1], Typeface.NORMAL, dialogTextSize, dialogTextColor));
            //方向名称
            if (directionName != null && !directionName.isEmpty()) {
                ssBuilder.append(buildSpannableString(directionName, Typeface.NORMAL, directionNameSize, directionNameColor));
            }
            return ssBuilder;
        }
        return null;
    }

    /**
     * Styles the distance first, then the time, with each number in textSize/textColor and each
     * unit in the dialog style. The time may be "2/h-5/min" with separate hour and minute pieces,
     * or a single "5/min"; a leading space separates it from the distance.
     */
    public static SpannableStringBuilder buildSurplusDistanceTime(String distanceStr, String timeStr, int textSize, int textColor, int dialogTextSize, int dialogTextColor) {
        if (distanceStr.contains("/")) {//61/m 或 100/km
            String[] split = distanceStr.split("/");
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            ssBuilder.append(buildSpannableString(split[0], Typeface.NORMAL, textSize, textColor));
            ssBuilder.append(buildSpannableString(split[1], Typeface.NORMAL, dialogTextSize, dialogTextColor));
            // 如 2/h-5/min
            if (timeStr.contains("-")) {
                String[] split1 = timeStr.split("-");
                // The "-" is dropped and the minute piece gets no leading space, so the hour and
                // minute run together after the distance.
                if (split1[0].contains("/")) {
                    String[] timeSpannable = split1[0].split("/");
                    ssBuilder.append(buildSpannableString(" " + timeSpannable[0], Typeface.NORMAL, textSize, textColor));

                    ssBuilder.append(buildSpannableString(timeSpannable[1], Typeface.NORMAL, dialogTextSize, dialogTextColor));
                }
                if (split1[1].contains("/")) {
                    String[] timeSpannable = split1[1].split("/");
                    ssBuilder.append(buildSpannableString(timeSpannable[0], Typeface.NORMAL, textSize, textColor));

                    ssBuilder.append(buildSpannableString(timeSpannable[1], Typeface.NORMAL, dialogTextSize, dialogTextColor));
                }
            } else if (timeStr.contains("/")) {
                String[] timeSpannable = timeStr.split("/");
                ssBuilder.append(buildSpannableString(" " + timeSpannable[0], Typeface.NORMAL, textSize, textColor));

                ssBuilder.append(buildSpannableString(timeSpannable[1], Typeface.NORMAL, dialogTextSize, dialogTextColor));
            }

            return ssBuilder;
        }
        return null;
    }

    private static SpannableString buildSpannableString(String text, int typeface, int textSize, int textColor) {
        SpannableString spannableString = new SpannableString(text);
        // The single empty state set matches every view state, so textColor applies whatever the
        // view's state.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{}}, new int[]{textColor});
        TextAppearanceSpan appearanceSpan = new TextAppearanceSpan(null, typeface, textSize, colorStateList, null);
        spannableString.setSpan(appearanceSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @NonNull
    public static List<SpannableStringBuilder> splitByNewline(Spannable input) {
        if (input == null || input.length() == 0) return new ArrayList<>();
        List<SpannableStringBuilder> result = new ArrayList<>();
        String sourceStr = input.toString();
        int start = 0, index;
        // Empty segments from leading or consecutive newlines are skipped, e.g. "a\n\nb" gives
        // ["a", "b"]. Each part is copied from input together with its spans.
        while ((index = sourceStr.indexOf('\n', start)) != -1) {
            if (index > start) {
                SpannableStringBuilder part = new SpannableStringBuilder(input, start, index);
                result.add(part);
            }
            start = index + 1;
        }
        // Adds the text after the last newline; a trailing newline adds nothing.
        if (start < input.length()) result.add(new SpannableStringBuilder(input, start, input.length()));
        return result;
    }

    public static int getMapShadowColor(boolean isNight) {
        return isNight ? SHADOW_COLOR_NIGHT : SHADOW_COLOR_DAY;
    }

    /**
     * Compares every field with exact ==, so any change in position, heading, accuracy, speed or
     * satellite count counts as different. A null on either side returns false, even when both are
     * null.
     */
    public static boolean isSameMyLocationData(MyLocationData origin, MyLocationData now) {
        return  origin != null && now != null
                && origin.latitude == now.latitude
                && origin.longitude == now.longitude
                && origin.direction == now.direction
                && origin.accuracy == now.accuracy
                && origin.speed == now.speed
                && origin.satellitesNum == now.satellitesNum;
    }
}
