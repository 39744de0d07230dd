package com.renrebex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.ClubAddEntity;

import java.util.List;

/**
 * The clubs found by a club search: each row shows the club's logo and name.
 */
public class AddClubAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ClubAddEntity> clubs;

    public AddClubAdapter(Activity activity, List<ClubAddEntity> clubs) {
        this.activity = activity;
        this.clubs = clubs;
    }

    @Override
    public int getCount() {
        return clubs == null ? 0 : clubs.size();
    }

    @Override
    public ClubAddEntity getItem(int position) {
        return clubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_add_club, parent, false);
            holder = new ViewHolder();
            holder.imgClub = (ImageView) convertView.findViewById(R.id.imgClub);
            holder.tvClubName = (TextView) convertView.findViewById(R.id.tvClubName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClubAddEntity club = clubs.get(position);
        ImageLoader.getInstance().displayImage(club.getIcon_url(), holder.imgClub, YetuApplication.optionsClub);
        holder.tvClubName.setText(club.getLeague_name());
        return convertView;
    }

    private static class ViewHolder {
        ImageView imgClub;
        TextView tvClubName;
    }
}
