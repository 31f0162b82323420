/*
 * Handles the user's pick in the open-as sheet that FileOpener shows when a file has no known MIME
 * type. It maps the chosen label to a wildcard MIME type and sends a view intent with a read grant
 * for the stored URI. If starting the activity throws, it posts an error alert to the main looper.
 */
package app.fileopen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.lwc.folder.R;

import app.dialog.AlertController;
import app.dialog.DialogBuilder;
import app.dialog.DialogContract;

import tornevik.widget.ActionSheet;

public final class OpenWithSheetListener implements ActionSheet.SingleChoiceListener {
    /**
     * Either a media content URI or the file-provider URI, whichever FileOpener resolved.
     */
    public final Uri uri;
    public final Context context;

    /**
     * Closing the sheet without a choice does nothing.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet) {
    }

    public OpenWithSheetListener(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onItemClick(int index) {
        // Matches the item by its label text, not its position, so the array order may change as
        // long as each label equals one of the five strings.
        String[] items = this.context.getResources().getStringArray(R.array.mime_type_item);
        String type = null;
        if (items[index].equalsIgnoreCase(this.context.getResources()
                .getString(R.string.ali_open_mimetype_text))) {
            type = "text/*";
        } else if (items[index].equalsIgnoreCase(this.context.getResources()
                .getString(R.string.ali_open_mimetype_audio))) {
            type = "audio/*";
        } else if (items[index].equalsIgnoreCase(this.context.getResources().getString(
                R.string.ali_open_mimetype_video))) {
            type = "video/*";
        } else if (items[index].equalsIgnoreCase(this.context.getResources().getString(
                R.string.ali_open_mimetype_image))) {
            type = "image/*";
        } else if (items[index].equalsIgnoreCase(this.context.getResources().getString(
                R.string.ali_open_mimetype_other))) {
            // If no label matches, type stays null and the intent carries the URI with no type.
            type = "*/*";
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(this.uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            this.context.startActivity(intent);
        } catch (Exception e) {
            // A failed start is usually no app accepting that type for the URI; the same
            // one-button alert as OpenFileErrorTask is shown on the UI thread.
            new Handler(this.context.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    DialogBuilder builder = new DialogBuilder(OpenWithSheetListener.this.context);
                    AlertController params = builder.dropdownDialog.currentController;
                    params.title = params.context.getString(R.string.ali_openfile_error);
                    DialogContract.ItemClickListener listener = new DialogContract.ItemClickListener() {

                        @Override
                        public void onItemClick(DialogContract dialog, int which) {
                        }
                    };
                    String text = builder.dropdownDialog.context.getString(R.string.ali_iknow);
                    params.negativeListener = listener;
                    params.negativeText = text;
                    builder.show();
                }
            });
        }
    }
}
