/*
 * Static helpers for local files. They create a file or directory when it is absent, delete a
 * directory tree, check whether external storage is mounted, and download a URL into a file.
 * downloadFile uses the mount check as a gate, writes only when the target file doesn't exist yet,
 * and on any failure deletes the file and returns null.
 */
package com.dv.Utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
	
	/**
	 * Returns the File for filePath, creating an empty file when none exists. It returns null only
	 * when that creation throws IOException, which includes the case of a missing parent
	 * directory, since parents aren't created here.
	 */
	public static File createFile(String filePath) {
		File file = new File(filePath);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				file = null;
			}

			return file;
		}

		return file;
	}

	public static void createDirectory(String path) {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	public static boolean fileExists(File file) {
		return file.exists();
	}

	/**
	 * Deletes depth-first so that children go before their directory, because a non-empty
	 * directory can't be deleted. A null or missing input does nothing.
	 */
	public static void deleteRecursively(File file) {
		if (file == null || !file.exists()) {
			return;
		} else {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files == null) {
					file.delete();
				} else {
					for (File child : files) {
						if (child.isDirectory()) {
							deleteRecursively(child);
						} else if (child.isFile()) {
							child.delete();
						}
					}
				}
			}
			file.delete();
		}
	}
	
	/**
	 * Any exception from reading the storage state is logged and counted as not mounted.
	 */
	public static boolean isSdCardMounted() {
        boolean sdCardMounted = false;
        try {
            sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return sdCardMounted;
    }

	/**
	 * 下载文件
	 */
	public static String downloadFile(String urlStr, String path,
			String fileName) {
		String localPath = null;
		File file = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		InputStream is = null;

		try {
			if (!isSdCardMounted()) {
				return null;
			}
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			file = new File(path, fileName);
			localPath = file.getPath();
			// An existing file counts as already downloaded, so its path is returned without
			// reading the connection.
			if (!file.exists()) {
				file.createNewFile();
				is = conn.getInputStream();
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in 1 KB chunks until read returns -1 at the end of the stream.
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} else {
				localPath = file.getPath();
			}

		} catch (Exception e) {
			Logger.logErrorWithException(FileUtils.class, e);
			Logger.logErrorFor(FileUtils.class, "有文件下载出错了,已删除");
			// Deletes the partly written file so that a later call, which skips existing files,
			// downloads it again.
			if (file != null) {
				file.delete();
			}
			localPath = null;
		} finally {

			// The stream, file and connection are closed whether the copy succeeded or failed.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return localPath;

	}

}
