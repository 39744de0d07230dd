/*
 * Draws a tab strip of title TextViews over a rounded highlight rectangle and keeps both in step
 * with a ViewPager. setDatas stores the titles, and the next onDraw rebuilds one equal-width
 * TextView per title; tapping a title moves the pager. setViewPager installs the pager's
 * page-change listener. That listener moves the highlight and scrolls the strip as pages scroll,
 * recolours titles, forwards each callback to the listener set through setOnPageChangedListener,
 * and logs analytics events for some titles. mWidth, mLeft, currentPosition and rebounceOffset are
 * shared between that listener and drawing.
 */
package com.renrebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;

import java.util.HashMap;
import java.util.List;

/**
 * 标题滑动view
 *
 */
public class ViewPagerIndicator extends LinearLayout
{
	public static int currentInt;
	/**
	 * Number of title slots that fit across the width; setDatas can lower it to the title count,
	 * and nothing here raises it again.
	 */
	private int visibleItemCount = 3;
	private int itemCount = 3;
	/**
	 * Slot width, recomputed only in onMeasure from the measured width and visibleItemCount.
	 */
	private float mWidth = 0;
	private float mHeight = 0;
	/**
	 * Left edge of the highlight in content coordinates, so scrolling the strip moves the
	 * highlight together with the titles.
	 */
	private float mLeft = 0;
	private float mTop = 0;
	private float radiusX = 10;
	private Paint paint;
	private List<String> mDatas;
	private int mPadding = 8;
	/**
	 * Raised by setDatas and cleared by onDraw once the title views have been rebuilt.
	 */
	private boolean isSetData = false;
	private int currentPosition = 0;
	/**
	 * True while the pager settles after a release (state 2) and false once idle (state 0); it
	 * selects the end-page highlight animations in onPageScrolled.
	 */
	private boolean isAutoSelect = false;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mOnPageChangeListener;
	private Context context;
	private String fromWhere;
	public ViewPagerIndicator(Context context)
	{
		super(context);
		this.context = context;
		init();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init()
	{
		setBackgroundResource(R.drawable.bg_title_slide);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.greenolder));
		paint.setAntiAlias(true);
	}

	private int width;
	private int height;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Integer division happens before widening: 1000 px with 3 slots gives 333, leaving 1 px
		// unused.
		mWidth = width / visibleItemCount;
		mHeight = height;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The highlight is drawn here, before dispatchDraw draws the children, so the titles
		// appear on top of it.
		RectF mRectF = new RectF(mLeft, mTop, mLeft + mWidth, mHeight + mTop);
		canvas.drawRoundRect(mRectF, radiusX, radiusX, paint);
		// Titles are rebuilt lazily during drawing because setDatas only raises the flag; clearing
		// it first keeps later draws from rebuilding again.
		if (isSetData){
			isSetData = false;
			this.removeAllViews();
			for (int i = 0; i < mDatas.size(); i++){
				TextView tv = new TextView(context);
				tv.setPadding(0, mPadding, 0, mPadding);
				tv.setText(mDatas.get(i));
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				// Each title is one slot wide, taken from the last measured width, so it matches
				// the highlight's width.
				lp.width = (width / visibleItemCount);
				lp.height = height;
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setLayoutParams(lp);
				final int finalI = i;
				// Tapping only asks the pager to change page; highlight movement and recolouring
				// then come from the pager's listener callbacks.
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mViewPager != null){
							mViewPager.setCurrentItem(finalI);
						}
					}
				});
				addView(tv);
			}
			// A rebuild keeps the highlighted title unless it falls outside the new list.
			if (currentPosition >= mDatas.size()) {
				currentPosition = 0;
			}
			// Colours the titles straight away so the current one shows as selected before any
			// scroll happens.
			setTitleColor();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	/**
	 * The listener given here is reached through the listener installed by setViewPager, which
	 * forwards each pager callback to it.
	 */
	public void setOnPageChangedListener(ViewPager.OnPageChangeListener onPageChangeListener){
		this.mOnPageChangeListener = onPageChangeListener;
	}

	public ViewPager.OnPageChangeListener getOnPageChangeListener(){
		return this.mOnPageChangeListener;
	}

	public void setFrameLayout(FrameLayout frameLayout, int x, int y) {
		this.frameLayout = frameLayout;
		frameLayout.getChildAt(y);
	}

	private FrameLayout frameLayout;

	/**
	 * initPosition only seeds currentPosition for title colouring; it moves neither the pager nor
	 * the highlight.
	 */
	public void setViewPager(ViewPager viewPager, final int initPosition) {
		this.mViewPager = viewPager;
		currentPosition = initPosition;
		if (mViewPager != null) {
			// setOnPageChangeListener keeps a single listener, so this replaces whatever the pager
			// had; other listeners are reached through setOnPageChangedListener.
			this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					// Settling back onto the first page, where rebounceOffset is the offset
					// recorded before the release. Above half of it the highlight moves twice as
					// fast as the offset, and below that it traces a smaller bounce at half scale.
					// Example with rebounceOffset 0.4 and position 0: offset 0.3 gives mLeft 0.2 ×
					// mWidth, and offset 0.15 gives 0.025 × mWidth.
					if (isAutoSelect && currentPosition == 0){
						if (positionOffset > rebounceOffset / 2){
							mLeft = (position + 2 * (positionOffset - rebounceOffset / 2)) * mWidth;
						}else if (positionOffset > rebounceOffset / 3 && positionOffset < rebounceOffset / 2){
							mLeft = (position + rebounceOffset / 2 - positionOffset) * mWidth * 6f / 12;
						}else{
							mLeft = (position + positionOffset) * mWidth * 6f / 12;
						}
						invalidate();
					}
					else if (isAutoSelect && currentPosition == itemCount - 1){

						// Settling onto the last page: with r = rebounceOffset, the range from r
						// to 1 is split at its midpoint 1 - (1 - r) / 2. Up to that midpoint the
						// highlight covers a whole slot, also scrolling the strip when titles
						// overflow, and is capped at the last slot. For example, r 0.6 and offset
						// 0.7 give mLeft (position + 0.875) × mWidth.
						if (positionOffset >= rebounceOffset && positionOffset < 1 - (1 - rebounceOffset) / 2){
							mLeft = (position + positionOffset / (1 - (1 - rebounceOffset) / 2)) * mWidth;
							if (visibleItemCount < itemCount){
								scrollTo((int) (mWidth * positionOffset / (1 - (1 - rebounceOffset) / 2) + (position - visibleItemCount + 1) * mWidth), 0);
							}
							if (mLeft + mWidth > getChildCount() * mWidth){
								mLeft = (itemCount - 1) * mWidth;
							}
						}else if (positionOffset > 1 - (1 - rebounceOffset) / 2 && positionOffset < 1 - (1 - rebounceOffset) / 4){
							if (visibleItemCount < itemCount && getScrollX() != (itemCount - visibleItemCount) * mWidth){
								scrollTo((int) ((itemCount - visibleItemCount) * mWidth), 0);
							}
							mLeft = (position + 1) * mWidth - (positionOffset - (1 - (1 - rebounceOffset) / 2)) * mWidth * 7f / 12;
						}else if (positionOffset == 0){
							mLeft = (itemCount - 1) * mWidth;
						}else{
							// Remaining offsets pull back by 7/12 of the distance left to 1,
							// capped at the last slot.
							mLeft = (position + 1) * mWidth - (1 - positionOffset) * mWidth * 7f / 12;
							if (mLeft > (itemCount - 1) * mWidth){
								mLeft = (itemCount - 1) * mWidth;
							}
						}
						invalidate();
					}else{
						// Ordinary tracking whenever the pager is not settling at either end; the
						// offset is kept as rebounceOffset so the end-page animations start from
						// where the drag stopped.
						scrollTo(position, positionOffset);
						rebounceOffset = positionOffset;
					}

					// Recoloured on every scroll frame, using currentPosition as last set in
					// onPageSelected.
					setTitleColor();

					if (mOnPageChangeListener != null){
						mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}
				}
				@Override
				public void onPageSelected(int position) {
					if (mOnPageChangeListener != null){
						mOnPageChangeListener.onPageSelected(position);
					}
					currentPosition = position;
					// mDatas and fromWhere must already be set by setDatas. Each listed title
					// sends one analytics event; for the first two, the event id depends on
					// whether fromWhere equals "event", and unlisted titles send nothing.
					String tittle = mDatas.get(position);
					if (tittle.equals("自行车")){
						if (fromWhere.equals("event")){
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("action", "点击");
							MobclickAgent.onEvent(context, "home_bike", map);
						}else{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("action", "点击");
							MobclickAgent.onEvent(context, "news_bike", map);
						}
					}else if (tittle.equals("铁三")){
						if (fromWhere.equals("event")){
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("action", "点击");
							MobclickAgent.onEvent(context, "home_iron", map);
						}else{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("action", "点击");
							MobclickAgent.onEvent(context, "news_iron", map);
						}
					}else if (tittle.equals("推荐")){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("action", "点击");
						MobclickAgent.onEvent(context, "discovery_moment_recommand", map);
					}else if (tittle.equals("关注")){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("action", "点击");
						MobclickAgent.onEvent(context, "discovery_moment_follow", map);
					}else if (tittle.equals("视频")){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("action", "点击");
						MobclickAgent.onEvent(context, "news_video", map);
					}

				}
				@Override
				public void onPageScrollStateChanged(int state) {
					// 2 is ViewPager's settling state and 0 its idle state; dragging (1) leaves
					// the flag as it was.
					if (state == 2){
						isAutoSelect = true;
					}
					if (state == 0){
						isAutoSelect = false;
					}
					if (mOnPageChangeListener != null){
						mOnPageChangeListener.onPageScrollStateChanged(state);
					}
				}
			});
		}
	}

	// 重载一个只有viewPager的setViewPager方法
	public void setViewPager(ViewPager viewpager)
	{
		setViewPager(viewpager, 0);
	}

	private float rebounceOffset;

	/**
	 * 滚动的时候
	 * 
	 * @param position
	 * @param positionOffset
	 */
	private void scrollTo(int position, float positionOffset) {

		// The strip scrolls only when titles outnumber visible slots and the page has reached the
		// last visible slot. Then scrollX = (position - visibleItemCount + 1 + offset) × mWidth,
		// so with 3 visible, position 3 and offset 0.5 it scrolls 1.5 × mWidth.
		if (visibleItemCount < itemCount)
		{
			if (positionOffset > 0 && position > visibleItemCount - 2)
			{
				// The int literal 0 makes this call resolve to View.scrollTo(int, int), not this
				// float overload.
				scrollTo((int) (mWidth * positionOffset + (position - visibleItemCount
						+ 1) * mWidth), 0);
			}
		}

		// The highlight follows the page position directly: position 1 with offset 0.25 puts its
		// left edge at 1.25 × mWidth.
		mLeft = (position + positionOffset) * mWidth;
		invalidate();
	}

	/** 设置标题颜色 */
	private void setTitleColor() {
		// Every child is expected to be a TextView, as built in onDraw.
		if (getChildCount() > 0)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				if (i == currentPosition)
					((TextView) getChildAt(currentPosition)).setTextColor(getResources()
							.getColor(R.color.white));
				else
					((TextView) getChildAt(i)).setTextColor(getResources().getColor(
							R.color.gray_999999));
			}
		}
	}

	/**
	 * Only stores the list and raises isSetData; nothing is redrawn or re-measured here, so titles
	 * appear on the next onDraw and slot widths change on the next onMeasure. An empty list leaves
	 * visibleItemCount as it was, while two titles with three slots lower it to 2.
	 */
	public void setDatas(List<String> datas, String fromWhere) {
		isSetData = true;
		this.mDatas = datas;
		itemCount = datas.size();
		this.fromWhere = fromWhere;
		if (itemCount > 0 && itemCount < visibleItemCount){
			visibleItemCount = itemCount;
		}
	}
}
