/*
 * Restores contacts from a backup's JSON file into the device contacts provider. It skips any
 * contact whose name and number both match one already on the device. Progress goes to the
 * listener once per item. The loop checks the shared controller.cancelled flag before each item,
 * so another thread can stop it. Listener callbacks are posted through MediaScanHelper.runTask.
 */
package app.backup;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import app.common.FileUtils;
import app.common.task.Action;
import app.common.task.Task;
import app.config.Constant;
import app.model.ContactItem;

import app.helper.MediaScanHelper;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactsRestoreTask extends Action {
    public final String fileName;
    public final BackupController.BackupListener listener;
    public final BackupController controller;
    public final Context context;

    public ContactsRestoreTask(BackupController controller, String fileName, BackupController.BackupListener listener, Context context) {
        this.controller = controller;
        this.fileName = fileName;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void execute() {
        List<ContactItem> contactList = new ArrayList<>();
        // This is the same path that ContactsBackupTask writes, so a restore reads the file of the
        // backup with the same name.
        String filePath = Constant.sdCardPath + Constant.backupDir + "/" + fileName + Constant.contactsFile;
        File fileTemp = new File(filePath);
        // If the backup has no contacts file, an empty one is created and only onFinish is posted
        // before returning, with no onSuccess. If creating the file throws, onError is posted and
        // control falls through to the final onFinish.
        if (!fileTemp.exists()) {
            try {
                fileTemp.createNewFile();
                MediaScanHelper.runTask(new Task() {
                    @Override
                    public void execute() {
                        listener.onFinish();
                    }
                });
                return;
            } catch (IOException e) {
                e.printStackTrace();
                MediaScanHelper.runTask(new Task() {
                    @Override
                    public void execute() {
                        listener.onError();
                    }
                });
            }
        } else {
            String contactsStr = "";
            try {
                File file = new File(filePath);

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // If reading throws, contactsStr stays "" and the parse below yields null, so
                // nothing is restored.
                contactsStr = FileUtils.readText(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // an empty backup file parses to null
            List<ContactItem> parsedList = JSON.parseArray(contactsStr, ContactItem.class);
            if (parsedList != null) {
                contactList.addAll(parsedList);
            }

            // Progress indexes are zero-based against a fixed total: with 3 contacts the listener
            // sees (0,3), (1,3) and (2,3), and never (3,3).
            int size = contactList.size();

            for (int i = 0; i < contactList.size(); i++) {
                ContactItem contactItem = contactList.get(i);
                // The flag is reset before breaking, so the next restore starts uncancelled. After
                // a cancel, onSuccess and onFinish are still posted.
                if (controller.cancelled) {
                    controller.cancelled = false;
                    break;
                } else {
                    listener.onProgress(i, size);
                }

                // Device contacts are fetched again for every backed-up item, so each duplicate
                // check uses a fresh result.
                List<ContactItem> contacts = BackupController.getContacts(context, null);
                boolean isExist = false;
                for (ContactItem item : contacts) {
                    // Both fields must match exactly. A contact with the same name but a different
                    // number counts as new and is inserted.
                    if (item.givenName.equals(contactItem.givenName) && item.mobileNumber.equals(contactItem.mobileNumber)) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    insert(context, contactItem.givenName, contactItem.mobileNumber);
                }
            }

            MediaScanHelper.runTask(new Task() {
                @Override
                public void execute() {
                    listener.onSuccess();
                }
            });

        }
        // Reached after a successful or cancelled restore, and after a failed file creation, but
        // not after the early return above.
        MediaScanHelper.runTask(new Task() {
            @Override
            public void execute() {
                listener.onFinish();
            }
        });

    }

    /**
     * First inserts an empty raw contact, then adds name and phone data rows tied to its id. An
     * empty string skips that row. Any exception is swallowed, so a failed insert is silent and
     * the restore loop carries on with the next item.
     */
    private void insert(Context context, String given_name, String mobile_number) {
        try {
            ContentValues values = new ContentValues();
            Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            if (!"".equals(given_name)) {
                // 向data表插入姓名数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");//内容类型
                // For the name MIME type, data2 is the given-name column of
                // ContactsContract.CommonDataKinds.StructuredName.
                values.put("data2", given_name);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
            if (!"".equals(mobile_number)) {
                // 向data表插入电话数据
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");//内容类型
                values.put("data1", mobile_number);
                // data1 holds the number, and type 2 is
                // ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE.
                values.put("data2", 2);
                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            }
        } catch (Exception e) {
        }
    }

}
