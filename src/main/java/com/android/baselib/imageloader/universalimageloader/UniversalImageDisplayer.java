/*
 * Implements ImageDisplayer on the UniversalImageLoader singleton. Each load builds display
 * options from the placeholder, empty-URI and failure resource ids carried in LoadParam, then
 * hands the URL and the target view to displayImage.
 */
package com.android.baselib.imageloader.universalimageloader;

import android.content.Context;

import com.android.baselib.imageloader.core.ImageDisplayer;
import com.android.baselib.imageloader.core.LoadParam;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * ImageDisplayer over UniversalImageLoader; the loader is set up with its default configuration on
 * first use. Images are not cached, so a photo taken again under the same path shows anew.
 */
public class UniversalImageDisplayer implements ImageDisplayer {

	@Override
	public void normalLoad(Context context, LoadParam param) {
		getLoader(context).displayImage(param.getLoadUrl(), param.getTargetImageView(), getOptions(param));
	}

	@Override
	public void roundLoad(Context context, LoadParam param) {
		getLoader(context).displayImage(param.getLoadUrl(), param.getTargetImageView(), getOptions(param),
				new ImageLoaderCircleDisplayer(param.getCornerRadiusPixels()));
	}

	/**
	 * true: 无图模式，不再从网络下载图片(已缓存的仍显示)
	 */
	@Override
	public void setNoImage(boolean flag) {
		// Works on the singleton without initialising it, so the flag changes the same loader that
		// the load methods use.
		ImageLoader.getInstance().denyNetworkDownloads(flag);
	}

	/**
	 * Synchronized on the class so that two first loads on different threads cannot both
	 * initialise the singleton. Using the application context keeps the loader from holding on to
	 * an activity.
	 */
	private static synchronized ImageLoader getLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		return loader;
	}

	private static DisplayImageOptions getOptions(LoadParam param) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(param.getLoadingPicId())
				.showImageForEmptyUri(param.getEmptyPicId())
				.showImageOnFail(param.getFailPicId())
				.build();
	}
}
