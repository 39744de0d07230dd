package com.renrebex.widge;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Writes a mainland (+86) mobile number in groups of 3, 4 and 4 digits ("138 1234 5678") as it
 * is typed; for other areas the number is kept without spaces.
 */
public class PhoneNumberFormat implements TextWatcher {
    /** Whether the number is a mainland one and gets grouped. */
    public boolean isChinaArea = true;

    private final EditText editText;
    private boolean formatting;
    private int deletedSpaceAt = -1;
    private int changeEnd;

    public PhoneNumberFormat(EditText editText) {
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
        if (formatting) {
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
        String formatted = format(text, isChinaArea);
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

    /** The number without spaces, grouped 3-4-4 when it is a mainland one. */
    static String format(String text, boolean chinaArea) {
        String digits = text.replace(" ", "");
        if (!chinaArea) {
            return digits;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }
}
