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

    public PhoneNumberFormat(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s.toString(), isChinaArea);
        if (!formatted.equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(s.length());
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
