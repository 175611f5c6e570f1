/*
 * Text watcher that reverts an insertion when MyEditText.hasInvalidChar rejects it, restoring the
 * text saved just before the change. It shares the ignoreChange flag and lastText with its
 * MyEditText, and the flag lets the restoring setText pass through both callbacks unchecked and
 * unsaved.
 */
package com.lornelia.lezhi.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.Toast;

class EmojiInputWatcher implements TextWatcher {

    final MyEditText editText;

    EmojiInputWatcher(MyEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (!editText.ignoreChange) {
            editText.lastText = text.toString();
        }
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (editText.ignoreChange) {
            editText.ignoreChange = false;
        } else if (count >= 2 && start + count <= text.length()) {
            int selEnd = start + count;
            if (MyEditText.hasInvalidChar(text.subSequence(start, selEnd)
                    .toString())) {
                editText.ignoreChange = true;
                Toast.makeText(editText.context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                editText.setText(editText.lastText);
                // The text is read again after setText so the cursor can be placed at its end.
                text = editText.getText();
                if (text instanceof Spannable) {
                    Selection.setSelection((Spannable) text, text.length());
                }
            }
        }
    }

    public void afterTextChanged(Editable ed) {
    }
}
