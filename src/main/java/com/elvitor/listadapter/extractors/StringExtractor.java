package com.elvitor.listadapter.extractors;

/**
 * 从数据项中取出要显示的文字
 */
public interface StringExtractor<T> {

	/**
	 * Returns the text for this item; null marks the value as absent.
	 */
	public String getStringValue(T item, int position);

}
