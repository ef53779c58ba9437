/*
 * Displays an image whose measured size is capped by an optional maximum width and height, read
 * from the view's styled attributes or set in code. The setters keep their own copy of each limit
 * and also pass it to the superclass, and the getters return that copy. onMeasure reads the limits
 * through the getters. It rewrites any AT_MOST or UNSPECIFIED spec into an AT_MOST spec at the
 * limit before normal measuring. Integer.MAX_VALUE stands for "no limit" throughout.
 */
package com.lb.material_preferences_library.internal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.lb.material_preferences_library.R;

public class PreferenceImageView extends AppCompatImageView {

	/**
	 * Integer.MAX_VALUE is the "unbounded" sentinel, and onMeasure skips clamping when it sees it.
	 */
	private int mMaxWidth = Integer.MAX_VALUE;
	private int mMaxHeight = Integer.MAX_VALUE;

	public PreferenceImageView(Context context) {
		this(context, null);
	}

	public PreferenceImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreferenceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attributes absent from both the XML and defStyleAttr default to Integer.MAX_VALUE, so no
		// cap applies; the TypedArray is recycled once both values are read.
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PreferenceImageView, defStyleAttr, 0);
		setMaxWidth(a.getDimensionPixelSize(R.styleable.PreferenceImageView_maxWidth, Integer.MAX_VALUE));
		setMaxHeight(a.getDimensionPixelSize(R.styleable.PreferenceImageView_maxHeight, Integer.MAX_VALUE));
		a.recycle();
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
		super.setMaxWidth(maxWidth);
	}

	@Override
	public int getMaxWidth() {
		return mMaxWidth;
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
		super.setMaxHeight(maxHeight);
	}

	@Override
	public int getMaxHeight() {
		return mMaxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Clamp non-exact measure specs to the configured maximum size
		final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode == View.MeasureSpec.AT_MOST || widthMode == View.MeasureSpec.UNSPECIFIED) {
			final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
			final int maxWidth = getMaxWidth();
			// With a max of 300: AT_MOST 500 becomes AT_MOST 300; AT_MOST 200 stays, since the
			// parent is already tighter; UNSPECIFIED becomes AT_MOST 300. EXACTLY specs are never
			// touched, so a fixed parent size wins.
			if (maxWidth != Integer.MAX_VALUE && (maxWidth < widthSize || widthMode == View.MeasureSpec.UNSPECIFIED)) {
				widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
			}
		}

		final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == View.MeasureSpec.AT_MOST || heightMode == View.MeasureSpec.UNSPECIFIED) {
			final int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
			final int maxHeight = getMaxHeight();
			if (maxHeight != Integer.MAX_VALUE && (maxHeight < heightSize || heightMode == View.MeasureSpec.UNSPECIFIED)) {
				heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
