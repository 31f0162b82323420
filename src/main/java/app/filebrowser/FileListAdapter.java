/*
 * Supplies rows for a file list from the manager's displayed list, turning each FileItem into a
 * WidgetTextItem. Each row has the name as subtitle, the modified time (plus size for files) as
 * title, an icon chosen by file extension and a trailing view chosen by view mode. One extra row
 * at position getDisplayCount() shows a shared footer with centred text, built once and returned
 * as is. viewMode is set from outside: mode 4 adds a read-only checkbox mirroring
 * FileItem.checked, and mode 3 leaves the footer row out of the count.
 */
package app.filebrowser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DisplayUtils;

import java.util.Locale;

import app.filedialog.FileUtils;

import com.lwc.folder.R;

import tornevik.widget.itemview.WidgetText2ItemView;

import app.item.WidgetTextItem;

public class FileListAdapter extends BaseAdapter
{
    /**
     * Shared with the fragment; the adapter reads displayed but never changes it.
     */
    public FileListManager fileManager;
    /**
     * Built on the first getView call and then reused for every footer row.
     */
    public LinearLayout headerView;
    public Context context;
    public int viewMode;
    
    public FileListAdapter(final Context context, final FileListManager mgr) {
        this.context = context;
        this.fileManager = mgr;
    }
    
    /**
     * Mode 3 returns only the entry count. Every other mode adds one row for the footer, so 5
     * files give 6 rows, and outside mode 3 a null manager gives 0.
     */
    public int getCount() {
        if (viewMode != 1 && viewMode != 2 && viewMode == 3) {
            return this.fileManager.displayed.size();
        }
        if (this.fileManager != null) {
            return 1 + this.fileManager.getDisplayCount();
        }
        return 0;
    }
    
    /**
     * getItem always returns null and every id is 0; rows are built only from positions in
     * getView.
     */
    public Object getItem(final int n) {
        return null;
    }
    
    public long getItemId(final int n) {
        return 0L;
    }
    
    /**
     * Returns the inflated container rather than the image, so getView can later find the
     * download_flag view inside it.
     */
    public LinearLayout createIconLayout(final Drawable drawable) {
        final LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_left_viewgroup, null);
        ((ImageView)linearLayout.findViewById(R.id.left_drawable)).setImageDrawable(drawable);
        return linearLayout;
    }
    
    public View getView(final int n, final View view, final ViewGroup viewGroup) {
        WidgetTextItem widgetTextItem = null;
        if (headerView == null) {
            headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(context);
            textView.setText(R.string.support_by_kupan);
            textView.setTextSize(14.0f);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 10dp above and below, converted to pixels for the current display density.
            layoutParams.topMargin = (int)DisplayUtils.dpToPx(context, 10.0f);
            layoutParams.bottomMargin = (int)DisplayUtils.dpToPx(context, 10.0f);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            headerView.addView(textView, layoutParams);
        }
        // The footer line is shown after the last file entry
        if (n == fileManager.getDisplayCount()) {
            return headerView;
        }
        View convertView = view;
        // A recycled footer is not a WidgetText2ItemView, so it is dropped to force a new row view
        // and keep the cast at the end from failing.
        if (headerView == view) {
            convertView = null;
        }
        FileItem fileItem = null;
        // Every mode reads displayed at position n; only modes other than 3 and 4 check the list
        // for null, in which case no row content is set.
        if (viewMode == 3) {
            fileItem = fileManager.displayed.get(n);
        }
        else if (viewMode != 4) {
            if (fileManager.displayed != null) {
                fileItem = fileManager.displayed.get(n);
            }
        }
        else {
            fileItem = fileManager.displayed.get(n);
        }
        if (fileItem != null) {
            final String fileName = fileItem.fileName;
            widgetTextItem = new WidgetTextItem();
            widgetTextItem.subTitle = fileName;
            if (fileItem.isFolder) {
                // modifiedTime is scaled from seconds to milliseconds; folders show only the time,
                // files add the formatted size after a space.
                widgetTextItem.title = FileUtils.formatTimestamp(context, 1000L * fileItem.modifiedTime);
            }
            else {
                widgetTextItem.title = FileUtils.formatTimestamp(context, 1000L * fileItem.modifiedTime) + " " + FileUtils.formatSize(fileItem.size);
            }
            widgetTextItem.leadingView = null;
            // A name with no extension, only a leading dot, or an unknown extension gives 0 and
            // takes the default branch.
            final int fileType = FileListManager.getFileType(fileName);
            Drawable drawable = null;
            // Branches that break out of this label set leadingView themselves; a plain break
            // leaves only the switch and falls through to the shared createIconLayout call after
            // it.
            Label_0714: {
                switch (fileType)
                {
                    default:
                        drawable = null;
                        // A folder whose name has no known extension gets no leading view, so its
                        // row shows no icon.
                        if (!fileItem.isFolder) {
                            drawable = context.getResources().getDrawable(R.drawable.ic_unknown_normal);
                            widgetTextItem.leadingView = createIconLayout(drawable);
                            break Label_0714;
                        }
                        widgetTextItem.leadingView = null;
                        break Label_0714;
                    case 1001:
                        drawable = null;
                        // A stored thumbnail is used only when the flag is set, the path is
                        // non-empty and the file decodes; otherwise the generic photo icon is
                        // used.
                        if (fileItem.hasThumbnail) {
                            drawable = null;
                            if (!TextUtils.isEmpty(fileItem.thumbnailPath)) {
                                drawable = Drawable.createFromPath(fileItem.thumbnailPath);
                                if (drawable != null) {
                                    widgetTextItem.leadingView = createIconLayout(drawable);
                                    break Label_0714;
                                }
                            }
                        }
                        drawable = context.getResources().getDrawable(R.drawable.ic_photo_normal);
                        break;
                    case 1006:
                        drawable = context.getResources().getDrawable(R.drawable.ic_zip_normal);
                        break;
                    case 1004:
                        drawable = context.getResources().getDrawable(R.drawable.ic_apk_normal);
                        break;
                    // These suffix checks have no dot and, like getFileType, ignore case, so a
                    // name such as A.PDF gets the PDF icon.
                    case 1005:
                        String lowerName = fileName.toLowerCase(Locale.US);
                        if (lowerName.endsWith("pdf")) {
                            drawable = context.getResources().getDrawable(R.drawable.ic_pdf_normal);
                            break;
                        }
                        if (lowerName.endsWith("doc") || lowerName.endsWith("docx")) {
                            drawable = context.getResources().getDrawable(R.drawable.ic_doc_normal);
                            break;
                        }
                        if (lowerName.endsWith("xls") || lowerName.endsWith("xlsx")) {
                            drawable = context.getResources().getDrawable(R.drawable.ic_xls_normal);
                            break;
                        }
                        if (lowerName.endsWith("ppt") || lowerName.endsWith("pptx")) {
                            drawable = context.getResources().getDrawable(R.drawable.ic_ppt_normal);
                            break;
                        }
                        drawable = context.getResources().getDrawable(R.drawable.ic_txt_normal);
                        break;
                    case 1003:
                        drawable = context.getResources().getDrawable(R.drawable.ic_video_normal);
                        break;
                    case 1002:
                        drawable = context.getResources().getDrawable(R.drawable.ic_music_normal);
                        break;
                }
                widgetTextItem.leadingView = createIconLayout(drawable);
            }
            // The checkbox is not clickable, so taps reach the list row; its state only mirrors
            // fileItem.checked.
            if (viewMode == 4) {
                widgetTextItem.trailingView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_right_viewgroup_checkbox, null);
                final CheckBox checkBox = (CheckBox)widgetTextItem.trailingView.findViewById(R.id.rightItem_Checkbox);
                checkBox.setChecked(fileItem.checked);
                checkBox.setClickable(false);
            }
            else if (fileItem.isFolder) {
                // Folders outside mode 4 get the right-side layout; files there get no trailing
                // view.
                widgetTextItem.trailingView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.item_right_viewgroup, null);
            }
            else {
                widgetTextItem.trailingView = null;
            }
            // The flag view lives inside the layout built by createIconLayout.
            if (fileItem.needsDownloadFlag) {
                ((ImageView)widgetTextItem.leadingView.findViewById(R.id.download_flag)).setVisibility(View.VISIBLE);
            }
            // Only a newly created view is reset; a recycled one just receives the new item
            // through setObject.
            if (convertView == null) {
                final WidgetText2ItemView itemView = (WidgetText2ItemView)widgetTextItem.createView(context, null);
                convertView = itemView;
                itemView.reset();
            }
            widgetTextItem.iconPosition = R.id.widget_text2_item_view_tag_key;
            ((WidgetText2ItemView)convertView).setObject(widgetTextItem);
        }
        // The row view's id is set to its position.
        convertView.setId(n);
        return convertView;
    }
}
