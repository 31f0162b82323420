/*
 * Lets the user pick a folder on the remote service as the destination for moving or copying one
 * file. onCreate reads the source path, operation type and file name from the intent, then
 * requests the top-level listing. The shared callback forwards replies as Messages to
 * messageHandler, which runs on the thread that created the activity. A listing reply fills dirs
 * with folder entries and refreshes the adapter, and tapping a folder issues a move or copy to
 * "<folder>/<fileName>". Other replies go through notifyResult, which posts success or failure
 * before the activity finishes.
 */
package com.dq.filemanager.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.lwc.folder.R;

import app.filebrowser.FileListAdapter;
import app.filebrowser.FileListManager;
import app.filebrowser.FileItem;
import app.filelist.NornevikApi;
import app.filelist.HttpError;
import app.filelist.DownloadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectNornevikDirActivity extends Activity {

    public List<FileItem> dirs;  // directory list
    public FileListAdapter adapter;
    public ListView fileListView;
    public String sourcePath;
    public String operationType;
    public String fileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_list);

        // The intent must carry extras; "type" is expected to be "move" or "copy", and with any
        // other value taps do nothing.
        sourcePath = getIntent().getExtras().getString("path");
        operationType = getIntent().getExtras().getString("type");
        fileName = getIntent().getExtras().getString("fileName");

        fileListView = (ListView) findViewById(R.id.filelist_listview);
        adapter = new FileListAdapter(this, new FileListManager(this));
        fileListView.setAdapter(adapter);

        dirs = new ArrayList<FileItem>();
        // An empty path asks for the top-level listing, whose reply reaches callback with type 4.
        NornevikApi.getFileList("", callback);

        // set listener
        fileListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes dirs directly, so the list must show dirs in the same order.
                // The row after the last folder is the adapter's footer.
                if (position >= dirs.size()) {
                    return;
                }
                String selPath = dirs.get(position).path;

                if (operationType.equals("move")) {
                    // For example, folder "/docs" and file name "a.txt" give the destination
                    // "/docs/a.txt".
                    String destPath = new StringBuilder().append(selPath).append("/").append(fileName).toString();
                    NornevikApi.move(sourcePath, destPath, callback);
                } else if (operationType.equals("copy")) {
                    String destPath = new StringBuilder().append(selPath).append("/").append(fileName).toString();
                    NornevikApi.copy(sourcePath, destPath, callback);
                }
            }
        });
    }

    public DownloadListener callback = new DownloadListener() {
        @Override
        public void onComplete(String result, int type) {
            // Every reply for this activity arrives here, so only type 4 is read as a listing.
            Message message = new Message();
            // Type 4 is the reply to the directory listing request.
            if (type == 4) {
                message.what = 0;
                message.obj = result;
                messageHandler.sendMessage(message);
            } else {
                // Any other reply is taken as the move or copy result; finish() follows at once,
                // so the result toast shows as the activity closes.
                notifyResult(SelectNornevikDirActivity.this, result);
                finish();
            }
        }

        @Override
        public void onError(HttpError e, int type) {
            Message message = new Message();
            message.what = 2;
            // The error text is the message followed directly by the detail, with nothing between
            // them.
            message.obj = e.getMessage() + e.detail;
            messageHandler.sendMessage(message);
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes: 0 carries listing JSON, 1 a successful operation reply, 2 a failure text.
            switch (msg.what) {
                case 0:
                    String result = (String) msg.obj; // response JSON text

                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        // A missing or null "contents" field counts as an empty folder and only
                        // shows a toast.
                        if (jsonObj.isNull("contents")) {
                            Toast.makeText(SelectNornevikDirActivity.this, getString(R.string.empty_list), Toast.LENGTH_SHORT).show();
                        } else {

                            JSONArray filelist = jsonObj.getJSONArray("contents");

                            for (int i = 0; i < filelist.length(); i++) {
                                JSONObject dir = filelist.getJSONObject(i);

                                String filePath = dir.getString("fullPath");
                                String sDate = dir.getString("modificationDate");
                                long fileSize = dir.getLong("fileSize");
                                boolean isDirectory = dir.getBoolean("isFolder");
                                boolean isShared = dir.getBoolean("isShared");
                                long cDate = dir.getLong("creationDate");

                                // The name is the last path segment, e.g. "/docs/photos" gives
                                // "photos".
                                String[] paths = filePath.split("/");
                                String fileName = paths[paths.length - 1];
                                FileItem entry = new FileItem(filePath, sDate, fileSize,
                                        isDirectory, isShared, cDate, fileName, 0, false, false, null);
                                // Only folders are kept, so list positions match indices into dirs
                                // as the click listener assumes.
                                if (isDirectory) {
                                    dirs.add(entry);
                                }
                            }
                            // The whole dirs list is handed to the adapter's manager, and then the
                            // view is refreshed.
                            adapter.fileManager.addFiles(dirs);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // A malformed listing is only logged and the list is left as it was.
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    Toast.makeText(SelectNornevikDirActivity.this, getString(R.string.handl_suc) + "\n\n" + msg.obj, Toast.LENGTH_LONG).show();

                    break;

                case 2:
                    Toast.makeText(SelectNornevikDirActivity.this, getString(R.string.handd_fail) + "\n\n" + msg.obj, Toast.LENGTH_LONG).show();

                    break;
            }
        }
    };

    /**
     * Status "ok" posts code 1 and any other status posts code 2, both carrying the raw reply.
     * Reply text that is not JSON, or that has no "status" field, throws JSONException, which
     * posts code 2 with the exception text.
     */
    public static void notifyResult(SelectNornevikDirActivity activity, String result) {
        Message message = new Message();
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (jsonObj.getString("status").equals("ok")) {
                message.what = 1;
                message.obj = result;
            } else {
                message.what = 2;
                message.obj = result;
            }
            activity.messageHandler.sendMessage(message);
        } catch (JSONException e) {
            message.what = 2;
            message.obj = e.toString();
            activity.messageHandler.sendMessage(message);
        }
    }

}
