/*
 * Draws a line chart of integer temperatures in fixed 70 dp columns. Values are scaled between
 * their minimum and maximum, padded by one sixth of the range, and plotted as connected points
 * with circles and degree labels, separated by vertical grid lines. setType picks the top series,
 * where larger values sit lower and labels go above, or the bottom series, where larger values sit
 * higher and labels go below.
 */
package com.renrebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.renrebex.utils.UIHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 坐标图
 *
 */
public class WeatnerChartView extends View {
	private Context context;
	private ArrayList<Integer> items;
	private boolean isTop;
	private String yFormat = "0";
	public WeatnerChartView(Context context) {
		super(context);
		this.context = context;
	}

	public WeatnerChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WeatnerChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	/**
	 * The list is only stored; it is drawn on the next onDraw.
	 */
	public void SetTuView(ArrayList<Integer> items) {
		this.items = items;
	}

	public void setType(boolean isTop) {
		this.isTop = isTop;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Null or empty data draws nothing, which also keeps the separator arrays below from
		// getting a negative size.
		if (items == null || items.isEmpty()) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#ffffff"));
		ArrayList<Integer> NumUseList = new ArrayList<Integer>();
		paint.setColor(Color.GRAY);
		int len = items.size();
		for (int i = 0; i < len; i++) {
			// Each x is the centre of its 70 dp column: at density 2, the third point sits at 70 +
			// 280 = 350 px.
			NumUseList.add(UIHelper.dip2px(context, 70) / 2 + UIHelper.dip2px(context, 70) * i);
		}
		// 区域高度
		Float sumValue = -Float.MAX_VALUE;
		Float minValue = Float.MAX_VALUE;
		for (int i = 0; i < items.size(); i++) {
			Float thisValue = Float.valueOf(items.get(i));
			// 取最大值
			if (thisValue > sumValue) {
				sumValue = thisValue;
			}
			// 取小值
			if (thisValue < minValue) {
				minValue = thisValue;
			}
		}
		Float diffValue = sumValue - minValue;// 取最大值和最小值得差
		// A flat series gets a range of 6, so the padding becomes 1 and the axis still spans 2.
		if (diffValue == 0)
			diffValue = 6f;
		// Example: values 20 to 26 give a padding of 1 and an axis from 19 to 27.
		diffValue = diffValue / 6;// 上下各预留一个格子
		float MaxTuYAxis = sumValue + diffValue; // 最大值
		float MinTuYAxis = minValue - diffValue; // 最小值

		Point[] points = getPoints(NumUseList, MaxTuYAxis, MinTuYAxis);

		/*****************************绘制竖线******************************/
		Point[] topPoints = new Point[items.size()-1];
		Point[] bottomPoints = new Point[items.size()-1];
		// One separator goes between each pair of columns, 1 px left of the column boundary and at
		// full view height; a single value draws none.
		for (int k = 0; k < items.size()-1 ; k++) {
			paint.setColor(Color.parseColor("#ffdddddd"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			topPoints[k] = new Point(UIHelper.dip2px(context, 70)*(k+1) - 1 , 0);
			bottomPoints[k] = new Point(UIHelper.dip2px(context, 70)*(k+1) - 1 , getHeight());
			canvas.drawLine((float)topPoints[k].x,  (float)topPoints[k].y, (float)bottomPoints[k].x,  (float)bottomPoints[k].y, paint);
		}
		/*****************************开始画线******************************/
		drawLine(points, canvas, paint);
		/*****************************绘制坐标******************************/
		paint.setStyle(Paint.Style.FILL);
		// Circles keep the series colour that drawLine left on the paint, only switched to fill.
		for (int k = 0; k < points.length; k++) {
			canvas.drawCircle(points[k].x, points[k].y, 8, paint);
			// yFormat is a DecimalFormat pattern; the default "0" prints whole numbers.
			DecimalFormat decimalFormat = new DecimalFormat(yFormat);
			String p = decimalFormat.format(items.get(k));// 格式化
			if (isTop) {
				// Labels sit 11 dp above the point for the top series and 11 dp below it for the
				// bottom one.
				drawText(p + "°", points[k].x, (points[k].y - dip2px(context, 11)), canvas);
			} else {
				drawText(p + "°", points[k].x, (points[k].y + dip2px(context,11)), canvas);
			}

		}
	}

	/**
	 * 获取坐标点
	 *
	 * @param xLabels
	 * @param v
	 * @param x
	 * @return
	 */
	private Point[] getPoints(ArrayList<Integer> xLabels, float v, float x) {
		Point[] points = new Point[items.size()];
		// Pixels per degree is 30 dp divided by the padded span, truncated to int: at density 3, a
		// span of 19 to 27 gives 90 / 8 = 11. A span wider than 30 dp in pixels truncates to 0 and
		// puts every point at the same height.
		for (int i = 0; i < items.size(); i++) {
			/****************** Y轴百分比 */
			int real_value = (int) (UIHelper.dip2px(context, 30) / (v - x));
			// y坐标
			int yAxis = isTop? (int) (UIHelper.dip2px(context, 20) + (Math.abs(items
					.get(i) - x)) * (real_value))
					: (int) (UIHelper.dip2px(context, 50) - (UIHelper.dip2px(context,20) + Math
							.abs(items.get(i) - x)
							* (real_value)));
			// Top series: y = 20 dp + (value - padded minimum) × scale, so 26 gives 60 + 7 × 11 =
			// 137 px. The bottom series uses 50 dp minus that, giving 13 px.
			points[i] = new Point(xLabels.get(i), yAxis);
		}

		return points;
	}

	/**
	 * 绘制折线
	 *
	 * @param points
	 * @param canvas
	 * @param paint
	 */
	private void drawLine(Point[] points, Canvas canvas, Paint paint) {
		if (isTop) {
			paint.setColor(Color.parseColor("#fffcc629"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(UIHelper.dip2px(context, 1));
		}else {
			paint.setColor(Color.parseColor("#ff5099fa"));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(UIHelper.dip2px(context, 1));
		}
		Point startp = new Point();
		Point endp = new Point();
		// Consecutive points are joined in order; fewer than two points draw no line.
		for (int i = 0; i < points.length - 1; i++) {
			startp = points[i];
			endp = points[i + 1];
			canvas.drawLine((float)startp.x, (float)startp.y, (float)endp.x, (float)endp.y, paint);
		}
	}

	/**
	 * 画字
	 *
	 * @param str
	 * @param x
	 * @param y
	 * @param canvas
	 */
	private void drawText(String str, int x, int y, Canvas canvas) {
		// A fresh paint per label: black, 11 sp, centred on x, with y as the text baseline.
		Paint textPaint = new Paint();
		textPaint.setAlpha(255);
		// 文字的大小
		textPaint.setTextSize(sp2px(context, 11));
		textPaint.setTextAlign(Paint.Align.CENTER);
		// 字的颜色
		textPaint.setColor(Color.BLACK);

		canvas.drawText(str, x, y, textPaint);
	}

	public String getyFormat() {
		return yFormat;
	}

	public void setyFormat(String yFormat) {
		this.yFormat = yFormat;
	}

	public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 sp at scale 2.75 is 30.25,
        // which gives 30.
        return (int) (spValue * fontScale + 0.5f);
    }
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
