package app.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SmsCounter {
    public boolean cancelled = false;

    public static int countSms(Context context)
    {
        int i = 0;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = {"address", "person", "date", "protocol", "read", "status", "type", "reply_path_present", "body", "locked", "error_code", "seen"};
        Cursor cursor = resolver.query(Uri.parse("content://sms/"), projection, null, null, "_id asc");
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            do
            {
                // Rows with a null address are read but not counted.
                String address = cursor.getString(cursor.getColumnIndex("address"));
                if (address != null) {
                    i++;
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return i;
    }
}
