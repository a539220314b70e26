package com.share.ibaby.tools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dv.Utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PhotoUtils {
	/**
	 * 照相，并且返回照片路径
	 */
	public static String capturePhoto(Activity activity, int requestCodeCamera) {
		String fileName = null;
		if (!FileUtils.isSdCardMounted()) {
			Toast.makeText(activity, "SD卡不存在，不能拍照",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intentFromCapture = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			fileName = PhotoPaths.createPhotoPath();

			File file = FileUtils.createFile(fileName);
			if (file != null) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(file));
			}

			activity.startActivityForResult(intentFromCapture,
					requestCodeCamera);
		}

		return fileName;
	}

	public static String saveBitmap(Bitmap data) {
		String uploadImagePath = null;
		if (FileUtils.isSdCardMounted()) {
			FileUtils.createDirectory(PhotoPaths.getImageDirectory());
			String fileName = UUID.randomUUID().toString() + ".jpg";
			String imagePath = PhotoPaths.getImageDirectory() + fileName;
			File targetFile = FileUtils.createFile(imagePath);
			if (targetFile != null) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(imagePath);
					data.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					uploadImagePath = imagePath;
				} catch (FileNotFoundException e) {
					// 文件无法打开时返回null
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
							return null;
						}
					}
				}
			}
		}
		return uploadImagePath;

	}

	public static Bitmap loadScaledBitmap(String filePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(filePath, opts);
		// 设置inJustDecodeBounds为false,就可以读图
		opts.inJustDecodeBounds = false;
		int targetSizePixel = 1024;
		int scale = 0;
		if (opts.outWidth > opts.outHeight && opts.outWidth > targetSizePixel) {
			scale = (int) (opts.outWidth / (float) targetSizePixel);
		} else if (opts.outWidth < opts.outHeight
				&& opts.outHeight > targetSizePixel) {
			scale = (int) (opts.outHeight / (float) targetSizePixel);
		}
		if (scale <= 0) {
			scale = 1;
		}
		opts.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
		bitmap = compressBitmap(bitmap);
		return bitmap;
	}

	private static Bitmap compressBitmap(Bitmap data) {
		Bitmap bitmap = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		int options = 100;
		boolean lowerQuality = false;
		do {
			if (!lowerQuality) {
				data.compress(Bitmap.CompressFormat.JPEG, options, baos);
			} else {
				baos.reset();
				data.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			// Calculate the image size.
			byte[] bytes = baos.toByteArray();
			int size = bytes.length;
			size = size / 1024;
			if (size > 128) {
				lowerQuality = true;
				options -= 5;
			} else {
				lowerQuality = false;
			}
		} while (lowerQuality);
		data.recycle();

		bitmap = BitmapFactory.decodeStream(
				new ByteArrayInputStream(baos.toByteArray()), null, null);

		return bitmap;
	}
}
