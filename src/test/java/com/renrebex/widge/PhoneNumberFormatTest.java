package com.renrebex.widge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// A plain Application: these views need nothing of the app's start.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class PhoneNumberFormatTest {

    private EditText field() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    @Test
    public void mainlandNumbersAreGrouped344AndOthersKeptPlain() {
        EditText et = field();
        PhoneNumberFormat watcher = new PhoneNumberFormat(et);
        et.addTextChangedListener(watcher);
        et.setText("13812345678");
        assertEquals("138 1234 5678", et.getText().toString());
        assertEquals(13, et.getSelectionStart());

        // Another area code: setting the text again takes the spaces out.
        watcher.isChinaArea = false;
        et.setText(et.getText());
        assertEquals("13812345678", et.getText().toString());
    }

    @Test
    public void phoneBackspaceAfterASpaceTakesTheDigitBeforeItAndKeepsTheCursorThere() {
        EditText et = field();
        et.addTextChangedListener(new PhoneNumberFormat(et));
        et.setText("13812345678");
        et.setSelection(4);
        et.getText().delete(3, 4);
        assertEquals("131 2345 678", et.getText().toString());
        assertEquals(2, et.getSelectionStart());
    }

    @Test
    public void identityCardNumbersAreGrouped684OnlyForMainlandCards() {
        EditText et = field();
        IDCardFormat watcher = new IDCardFormat(et);
        et.addTextChangedListener(watcher);
        et.setText("11010119900307123X");
        assertEquals("110101 19900307 123X", et.getText().toString());

        watcher.isChinaArea = false;
        et.setText("E1234 5678");
        assertEquals("E1234 5678", et.getText().toString());
    }

    @Test
    public void identityCardBackspaceAfterASpaceTakesTheDigitBeforeItAndKeepsTheCursorThere() {
        EditText et = field();
        et.addTextChangedListener(new IDCardFormat(et));
        et.setText("11010119900307123X");
        assertEquals(20, et.getSelectionStart());

        et.setSelection(7);
        et.getText().delete(6, 7);
        assertEquals("110101 99003071 23X", et.getText().toString());
        assertEquals(5, et.getSelectionStart());
    }
}
