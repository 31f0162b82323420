package app.filedialog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs files and folders into one zip archive in destDir, on its own thread. The archive is
 * named after the single item, or after destDir when there are several, with " (n)" added when
 * the name is taken. Entries are relative to each item's parent; a failed archive is removed.
 */
public class ZipTask extends Thread {
	public final Context context;
	public final LinkedList<File> files;
	public final String destDir;
	public File zipFile;

	public ZipTask(Context context, LinkedList<File> files, String destDir) {
		this.context = context;
		this.files = files;
		this.destDir = destDir;
	}

	@Override
	public void run() {
		File dir = new File(destDir);
		String base = files.size() == 1 ? files.get(0).getName() : dir.getName();
		int dot = files.size() == 1 && files.get(0).isFile() ? base.lastIndexOf('.') : -1;
		if (dot > 0) {
			base = base.substring(0, dot);
		}
		zipFile = new File(dir, base + ".zip");
		for (int n = 1; zipFile.exists(); n++) {
			zipFile = new File(dir, base + " (" + n + ").zip");
		}
		ZipOutputStream out = null;
		boolean ok = false;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			for (File f : files) {
				add(out, f, f.getName());
			}
			ok = true;
		} catch (IOException e) {
			Log.e("ZipTask", "zip failed", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ok = false;
				}
			}
		}
		if (!ok) {
			zipFile.delete();
			return;
		}
		FileUtils.commonPath = null;
		FileUtils.updateCommonPath(zipFile);
		FileUtils.broadcastDeleteScan(context, false);
	}

	private void add(ZipOutputStream out, File f, String entryName) throws IOException {
		if (f.equals(zipFile)) {
			return;
		}
		if (f.isDirectory()) {
			out.putNextEntry(new ZipEntry(entryName + "/"));
			out.closeEntry();
			File[] children = f.listFiles();
			if (children != null) {
				for (File c : children) {
					add(out, c, entryName + "/" + c.getName());
				}
			}
			return;
		}
		out.putNextEntry(new ZipEntry(entryName));
		InputStream in = new FileInputStream(f);
		try {
			byte[] buf = new byte[64 * 1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}
}
