/*
 * Loading listener for Universal Image Loader. When a bitmap arrives, it wraps it in a rounded
 * drawable with the configured radius and sets it on the view. It fades the image in only the
 * first time each URI is shown in the process.
 */
package com.android.baselib.imageloader.universalimageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * @description: UniversalImageLoader渐变以及圆角的做法
 */

public class ImageLoaderCircleDisplayer extends SimpleImageLoadingListener {

    /**
     * The list is static and synchronized, so every instance and thread shares one set of
     * already-faded URIs, and the set only grows.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    private int cornerRadius = 0;

    public ImageLoaderCircleDisplayer(int cornerRadiusPixels) {
        cornerRadius = cornerRadiusPixels;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The cast requires the listener to be attached to an ImageView target.
            ImageView imageView = (ImageView) view;
            RoundedBitmapDisplayer.RoundedDrawable roundedDrawable = new RoundedBitmapDisplayer.RoundedDrawable(loadedImage, cornerRadius, 0);
            imageView.setImageDrawable(roundedDrawable);
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                // A 500 ms fade runs only when the URI has not been seen before, so later loads of
                // the same URI appear without animation.
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }
}
