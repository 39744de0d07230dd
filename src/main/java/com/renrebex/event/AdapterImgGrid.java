/*
 * Backs a grid of local images and videos from which the user picks up to nine items. It draws
 * thumbnails, video durations, pick numbers and grey shades from fields kept on each ImageItem. A
 * tap on a cell's select area either opens a video in VideoPlayActivity2 or toggles an image's
 * selection. A toggle renumbers the picks, updates selectTotal, the path map and other cells'
 * shades, reports the count through TextCallback, then calls notifyDataSetChanged, which recounts
 * and redraws. selectTag records whether a photo, a video or nothing has been picked.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.utils.ImageItem;
import com.renrebex.utils.MyVideoThumbLoader;
import com.renrebex.utils.YetuUtils;
import com.renrebex.video.VideoPlayActivity2;
import com.renrebex.widge.ImageLoaderCenterListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AdapterImgGrid extends BaseAdapter {
    Activity act;
    List<ImageItem> dataList;
    /**
     * Passed to the video player as intent extras; from also decides which "from" extra is sent.
     */
    private String src;
    private String eventId, eventName, from;
    private TextCallback textcallback = null;
    //用来记录选中的图片
    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    private Handler mHandler;
    /**
     * Number of picked images, changed on each toggle and rebuilt from the items' isSelected flags
     * by notifyDataSetChanged.
     */
    private int selectTotal = 0;
    /**
     * Holds "all", "photo" or "video"; setBackChange and setBackFirst set it, and the click
     * handler and isClick read it.
     */
    private String selectTag = "all";
    private HashMap<Integer, View> viewMap = new HashMap<>();

    /**
     * Stays true until the first notifyDataSetChanged; while it is true, every image cell reloads
     * its picture.
     */
    private boolean isSelect = true;
    private YetuUtils yetuUtils;

    public AdapterImgGrid(Activity act, List<ImageItem> list, Handler mHandler) {
        isSelect = true;
        this.act = act;
        dataList = list;
        this.mHandler = mHandler;
        yetuUtils = new YetuUtils();
        new MyVideoThumbLoader();
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public YetuUtils getYetuUtils() {
        return yetuUtils;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (viewMap == null) {
            viewMap = new HashMap<>();
        }

            // A recycled view keeps its Holder in the tag, so inflation and lookups happen only
            // for new views.
            if (convertView == null) {
                convertView = View.inflate(act, R.layout.item_image_grid, null);
                holder = new Holder();
                holder.iv = (ImageView) convertView.findViewById(com.yalantis.ucrop.R.id.image);
                holder.iv_cover = (ImageView) convertView.findViewById(R.id.image_cover);
                holder.selected = (TextView) convertView.findViewById(R.id.isselected);
                holder.tv_video_time = (TextView) convertView.findViewById(R.id.tv_video_time);
                holder.lay_select=(LinearLayout) convertView.findViewById(R.id.lay_select);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

        final ImageItem item = dataList.get(position);
        if (item.isVideo()) {
            YetuApplication.imageLoader.displayImage("file://" + item.getVideoPath(), holder.iv,
                    YetuApplication.optionsEvent, new ImageLoaderCenterListener());
            // Clearing path makes an image later bound to this recycled view load its picture even
            // after isSelect is false.
            holder.path = null;
            // getTime is read as milliseconds and shown as whole seconds after a fixed "00:"
            // prefix, padded to two digits. For example, 7500 gives "00:07" and 15000 gives
            // "00:15".
            if (Long.valueOf(item.getTime()) / 1000 >= 10) {
                holder.tv_video_time.setText("00:" + Long.valueOf(item.getTime()) / 1000);
            } else {
                holder.tv_video_time.setText("00:0" + Long.valueOf(item.getTime()) / 1000);
            }
            holder.selected.setVisibility(View.GONE);
        } else {
            holder.selected.setVisibility(View.VISIBLE);
            holder.tv_video_time.setText("");
            String uri = "file://" + item.getImagePath();
            // After the first refresh, a view already showing this file skips reloading on the
            // redraw that follows each tap.
            if (isSelect || !uri.equals(holder.path)) {
                YetuApplication.imageLoader.displayImage(uri, holder.iv,
                        YetuApplication.optionsEvent,
                        new ImageLoaderCenterListener());
                holder.path = uri;
            }
            // A pos of "0" marks an unpicked image, so no number is drawn.
            holder.selected.setText(item.getPos().equals("0") ? "" : item.getPos());
            if (item.isSelected()) {
                holder.selected.setBackground(act.getResources().getDrawable(R.drawable.shape_cirlce_green));
            } else {
                holder.selected.setBackground(act.getResources().getDrawable(R.drawable.shape_circle_null_white));
            }
        }
        if (item.isShade()) {//灰色遮罩
            holder.iv_cover.setVisibility(View.VISIBLE);
        } else {
            holder.iv_cover.setVisibility(View.GONE);
        }

        holder.lay_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once photos are picked, a video tap only shows a tip.
                if (selectTag.equals("photo") && item.isVideo()) {
                    YetuUtils.showCustomTip("已选择图片，不能再选择视频");
                } else if ((selectTag.equals("all") || selectTag.equals("video"))
                        && item.isVideo()) {
                    Intent intent = new Intent(YetuApplication.getInstance(),
                            VideoPlayActivity2.class);
                    intent.putExtra("filePath", dataList.get(position).getVideoPath());
                    intent.putExtra("eventId", eventId);
                    intent.putExtra("eventName", eventName);
                    // from is dereferenced here, so setData must run before any video is tapped.
                    if (from.equals("MovingRound")) {
                        intent.putExtra("from", from);
                    } else {
                        intent.putExtra("from", "picTwo");
                    }
                    intent.putExtra("src", src);
                    act.startActivity(intent);
                } else {
                    String filePath = dataList.get(position).imagePath;
                    // A tap can pick only while Bimp.drr.size() plus selectTotal is below 9. With
                    // 3 in Bimp.drr and 5 picked, 8 < 9 and the tap toggles. With 6 picked, the
                    // sum is 9 and control goes to the else branch.
                    if ((Bimp.drr.size() + selectTotal) < 9) {
                        dataList.get(position).setSelected(!dataList.get(position).isSelected());
                        if (dataList.get(position).isSelected) {
                            holder.selected.setBackground(act.getResources().getDrawable(R.drawable.shape_cirlce_green));
                            holder.selected.setText(dataList.get(position).getPos().equals("0") ? "" : item.getPos());
                            // A new pick is numbered after the existing ones; with two already
                            // picked it gets "3". The text set just above still holds the old pos,
                            // and the refresh below draws the new number.
                            dataList.get(position).setPos((selectTotal + 1) + "");
                            dataList.get(position).setSelected(true);
                            selectTotal++;
                            if (textcallback != null)
                                textcallback.onListen(selectTotal);

                            map.put(filePath, filePath);
                            // Only images reach this branch, so this sets selectTag to "photo" and
                            // shades every video.
                            setBackChange(dataList.get(position).isVideo());
                        } else if (!dataList.get(position).isSelected) {
                            holder.selected.setBackground(act.getResources().getDrawable(R.drawable.shape_circle_null_white));
                            // Clears this item's number and shifts the higher numbers down.
                            getNowPos(item);
                            selectTotal--;
                            if (textcallback != null)
                                textcallback.onListen(selectTotal);

                            map.remove(filePath);
                            // When the last pick is removed, every cell returns to the unpicked,
                            // unshaded "all" state.
                            if (selectTotal == 0) {
                                setBackFirst();
                            }
                        }
                        // At nine picks, unpicked images are shaded.
                        if (selectTotal == 9) {
                            setBackGray(true);
                        }
                        // Recounts selectTotal from the items and redraws every cell, so the
                        // numbers and shades set above appear.
                        notifyDataSetChanged();
                    } else {
                        // At the limit, only a deselection works, and it also lifts the shade from
                        // unpicked images.
                        if (dataList.get(position).isSelected) {
                            dataList.get(position).isSelected = !dataList.get(position).isSelected;
                            holder.selected.setBackground(act.getResources().getDrawable(R.drawable.shape_circle_null_white));
                            getNowPos(item);
                            selectTotal--;
                            if (textcallback != null)
                                textcallback.onListen(selectTotal);

                            map.remove(filePath);
                            if (selectTotal == 0) {
                                setBackFirst();
                            }
                            setBackGray(false);
                            notifyDataSetChanged();
                        } else {
                            // Tapping an unpicked image at the limit sends an empty message with
                            // what 0 to the handler given to the constructor.
                            Message message = Message.obtain(mHandler, 0);
                            message.sendToTarget();
                        }
                    }
                }
            }
        });

        return convertView;

    }

    @Override
    public void notifyDataSetChanged() {
        selectTotal = 0; // 重新选择的时候让其归0
        // Counting from the items' flags keeps selectTotal in step after the list changes, as in
        // clearMap.
        for (ImageItem item : dataList) {
            if (item.isSelected()) {
                selectTotal++;
            }
        }
        // After the first refresh, image cells call displayImage only when the cell's image path
        // differs from the one it last loaded.
        isSelect = false;
        super.notifyDataSetChanged();

    }

    /**
     * 数据
     *
     * @param src
     * @param eventId
     * @param eventName
     * @param from
     */
    public void setData(String src, String eventId, String eventName, String from) {
        this.src = src;
        this.eventId = eventId;
        this.eventName = eventName;
        this.from = from;
    }

    /**
     * Renumbers image picks after one is removed. The image holding the removed number gets "0"
     * and is unselected, and each higher number drops by one. For example, picks 1, 2, 3 with 2
     * removed become 1, 0, 2.
     */
    private void getNowPos(ImageItem item) {
        int tempPos = Integer.valueOf(item.getPos());
        for (int i = 0; i < dataList.size(); i++) {
            // Empty positions are skipped before Integer.valueOf, which would throw on an empty
            // string.
            if (!dataList.get(i).isVideo() && !TextUtils.isEmpty(dataList.get(i).getPos())
                    && (Integer.valueOf(dataList.get(i).getPos())) >= tempPos) {
                if (dataList.get(i).getPos().equals(tempPos + "")) {
                    dataList.get(i).setPos("0");
                    dataList.get(i).setSelected(false);
                } else {
                    dataList.get(i).setPos((Integer.valueOf(dataList.get(i).getPos()) - 1) + "");
                    dataList.get(i).setSelected(true);
                }
            }
        }
    }

    /**
     * 设置灰色遮罩
     *
     * @param flag
     */
    private void setBackGray(boolean flag) {
        // Only images with pos "0", the unpicked ones, change; videos and picked images keep their
        // shade.
        for (int i = 0; i < dataList.size(); i++) {
            if (!dataList.get(i).isVideo() && dataList.get(i).getPos().equals("0")) {
                dataList.get(i).setShade(flag);
            }
        }
    }

    /**
     * 设置灰色遮罩
     *
     * @param flag
     */
    private void setBackChange(boolean flag) {
        // Shades whichever kind was not picked: a video pick shades all images, and an image pick
        // shades all videos.
        if (flag)   //如果视频就不能选图片
            selectTag = "video";
        else
            selectTag = "photo";

        if (flag)
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isVideo()) {
                    dataList.get(i).setShade(false);
                } else {
                    dataList.get(i).setShade(true);
                }
            }
        else
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isVideo()) {
                    dataList.get(i).setShade(true);
                } else {
                    dataList.get(i).setShade(false);
                }
            }
    }

    /**
     * Resets every item's shade, number and selection; selectTotal follows on the next
     * notifyDataSetChanged.
     */
    private void setBackFirst() {
        selectTag = "all";
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setShade(false);
            dataList.get(i).setPos("0");
            dataList.get(i).setSelected(false);
        }
    }


    /**
     * path is the image URI last loaded into iv, or null after a video.
     */
    class Holder {
        private ImageView iv, iv_cover;
        private TextView selected;
        private TextView tv_video_time;
        private LinearLayout lay_select;
        private String path;
    }

    /**
     * Receives the new pick count after each toggle.
     */
    public interface TextCallback {
        public void onListen(int count);
    }

    /**
     * False once an image pick has set selectTag to "photo"; true for "all" and "video".
     */
    public boolean isClick() {
        return !selectTag.equals("photo");
    }


    /**
     * Swaps in the new list, rebuilds the path map from the items already selected, then refreshes
     * so selectTotal is recounted.
     */
    public void clearMap(List<ImageItem> dataList) {
        this.dataList = dataList;
        map.clear();
        for (ImageItem item : dataList) {
            if (item.isSelected) {
                map.put(item.getImagePath(), item.getImagePath());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter itself edits, so changes made through it show on the next
     * refresh.
     */
    public List<ImageItem> getDataList() {
        return dataList;
    }
}
