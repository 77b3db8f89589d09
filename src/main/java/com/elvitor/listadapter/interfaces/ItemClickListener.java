/*
 * Callback receiving a generic item, its position and a view on click.
 */
package com.elvitor.listadapter.interfaces;

import android.view.View;

public interface ItemClickListener<T> {
	public abstract void onClick(T item, final int position,
														  final View view);

}
