/*
 * Opens a file system entry picked in the browser by sending a view intent for its content URI.
 * Calls close together are dropped using two static timestamps that every caller shares. The MIME
 * type comes from the entry's extension through the lazily loaded IconRegistry. A zip archive is
 * handed to the host frame to unzip. An unknown type opens an ActionSheet whose
 * OpenWithSheetListener lets the user pick a category. Failures post OpenFileSystemErrorTask or
 * OpenFileErrorTask to the main looper.
 */
package app.fileopen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dq.filemanager.FileManagerAppFrame;
import com.lwc.folder.R;

import app.filebrowser.list.NavigationFragment;
import file.model.FileSystemObject;
import app.filedialog.FileSystemHelper;
import app.filedialog.IconRegistry;

import app.helper.MediaScanHelper;

import tornevik.widget.ActionSheet;

import java.io.File;
import java.util.Locale;

public final class FileOpener {
    public static long clickInterval;
    /**
     * Starts at 0, so the first call always measures a gap far above 600 ms and goes ahead.
     */
    public static long lastClickTime;
    public static void openFile(Context context, FileSystemObject fso) {
        // Ignore a click that comes within 600 ms of the previous one.
        clickInterval = System.currentTimeMillis();
        clickInterval -= lastClickTime;
        // The time is stored even when the call is then ignored, so each gap is measured from the
        // previous call. Calls at 0, 500 and 1000 ms have gaps of 500 and 500, so the last two are
        // both dropped.
        lastClickTime = System.currentTimeMillis();
        if (clickInterval < 600) {
            return;
        }
        String mime = null;
        File file = null;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The registry must be loaded before the extension lookup below.
            if (IconRegistry.iconInfos == null) {
                IconRegistry.load(context);
            }
            String extension;
            IconRegistry.IconInfo info;
            // Folders, names with no extension and extensions missing from the registry all leave
            // mime null, which leads to the category sheet. Lower-casing with Locale.ROOT keeps
            // the key independent of the device locale.
            if (!FileSystemHelper.isFolder(fso) && (extension = FileSystemHelper.getExtension(fso.name)) != null
                    && (info = IconRegistry.iconInfos.get(extension.toLowerCase(Locale.ROOT))) != null) {
                mime = info.mimeType;
            } else {
                mime = null;
            }
            Log.v("IntentsActionPolicy", "mime:" + mime);
            // Zip files go to the unzip flow only when the context is the file manager frame; from
            // any other context they fall through to the view intent.
            if (mime != null && mime.equalsIgnoreCase("application/zip")
                    && (context instanceof FileManagerAppFrame)) {
                Log.v("IntentsActionPolicy", "UnZipDialog:");
                String[] paths = new String[] {fso.getPath()};
                ((FileManagerAppFrame) context).pasteLocalPaths(null, NavigationFragment.BrowseMode.paste,
                        NavigationFragment.SelectMode.Unzip, paths);
                return;
            } else {
                // Assigned here so the catch block can pass it on; an exception raised before this
                // line leaves it null.
                file = new File(fso.getPath());
                Uri uri = MediaScanHelper.contentUri(context, file);
                // Lets the receiving app read the content URI without holding storage permission
                // itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (file.exists()) {
                    if (mime != null) {
                        intent.setDataAndType(uri, mime);
                        context.startActivity(intent);
                    } else {
                        // Prefers a media content URI and falls back to the file-provider URI when
                        // none is found.
                        Uri contentUri = FileSystemHelper.getMediaUri(
                                context.getContentResolver(), file);
                        if (contentUri == null) {
                            contentUri = uri;
                        }
                        ActionSheet sheet = new ActionSheet(context);
                        sheet.setSingleChoiceItems(context.getResources().getStringArray(R.array.mime_type_item), 
                                -1, new OpenWithSheetListener(context, contentUri));
                        sheet.show();
                    }
                } else {
                    // Posting to the main looper builds the dialog on the UI thread.
                    new Handler(context.getMainLooper()).post(new OpenFileSystemErrorTask(context));
                }
            }
        } catch (Exception e) {
            // startActivity throws when no app can handle the intent; MediaScanHelper gets one
            // more try before the error dialog is shown.
            if (!MediaScanHelper.tryOpenFile(context, file, mime)) {
                new Handler(context.getMainLooper()).post(new OpenFileErrorTask(context));
            }
        }
    }
}
