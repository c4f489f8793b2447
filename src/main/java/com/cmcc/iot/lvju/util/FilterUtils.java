/*
 * Shared InputFilter instances that accept or reject each text insertion as a whole against one
 * regular expression per filter. Android calls filter with the text being inserted; returning null
 * keeps that text as typed, while returning an empty string drops it. As a result, a paste that
 * contains one disallowed character is discarded entirely rather than trimmed. The fields are
 * static, so one instance can be attached to many EditTexts.
 */
package com.cmcc.iot.lvju.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterUtils {

    /**
     * 数字过滤器：仅能输入数字
     * 使用方法：
     * //只能输入数字
     * funter.setInputFilter(FilterUtils.numFilter);
     */
    public static InputFilter numFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The whole source is matched, not only the start..end range. For example, "123"
            // returns null and is inserted, while "12a" fails matches() because every character
            // must fit, so "" is returned and none of it is added.
            String speChat = "[0-9]+";

            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.matches()) {
                // On a deletion the source is empty and "+" needs at least one character, so the
                // match fails and "" is returned. That is exactly what a deletion inserts, so
                // deleting still works.
                return null;
            } else {
                return "";
            }

        }
    };

    /**
     * 字母、数字过滤器：仅允许输入字母和数字
     */
    public static InputFilter numAlpFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only letters and digits are accepted.
            String speChat = "[a-zA-Z0-9]+";

            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.matches()) {
                return null;
            } else {
                return "";
            }

        }
    };

    /**
     * 字母、中文过滤器：仅允许输入中文和字母
     */
    public static InputFilter alpWordFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only letters and the CJK range U+4E00 to U+9FA5 are accepted.
            String speChat = "[a-zA-Z\u4e00-\u9fa5]+";

            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.matches()) {
                return null;
            } else {
                return "";
            }

        }
    };

    /**
     * 字母、数字、中文过滤器：仅允许输入中文、字母、数字
     */
    public static InputFilter alpNumWordFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Combines the two sets above: ASCII letters, ASCII digits and U+4E00 to U+9FA5.
            // Full-width digits, spaces and any punctuation fall outside these ranges and reject
            // the whole insertion.
            String speChat = "[a-zA-Z0-9\u4e00-\u9fa5]+";

            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());
            if (matcher.matches()) {
                return null;
            } else {
                return "";
            }

        }
    };
}
