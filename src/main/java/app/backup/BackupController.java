/*
 * Queries the contacts Data table for name and phone rows and folds them into one ContactItem per
 * raw contact id. The LinkedHashMap keeps contacts in the order their first row arrives.
 * countContacts runs the same full query only to count. The cancelled flag is not read here.
 */
package app.backup;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.model.ContactItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts for a backup (one ContactItem per raw contact: given name and first
 * phone number, "" when missing) and carries the cancel flag of a contacts restore.
 */
public class BackupController {
    public boolean cancelled = false;

    public interface BackupListener {
        void onSuccess();

        void onProgress(int done, int total);

        void onError();

        void onFinish();
    }

    public static int countContacts(Context context) {
        return getContacts(context, null).size();
    }

    public static List<ContactItem> getContacts(Context context, BackupListener listener) {
        Map<Long, ContactItem> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.MIMETYPE, "data1", "data2"},
                ContactsContract.Data.MIMETYPE + "=? or " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{"vnd.android.cursor.item/name", "vnd.android.cursor.item/phone_v2"}, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (listener != null) {
                    // done is the 0-based row position and total counts Data rows, not contacts:
                    // three rows report 0/3, 1/3 and 2/3.
                    listener.onProgress(cursor.getPosition(), cursor.getCount());
                }
                long id = cursor.getLong(0);
                ContactItem item = contacts.get(id);
                if (item == null) {
                    item = new ContactItem("", "");
                    contacts.put(id, item);
                }
                // Column 3 is data2, the given name on a name row; null becomes "" and a later
                // name row overwrites it.
                if ("vnd.android.cursor.item/name".equals(cursor.getString(1))) {
                    String name = cursor.getString(3);
                    item.givenName = name == null ? "" : name;
                } else if ("".equals(item.mobileNumber) && cursor.getString(2) != null) {
                    item.mobileNumber = cursor.getString(2);
                }
            }
            cursor.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
