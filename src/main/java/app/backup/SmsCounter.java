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
        ContentResolver localContentResolver = context.getContentResolver();
        String[] arrayOfString = {"address", "person", "date", "protocol", "read", "status", "type", "reply_path_present", "body", "locked", "error_code", "seen"};
        Cursor localCursor = localContentResolver.query(Uri.parse("content://sms/"), arrayOfString, null, null, "_id asc");
        if ((localCursor != null) && (localCursor.moveToFirst()))
        {
            do
            {
                // getColumnIndex finds "address" because it is in the projection above.
                String str = localCursor.getString(localCursor.getColumnIndex("address"));
                if (str != null) {
                    i++;
                }
            } while (localCursor.moveToNext());
        }
        if (localCursor != null) {
            localCursor.close();
        }
        return i;
    }
}
