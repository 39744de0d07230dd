/*
 * Stacks an indeterminate ProgressBar and a centred TextView in a FrameLayout, the text showing a
 * count as first/second. The attribute constructor fills text size, colour, both parts and
 * visibility before init builds the children; the one-argument constructor leaves them at Java
 * defaults, so the text starts GONE. refreshTextView rebuilds the spanned text from firstText and
 * secondText, and each setter that changes a count calls it; SetPressTextNoColor replaces the
 * count with plain text.
 */
package com.renrebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrebex.appliction.R;

/**
 * 带字体进度条自定义view控件
 * 
 *
 */

public class CountTextCircularProgressBar extends FrameLayout {

	private TextView mTextView;

	private ProgressBar mProgressBar;

	/**
	 * progressBar 内部的字体大小
	 */
	private float textSize;

	/**
	 * progressBar 内部的字体颜色
	 */
	private int textColor;
	/**
	 * progressBar 内部的第一个字
	 */
	private String firstText;

	private String secondText;

	private String mData = "";

	/**
	 * Only read in init; SetTextVisable changes the TextView directly without updating this field.
	 */
	private boolean isVisiable;

	public CountTextCircularProgressBar(Context context) {
		super(context);
		init();
	}

	public CountTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.CountTextCircularProgressBar);
		// Defaults to 15 sp converted to pixels, which init applies with COMPLEX_UNIT_PX.
		textSize = typeArray.getDimension(3,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
		// -1 is opaque white as an ARGB int.
		textColor = typeArray.getColor(2, -1);
		// getString returns null when the attribute is absent, and string concatenation then shows
		// the word null.
		firstText = typeArray.getString(1);
		secondText = typeArray.getString(4);
		isVisiable = typeArray.getBoolean(0, true);
		typeArray.recycle();
		init();
	}

	/*
	 * 初始化控件布局
	 */
	private void init() {
		// 初始化progressBar
		mProgressBar = new ProgressBar(getContext());
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.count_image_progress);
		mProgressBar.setIndeterminateDrawable(drawable);
		addView(mProgressBar);
		// 设置progressBar的layoutParams
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		mProgressBar.setLayoutParams(layoutParams);

		// 初始化textView
		mTextView = new TextView(getContext());
		addView(mTextView);
		mTextView.setLayoutParams(layoutParams);

		// textview 中间文字居中
		mTextView.setGravity(Gravity.CENTER);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		mTextView.setTextColor(textColor);
		// Replaced by the spanned version when refreshTextView runs at the end of init.
		mTextView.setText(firstText + "/" + secondText);
		if (isVisiable) {
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setVisibility(View.GONE);
		}
		refreshTextView();
	}

	private void refreshTextView() {
		mData = firstText + "/" + secondText;
		// 第一段文字的长度与整段文字的长度
		int firstTextMargin = String.valueOf(firstText).length();
		int secondTextMargin = mData.length();
		SpannableString countString = new SpannableString(mData);
		// 显示当前第一个字符的字体颜色
		countString.setSpan(new ForegroundColorSpan(textColor), 0, firstTextMargin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 显示其余字符的字体颜色
		countString.setSpan(new ForegroundColorSpan(textColor), firstTextMargin, secondTextMargin, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(countString);
	}

	public TextView getRaTextView() {
		return mTextView;
	}

	/**
	 * Unlike init, TextView.setTextSize(float) takes scaled pixels (sp), not raw pixels.
	 */
	public void setTextSize(float size) {
		this.mTextView.setTextSize(size);
	}

	public void SetTotalDownLoadTask(int taskNum) {
		secondText = String.valueOf(taskNum);
		refreshTextView();
	}

	public void SetDownloadedTask(int downloadNum) {
		firstText = String.valueOf(downloadNum);
		refreshTextView();
	}

	public void SetPressTextTatolDownloaded(int taskNum, int downloadNum) {
		firstText = String.valueOf(downloadNum);
		secondText = String.valueOf(taskNum);
		refreshTextView();
	}

	/**
	 * A plain String is not Spanned, so a later setTextColor does not rebuild the count over it;
	 * any count setter does.
	 */
	public void SetPressTextNoColor(String data) {
		mTextView.setText(data);
	}

	public void SetTextVisable(boolean isVisable) {

		if (isVisable) {
			mTextView.setVisibility(View.VISIBLE);
		} else {
			mTextView.setVisibility(View.GONE);
		}
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		mTextView.setTextColor(textColor);
		// The count text's spans hold the colour, so they are made again.
		if (mTextView.getText() instanceof Spanned) {
			refreshTextView();
		}
	}
}
