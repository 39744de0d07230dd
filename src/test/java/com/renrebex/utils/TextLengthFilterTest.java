package com.renrebex.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A plain Application: the filter needs nothing of the app's start.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class TextLengthFilterTest {

    @Test
    public void aChineseCharacterTakesTwoOfTheLimit() {
        EditText input = new EditText(RuntimeEnvironment.getApplication());
        input.setFilters(new InputFilter[]{new TextLengthFilter(6)});
        input.setText("ab中文字");
        // a, b and 中 and 文 make 6: 字 is cut
        assertEquals("ab中文", input.getText().toString());
        input.append("c");
        assertEquals("ab中文", input.getText().toString());
        assertEquals(2, TextLengthFilter.getChineseCount("ab中文"));
    }
}
