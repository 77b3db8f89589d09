/*
 * Static entry point for image loading. One UniversalImageDisplayer, created when the class loads,
 * serves every call, and only the plain load is exposed here.
 */
package com.android.baselib.imageloader;

import android.content.Context;

import com.android.baselib.imageloader.core.ImageDisplayer;
import com.android.baselib.imageloader.core.LoadParam;
import com.android.baselib.imageloader.universalimageloader.UniversalImageDisplayer;

/**
 * 图片加载入口，具体加载交给ImageDisplayer(UniversalImageLoader实现)
 */
public class ImageLoaderClient {
	private static ImageDisplayer imageDisplayer = new UniversalImageDisplayer();

	public static void normalLoad(Context context, LoadParam param) {
		imageDisplayer.normalLoad(context, param);
	}
}
