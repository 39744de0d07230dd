/*
 * Limits text input by a weighted length in which each character below 128 counts one and any
 * other counts two. setDiyInputFilter builds an InputFilter for such a limit, and getCharCount
 * measures a string the same way.
 */
package com.renrebex.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class InputFilterUilt {
    private static InputFilterUilt inputFilterUilt;

    public static InputFilterUilt getInstance() {
        if (inputFilterUilt == null) {
            inputFilterUilt = new InputFilterUilt();
        }
        return inputFilterUilt;
    }


    public InputFilter setDiyInputFilter(final int Maxlengths) {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int destCount = 0;
                int sourceCount = 0;
                int index = 0;
                // Weighs existing text, skipping the characters being replaced between dstart and
                // dend, and stops once past the limit.
                while (destCount <= Maxlengths && index < dest.length()) {
                    char charAt = dest.charAt(index++);
                    if (index > dstart && index <= dend) {
                        continue;
                    }
                    if (charAt < 128) {
                        destCount++;
                    } else {
                        destCount = destCount + 2;
                    }
                }
                if (destCount > Maxlengths) {
                    // When the existing text is already over the limit, nothing is inserted.
                    return "";
                }
                index = 0;
                // Adds inserted characters one by one; the one that overflows is cut off. With
                // limit 5 and three ASCII characters present, two non-ASCII ones give 5, then 7,
                // so only the first is kept.
                while (destCount + sourceCount <= Maxlengths && index < source.length()) {
                    char charAt = source.charAt(index++);
                    if (charAt < 128) {
                        sourceCount++;
                    } else {
                        sourceCount = sourceCount + 2;
                    }
                }

                if (destCount + sourceCount > Maxlengths) {
                    return source.subSequence(0, index - 1);
                } else return source
                        .subSequence(0, index);
            }
        };

        return inputFilter;
    }

    /**
     * Returns 0 for null or empty input; two ASCII letters plus one other character give 4.
     */
    public Integer getCharCount(String des) {
        int index = 0;
        if (TextUtils.isEmpty(des)) {
            return 0;
        }
        int destCount = 0;
        while (index < des.length()) {
            char charAt = des.charAt(index++);
            if (charAt < 128) {
                destCount++;
            } else {
                destCount = destCount + 2;
            }
        }
        return destCount;
    }

}
