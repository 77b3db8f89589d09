/*
 * Records, for each list row, which TextView id shows which extracted text. Fields are kept in the
 * order they were added, and ListAdapter binds them in that order, so a view id added twice ends
 * up showing the last field's text.
 */
package com.elvitor.listadapter;

import android.view.View;

import com.elvitor.listadapter.extractors.StringExtractor;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项中各个TextView(按id)与数据项文字的绑定关系，供ListAdapter使用
 */
public class BindDictionary<T> {

	private final List<StringField<T>> stringFields = new ArrayList<StringField<T>>();

	public StringField<T> addStringField(int viewResId, StringExtractor<T> extractor) {
		StringField<T> field = new StringField<T>(viewResId, extractor);
		stringFields.add(field);
		return field;
	}

	List<StringField<T>> getStringFields() {
		return stringFields;
	}

	public static class StringField<T> {
		final int viewResId;
		final StringExtractor<T> extractor;
		int visibilityIfNull = View.VISIBLE;

		StringField(int viewResId, StringExtractor<T> extractor) {
			this.viewResId = viewResId;
			this.extractor = extractor;
		}

		/**
		 * Visibility of the view when the extractor returns null; otherwise it is shown.
		 */
		public StringField<T> visibilityIfNull(int visibility) {
			// Returns this so the call can be chained onto addStringField.
			this.visibilityIfNull = visibility;
			return this;
		}
	}
}
