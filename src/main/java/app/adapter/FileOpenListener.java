/*
 * Click handler that opens a listed file with FileOpener, first wrapping the java.io.File with
 * FileSystemHelper.fromFile and using the adapter's context.
 */
package app.adapter;

import android.view.View;

import java.io.File;

import app.filedialog.FileSystemHelper;
import app.fileopen.FileOpener;

public class FileOpenListener implements View.OnClickListener {
    public final FileSelectAdapter adapter;
    public final File file;

    public FileOpenListener(FileSelectAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View v) {
        FileOpener.openFile(adapter.getContext(), FileSystemHelper.fromFile(file));
    }
}
