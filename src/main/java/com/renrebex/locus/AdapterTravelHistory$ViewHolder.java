package com.renrebex.locus;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the row's child views, including the comment area whose visibility follows commentEnable.
 */
public class AdapterTravelHistory$ViewHolder {
    public TextView tvGenerateTime;
    public TextView tvAVGSpeed;
    public TextView tvUpdater;
    public TextView rideType;
    public TextView tvTime;
    public TextView tvStart;
    public RelativeLayout rlArgument;
    public TextView tvEnd;
    public ImageView imgIcon;
    public ImageView imgGooutFunction;
}
