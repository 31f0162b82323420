/*
 * Maps lower-case file extensions to a MIME type and an icon drawable name, held in one shared
 * static map that is built from a fixed string table on first use. load fills the map once under
 * the class lock, and getMimeType calls load itself, so callers need no separate setup step.
 * Lookups take the extension from FileSystemHelper.getExtension and lower-case it before reading
 * the map. The Context argument is passed along but never read.
 */
package app.filedialog;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The one table of known file extensions: MIME type and type-icon drawable name per lower-case
 * extension. Opening, sharing and the category icons read it.
 */
public class IconRegistry {

	/**
	 * Holds the MIME type and icon name of one table row; both fields are final once built.
	 */
	public static class IconInfo {
		public final String mimeType;
		public final String iconName;

		public IconInfo(String mimeType, String iconName) {
			this.mimeType = mimeType;
			this.iconName = iconName;
		}
	}

	/**
	 * Null until load runs.
	 */
	public static Map<String, IconInfo> iconInfos;

	/**
	 * Rows are extension, MIME type, icon, with extensions already lower-case so they match the
	 * lower-cased lookup key; if an extension appeared twice, the later row would replace the
	 * earlier one in the map.
	 */
	private static final String[][] TABLE = {
			// extension, MIME type, icon
			{ "jpg", "image/jpeg", "ic_photo_normal" }, { "jpeg", "image/jpeg", "ic_photo_normal" },
			{ "png", "image/png", "ic_photo_normal" }, { "gif", "image/gif", "ic_photo_normal" },
			{ "bmp", "image/bmp", "ic_photo_normal" }, { "wbmp", "image/vnd.wap.wbmp", "ic_photo_normal" },
			{ "webp", "image/webp", "ic_photo_normal" },
			{ "mp3", "audio/mpeg", "ic_music_normal" }, { "mpga", "audio/mpeg", "ic_music_normal" },
			{ "wav", "audio/x-wav", "ic_music_normal" }, { "ogg", "audio/ogg", "ic_music_normal" },
			{ "oga", "audio/ogg", "ic_music_normal" }, { "aac", "audio/aac", "ic_music_normal" },
			{ "flac", "audio/flac", "ic_music_normal" }, { "m4a", "audio/mp4", "ic_music_normal" },
			{ "wma", "audio/x-ms-wma", "ic_music_normal" }, { "mid", "audio/midi", "ic_music_normal" },
			{ "midi", "audio/midi", "ic_music_normal" }, { "mka", "audio/x-matroska", "ic_music_normal" },
			{ "amr", "audio/amr", "ic_records_normal" }, { "awb", "audio/amr-wb", "ic_records_normal" },
			{ "3ga", "audio/3gpp", "ic_records_normal" },
			{ "mp4", "video/mp4", "ic_video_normal" }, { "m4v", "video/mp4", "ic_video_normal" },
			{ "3gp", "video/3gpp", "ic_video_normal" }, { "3gpp", "video/3gpp", "ic_video_normal" },
			{ "3g2", "video/3gpp2", "ic_video_normal" }, { "mkv", "video/x-matroska", "ic_video_normal" },
			{ "webm", "video/webm", "ic_video_normal" }, { "avi", "video/x-msvideo", "ic_video_normal" },
			{ "mov", "video/quicktime", "ic_video_normal" }, { "mpeg", "video/mpeg", "ic_video_normal" },
			{ "mpg", "video/mpeg", "ic_video_normal" }, { "ts", "video/mp2ts", "ic_video_normal" },
			{ "flv", "video/x-flv", "ic_video_normal" }, { "wmv", "video/x-ms-wmv", "ic_video_normal" },
			{ "rmvb", "application/vnd.rn-realmedia-vbr", "ic_video_normal" },
			{ "asf", "video/x-ms-asf", "ic_video_normal" },
			{ "txt", "text/plain", "ic_txt_normal" }, { "log", "text/plain", "ic_txt_normal" },
			{ "xml", "text/xml", "ic_txt_normal" }, { "htm", "text/html", "ic_txt_normal" },
			{ "html", "text/html", "ic_txt_normal" },
			{ "pdf", "application/pdf", "ic_pdf_normal" },
			{ "doc", "application/msword", "ic_doc_normal" },
			{ "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "ic_doc_normal" },
			{ "xls", "application/vnd.ms-excel", "ic_xls_normal" },
			{ "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "ic_xls_normal" },
			{ "ppt", "application/vnd.ms-powerpoint", "ic_ppt_normal" },
			{ "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "ic_ppt_normal" },
			{ "zip", "application/zip", "ic_zip_normal" }, { "rar", "application/x-rar-compressed", "ic_zip_normal" },
			{ "7z", "application/x-7z-compressed", "ic_zip_normal" }, { "gz", "application/gzip", "ic_zip_normal" },
			{ "apk", "application/vnd.android.package-archive", "ic_apk_normal" },
	};

	/**
	 * Being synchronized, a second caller waits for the first to finish and then returns at the
	 * null check, so the table is read at most once.
	 */
	public static synchronized void load(Context context) {
		if (iconInfos != null) {
			return;
		}
		// Fills a local map and assigns the field only when it is complete, so no caller sees a
		// half-built table.
		Map<String, IconInfo> map = new HashMap<String, IconInfo>();
		for (String[] row : TABLE) {
			map.put(row[0], new IconInfo(row[1], row[2]));
		}
		iconInfos = map;
	}

	/**
	 * Same as load, under another name.
	 */
	public static void loadMimeTypes(Context context) {
		load(context);
	}

	/**
	 * MIME type for the extension of a file name or path; null when it has none or is unknown.
	 */
	public static String getMimeType(Context context, String fileName) {
		// Ensures iconInfos is non-null before the get below.
		load(context);
		String ext = FileSystemHelper.getExtension(fileName);
		// Names with no dot, or with only a leading dot such as ".profile", have no extension and
		// give null.
		if (ext == null) {
			return null;
		}
		// Locale.ROOT keeps case mapping independent of the device language; for example
		// "/x/Photo.JPG" gives "JPG", then "jpg", then "image/jpeg".
		IconInfo info = iconInfos.get(ext.toLowerCase(Locale.ROOT));
		return info == null ? null : info.mimeType;
	}
}
