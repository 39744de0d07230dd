package com.renrebex.widge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Writes a mainland identity card number in groups of 6, 8 and 4 characters (area, birth date,
 * sequence and check: "110101 19900307 1234") as it is typed; other certificates are kept as typed.
 */
public class IDCardFormat implements TextWatcher {
    /** Whether the number is a mainland identity card and gets grouped. */
    public boolean isChinaArea = true;

    private final EditText editText;
    private boolean formatting;
    private int deletedSpaceAt = -1;
    private int changeEnd;

    public IDCardFormat(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeEnd = start + count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || !isChinaArea) {
            return;
        }
        String text = s.toString();
        int cursor = changeEnd;
        if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length()) {
            text = text.substring(0, deletedSpaceAt - 1) + text.substring(deletedSpaceAt);
            cursor = deletedSpaceAt - 1;
        }
        deletedSpaceAt = -1;
        int digits = text.substring(0, cursor).replace(" ", "").length();
        String formatted = format(text);
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            int pos = 0;
            int seen = 0;
            while (pos < formatted.length() && seen < digits) {
                if (formatted.charAt(pos) != ' ') {
                    seen++;
                }
                pos++;
            }
            editText.setSelection(pos);
        }
    }

    /** The number without spaces, grouped 6-8-4. */
    static String format(String text) {
        String chars = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chars.length(); i++) {
            if (i == 6 || i == 14) {
                sb.append(' ');
            }
            sb.append(chars.charAt(i));
        }
        return sb.toString();
    }
}
