package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.ActivityImageBoxComment;
import com.renrebex.entity.EntityEventPhotos;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事图集大图：左右翻看已加载的赛事图片，翻到最后一张时接着加载下一页，可收藏当前图片、看它的评论。
 * 收藏状态改变时以粘性事件发出该图片的位置，图集列表据此更新。
 */
public class ActivityEventPhotoDetail extends ModelActivity implements View.OnClickListener {

    private ViewPager vpPhoto;
    private TextView tvPhotoTitle;
    private TextView tvCollectNum;
    private ImageView ivCollect;
    private ArrayList<EntityEventPhotos> list;
    private PhotoAdapter adapter;
    private int startPosition;
    private int nowPosition;
    private String eventId;
    private int pageIndex;
    private int pageSize;
    private String totalCount;
    private boolean isloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_photo_detail);
        list = (ArrayList<EntityEventPhotos>) getIntent().getSerializableExtra("list");
        if (list == null) {
            list = new ArrayList<EntityEventPhotos>();
        }
        startPosition = nowPosition = getIntent().getIntExtra("currentCount", 0);
        eventId = getIntent().getStringExtra("event_id");
        pageIndex = getIntent().getIntExtra("page_index", 1);
        pageSize = getIntent().getIntExtra("page_size", 10);
        totalCount = getIntent().getStringExtra("totalCount");

        // The layout is shared with the news photo story: its rlTotal gives way to this screen's pager, title and collect row.
        findViewById(R.id.rlTotal).setVisibility(View.GONE);
        findViewById(R.id.lay_share).setVisibility(View.GONE);
        findViewById(R.id.vpPhoto).setVisibility(View.VISIBLE);
        findViewById(R.id.tvPhotoTitle).setVisibility(View.VISIBLE);
        findViewById(R.id.llCollect).setVisibility(View.VISIBLE);
        vpPhoto = (ViewPager) findViewById(R.id.vpPhoto);
        tvPhotoTitle = (TextView) findViewById(R.id.tvPhotoTitle);
        tvCollectNum = (TextView) findViewById(R.id.tvCollectNum);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        ivCollect.setOnClickListener(this);
        findViewById(R.id.tvComment).setOnClickListener(this);
        findViewById(R.id.tvCommentClick).setOnClickListener(this);
        adapter = new PhotoAdapter();
        vpPhoto.setAdapter(adapter);
        vpPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nowPosition = position;
                showPhoto();
                // 翻到最后一张时加载下一页
                if (position == list.size() - 1) {
                    loadMore();
                }
            }
        });
        if (nowPosition >= 0 && nowPosition < list.size()) {
            vpPhoto.setCurrentItem(nowPosition, false);
        }
        showPhoto();
    }

    private void showPhoto() {
        if (nowPosition < 0 || nowPosition >= list.size()) {
            return;
        }
        EntityEventPhotos photo = list.get(nowPosition);
        String total = totalCount != null ? totalCount : String.valueOf(list.size());
        setCenterTitle(0, (nowPosition + 1) + "/" + total);
        tvPhotoTitle.setText(photo.getTitle());
        tvCollectNum.setText(photo.getCollect_num());
        ivCollect.setImageResource(photo.getIs_collected() == 1
                ? R.drawable.icon_collection_newsdetail_p : R.drawable.icon_collection_newsdetail);
    }

    /**
     * 赛事详情的图集有赛事ID，可继续翻页；其它入口只看传进来的图片
     */
    private void loadMore() {
        if (eventId == null || isloading) {
            return;
        }
        if (totalCount != null && list.size() >= Integer.parseInt(totalCount)) {
            return;
        }
        isloading = true;
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("event_id", eventId);
        map.put("page_index", pageIndex + 1);
        map.put("page_size", String.valueOf(pageSize));
        new YetuClient().getEventPictureList(pictureListener, map);
    }

    BasicHttpListener pictureListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            isloading = false;
            JSONArray array = new JSONArray();
            try {
                array = response.getJSONObject("data").getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<EntityEventPhotos> more = new Gson().fromJson(array.toString(),
                    YetuUtils.getListTypeFromType(EntityEventPhotos.class));
            if (more.size() > 0) {
                pageIndex++;
                list.addAll(more);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            isloading = false;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCollect && nowPosition < list.size()) {
            collectPhoto(nowPosition);
        } else if ((v.getId() == R.id.tvComment || v.getId() == R.id.tvCommentClick) && nowPosition < list.size()) {
            Intent intent = new Intent(this, ActivityImageBoxComment.class);
            intent.putExtra("event_file_storage_id", list.get(nowPosition).getEvent_file_storage_id());
            startActivity(intent);
        }
    }

    /**
     * action 1 收藏，0 取消收藏；本地状态和收藏数在请求成功后才改变
     */
    private void collectPhoto(final int position) {
        final EntityEventPhotos photo = list.get(position);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("event_file_storage_id", photo.getEvent_file_storage_id());
        map.put("action", photo.getIs_collected() == 1 ? 0 : 1);
        new YetuClient().collectNewsPicture(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                int count = Integer.parseInt(photo.getCollect_num());
                if (photo.getIs_collected() == 1) {
                    photo.setIs_collected(0);
                    photo.setCollect_num(String.valueOf(count - 1));
                    YetuUtils.showCustomTip("取消收藏成功");
                } else {
                    photo.setIs_collected(1);
                    photo.setCollect_num(String.valueOf(count + 1));
                    YetuUtils.showCustomTip("收藏成功");
                }
                EventBus.getDefault().postSticky(Integer.valueOf(position));
                if (position == nowPosition) {
                    showPhoto();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                YetuUtils.showCustomTip(photo.getIs_collected() == 1 ? "取消收藏失败" : "收藏失败");
            }
        }, map);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("newTransitionName", getIntent().getStringExtra("shareName"));
        data.putExtra("StartPostion", startPosition);
        data.putExtra("Nowposition", nowPosition);
        setResult(1000, data);
        super.finish();
    }

    class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ActivityEventPhotoDetail.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.getInstance().displayImage(list.get(position).getFile_url(), imageView,
                    YetuApplication.optionsEvent);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
