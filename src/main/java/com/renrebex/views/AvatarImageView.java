/*
 * Shows an image with an optional ring stroke and an optional corner badge drawable, and reports
 * taps on the badge to a listener. The constructors that get attributes read the badge drawable,
 * size, margins and stroke colour from styled attributes through init, then recycle the array.
 * onDraw paints the image, then the ring when isShowStrocker is set, then the badge. drawBadge
 * sets the badge bounds each time it draws, and onTouchEvent hit-tests against the bounds last set
 * there.
 */
package com.renrebex.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.renrebex.appliction.R;

/**
 * 头像&角标控件
 *
 */
public class AvatarImageView extends ImageView {

	/**
	 * 角标点击监听器
	 * 
	 */
	public interface OnBadgeClickListener {

		/**
		 * 角标被点击监听接口
		 * 
		 * @param v
		 */
		public void onBadgeClick(AvatarImageView v);
	}
	// 描边颜色
	private int mStrockerColor = getResources().getColor(R.color.greendeep);
	/**
	 * Stroke width in pixels; drawStrocker shrinks the circle radius by 3, half of this, so the
	 * outer edge of the ring stays inside the view height.
	 */
	private int strockerWidth = 6;
	// / 角标控件
	private Drawable mBadgeDrawable;
	private int mBadgeMarginHorizontal; // 角标以控件右边的水平偏移
	private int mBadgeMarginVertical; // 角标距离控件下方的垂直偏移
	/**
	 * init stores -1 here when the attribute is absent, and any negative value makes drawBadge use
	 * the drawable's intrinsic size; code-created views keep 0 until setBadgeWidth is called.
	 */
	private int mBadgeWidth; // 徽章宽具体x-dp
	private int mBadgeHeight; // 徽章高

	private OnBadgeClickListener mOnBadgeClickListener;// 点击监听器

	private boolean isShowBadge = true;// 是否显示角标
	/**
	 * Set to 1 by ACTION_DOWN inside the badge hit area, and set back to 0 only when a following
	 * ACTION_UP there fires the listener.
	 */
	private int tapBadgeState = 0; // 面对角标状态 0-1-0

	public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 读取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyle, 0);
		// Runs before recycle because init reads from the array.
		init(context, a);
		if (null != a) {
			a.recycle();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public AvatarImageView(Context context, AttributeSet attrs, int defStyle, int checkBoxStyle) {
		super(context, attrs, defStyle, checkBoxStyle);
		// 读取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyle, checkBoxStyle);
		init(context, a);
		if (null != a) {
			a.recycle();
		}
	}

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 读取自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView);
		init(context, a);
		if (null != a) {
			a.recycle();
		}
	}

	public AvatarImageView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Reads these indices: 0 badge drawable, 1 height, 2 horizontal margin, 3 vertical margin, 4
	 * width, 5 stroke colour.
	 */
	private void init(final Context context, final TypedArray a) {
		// 代码创建时没有自定义属性
		if (a == null) {
			// Code-created views skip attribute reading, so badge size and margins stay 0 until
			// the setters are called.
			return;
		}
		Drawable badge = a.getDrawable(0);

		setBadgeDrawable(badge);

		// -1 when absent, which drawBadge treats as using the drawable's intrinsic size.
		int badgeWidth = a.getDimensionPixelSize(4, -1);
		int badgeHeight = a.getDimensionPixelSize(1, -1);
		mStrockerColor = a.getColor(5, getResources().getColor(R.color.greendeep));

		setBadgeWidth(badgeWidth, badgeHeight);

		int badgeHorizontal = a.getDimensionPixelSize(2, 0);
		int badgeVertical = a.getDimensionPixelSize(3, 0);

		setBadgeMargin(badgeHorizontal, badgeVertical);
	}

	public void setOnBadgeClickListener(OnBadgeClickListener onBadgeClickListener) {
		this.mOnBadgeClickListener = onBadgeClickListener;
	}

	public OnBadgeClickListener getOnBadgeClickListener() {
		return mOnBadgeClickListener;
	}

	public boolean isShowBadge() {
		return isShowBadge;
	}

	public void setShowBadge(boolean isShowBadge) {
		this.isShowBadge = isShowBadge;
	}

	boolean isShowStrocker = false;

	public void setShowStrocker(boolean isShowStrocker) {
		this.isShowStrocker = isShowStrocker;
	}

	/**
	 * 设置角标控件
	 *
	 * @param src
	 */
	public void setBadgeDrawable(int src) {
		try {
			// If the resource cannot be loaded, the badge becomes null, so nothing is drawn and
			// touches go straight to super.
			mBadgeDrawable = getResources().getDrawable(src);
		} catch (Exception e) {
			mBadgeDrawable = null;
		}
	}

	public void setBadgeDrawable(Drawable drawable) {
		this.mBadgeDrawable = drawable;
	}

	public Drawable getBadgeDrawable() {
		return mBadgeDrawable;
	}

	/**
	 * 设置角标(徽章)宽度
	 * 
	 * @param badgeWidth
	 * @param badgeHeight
	 */
	public void setBadgeWidth(int badgeWidth, int badgeHeight) {
		this.mBadgeWidth = badgeWidth;
		this.mBadgeHeight = badgeHeight;
	}

	/**
	 * 设置角标边距
	 * 
	 * @param badgeHorizontal
	 * @param badgeVertical
	 */
	public void setBadgeMargin(int badgeHorizontal, int badgeVertical) {
		this.mBadgeMarginHorizontal = badgeHorizontal;
		this.mBadgeMarginVertical = badgeVertical;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		/* 触摸事件注册-只处理徽章部分的触摸事件 */
		if (mBadgeDrawable != null) {
			if (mOnBadgeClickListener != null) {
				// The hit area is the badge bounds grown by half their width and height on every
				// side, twice the size around the same centre; e.g. bounds 100..140 horizontally
				// accept x from 80 to 160, exclusive.
				final Rect rect = mBadgeDrawable.getBounds();
				float x = event.getX();
				float y = event.getY();
				int sx = rect.left - rect.width() / 2;
				int ly = rect.right + rect.width() / 2;
				int sy = rect.top - rect.height() / 2;
				int ry = rect.bottom + rect.height() / 2;
				if (x > sx && x < ly && y > sy && y < ry) {
					// DOWN only arms the state and still falls through to super; only a following
					// UP inside the area fires the listener and consumes the event.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						tapBadgeState = 1;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (tapBadgeState == 1) {
							tapBadgeState = 0;
							mOnBadgeClickListener.onBadgeClick(this);
							return true;
						}
					}
				}
			}
		}

		// Touches outside the area, other actions, or no badge or listener get normal ImageView
		// handling.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Image first, then ring, then badge, so the badge sits on top of both.
		super.onDraw(canvas);

		// 绘制描边
		if(isShowStrocker)
			drawStrocker(canvas);
		// 绘制脚标
		if (isShowBadge() && getBadgeDrawable() != null) {
			drawBadge(canvas);
		}
	}

	private void drawBadge(Canvas canvas) {
		int badgeWidth = mBadgeWidth;
		int badgeHeight = mBadgeHeight;
		/* 对传入大小的处理，如果未指定大小，以Drawble drawable宽高为准 */
		if (badgeWidth < 0)
			badgeWidth = mBadgeDrawable.getIntrinsicWidth();
		if (badgeHeight < 0)
			badgeHeight = mBadgeDrawable.getIntrinsicHeight();
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		/* 设置其显示位置并绘制 */
		int badgeHorizontal = mBadgeMarginHorizontal;
		int badgeVertical = mBadgeMarginVertical;
		// Anchors the badge to the bottom-right corner of the canvas; e.g. a 200x200 canvas, a
		// 40x40 badge and margins of 10 and 10 give bounds (150,150,190,190).
		mBadgeDrawable.setBounds(w - badgeWidth - badgeHorizontal, h - badgeHeight - badgeVertical, w - badgeHorizontal, h - badgeVertical);
		// Copies the view's drawable state so a stateful badge follows the view's pressed or
		// selected state.
		mBadgeDrawable.setState(getDrawableState());
		mBadgeDrawable.draw(canvas);
	}

	private void drawStrocker(Canvas canvas) {
		Rect drawingRect = canvas.getClipBounds();
		drawingRect.bottom = drawingRect.bottom - 1;
		drawingRect.right = drawingRect.right - 1;
	    Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(mStrockerColor);
		paint.setStrokeWidth(strockerWidth);
		paint.setStyle(Paint.Style.STROKE);
		// Centred on the measured size with radius half the measured height minus 3; e.g. 100 px
		// high gives radius 47, and the 6 px stroke reaches 50 from the centre.
		canvas.drawCircle(this.getMeasuredWidth()/2,this.getMeasuredHeight()/2,this.getMeasuredHeight()/2-3, paint);
	}
}
