/*
 * EditText that attaches an EmojiInputWatcher in every constructor, so every instance reverts
 * inserted runs that contain chars outside the accepted set. The ignoreChange and lastText fields
 * are package-private state that the watcher reads and writes. hasInvalidChar is the static test
 * the watcher runs on each inserted range.
 */
package com.lornelia.lezhi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditText extends EditText {

    Context context;
    boolean ignoreChange;
    String lastText;

    public MyEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiWatcher();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiWatcher();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addEmojiWatcher();
    }

    private void addEmojiWatcher() {
        this.addTextChangedListener(new EmojiInputWatcher(this));
    }

    /**
     * Returns true as soon as one char fails isValidChar, so an empty string gives false.
     */
    public static boolean hasInvalidChar(String text) {
        for (int i = 0, len = text.length(); i < len; ++i) {
            if (!isValidChar(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isValidChar(char ch) {
        if (ch == 0x0 || // 0
                ch == 0x9 || // 9
                ch == 0xA || // 10
                ch == 0xD || // 13
                (ch >= 0x20 && ch <= 0xD7FF) || // 32 - 55,295
                (ch >= 0xE000 && ch <= 0xFFFD) || // 57,344 - 65,533
                (ch >= 0x10000 && ch <= 0x10FFFF)) { // 65,536 - 1,114,111
            return true;
        }
        return false;
    }


}
