package com.renrebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.MedalEntity;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.List;

/**
 * The finished online events of a track: each row shows the event's medal, its name and the
 * result.
 */
public class TrackDetailSuccessAdapter extends BaseAdapter {
    private final Context context;
    private final List<MedalEntity> medals;

    public TrackDetailSuccessAdapter(Context context, List<MedalEntity> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public int getCount() {
        return medals == null ? 0 : medals.size();
    }

    @Override
    public MedalEntity getItem(int position) {
        return medals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_track_detail_success, parent, false);
            holder = new ViewHolder();
            holder.ivMedal = (ImageView) convertView.findViewById(R.id.ivMedal);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MedalEntity medal = medals.get(position);
        ImageLoader.getInstance().displayImage(medal.getMedal_image_url(), holder.ivMedal,
                YetuApplication.optionsVideo, new ImageLoaderCenterListener());
        holder.tvName.setText(medal.getName());
        holder.tvScore.setText(medal.getScore());
        return convertView;
    }

    private static class ViewHolder {
        ImageView ivMedal;
        TextView tvName;
        TextView tvScore;
    }
}
