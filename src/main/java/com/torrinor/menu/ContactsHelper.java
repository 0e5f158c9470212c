/*
 * Finds email addresses in the device contacts whose address or display name begins with the
 * query, and returns them in cursor order. Each match is logged together with its name. On API
 * levels up to GINGERBREAD_MR1 nothing is queried and the list is empty.
 */
package com.torrinor.menu;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import com.cyroza.common.util.LogUtils;
import com.torrinor.core.CopyApplication;

import java.util.ArrayList;

public class ContactsHelper {
    public static ArrayList findContactAddresses(String[] parts, String query, boolean prefix, boolean anywhere, int maxResults) {
        ArrayList addresses = new ArrayList();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            Uri CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            String DISPLAY_NAME = ContactsContract.CommonDataKinds.Email.DISPLAY_NAME;
            String EMAIL = ContactsContract.CommonDataKinds.Email.DATA;

            String[] PROJECTION = new String[] { EMAIL, DISPLAY_NAME };
            String SELECTION = EMAIL + " LIKE ?" + " OR " + DISPLAY_NAME + " LIKE ?";
            // The query is placed before a "%" wildcard, so "an" matches any address or name
            // starting with "an"; a % or _ typed in the query also acts as a LIKE wildcard.
            String[] SELECTION_ARGS = new String[]{query + "%", query + "%"};

            Cursor cursor = CopyApplication.getAppContext().getContentResolver().query(CONTENT_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);
            // A null or empty cursor skips the loop; a non-null cursor is closed either way.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                LogUtils.info("Contacts from DB:");
                String email;
                do {
                    email = cursor.getString(cursor.getColumnIndex(EMAIL));
                    LogUtils.info("Contact: " + cursor.getString(cursor.getColumnIndex(DISPLAY_NAME)) + " address: " + email);
                    addresses.add(email);
                } while ((maxResults <= 0 || addresses.size() < maxResults) && cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return addresses;
    }
}
