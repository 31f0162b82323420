/*
 * Holds app-wide mutable static state: the storage roots, backup file names, the backup index
 * list, the encrypted-file list and six per-category file lists. sdCardPath must be set before
 * loadBackupList, and the backup tasks use it too, because every backup path starts from it.
 * refreshFileLists rebuilds the category lists from FilelistManager and then calls updateCategory
 * to take each encrypted file back out. Category codes 1001 to 1006 select the same list in both
 * methods.
 */
package app.config;

import android.content.Context;

import app.common.FileUtils;
import app.common.CacheStore;
import app.filedialog.FileItem;
import app.model.BackupInfo;

import com.alibaba.fastjson.JSON;
import com.dq.filemanager.providers.FilelistManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class Constant {

	public static boolean initialized = false;
	public static HashSet<String> paths;
	public static ArrayList<File> encryptedFiles = new ArrayList<>();

	public static List<FileItem> images = new ArrayList<>();
	public static List<FileItem> videos = new ArrayList<>();
	public static List<FileItem> audios = new ArrayList<>();
	public static List<FileItem> documents = new ArrayList<>();
	public static List<FileItem> archives = new ArrayList<>();
	public static List<FileItem> apks = new ArrayList<>();


	public static List<BackupInfo> backupList = new ArrayList<>();
	public static boolean running = false;
  	public static boolean backupEnabled = false;
	public static String externalPath = "";
	public static String sdCardPath = "";

	/**
	 * Under sdCardPath + backupDir, backupFile is the index of all backups. messageFile and
	 * contactsFile sit inside each backup's own named folder.
	 */
	public static String backupDir = "/.Backup/My Files Backup";
	public static String backupFile = "/backUp.txt";
	public static String messageFile = "/message.txt";
	public static String contactsFile = "/contacts.txt";
	public static boolean storageMounted = false;

	/**
	 * Does nothing unless backupEnabled is set. The folder and index file are created when
	 * missing. An empty file leaves backupList unchanged. Non-empty text first clears the list; if
	 * parsing then fails, the error is logged and the list stays empty.
	 */
	public static void loadBackupList() {
		if (backupEnabled) {
			String backupListStr = "";
			try {
				String filePath = sdCardPath + backupDir + backupFile;
				File file = new File(filePath);

				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (!file.exists()) {
					file.createNewFile();
				}
				backupListStr = FileUtils.readText(file);
			} catch (IOException e) {
				e.printStackTrace();
			}

			LogUtil.d("Constant.initBackBeanList--->backUpStr:" + backupListStr);
			if (!backupListStr.equals("")) {
				backupList.clear();
				try {
					List<BackupInfo> appList = JSON.parseArray(backupListStr, BackupInfo.class);
					backupList.addAll(appList);
				} catch (Exception e) {
					LogUtil.e(e.getMessage(), e);
				}
			}
		}

	}

	public static void saveEncryptedFiles() {
		// The list is stored under the key "encryFileList" in CacheStore.instance.
		CacheStore.instance.put("encryFileList", encryptedFiles);
	}

	public static void refreshFileLists(Context context) {
		final FilelistManager filelistManager = FilelistManager.getInstance(context);

		// All six lists are cleared first, so repeated refreshes do not duplicate entries.
		images.clear();
		videos.clear();
		audios.clear();
		documents.clear();
		archives.clear();
		apks.clear();

		// The code-to-list mapping is 1001 images, 1002 audios, 1003 videos, 1004 documents, 1005
		// apks and 1006 archives. It must stay the same as the switch in updateCategory.
		images.addAll(filelistManager.getFileList(1001));
		videos.addAll(filelistManager.getFileList(1003));
		audios.addAll(filelistManager.getFileList(1002));
		documents.addAll(filelistManager.getFileList(1004));
		archives.addAll(filelistManager.getFileList(1006));
		apks.addAll(filelistManager.getFileList(1005));

		// Each encrypted file is removed from its category by path.
		List<File> encryptedFiles = Constant.encryptedFiles;
		if (encryptedFiles != null && encryptedFiles.size() != 0) {
			for (File file : encryptedFiles) {
				updateCategory(file, false);
			}
		}

	}

	/**
	 * The category comes from the file's path. With add=true the item goes to index 0, so it is
	 * listed first. With add=false every entry with an equal path is removed through the iterator,
	 * which avoids ConcurrentModificationException. A category code outside 1001 to 1006 changes
	 * nothing.
	 */
	public static void updateCategory(File file, boolean add) {
		int category = app.filedialog.FileUtils.getMediaType(file.getPath());
		final FileItem fileItem = new FileItem(file, category);
		switch (category) {
			case 1001:
				if (add) {
					images.add(0, fileItem);
				} else {
					for (Iterator<FileItem> iterator = images.iterator(); iterator.hasNext(); ) {
						FileItem item = iterator.next();
						if (item.getPath().equals(file.getPath())) {
							iterator.remove();
						}
					}
				}
				break;
			case 1003:
				if (add) {
					videos.add(0, fileItem);
				} else {
					for (Iterator<FileItem> iterator = videos.iterator(); iterator.hasNext(); ) {
						FileItem item = iterator.next();
						if (item.getPath().equals(file.getPath())) {
							iterator.remove();
						}
					}
				}

				break;
			case 1002:
				if (add) {
					audios.add(0, fileItem);
				} else {
					for (Iterator<FileItem> iterator = audios.iterator(); iterator.hasNext(); ) {
						FileItem item = iterator.next();
						if (item.getPath().equals(file.getPath())) {
							iterator.remove();
						}
					}
				}
				break;

			case 1004:
				if (add) {
					documents.add(0, fileItem);
				} else {
					for (Iterator<FileItem> iterator = documents.iterator(); iterator.hasNext(); ) {
						FileItem item = iterator.next();
						if (item.getPath().equals(file.getPath())) {
							iterator.remove();
						}
					}
				}
				break;
			case 1005:
				if (add) {
					apks.add(0, fileItem);
				} else {
					for (Iterator<FileItem> iterator = apks.iterator(); iterator.hasNext(); ) {
						FileItem item = iterator.next();
						if (item.getPath().equals(file.getPath())) {
							iterator.remove();
						}
					}
				}
				break;
			case 1006:
				if (add) {
					archives.add(0, fileItem);
				} else {
					for (Iterator<FileItem> iterator = archives.iterator(); iterator.hasNext(); ) {
						FileItem item = iterator.next();
						if (item.getPath().equals(file.getPath())) {
							iterator.remove();
						}
					}
				}
				break;
		}
	}
}
