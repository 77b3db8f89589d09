/*
 * Draws 27 index labels, A to Z and then "#", in equal-height slots, and maps a touch's y position
 * to a slot. While a finger is down or moving, the view darkens and the listener hears each newly
 * entered letter once; any other action clears the highlight.
 */
package com.garvimex.fybao.module.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人右侧的 A-Z 字母条，按下或滑过一个字母时回调该字母
 */
public class ContactsLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index into LETTERS of the highlighted letter, or -1 for none; it also stops repeat callbacks
	 * while the finger stays in one slot.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public ContactsLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#F5A623") : Color.parseColor("#666666"));
			// The baseline sits at the slot bottom minus half the slack, e.g. 540px height gives
			// 20px slots, and with 12px text "A" is drawn at 20 - (20 - 12) / 2 = 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - (singleHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// E.g. y = 100 in a 540px view gives 100 / 540 * 27 = 5, which is "F". A y at or below the
		// bottom gives 27 or more, which the range check drops; the cast truncates toward zero, so
		// a y just above the top still maps to 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundColor(Color.parseColor("#40000000"));
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
