package com.renrebex.utils.mapsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A map of China's provinces as a grid of tiles, each near where the province lies, that can be
 * coloured one by one (e.g. the provinces the user rode in).
 */
public class ChinaMapView extends View {

    /** The provinces, in the order of their indexes in setPaintColor. */
    public static final String[] provinceNames = {"黑龙江", "吉林", "内蒙古", "北京", "辽宁", "新疆", "甘肃", "宁夏",
            "山西", "河北", "天津", "西藏", "青海", "陕西", "河南", "山东", "四川", "重庆", "湖北", "安徽", "江苏", "上海",
            "云南", "贵州", "湖南", "江西", "浙江", "广西", "广东", "福建", "台湾", "海南", "香港", "澳门"};

    /** Column and row of each province's tile. */
    private static final int[][] TILES = {{9, 0}, {9, 1}, {6, 1}, {7, 1}, {8, 1}, {1, 2}, {4, 2}, {5, 2},
            {6, 2}, {7, 2}, {8, 2}, {1, 3}, {3, 3}, {5, 3}, {6, 3}, {7, 3}, {3, 4}, {4, 4}, {5, 4}, {6, 4}, {7, 4}, {8, 4},
            {3, 5}, {4, 5}, {5, 5}, {6, 5}, {7, 5}, {4, 6}, {5, 6}, {6, 6}, {7, 6}, {4, 7}, {5, 7}, {6, 7}};
    private static final int COLUMNS = 10;
    private static final int ROWS = 8;
    private static final int DEFAULT_COLOR = Color.parseColor("#e6e6e6");

    private final int[] colors = new int[provinceNames.length];
    private final Paint tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float cell;

    public ChinaMapView(Context context) {
        this(context, null);
    }

    public ChinaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cell = 20 * context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < colors.length; i++) {
            colors[i] = DEFAULT_COLOR;
        }
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(cell / 4);
    }

    /**
     * Colours the province at index (of provinceNames).
     *
     * @param refresh draw the map again now
     */
    public void setPaintColor(int index, int color, boolean refresh) {
        colors[index] = color;
        if (refresh) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (COLUMNS * cell), widthMeasureSpec),
                resolveSize((int) (ROWS * cell), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float gap = cell / 10;
        for (int i = 0; i < provinceNames.length; i++) {
            float left = TILES[i][0] * cell;
            float top = TILES[i][1] * cell;
            rect.set(left + gap, top + gap, left + cell - gap, top + cell - gap);
            tilePaint.setColor(colors[i]);
            canvas.drawRoundRect(rect, gap, gap, tilePaint);
            canvas.drawText(provinceNames[i], rect.centerX(), rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2,
                    textPaint);
        }
    }
}
