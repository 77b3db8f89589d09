/*
 * Callback that fills an ImageView from a generic data item and its position.
 */
package com.elvitor.listadapter.interfaces;

import android.widget.ImageView;

/**
 * 图片加载接口
 *
 */
public interface StaticImageLoader<T> {

	public void loadImage (T data, ImageView imageView, int position);

}
