/*
 * Converts, decodes, resizes and stores Android bitmaps. The sampled decoders first read only the
 * image bounds, derive an inSampleSize from them and then decode a second time at the reduced
 * size. The copy and fit helpers redraw into new ARGB_8888 bitmaps through a Canvas. Both gallery
 * savers walk the same ordered chain of directories through saveBitmapFile or saveStreamFile,
 * which write the file and ask the media scanner to index it; the directory that worked is stored
 * in ConfigManager under AppConstants.TAG_SAVE_DIR_KEY. The MediaStore lookups turn an image or
 * thumbnail ID into a file path and decode it with sampling.
 */
package com.miroren.lottery.common.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import config.AppConstants;

public class ImageUtil {

    // 将图像按指定大小缩放后转成jpg并压缩
     public static byte[] compressToJpegBytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 only to get a byte buffer that can be decoded twice below: once
        // for dimensions and once for the sampled bitmap.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, decodeStream allocates no pixels and returns null; only
        // outWidth and outHeight on newOpts are filled in.
        image = BitmapFactory.decodeStream(isBm, null, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 800f;// 这里设置高度为800f
        float ww = 480f;// 这里设置宽度为480f

        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        // For a 1920x1080 image the width rule gives be = (int)(1920 / 480) = 4, so the decode
        // below yields 480x270. A portrait 1080x1920 uses the height rule instead: (int)(1920 /
        // 800) = 2. Landscape images up to 480 wide and portrait images up to 800 high keep be =
        // 1.
        if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;

        // BitmapFactory rounds inSampleSize down to a power of two. For a 1440x1080 image, be = 3
        // therefore acts as 2 and gives 720x540.
        newOpts.inSampleSize = be;// 设置缩放比例
        // 开始压缩图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        image = BitmapFactory.decodeStream(isBm, null, newOpts);
        // 压缩好比例大小后再进行质量压缩
        baos = new ByteArrayOutputStream();
        // The second, lossy pass at JPEG quality 20 runs only after the pixel count has already
        // been reduced by sampling.
        image.compress(Bitmap.CompressFormat.JPEG, 20, baos);
        return baos.toByteArray();
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
	    // Returns null for a null bitmap, and also when closing the buffer throws.
	    if (bitmap != null) {
	        try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
                baos.close();
                return data;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Bitmap bytesToBitmap(byte[] data) {
	    if (data == null) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
	 * 检查文件是否可写
	 *
	 */
	private static boolean ensureFileWritable(File file) {
		// Recorded before opening, because the FileWriter below creates the file when it is
		// missing.
		boolean isNewFile = !file.exists();
		boolean result = true;
		FileWriter fw = null;
		try {
			// Append mode with an empty write tests writability without altering existing
			// contents. A file created only for this test is deleted again afterwards.
			fw = new FileWriter(file, true);
			try {
				fw.write("");
				fw.flush();
			} catch (IOException e) {
				result = false;
			}
		} catch (IOException e) {
			result = false;
		} finally {
			try {
				if (fw != null) fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// 写入成功时删除文件，如果以前不存在的
		if (result && isNewFile) deleteFile(file);

		return result;
	}
	/**
	 * 按指定边长采样加载图像
	 *
	 * @param filePath
	 *            要加载的图像路径
	 * @param minSideLength
	 *            长或者宽的长度。
	 * @return 采样后的位图
	 */
	public static Bitmap decodeSampledFile(String filePath, int minSideLength) {
		// 首先解码图像的尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only decode: outWidth and outHeight are filled without allocating pixels, and the
		// same options object is then reused for the real decode.
		BitmapFactory.decodeFile(filePath, options);

		// 计算inSampleSize
		options.inSampleSize = calculateSampleSize(options, minSideLength);

		// 使用计算采样大小解码位图
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	/**
	 * 计算采样大小
	 *
	 * @param options
	 *            包含图像尺寸的对象
	 * @param minSideLength
	 *            长或者宽的长度
	 * @return sample的大小（2的幂）
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength) {

		// 原始图像大小
		int width = options.outWidth;
		int height = options.outHeight;

		int sampleSize = 1;
		// Only the longer side is compared with minSideLength. Images whose sides are both within
		// it keep a sample size of 1.
		if (width > minSideLength || height > minSideLength) {
			// 计算从最长边缩到指定长度需要减半的次数
			int wrongRounds = (int)Math.round(Math.log(minSideLength / (double)Math.max(width, height)) / Math.log(0.5));

			// The halving count is rounded to the nearest integer, so the longer side can end up
			// above or below minSideLength. Example: 4000x3000 with 220 gives
			// log(220/4000)/log(0.5) ≈ 4.18, which rounds to 4. The sample size is then 2^4 = 16
			// and the longer side becomes 250.
			sampleSize = (int)Math.pow(2, wrongRounds);
		}
		return sampleSize;
	}

	public static Bitmap decodeScaledFile(String path, int width, int height) {

		// 第一步：解码图像尺寸并确定采样率
		BitmapFactory.Options tmpOption = new BitmapFactory.Options();
		tmpOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, tmpOption);

		// Example for 3000x2000 into 300x300: the height ratio is ceil(2000/300) = 7 and the width
		// ratio is ceil(3000/300) = 10, so 10 is used. The decoder rounds that down to 8, giving
		// 375x250, which the final step stretches to 300x300.
		int hSampleRate = (int)Math.ceil((float)tmpOption.outHeight / height);
		int wSampleRate = (int)Math.ceil((float)tmpOption.outWidth / width);

		// Sampling is applied only when both ratios exceed 1. If either side already fits, the
		// file is decoded at full size before scaling.
		if (hSampleRate > 1 && wSampleRate > 1)
			if (hSampleRate > wSampleRate)
				tmpOption.inSampleSize = hSampleRate;
			else tmpOption.inSampleSize = wSampleRate;

		// 第二步：重新解码文件
		tmpOption.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, tmpOption);

		// 第三步：调整大小
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	@SuppressWarnings("ResultOfMethodCallIgnored")
    public static boolean deleteFile(File file) {
		// Removes the whole tree, including the root itself.
		return deleteRecursive(file, true);
	}

    public static boolean deleteRecursive(File root, boolean deleteRoot) {
		// A path that does not exist counts as already deleted.
		if (!root.exists()) {
			return true;
		}
		if (root.isFile()) {
			return root.delete();
		}
		boolean success = true;
		// deleteRoot is passed down to every level. With false, every directory in the tree is
		// kept and only files are removed. The walk stops at the first entry that fails to delete.
		for (File file : root.listFiles()) {
			success = deleteRecursive(file, deleteRoot);
			if (!success) {
				return false;
			}
		}
		if (deleteRoot) {
			return root.delete();
		} else {
			return success;
		}
	}
	
	/**
	 * 返回和bitmap一样的新Bitmap
	 */
	public static Bitmap copyBitmap(Bitmap src) {
		if (src == null) return null;

		int width = src.getWidth();
		int height = src.getHeight();

		// The copy is always ARGB_8888 whatever the source config, drawn 1:1 through a Canvas onto
		// the new bitmap.
		Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		if (dst != null) {
			Canvas canvas = new Canvas(dst);
			Rect rect = new Rect(0, 0, width, height);
			canvas.drawBitmap(src, rect, rect, null);
		}
		return dst;
	}
	
	// 将bitmap伸缩到指定矩形
	// 注意：图像可能出现失真
	public static Bitmap scaleBitmapToFit(Bitmap src, int newWidth, int newHeight) {
		if (src == null) return null;

		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();

		Bitmap dst = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
		if (dst != null) {
			Canvas canvas = new Canvas(dst);

			Rect drect = new Rect();

			// Across the four branches the destination rectangle is, per axis, the smaller of
			// source and frame, anchored at the top-left. Example: a 600x300 source in a 400x400
			// frame is drawn into 400x300. Only the width is squeezed, and the bottom 100 rows are
			// left undrawn.
			Rect srect = new Rect(0, 0, srcWidth, srcHeight);

			// 1.图片宽高都小于图框，则保持原大小
			if (srcWidth <= newWidth && srcHeight <= newHeight) {
				drect.set(srect);
			} else if (srcHeight > newHeight && srcWidth <= newWidth) {// 2.图片高度大于图框，宽度小于图框
				drect.set(0, 0, srcWidth, newHeight);
			} else if (srcHeight <= newHeight && srcWidth > newWidth) {// 3.图片高度小于于图框，宽度大于图框
				drect.set(0, 0, newWidth, srcHeight);
			} else if (srcHeight > newHeight && srcWidth > newWidth) {// 4.图片宽高都大于图框
				drect.set(0, 0, newWidth, newHeight);
			}

			canvas.drawBitmap(src, srect, drect, null);
		}
		return dst;
	}

	/**
	 * 从sd卡读取图片
	 */
	public static Bitmap loadBitmapFromFile(String filePath) {
		// Decodes at full resolution with no sampling. Returns null when the file is missing or
		// its contents cannot be decoded.
		File imageFile = new File(filePath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(imageFile);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			if (bitmap != null) return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return null;
	}

	/**
	 * 保存图片到相册，依次尝试多个目录
	 */
	public static Boolean saveBitmapToGallery(Context context, String fileName, Bitmap bitmap) throws Exception {
		File sdCardRoot = Environment.getExternalStorageDirectory();
		String desDirectory;
		// Each directory is tried only if the previous one failed. A successful write recycles the
		// bitmap inside writeBitmapPng, so the caller must not use it after this returns true. A
		// failed attempt throws before recycling, which keeps the bitmap usable for the next
		// directory.
		Boolean isSuccess = false;
		/* ---------------------------------- 第1步：尝试保存在 /sdcard/GaoLatImage下 ---------------------------------- */
		// 检查图片保存目录是否存在
		desDirectory = sdCardRoot.getPath() + "/GaoLatImage/";
		File appDir = new File(desDirectory);
		if (!appDir.exists()) {
			if (appDir.mkdirs()) {
				isSuccess = saveBitmapFile(context, desDirectory, fileName, bitmap);
			}
		} else { // 直接保存图片
			isSuccess = saveBitmapFile(context, desDirectory, fileName, bitmap);
		}
		// 保存图片结果
		if(isSuccess) {
			// The stored directory is relative to the external storage root, so readers of
			// TAG_SAVE_DIR_KEY must prefix that root themselves.
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, "GaoLatImage");
		} else {
			/* -------------------------- 第2步：尝试保存在 /sdcard/Pictures/GaoLatImage下 -------------------------- */
			// 检查图片保存目录是否存在
			desDirectory = sdCardRoot.getPath() + "/" + Environment.DIRECTORY_PICTURES + "/GaoLatImage/";
			File anotherDir = new File(desDirectory); // 文件夹名为GaoLatImage
			if (anotherDir.exists() || anotherDir.mkdirs()) {
				isSuccess = saveBitmapFile(context, desDirectory, fileName, bitmap);
			}
		// 只在上一步失败时才尝试下一步并记录其目录
		if(isSuccess) {
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, Environment.DIRECTORY_PICTURES + "/GaoLatImage");
		} else {
			/* ----------------------------- 第3步：尝试保存在 /sdcard/DCIM下 ------------------------------- */
			// 检查图片保存目录是否存在
			desDirectory = sdCardRoot.getPath() + "/" + Environment.DIRECTORY_DCIM + "/";
			anotherDir = new File(desDirectory);
			if (anotherDir.exists() || anotherDir.mkdirs()) {
				isSuccess = saveBitmapFile(context, desDirectory, fileName, bitmap);
			}
		// 只在上一步失败时才尝试下一步并记录其目录
		if(isSuccess) {
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, Environment.DIRECTORY_DCIM);
		} else {
			/* --------------------------------- 第4步：尝试保存在parent/GaoLatImage下 ------------------------------ */
			// 检查图片保存目录是否存在
			desDirectory = context.getExternalFilesDir(null) + "/GaoLatImage/";
			anotherDir = new File(desDirectory);
			if (anotherDir.exists() || anotherDir.mkdirs()) {
				isSuccess = saveBitmapFile(context, desDirectory, fileName, bitmap);
			}
		// 只在上一步失败时才尝试下一步并记录其目录
		if(isSuccess) {
			// The app-specific directory is stored relative to the storage root by cutting the
			// root's path prefix out of the absolute path.
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, desDirectory.replace(sdCardRoot.getPath(), ""));
		} else {
			/* -------------------------------- 第5步：显示无法保存原因 -------------------------------- */
			try {
				// Toast failures, such as calling from a thread without a Looper, are caught so
				// the method still returns false.
				Toast.makeText(context, "无法在sd卡中创建目录/GaoLatImage, \n" + "请检查SDCard", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		}
		}

		return isSuccess;
	}
	
	public static Boolean saveStreamToGallery(Context context, String fileName, InputStream inputStream) {
		File sdCardRoot = Environment.getExternalStorageDirectory();
		String desDirectory;
		Boolean isSuccess = false;
		byte[] data = null;
		// The stream is read into memory once so that each directory attempt writes from a fresh
		// ByteArrayInputStream over the same bytes. The caller's stream is read to the end but not
		// closed here. If reading fails, data stays null and every attempt returns false, which
		// ends in the toast.
		if (inputStream != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = inputStream.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				data = baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		/* ---------------------------------- 第1步：尝试保存在 /sdcard/GaoLatImage下 ---------------------------------- */
		// 检查图片保存目录是否存在
		desDirectory = sdCardRoot.getPath() + "/GaoLatImage/";
		File appDir = new File(desDirectory);
		if (!appDir.exists()) {
			if (appDir.mkdirs()) {
				isSuccess = saveStreamFile(context, desDirectory, fileName, data == null ? null : new ByteArrayInputStream(data));
			}
		} else { // 直接保存图片
			isSuccess = saveStreamFile(context, desDirectory, fileName, data == null ? null : new ByteArrayInputStream(data));
		}
		// 保存图片结果
		if(isSuccess) {
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, "GaoLatImage");
		} else {
			/* -------------------------- 第2步：尝试保存在 /sdcard/Pictures/GaoLatImage下 -------------------------- */
			// 检查图片保存目录是否存在
			desDirectory = sdCardRoot.getPath() + "/" + Environment.DIRECTORY_PICTURES + "/GaoLatImage/";
			File anotherDir = new File(desDirectory); // 文件夹名为GaoLatImage
			if (anotherDir.exists() || anotherDir.mkdirs()) {
				isSuccess = saveStreamFile(context, desDirectory, fileName, data == null ? null : new ByteArrayInputStream(data));
			}
		// 只在上一步失败时才尝试下一步并记录其目录
		if(isSuccess) {
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, Environment.DIRECTORY_PICTURES + "/GaoLatImage");
		} else {
			/* ----------------------------- 第3步：尝试保存在 /sdcard/DCIM下 ------------------------------- */
			// 检查图片保存目录是否存在
			desDirectory = sdCardRoot.getPath() + "/" + Environment.DIRECTORY_DCIM + "/";
			anotherDir = new File(desDirectory);
			if (anotherDir.exists() || anotherDir.mkdirs()) {
				isSuccess = saveStreamFile(context, desDirectory, fileName, data == null ? null : new ByteArrayInputStream(data));
			}
		// 只在上一步失败时才尝试下一步并记录其目录
		if(isSuccess) {
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, Environment.DIRECTORY_DCIM);
		} else {
			/* --------------------------------- 第4步：尝试保存在parent/GaoLatImage下 ------------------------------ */
			// 检查图片保存目录是否存在
			desDirectory = context.getExternalFilesDir(null) + "/GaoLatImage/";
			anotherDir = new File(desDirectory);
			if (anotherDir.exists() || anotherDir.mkdirs()) {
				isSuccess = saveStreamFile(context, desDirectory, fileName, data == null ? null : new ByteArrayInputStream(data));
			}
		// 只在上一步失败时才尝试下一步并记录其目录
		if(isSuccess) {
			ConfigManager.getInstance().putString(AppConstants.TAG_SAVE_DIR_KEY, desDirectory.replace(sdCardRoot.getPath(), ""));
		} else {
			/* -------------------------------- 第5步：显示无法保存原因 -------------------------------- */
			try {
				Toast.makeText(context, "无法在sd卡中创建目录/GaoLatImage, \n" + "请检查SDCard", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
		}
		}

		return isSuccess;
	}

	/**
	 * 根据图片ID获取位图
	 *
	 * @param imageId 要获取位图的图像
	 * @return 图像的位图
	 */
	public static Bitmap getImageBitmapById(Activity activity, int imageId) {
		// The cursor is released from activity management so that the explicit close calls below
		// do not clash with the activity closing it later.
		Cursor cursor = queryImages(activity, MediaStore.Images.Media._ID + "=?", new String[] { imageId + "" });
		activity.stopManagingCursor(cursor);
		if (cursor.moveToFirst()) {
			String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
			cursor.close();
			// The file is decoded with sampling so that its longer side comes out near 220 pixels,
			// not at full resolution.
			return decodeSampledFile(filePath, 220);
		}
		cursor.close();
		return null;
	}

	public static Bitmap getThumbnailBitmapById(Activity activity, Integer thumbnailId) {
		Cursor cursor = queryThumbnails(activity, MediaStore.Images.Thumbnails._ID + " = ?", new String[] { thumbnailId + "" });
		activity.stopManagingCursor(cursor);
		if (cursor.moveToFirst()) {
			// The thumbnail row only supplies IMAGE_ID; the returned bitmap is decoded from the
			// full image file, not from the thumbnail file.
			int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID));
			cursor.close();
			return getImageBitmapById(activity, imageId);
		}
		cursor.close();
		return null;
	}

	public static Cursor queryImages(Activity activity, String where, String[] selectionArgs) {
		String[] cols = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME };
		// Rows are ordered by bucket display name, the name of the folder each image sits in.
		return activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, where, selectionArgs, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
	}

	public static Cursor queryThumbnails(Activity activity, String where, String[] selectionArgs) {
		String[] cols = { MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID };
		return activity.managedQuery(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cols, where, selectionArgs, MediaStore.Images.Thumbnails.IMAGE_ID + " ASC");
	}

	private static Boolean saveBitmapFile(Context context, String desDir, String fileName, Bitmap bitmap) throws Exception {
		// ".png" is appended here, whereas saveStreamFile uses fileName exactly as given.
		String filePath = desDir + fileName + ".png";
		if (bitmap != null) {
			try {
				writeBitmapPng(filePath, bitmap);
				scanMediaFile(context, filePath);
				// Returns true only after the write succeeded; any exception from writing yields
				// false so the gallery savers move on to the next directory.
				return true;
			} catch (Exception e) {
				new StringBuilder().append("图片保存失败：").append(filePath);
			}
		}
		return false;
	}

	private static Boolean saveStreamFile(Context context, String desDir, String fileName, InputStream inputStream) {
		String filePath = desDir + fileName;
		if (inputStream != null) {
			try {
				writeStream(filePath, inputStream);
				scanMediaFile(context, filePath);
				return true;
			} catch (Exception e) {
				new StringBuilder().append("图片保存失败：").append(filePath);
			}
		}
		return false;
	}

	/**
	 * 保存图片文件为PNG格式
	 */
	public static void writeBitmapPng(String filePath, Bitmap bitmap) throws Exception {
		BufferedOutputStream bos = null;
		// A null bitmap, or a null or empty path, does nothing and returns normally without an
		// error.
		if (bitmap != null && filePath != null && !filePath.equalsIgnoreCase("")) {
			try {
				File file = new File(filePath);
				bos = new BufferedOutputStream(new FileOutputStream(file));
				// PNG is lossless, so the encoder ignores the quality argument of 30.
				bitmap.compress(Bitmap.CompressFormat.PNG, 30, bos);
				bos.flush();
				bos.close();
			} catch (FileNotFoundException e) {
				throw new Exception("图片保存失败1！");
			} catch (IOException e) {
				throw new Exception("图片保存失败2！");
			} finally {
				if (bos != null) try { bos.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			// Recycling happens only on the success path, after the file is written. From here on
			// the bitmap can no longer be drawn or saved by the caller.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			new StringBuilder().append("图片保存成功：").append(filePath);
		}
	}

	public static void writeStream(String filePath, InputStream inputStream) throws Exception {
		FileOutputStream fos = null;
		if (inputStream != null && filePath != null && !filePath.equalsIgnoreCase("")) {
			try {
				byte[] buffer = new byte[4096];
				File file = new File(filePath);
				fos = new FileOutputStream(file);
				int len;
				// Copies in 4096-byte chunks until end of stream. The input stream is left open
				// for its owner to close.
				while ((len = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
			} catch (FileNotFoundException e) {
				throw new Exception("图片保存失败3！");
			} catch (IOException e) {
				throw new Exception("图片保存失败4！");
			} finally {
				if (fos != null) try { fos.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			new StringBuilder().append("图片保存成功：").append(filePath);
		}
	}

	private static void scanMediaFile(Context context, String desFilePath) {
		try {
			// Asks the media scanner to index the new file so gallery apps can list it. Scan
			// errors are swallowed, so the save still counts as successful.
			MediaScannerConnection.scanFile(context, new String[] { desFilePath }, null, null);
		} catch (Exception e) {

		}
	}
}
