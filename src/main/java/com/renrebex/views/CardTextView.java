/*
 * Text view that swaps on each tap between two strings given to setText(String, String), starting
 * with the second, and sets its selected state to true while the first is shown. The right
 * compound drawable's bounds also move by 1 dp between the two modes.
 */
package com.renrebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renrebex.utils.UIHelper;

/**
 * 快捷卡片文本展示控件
 *
 */
@SuppressLint("AppCompatCustomView")
public class CardTextView extends TextView {
	String clearStr;
	String cipherStr;
	/**
	 * True while the second string shows; starts true to match setText(String, String).
	 */
	boolean isCipher = true;
	public CardTextView(Context context) {
		super(context);
		initView(context);
	}

	public CardTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CardTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(final Context context) {
		// The right compound drawable (index 2), when present, has its bounds set
		// here, and on every tap, to shift it between two positions.
		Drawable drawable = getCompoundDrawables()[2];
		if (drawable != null) {
			drawable.setBounds(0, UIHelper.dip2px(context, 4), UIHelper.dip2px(context, 13), UIHelper.dip2px(context, 11));
		}
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before setText(String, String) runs, both strings are null, so a tap sets null
				// text.
				if (isCipher) { //密文
					isCipher = false;
					if (getCompoundDrawables()[2] != null) {
						getCompoundDrawables()[2].setBounds(0, UIHelper.dip2px(context, 3), UIHelper.dip2px(context, 13), UIHelper.dip2px(context, 12));
					}
					setText(clearStr);
					CardTextView.this.setSelected(true);
				} else {
					isCipher = true;
					setText(cipherStr);
					if (getCompoundDrawables()[2] != null) {
						getCompoundDrawables()[2].setBounds(0, UIHelper.dip2px(context, 4), UIHelper.dip2px(context, 13), UIHelper.dip2px(context, 11));
					}
					CardTextView.this.setSelected(false);
				}
			}
		});
	}

	/**
	 * 设置文本内容
	 * 
	 * @param clearStr  明文
	 * @param cipherStr 密文
	 */
	public void setText(String clearStr, String cipherStr) {
		this.clearStr = clearStr;
		this.cipherStr = cipherStr;
		// Calls the inherited single-argument setText, so the second string is what first appears.
		this.setText(cipherStr);
	}
}
