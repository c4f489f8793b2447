/*
 * An EditText that rolls back an edit when the inserted text contains characters outside an
 * accepted set, and optionally when the text contains any Chinese character. beforeTextChanged
 * snapshots the text; onTextChanged inspects the change and, if it rejects it, calls
 * replaceChineseOrEmojiByNull to restore that snapshot. The resetText flag makes both callbacks
 * skip the change that the restore itself causes. Whenever the selection collapses to a cursor,
 * the cursor is also pinned to the end of the text.
 */
package com.cmcc.iot.lvju.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.cmcc.iot.lvju.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainsEmojiEditText extends AppCompatEditText {
    private Context mContext;

    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;
    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }


    /**
     * When true, any edit that leaves a character in U+4E00 to U+9FA5 anywhere in the text is
     * rolled back; it is set through setFilteringChinese.
     */
    private boolean flag = false;
    private final String CHINESEREGULAR = "[\\u4e00-\\u9fa5]";
    private void initEditText() {
        //监听用户的输入
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips the onTextChanged fired by setText inside the restore, and clears the flag
                // so that the next real edit is checked again.
                if (resetText) {
                    resetText = false;
                    return;
                }
                // 这里用s.toString()而不直接用s是因为如果用s，
                // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                // inputAfterText也就改变了，那么表情过滤就失败了
                if (count == 0) return;


                // The whole current text, not only the inserted part, is searched for Chinese and
                // for the three listed symbols.
                String str = s.toString();

                if (flag) {
                    //过滤汉字
                    if (isContainChinese(str)) {
                        resetText = true;
                        replaceChineseOrEmojiByNull();
                        return;
                    }
                }
                // 2.1、由于表情占两个字符，所以要判断是否是表情
                // 6、重置CursorPosition和Text
                if (count >= 2 || str.contains("☺")
                        || str.contains("✌") || str.contains("✊")) {//有表情
                    // Inserted text is read from the start of the changed range.
                    String s1 = s.subSequence(start, start + count).toString();
                    // s1 is only the inserted run, and any char that isEmojiCharacter rejects
                    // counts as emoji, such as a UTF-16 surrogate half. Emoji beyond the BMP
                    // arrive as surrogate pairs, which is why count >= 2 gates this branch. The
                    // three listed symbols are single chars inside the accepted range, so they are
                    // matched as text instead.
                    if (containsEmoji(s1) || str.contains("☺")
                            || str.contains("✌") || str.contains("✊")) {
                        resetText = true;
                        // The message is shown before the restore, while the rejected text is
                        // still present.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.common_emoil), Toast.LENGTH_SHORT).show();

                        //是表情符号就将文本还原为输入表情符号之前的内容
                        replaceChineseOrEmojiByNull();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // During a restore the snapshot must not be overwritten with the text being
                // replaced; otherwise the next rollback would bring the rejected text back.
                if (resetText) return;
                //输入表情前的光标位置
                cursorPos = getSelectionEnd();
                //输入表情前EditText中的文本
                inputAfterText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    public void replaceChineseOrEmojiByNull() {
        // Restores the text saved by the last real beforeTextChanged. setText fires the watcher
        // again, which is why callers set resetText to true first.
        setText(inputAfterText);
        Editable text = getText();
        //还原后将光标定位到文本末尾
        if (text != null) {
            Selection.setSelection(text, text.length());
        }
    }
    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true at the first char that isEmojiCharacter rejects, and an empty string gives
        // false. Example: U+1F600 is stored as 0xD83D 0xDE00; 0xD83D lies above 0xD7FF and below
        // 0xE000, so the method returns true.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isEmojiCharacter(codePoint)) { //如果不能匹配，则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Only a collapsed cursor is moved; a range selection is left alone so that text can still
        // be selected.
        if (selStart != selEnd) return;

        // A tap that puts the cursor anywhere else moves it back to the end, so typing always
        // happens at the end of the text.
        setSelection(getText().length());
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // The accepted set is NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Everything
        // else makes containsEmoji return true, including other control chars, the surrogate
        // range, 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    //过滤汉字
    public void setFilteringChinese(boolean flag) {
        this.flag = flag;
    }

    public boolean isContainChinese(String str) {
        // find() succeeds on the first char in U+4E00 to U+9FA5 anywhere in the string; an empty
        // string gives false.
        Pattern p = Pattern.compile(CHINESEREGULAR);
        Matcher m = p.matcher(str);
        return m.find();
    }
}
