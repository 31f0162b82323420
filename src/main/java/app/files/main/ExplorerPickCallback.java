package app.files.main;

import com.dq.filemanager.FileManagerAppFrame;

import java.io.File;

/**
 * A new image was seen: the frame re-syncs the folder it was saved in.
 */
public class ExplorerPickCallback {

    public final FileManagerAppFrame frame;

    public ExplorerPickCallback(FileManagerAppFrame frame) {
        this.frame = frame;
    }

    public void onImage(String path) {
        String parent = new File(path).getParent();
        if (parent != null) {
            frame.syncPath(parent);
        }
    }
}
