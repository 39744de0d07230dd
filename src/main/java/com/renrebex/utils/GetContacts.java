package com.renrebex.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.renrebex.entity.PersonContacts;

import java.util.ArrayList;

/**
 * The people in the phone's contacts, for finding friends by phone number.
 */
public class GetContacts {

    private final Context context;

    public GetContacts(Context context) {
        this.context = context;
    }

    /** Each phone number of the contacts with its contact's name (spaces and dashes taken out). */
    public ArrayList<PersonContacts> getPerson() {
        ArrayList<PersonContacts> list = new ArrayList<PersonContacts>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                PersonContacts person = new PersonContacts();
                person.setName(cursor.getString(0));
                person.setTel(number.replace(" ", "").replace("-", ""));
                list.add(person);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
