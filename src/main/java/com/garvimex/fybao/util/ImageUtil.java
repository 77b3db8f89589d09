/*
 * Turns an image file into a Base64 JPEG string. It reads only the bounds first. If the longer
 * side exceeds 800 px, it JPEG-compresses and then scales so that side becomes 800 with the aspect
 * kept; otherwise it only compresses. The result is re-encoded as JPEG at quality 40 and
 * Base64-encoded, and an empty string is returned when the file is missing or cannot be decoded.
 */
package com.garvimex.fybao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtil {

	// 在默认方向上最大可能是800
	public static String bitmapToString(String path) {
		String imgString = "";
		if (!FileUtils.fileExist(path)) {
			return "";
		}

		Bitmap bitmap = null;

		// Bounds-only decode: reads width and height without allocating pixels.
		BitmapFactory.Options option = decodeBoundsOfFile(path);

		int inHeight = option.outHeight;
		int inWidth = option.outWidth;

		int requireMax = 800;

		// Strict comparisons mean a square image, e.g. 1600x1600, matches neither branch and is
		// only compressed, not scaled.
		if (inHeight > inWidth && inHeight > requireMax) {// 以高度为主，宽度适应的情况
			/* 高暂时等比压缩到800；fixMe 先压缩后压缩 */

			float ratio = (float) inHeight / (float) requireMax;
			// E.g. 1500 wide by 3000 high: ratio 3000/800 = 3.75, width 1500/3.75 = 400, target
			// 400x800.
			int widthTmp = (int) ((float) inWidth / ratio);

			Bitmap bitmapCompressTmp = compressImage(path);
			bitmap = zoomImage(bitmapCompressTmp, widthTmp, requireMax);
		} else if (inWidth > inHeight && inWidth > requireMax) {// 宽度为主，高度适应的情况
			/* 宽度等比压缩到800 */
			float ratio = (float) inWidth / (float) requireMax;
			// E.g. 2000 wide by 1000 high: ratio 2.5, height 1000/2.5 = 400, target 800x400.
			int imageH = (int) ((float) inHeight / ratio);
			Bitmap bitmapCompress = compressImage(path);
			bitmap = zoomImage(bitmapCompress, requireMax, imageH);
		}
		// 无需缩放的图片只做压缩
		if (bitmap == null) {
			bitmap = compressImage(path);
		}
		if (bitmap == null) {
			return imgString;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Final encode always uses quality 40, regardless of which quality compressImage settled
		// on.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		// Base64.DEFAULT wraps the output with line breaks.
		imgString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

		return imgString;
	}

	private static BitmapFactory.Options decodeBoundsOfFile(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With this flag decodeFile returns no bitmap and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		return options;
	}

	/**
	 * Encodes at quality 50 and steps down to 40 while the result is over 100 KB, so the floor is
	 * 40 and the output may still exceed 100 KB. Returns null if the file cannot be decoded.
	 */
	public static Bitmap compressImage(String path) {
		Bitmap bitmap = getBitmapByPath(path);
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 50;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality starts at 50 and drops by 10 to 40, so the loop re-encodes at most once.
		while (quality > 40) {
			// Integer division: up to 103,423 bytes rounds to 100 KB and counts as small enough.
			if (baos.toByteArray().length / 1024 > 100) {
				baos.reset();
				quality -= 10;
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			} else {
				break;
			}
		}

		Bitmap compressedBitmap = null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			// Decoding the JPEG bytes gives a bitmap of the same pixel size carrying the
			// compression loss.
			compressedBitmap = BitmapFactory.decodeStream(bais, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compressedBitmap;
	}

	public static Bitmap getBitmapByPath(String strPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// Sample size 1 decodes at full resolution.
		options.inSampleSize = 1;
		return BitmapFactory.decodeFile(strPath, options);
	}

	/**
	 * Width and height are scaled independently, so an out-of-proportion target distorts the
	 * image; 1000x500 to 800x400 gives 0.8 on both axes.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {

		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		// The last argument enables filtering for a smoother scaled result.
		return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
	}

}
