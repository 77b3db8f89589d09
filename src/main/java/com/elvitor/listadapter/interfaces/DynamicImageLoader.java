/*
 * Callback that loads an image from a URL string into an ImageView.
 */
package com.elvitor.listadapter.interfaces;

import android.widget.ImageView;

/**
 * 图片加载接口2
 *
 */
public interface DynamicImageLoader {

	public void loadImage (String url, ImageView imageView);

}
