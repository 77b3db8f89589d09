/*
 * Contract for loading a LoadParam's URL into its ImageView, either plainly or with rounded
 * corners.
 */
package com.android.baselib.imageloader.core;

import android.content.Context;

public interface ImageDisplayer {
	
	public void normalLoad(Context context, LoadParam param);
	
	public void roundLoad(Context context, LoadParam param);
	
	public void setNoImage(boolean flag);
}
