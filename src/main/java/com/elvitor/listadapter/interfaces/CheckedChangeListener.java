/*
 * Callback interface passing a generic item, its position, a view and a checked flag.
 */
package com.elvitor.listadapter.interfaces;

import android.view.View;

public interface CheckedChangeListener<T> {

    public abstract void onCheckedChangedListener(T item, final int position,
                                                  final View relativeLayout, final boolean isChecked);
}
