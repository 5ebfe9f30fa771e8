/*
 * Builds and creates the app's storage folders and returns file paths inside them for photos,
 * logs, updates and databases. Folders go under a fixed folder on external storage when it is
 * mounted, and under the cache directory otherwise. Bundled assets are copied into those folders
 * by the init methods, each guarded by a preference flag that marks setup as done. The write
 * methods replace the same text files and set the same flags, so a later init keeps the written
 * data. Other helpers delete trees, save bitmaps, list files sorted by modification time, resolve
 * content Uris to paths and extract zip archives. Each path helper goes through getStorageDir, so
 * any call may create folders as a side effect.
 */
package com.ixrorix.drivingassistant.data;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ixrorix.drivingassistant.database.AppDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 文件操作工具类
 */
public class FileUtils {

	public static int pendingCount = 0 ;
	public static int doneCount = 0 ;

	// 判断外部存储是否可用
	public static boolean isExternalStorageMounted() {
		return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
	}

	// 删除指定文件或目录（目录下的文件删除后再删除目录本身）
	public static boolean deleteRecursively(String path, boolean recursive) {
		// Stays false when the path does not exist or an exception is thrown, because the catch
		// swallows it.
		boolean status = false;
		try {
			File file = new File(path);
			if (file != null && file.exists()) {
				if (file.isFile()) {
					status = file.delete();
				} else {
					// listFiles returns null when the path cannot be listed; both null and an
					// empty listing fall to the branch that deletes the path and reports true
					// whatever that delete returns.
					File[] files = file.listFiles();
					if (files != null && files.length > 0) {
						int i = 0, len = files.length;
						File[] files1 = file.listFiles();
						// Files are deleted in listing order, and the loop stops at the first one
						// that cannot be deleted. Subfolders are emptied only when recursive is
						// true, and the nested call's result is ignored.
						for (i = 0; i < len; i++) {
							File file2 = files1[i];
							if (file2.isFile()) {
								status = file2.delete();
								if (status == false) {
									break;
								}
							} else {
								if (recursive) {
									deleteRecursively(files1[i].getAbsolutePath(), true);
								}
							}
						}
						// For a non-empty directory the result is that of deleting the directory
						// itself, which is false if anything is left inside, e.g. a subfolder kept
						// because recursive was false.
						File file2 = new File(path);
						return file2.delete();
					} else {
						file.delete();
						status = true;
					}
				}
			}
		} catch (Exception e) {
		}
		return status;
	}

	/** * 将文件的权限修改为"700"（只有本应用可读写） * @param filePath  需操作的文件 */
	public static void grantFullPermission(String filePath) {
		try {
			// Runtime.exec starts chmod as a separate process without waiting for it, so the
			// success message only means the process was launched.
			String command = "chmod 700 " + filePath;
			Runtime.getRuntime().exec(command);
			System.out.println("修改权限成功");
		} catch (IOException e) {
			System.out.println("修改权限失败");
			e.printStackTrace();
		}
	}

	/** * 应用数据库在assets中的文件名 */
	private static String appDbName = "appinfo.db";

	/** * 初始化数据库文件 */
	public static void initDatabase(Context context) throws IOException {
		// The folder is wiped and recreated only when it already exists and the isCreateDb flag is
		// empty; once the flag is set, existing files are kept across calls.
		String dbDir = FileUtils.getStorageDir(context, "db/databases/");
		File file = new File(dbDir);
		if (file.exists()) {
			if (StringUtils.isEmpty((String) PrefsUtil.get(context, "isCreateDb", ""))) {
				FileUtils.deleteRecursively(dbDir, true);
				file.mkdirs();
			}
		} else {
			file.mkdirs();
		}
		File dbFile = new File(file, appDbName);
		// The asset is copied only when the file is missing; if the first copy reports a size
		// mismatch, it is copied once more and that result is not checked.
		if (!dbFile.exists() && !copyAsset(context, dbFile, appDbName)) {
			copyAsset(context, dbFile, appDbName);
		}
		// An IOException from copying skips this line, so the flag is set only when copying
		// returned normally.
		PrefsUtil.put(context, "isCreateDb", "isCreateDb");
	}

	/**
	 * 初始化sgclAfter.txt文件
	 */
	public static void initSgclAfterFile(Context context) throws IOException {
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		if (file.exists()) {
			// Without the flag, only sgclAfter.txt is deleted so that the copy below restores the
			// asset; other files in log/ stay.
			if (StringUtils.isEmpty((String) PrefsUtil.get(context, "isSgclAfter", ""))) {
				new File(file, "sgclAfter.txt").delete();
			}
		} else {
			file.mkdirs();
		}
		File dbFile = new File(file, "sgclAfter.txt");
		if (!dbFile.exists() && !copyAsset(context, dbFile, "sgclAfter.txt")) {
			copyAsset(context, dbFile, "sgclAfter.txt");
		}
		PrefsUtil.put(context, "isSgclAfter", "isSgclAfter");
	}

	/**
	 * 写入sgclAfter.txt数据（先删除原文件）
	 */
	public static void writeSgclAfterData(Context context, String jsonData) {
		File sgclAfterFile;
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		File dbFile = new File(file, "sgclAfter.txt");
		// Deleting first means the appending FileWriter starts from an empty file and holds only
		// jsonData.
		if (dbFile.exists()) {
			dbFile.delete();
		}
		// getLogFile appends .txt, so this resolves to the same sgclAfter.txt deleted above.
		sgclAfterFile = FileUtils.getLogFile(context, "sgclAfter");
		try {
			FileWriter fw = new FileWriter(sgclAfterFile, true);
			fw.write(jsonData);
			fw.flush();
			// The flag is set only after a write without an IOException; with it set,
			// initSgclAfterFile neither deletes nor recopies the file.
			PrefsUtil.put(context, "isSgclAfter", "isSgclAfter");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化picc文件
	 */
	public static void initPiccFile(Context context) throws IOException {
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		if (file.exists()) {
			// Same flag-guarded reset as initSgclAfterFile, keyed on isPICCData and PICC.txt.
			if (StringUtils.isEmpty((String) PrefsUtil.get(context, "isPICCData", ""))) {
				new File(file, "PICC.txt").delete();
			}
		} else {
			file.mkdirs();
		}
		File dbFile = new File(file, "PICC.txt");
		if (!dbFile.exists() && !copyAsset(context, dbFile, "PICC.txt")) {
			copyAsset(context, dbFile, "PICC.txt");
		}
		PrefsUtil.put(context, "isPICCData", "isPICCData");
	}

	/**
	 * 写入城市数据（先删除原文件）
	 */
	public static void writeCityData(Context context, String jsonData) {
		File cityFile;
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		File dbFile = new File(file, "CITY.txt");
		if (dbFile.exists()) {
			// Same delete-then-write as writeSgclAfterData; isCITYData is the flag initCityFile
			// checks.
			dbFile.delete();
		}
		cityFile = FileUtils.getLogFile(context, "CITY");
		try {
			FileWriter fw = new FileWriter(cityFile, true);
			fw.write(jsonData);
			fw.flush();
			PrefsUtil.put(context, "isCITYData", "isCITYData");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化城市文件
	 */
	public static void initCityFile(Context context) throws IOException {
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		if (file.exists()) {
			// Without isCITYData, CITY.txt is deleted and then copied fresh from the assets.
			if (StringUtils.isEmpty((String) PrefsUtil.get(context, "isCITYData", ""))) {
				new File(file, "CITY.txt").delete();
			}
		} else {
			file.mkdirs();
		}
		File dbFile = new File(file, "CITY.txt");
		if (!dbFile.exists() && !copyAsset(context, dbFile, "CITY.txt")) {
			copyAsset(context, dbFile, "CITY.txt");
		}
		PrefsUtil.put(context, "isCITYData", "isCITYData");
	}

	/**
	 * 写入车辆信息（先删除原文件）
	 */
	public static void writeCarInfoData(Context context, String jsonData) {
		File carInfoFile;
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		File dbFile = new File(file, "CAR_INFO.txt");
		if (dbFile.exists()) {
			// Same delete-then-write as writeSgclAfterData; isCARINFOData is the flag
			// initCarInfoFile checks.
			dbFile.delete();
		}
		carInfoFile = FileUtils.getLogFile(context, "CAR_INFO");
		try {
			FileWriter fw = new FileWriter(carInfoFile, true);
			fw.write(jsonData);
			fw.flush();
			PrefsUtil.put(context, "isCARINFOData", "isCARINFOData");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化车辆信息
	 */
	public static void initCarInfoFile(Context context) throws IOException {
		String logDir = FileUtils.getStorageDir(context, "log/");
		File file = new File(logDir);
		if (file.exists()) {
			// Without isCARINFOData, CAR_INFO.txt is deleted and then copied fresh from the
			// assets.
			if (StringUtils.isEmpty((String) PrefsUtil.get(context, "isCARINFOData", ""))) {
				new File(file, "CAR_INFO.txt").delete();
			}
		} else {
			file.mkdirs();
		}
		File dbFile = new File(file, "CAR_INFO.txt");
		if (!dbFile.exists() && !copyAsset(context, dbFile, "CAR_INFO.txt")) {
			copyAsset(context, dbFile, "CAR_INFO.txt");
		}
		PrefsUtil.put(context, "isCARINFOData", "isCARINFOData");
	}

	/**
	 * 用户数据库在assets中的文件名
	 */
	private static String userDbName = "userinfo.db";

	/**
	 * 初始化用户数据库
	 */
	public static void initUserDatabase(Context context) throws IOException {
		String userDir = FileUtils.getStorageDir(context, "db/users/");
		File file = new File(userDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Unlike initDatabase, an existing userinfo.db is never replaced; without the
		// isCreateDbUser flag, AppDatabase.clearUserInfo is called on it instead.
		boolean isExitUserDb = new File(userDir, userDbName).exists();
		if (isExitUserDb) {
			if (StringUtils.isEmpty((String) PrefsUtil.get(context, "isCreateDbUser", ""))) {
				AppDatabase.clearUserInfo(context);
			}
		} else {
			File dbFile = new File(userDir, userDbName);
			// A missing file is copied from the assets, with a single retry when the size check
			// fails.
			if (!copyAsset(context, dbFile, userDbName)) {
				copyAsset(context, dbFile, userDbName);
			}
		}
		PrefsUtil.put(context, "isCreateDbUser", "isCreateDbUser");
	}

	/** * 把asset文件复制到指定文件，完整写入时返回true * * @param context 上下文 * @param to  要写入的文件 * @param fileName  asset文件名 */
	private static boolean copyAsset(Context context, File to, String fileName)
			throws IOException {
		boolean status;
		int size;
		int totalSize = 0;
		int n;
		byte[] buffer = new byte[1024];
		// Opening the output creates or truncates the target before the asset is opened;
		// exceptions from either open propagate to the caller.
		OutputStream output = new FileOutputStream(to);
		InputStream input = context.getAssets().open(fileName);
		// The count from available() before reading is the expected size: e.g. 3000 reported and
		// 3000 copied gives true, and any other total gives false.
		size = input.available();
		while ((n = input.read(buffer)) > 0) {
			output.write(buffer, 0, n);
			totalSize += n;
		}
		output.flush();
		input.close();
		output.close();

		if (size == totalSize) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/** * 获取事故相册目录下的文件 */
	public static File getAccidentPhotoDir(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "事故相册/");
		// Returns null only when getStorageDir gives an empty path; the file itself is not created
		// here, only its folder.
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name);
		}
		return file;
	}

	/** *   获取事故相册子目录下的文件 */
	public static File getAccidentPhotoFile(Context context, String filter, String name) {
		File file = null;
		// filter becomes a subfolder, e.g. filter "a" gives 事故相册/a/, created on demand.
		String path = FileUtils.getStorageDir(context, "事故相册/" + filter + "/");
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name);
		}
		return file;
	}

	/** * 获取设备图片文件路径 */
	public static File getDevicePhotoFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Device/");
		if (!StringUtils.isEmpty(path)) {
			// The .jpg suffix is added here, so callers pass a bare name, e.g. "car1" gives
			// Device/car1.jpg.
			file = new File(path, name + ".jpg");
		}
		return file;
	}

	/** * 获取设备图片裁剪文件路径 */
	public static File getDeviceCutPhotoFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Device/cut/");
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name + ".jpg");
		}
		return file;
	}

	/** * 获取头像图片文件路径 */
	public static File getAvatarFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Avtatar/");
		if (!StringUtils.isEmpty(path)) {
			// Like the device helpers, the .jpg suffix is appended to the bare name.
			file = new File(path, name + ".jpg");
		}
		return file;
	}

	/** * 获取头像图片裁剪文件路径 */
	public static File getAvatarCutFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Avtatar/cut/");
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name + ".jpg");
		}
		return file;
	}

	/** * 获取证件照片文件路径 */
	public static File getCertificateFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Certificate/");
		if (!StringUtils.isEmpty(path)) {
			// The full and cut certificate photos keep the same name in sibling folders,
			// Certificate/ and Certificate/cut/.
			file = new File(path, name + ".jpg");
		}
		return file;
	}

	/** * 获取证件照片裁剪文件路径 */
	public static File getCertificateCutFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Certificate/cut/");
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name + ".jpg");
		}
		return file;
	}

	/** * 获取数据库文件路径 */
	public static File getDatabaseFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "db/databases/");
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name);
		}
		return file;
	}

	/** * 根据相对路径获取存储目录路径（外部存储不可用时使用缓存目录），目录不存在时创建 */
	public static final String getStorageDir(Context context, String relativePath) {
		String baseDir;
		// A mounted external storage gives <external root>/com.ixrorix.drivingassistant; otherwise
		// the cache directory is used, and chmod 700 is requested on it on every call.
		if (isExternalStorageMounted()) {
			File file = new File(Environment.getExternalStorageDirectory() + "/com.ixrorix.drivingassistant/");
			baseDir = file.getPath();
		} else {
			File file = context.getCacheDir();
			baseDir = file.getPath();
			grantFullPermission(baseDir);
		}
		String path = null;
		if (baseDir != null) {
			// The relative path is appended as given, e.g. "db/databases/" gives
			// <base>/db/databases/ with the trailing slash kept.
			path = baseDir + File.separator + relativePath;
		}

		if (path != null) {
			File file = new File(path);
			// mkdirs creates any missing parents as well; its result is not checked.
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return path;
	}

	/** * 保存图片到本地文件 */
	public static File saveBitmap(Bitmap bitmap, File file) {
		FileOutputStream out = null;

		// The old file is removed and recreated so compress writes into an empty file.
		// IOExceptions are swallowed, so the same File is returned even when nothing was written.
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
			out = new FileOutputStream(file);

			// JPEG at quality 100, the highest setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException ex) {
			}
		}

		return file;
	}

	/** * 获取Log文件 */
	public static File getLogFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "log/");
		if (!StringUtils.isEmpty(path)) {
			// Log names get .txt, e.g. "CITY" gives log/CITY.txt, the file initCityFile and
			// writeCityData share.
			file = new File(path, name + ".txt");
		}
		return file;
	}

	/**
	 * 获取更新文件
	 */
	public static File getUpdateFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "Update/");
		if (!StringUtils.isEmpty(path)) {
			// No suffix is added, unlike the photo and log helpers.
			file = new File(path, name);
		}
		return file;
	}

	/** * 获取db目录下的文件 */
	public static File getDbFile(Context context, String name) {
		File file = null;
		String path = FileUtils.getStorageDir(context, "db/");
		if (!StringUtils.isEmpty(path)) {
			file = new File(path, name);
		}
		return file;
	}

	/** * 加载图片资源 * * @param context 上下文 * @param resourceId 图片资源id * @return 图片资源 */
	public static Bitmap loadBitmapResource(Context context, int resourceId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel rather than the 4 of ARGB_8888, halving memory but
		// dropping alpha.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resourceId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/** * 获取指定目录下所有文件并排序 * @return null if directory argument does not denote a directory */
	public static List listFilesSorted(File directory) {
		List files = null;
		if ((null != directory) && (directory.exists()) && (directory.isDirectory())) {
			// listFiles can return null on an I/O error, which also yields a null result.
			File[] listFiles = directory.listFiles();
			if (null != listFiles) {
				files = new ArrayList(Arrays.asList(listFiles));
				// With true, LastModifiedComparator puts older files first, e.g. a file modified
				// at 100 before one at 200.
				sortByModified(files, true);
			}
		}
		return files;
	}

	/** * 获取指定目录下指定前缀的文件并排序 * @return null if directory argument does not denote a directory */
	public static List listFilesWithPrefix(File directory, String prefix) {
		List files = null;
		if ((null != directory) && (directory.exists()) && (directory.isDirectory())) {
			// Only names starting with prefix, compared case-sensitively, are listed; the sort
			// matches listFilesSorted.
			File[] listFiles = directory.listFiles(new PrefixFilter(prefix));
			if (null != listFiles) {
				files = new ArrayList(Arrays.asList(listFiles));
				sortByModified(files, true);
			}
		}
		return files;
	}

	/** * 根据文件最后修改时间对列表进行排序 */
	public static void sortByModified(List files, boolean reverse) {
		// reverse is the comparator's newestFirst flag; true gives ascending modification time and
		// false descending.
		Collections.sort(files, new LastModifiedComparator(reverse));
	}

	/** * 根据文件的Uri获取文件路径，一般用于根据系统相册或者相机返回的照片路径，通常返回文件的绝对路径 * @return 文件路径 */
	public static String getFilePathFromUri(Activity activity, Uri contentUri) {
		// Reads the media DATA column for the Uri; returns null when no cursor or no row comes
		// back.
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
		if (null == cursor) {
			return null;
		}
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String filepath = null;
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			filepath = cursor.getString(column_index);
		}
		return filepath;
	}

	/** * 根据资源文件的URI解析出文件路径，主要是用于获取在我们的选择文件操作中选择的文件路径 */
	public static String resolveFilePath(Uri uri, Context context) {
		// Decoding first lets percent-encoded names, such as %20 for a space, match the prefixes
		// and reach the path as plain text.
		String uriString = Uri.decode(uri.toString());
		String pre1 = "file:///sdcard" + File.separator;
		String pre2 = "file://" + "/mnt/sdcard" + File.separator;
		String filePath = null;
		if (uriString.startsWith(pre1)) {
			filePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + uriString.substring(pre1.length());
		} else if (uriString.startsWith(pre2)) {
			filePath = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + uriString.substring(pre2.length());
		} else {
			filePath = getDocumentPath(uri, context);
		}
		return filePath;
	}

	/** * 根据Uri查询文件路径，查不到时按Document Uri的id在媒体库中查询 */
	@SuppressLint("NewApi")
	public static String getDocumentPath(Uri uri, Context context) {
		String pathName = null;
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		int columnIndex;
		if (cursor != null) {
			columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst())
				pathName = cursor.getString(columnIndex);
			cursor.close();
		}
		// When the direct query finds nothing, the document id "type:id" is split and its second
		// part looked up by _ID among external images, e.g. "image:42" queries _ID 42. An id
		// without a colon, a non-document Uri or a null cursor throws into the catch and leaves
		// the result null.
		if (StringUtils.isEmpty(pathName)) {
			try {
				String wholeID = DocumentsContract.getDocumentId(uri);
				String id = wholeID.split(":")[1];
				String[] projections = {MediaStore.Images.Media.DATA};
				String selections = MediaStore.Images.Media._ID + "=?";
				cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projections, selections, new String[]{id}, null);
				columnIndex = cursor.getColumnIndex(projections[0]);
				if (cursor.moveToFirst())
					pathName = cursor.getString(columnIndex);
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pathName;
	}

	/**
	 * Extracts each entry of zipFile under folderPath, overwriting existing files. Entries are
	 * listed through a ZipInputStream while their bytes are read from the ZipFile. An IOException
	 * is printed and ends the extraction, and entries already written stay.
	 */
	public static void unzip(File zipFile, String folderPath) {
		ZipFile zfile = null;
		try {
			zfile = new ZipFile(zipFile);
			ZipInputStream zipInput = new ZipInputStream(new FileInputStream(zipFile));
			InputStream in;
			OutputStream out;
			ZipEntry entry = null;
			File file = null;
			int readedBytes ;
			byte buf[] = new byte[1024];
			// The canonical target with a trailing separator keeps the prefix check below from
			// matching a sibling folder, e.g. target /a/out/ does not match /a/output/x.
			String targetDir = new File(folderPath).getCanonicalPath() + File.separator;
			// 循环对文件进行输入输出操作
			while ((entry = zipInput.getNextEntry()) != null) {
				String zipEntryName = entry.getName();
				file = new File(folderPath, zipEntryName);
				// 跳过解压后会落到目标目录之外的条目
				if (!file.getCanonicalPath().startsWith(targetDir)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// Parent folders are created because a file entry can come before, or without, its
				// directory entry.
				file.getParentFile().mkdirs();
				if (file.exists()) {
					file.delete();
				}
				out = new FileOutputStream(file);
				in = zfile.getInputStream(entry);
				while ((readedBytes = in.read(buf, 0, 1024)) != -1) {
					out.write(buf, 0, readedBytes);
				}
				in.close();
				out.close();
			}
			zipInput.close();
		}catch(IOException err){
			err.printStackTrace();
		}
	}

}
