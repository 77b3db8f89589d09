/*
 * Mutable holder for one image request: the target view, the URL, placeholder resource IDs and the
 * corner radius. ImageDisplayer implementations read it.
 */
package com.android.baselib.imageloader.core;

import android.widget.ImageView;

//加载图片参数

public class LoadParam {
	
	/**
	 * The fields are public, so code that reads emptyPicId or failPicId directly skips the zero
	 * fallback that the getters apply.
	 */
	public ImageView targetImageView;		//目标图片View

	public String loadUrl;					//加载url
	
	public int loadingPicId;				//加载中显示图片ID
	public int emptyPicId;					//图片为空时显示的图片，为0时为加载中显示图片ID
	public int failPicId;					//加载失败时显示图片ID，为0时为加载中显示图片ID
	
	public int cornerRadiusPixels;			//圆角像素值
	
	public static final int cornerRadiusPixels_15 = 15;   //普通圆角值（15像素）
	public static final int cornerRadiusPixels_360 = 360; //圆形头像，用360象征360圆角
	
	public ImageView getTargetImageView() {
		return targetImageView;
	}

	public void setTargetImageView(ImageView targetImageView) {
		this.targetImageView = targetImageView;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public int getLoadingPicId() {
		return loadingPicId;
	}

	public void setLoadingPicId(int loadingPicId) {
		this.loadingPicId = loadingPicId;
	}

	public int getEmptyPicId() {
		// Example: loadingPicId 5 with emptyPicId 0 returns 5, while emptyPicId 7 returns 7.
		return emptyPicId==0 ? loadingPicId : emptyPicId;
	}

	public void setEmptyPicId(int emptyPicId) {
		this.emptyPicId = emptyPicId;
	}

	public int getFailPicId() {
		// This uses the same zero fallback as getEmptyPicId, so an unset fail image shows the
		// loading image.
		return failPicId==0 ? loadingPicId : failPicId;
	}

	public void setFailPicId(int failPicId) {
		this.failPicId = failPicId;
	}

	public int getCornerRadiusPixels() {
		return cornerRadiusPixels;
	}

	public void setCornerRadiusPixels(int cornerRadiusPixels) {
		this.cornerRadiusPixels = cornerRadiusPixels;
	}
	
}
