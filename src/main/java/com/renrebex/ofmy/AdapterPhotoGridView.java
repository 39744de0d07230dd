/*
 * Adapter for a photo grid that shows each PhotoData's image_url in a square cell a third of the
 * screen wide, reusing row views through a ViewHolder stored as the view tag.
 */
package com.renrebex.ofmy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.appliction.R;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.ArrayList;

public class AdapterPhotoGridView extends BaseAdapter {

    Activity activity;
    ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList;
    private ImageLoader imageLoader;

    public AdapterPhotoGridView(Activity activity,
                                ArrayList<UserPhotoDataEntity.PhotoData> arrPhotoList) {

        this.activity = activity;
        this.arrPhotoList = arrPhotoList;
        imageLoader = ImageLoader.getInstance();

    }

    private class ViewHolder {
        ImageView imageView;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return arrPhotoList == null ? 0 : arrPhotoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.item_photo_detail, null);

            viewHolder.imageView = (ImageView) view.findViewById(R.id.photoPreview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The cell is resized on every bind, recycled views included, so cells always match the
        // current screen width.
        autoSetWH(viewHolder.imageView);
        imageLoader.displayImage(arrPhotoList.get(position).getImage_url(),
                viewHolder.imageView, new ImageLoaderCenterListener());

        return view;
    }

    /**
     * Makes the cell square with a side of screen width divided by three, minus 4 px. For example,
     * a 1080 px wide screen gives 1080 / 3 - 4 = 356 px; integer division drops any remainder.
     */
    private void autoSetWH(ImageView imageView) {
        ViewGroup.LayoutParams linearParams = imageView.getLayoutParams();
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int imageViewWidth = screenWidth / 3 - 2 * 2;

        linearParams.width = imageViewWidth;
        linearParams.height = imageViewWidth;
        imageView.setLayoutParams(linearParams);
    }
}
