package com.renrebex.event;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.ImageItem;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.List;

/**
 * 相册列表：每个相册一行，显示第一张图、相册名和张数
 */
public class ImageBucketAdapter extends BaseAdapter {
    Activity act;
    List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        dataList = list;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_bucket, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket bucket = dataList.get(position);
        holder.name.setText(bucket.bucketName);
        holder.count.setText(String.valueOf(bucket.count));
        if (bucket.imageList != null && bucket.imageList.size() > 0) {
            ImageItem item = bucket.imageList.get(0);
            String path = item.isVideo() ? item.getVideoPath() : item.getImagePath();
            YetuApplication.imageLoader.displayImage("file://" + path, holder.iv,
                    YetuApplication.optionsEvent, new ImageLoaderCenterListener());
        } else {
            holder.iv.setImageBitmap(null);
        }
        return convertView;
    }

    class Holder {
        ImageView iv;
        TextView name;
        TextView count;
    }
}
