/*
 * A horizontal tab strip for a ViewPager: one TextView per title, with a rounded highlight drawn
 * behind the current tab. setDatas stores the titles and marks a rebuild, onMeasure sizes each
 * slot as the strip width divided by visibleCount, and onDraw paints the highlight and then
 * rebuilds the tabs if marked. setViewPager registers PageChangeListener, which moves the
 * highlight while pages scroll and recolors the text when scrolling stops. Tab clicks move the
 * pager, so setViewPager must be called before any tab is clicked. currentPosition is shared by
 * both listeners and the color logic.
 */
package com.renrebex.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.utils.LogT;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
	
	private Paint paint;	
	
	/**
	 * Number of tabs that fit across the strip; setDatas only ever lowers it.
	 */
	int visibleCount = 3;
	
	int itemCount = 3;
	
	float itemWidth = 0.0f;
	
	private float itemHeight = 0.0f;
	
	/**
	 * Left edge of the highlight in the strip's scrolled coordinates, in pixels.
	 */
	float offsetX = 0.0f;
	
	private float offsetY = 0.0f;
	
	private float cornerRadiusX = 10.0f;
	
	private float cornerRadiusY = 10.0f;
	
	private int itemPadding = 8;
	
	private int measuredWidth; 
	
	private int measuredHeight;
	
	private boolean dataChanged = false;
	
	List<String> datas;
	
	int currentPosition = 0;
	
	public static int currentInt = 0;
	
	boolean unusedFlag = false;
	
	String title;
	
	float unusedScale = 0;
	
	Context context;
	

	public ViewPagerIndicator(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public ViewPagerIndicator(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	private void initView() {
		setBackgroundResource(R.drawable.shape_rectangle_gray0);
		paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(getResources().getColor(R.color.yetu_blue_hover));
		paint.setAntiAlias(true);
	}
	
	/**
	 * Moves the highlight with the pager and scrolls the strip once the page passes the last
	 * visible slot. Example: visibleCount 3, itemCount 5, itemWidth 100, position 2, offset 0.5
	 * gives scrollTo(50) and offsetX 250.
	 */
	final void scrollIndicator(int position, float positionOffset) {
		if(visibleCount < itemCount && positionOffset > 0 
				&& position > (visibleCount - 2)) {
			scrollTo((int) (itemWidth * positionOffset
					+ (position - visibleCount + 1) * itemWidth), 0);
		}
		offsetX = (position + positionOffset) * itemWidth;
		invalidate();
	}
	
	/**
	 * Every child is cast to TextView, so only the tabs built in onDraw may be children.
	 */
	final void updateTextColors() {
		if(getChildCount() > 0) {
			for(int i = 0; i < getChildCount(); i++) {
				if(i == currentPosition) {
					((TextView)getChildAt(currentPosition)).setTextColor(
							getResources().getColor(R.color.yetu_blue));
				}else {
					((TextView)getChildAt(i)).setTextColor(getResources().getColor(
							R.color.yetu_lightgreen));
				}
			}
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// ViewGroup draws onDraw before its children, so the highlight sits under the tab text.
		canvas.drawRoundRect(new RectF(offsetX, offsetY, offsetX + itemWidth, offsetY + itemHeight),
				cornerRadiusX, cornerRadiusX, paint);
		//当数据更新时，对控件进行数据添加更新
		if (dataChanged) {
			dataChanged = false;
			removeAllViews();
			//为每个数据添加一个TextView
			for (int i = 0; i < datas.size(); i++) {
				TextView tv = new TextView(context);
				tv.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
				tv.setText(datas.get(i));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// The same width as itemWidth in onMeasure, so each tab lines up with the
				// highlight.
				lp.width = measuredWidth / visibleCount;
				lp.height = measuredHeight;
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(getResources().getColor(R.color.yetu_blue));
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tv.setLayoutParams(lp);
				
				// Each tab's listener keeps its own index.
				tv.setOnClickListener(new TabClickListener(i));
				addView(tv);
			}
			
			
			// Rebuilding keeps the selection unless it falls outside the new list.
			if (currentPosition >= datas.size()) {
				currentPosition = 0;
			}
			updateTextColors();
		}
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		// Integer division before the float store, so 1000 px across 3 slots gives 333.
		itemWidth = measuredWidth / visibleCount;
		itemHeight = measuredHeight;
		
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
	}
	
	/**
	 * Takes the list by reference and only marks it for a rebuild on the next draw.
	 */
	public void setDatas(List<String> datas,String title) {
		// The datas list is read on every later draw that follows a rebuild mark, so it must not
		// be null.
		dataChanged = true;
		this.datas = datas;
		this.itemCount = datas.size();
		this.title = title;
		if (datas.size() > 0) {
			LogT.d(datas.get(0));
		}
		if (datas.size() > 1) {
			LogT.d(datas.get(1));
		}
		// With fewer titles than slots, the titles fill the strip; for example, 2 titles make each
		// tab half the width. An empty list leaves visibleCount as it was.
		if(this.itemCount > 0 && this.itemCount < this.visibleCount) {
			visibleCount = itemCount;
		}
	}

	
	ViewPager pager;
	
	private FrameLayout frameLayout;
	
	public void setFrameLayout(FrameLayout frameLayout,int c,int flag) {
		this.frameLayout = frameLayout;
		this.frameLayout.getChildAt(flag);
	}

	public class PageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 0 is the idle state, so colors change only after a swipe settles.
			if(state == 0) {
				updateTextColors();
				LogT.d("==state"+state);
			}
			
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			scrollIndicator(position, positionOffset);
		}

		@Override
		public void onPageSelected(int position) {
			// Only records the page; the text colors follow at the next idle state.
			currentPosition = position;
			LogT.d("==curretn11:"+currentPosition);
			
		}
		
	}
	
	public class TabClickListener implements View.OnClickListener {
		int position;
		
		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		//记录当前显示的是哪个页，然后得到哪个需要高亮显示的位置，以此切换到需要高亮显示的Tab页
		public void onClick(View v) {
			// setCurrentItem drives the page listener, which then moves the highlight.
			currentPosition = position;
			pager.setCurrentItem(currentPosition);
		}		
	}

	public void setViewPager(ViewPager pager) {
		setViewPager(pager, 0);
	}
	
	/**
	 * Sets currentPosition without moving the pager or the highlight.
	 */
	public void setViewPager(ViewPager pager, int position) {
		this.pager = pager;
		currentPosition = position;
		if(this.pager != null) {
			pager.setOnPageChangeListener(new PageChangeListener());
		}
	}

}
