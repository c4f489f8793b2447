// Written from its callers in the Baidu map module (the class is not in the tree).
package net.sytaren.baidumap.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TextViewUtils {
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private TextViewUtils() {
    }

    /** Every number in the text set in bold at sizeDp. */
    public static void enlargeAndBoldNumbersInTextView(TextView tv, int sizeDp) {
        if (tv == null || tv.getText() == null) return;
        SpannableString s = new SpannableString(tv.getText().toString());
        Matcher m = NUMBER.matcher(s);
        while (m.find()) style(s, m.start(), m.end(), sizeDp);
        tv.setText(s);
    }

    /** The first number in bold at sizeDp; the given words (e.g. "进入") in the given colour. */
    public static void enlargeAndBoldFirstNumberInTextView(TextView tv, int sizeDp, String[] words, int colorRes) {
        if (tv == null || tv.getText() == null) return;
        String text = tv.getText().toString();
        SpannableString s = new SpannableString(text);
        Matcher m = NUMBER.matcher(text);
        if (m.find()) style(s, m.start(), m.end(), sizeDp);
        if (words != null) {
            int color = ContextCompat.getColor(tv.getContext(), colorRes);
            for (String w : words) {
                int i = text.indexOf(w);
                if (i >= 0) s.setSpan(new ForegroundColorSpan(color), i, i + w.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        tv.setText(s);
    }

    private static void style(SpannableString s, int start, int end, int sizeDp) {
        s.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
