package com.renrebex.locus;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's child views so getView skips findViewById on recycled rows.
 */
public class AdapterRuteHistoryRiding$ViewHolder {
    public TextView  tvGenerateTime;
    public TextView  tvTimeAford;
    public TextView  tvKmContent;
    public ImageView imgIcon;
    public TextView  tvTempliture;
    public TextView  tvWeather;
}
