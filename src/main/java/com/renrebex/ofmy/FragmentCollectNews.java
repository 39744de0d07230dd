/*
 * Lists the user's collected news in a paged list that mixes three row layouts: single-image news,
 * three-photo news and video. The controller maps each item's news_type string to a row type. The
 * callback builds each page request, parses the reply, inflates and fills the matching row, and
 * opens the matching detail screen on tap. The controller is created lazily with a page size of
 * 10, and that one instance is used by the callback, onRefresh and the event handler. A sticky
 * Boolean on the default EventBus reloads the list when collections change.
 */
package com.renrebex.ofmy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.NewListEntity;
import com.renrebex.entity.NewListEntity.ListBean;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.information.ActivityNewsPhotoDetail;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.YetuListFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentCollectNews extends YetuListFragment<ListBean> implements RadioBtnRefresh {
    /* 视频的ViewHolder */
    static class ViewHolderVideo {
        /**
         * Views of a video row, looked up once in onCreateItemView and stored as the row's tag so
         * onBindItemView can fill them without searching the layout again.
         */
        public ImageView ivImage;
        public TextView tvTitile, tvTimeLong;
        public View space;
        public View divider;
    }

    /* 新闻的ViewHolder */
    static class ViewHolder {
        ImageView imgNewsPic;
        TextView newsViewNum, newsTitle, newsDate;
    }

    /* 三图片新闻的ViewHolder */
    static class ViewHolderThreePhoto {
        ImageView ivPhotoOne, ivPhotoTwo, ivPhotoThree;
        TextView tvTitle, tvWatchNum, see_num, text_time;
    }

    /**
     * Created on the first getController call and kept for the fragment's lifetime, so every
     * caller shares one controller and its page size.
     */
    private NewsController mController;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered only in onDestroy, so a view recreated without the
        // fragment being destroyed keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initNothingNotice(view);
        // Runs after getController has made sure the controller exists, and sets its
        // mCachePosition back to 0 each time the view is built.
        getController().mCachePosition = 0;
        return view;
    }

    private void initNothingNotice(View view) {
        TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        if (tvNothingNotice != null) {
            // Fills the empty-list message's placeholder with the word for collection (收藏); the
            // view may be absent from the inflated layout, hence the null check.
            tvNothingNotice.setText(getString(R.string.zanshi_wu_nei_rong_, "收藏"));
        }
    }

    @Override
    public YetuListFragmentController<ListBean> getController() {
        if (mController == null) {
            mController = new NewsController(this, createCallback());
            // Ten items per page; onLoadData sends this value as page_size.
            mController.setPageSize(10);
        }
        return mController;
    }

    @Override
    protected YetuListFragmentCallback<ListBean> createCallback() {
        return new NewsCallback(this);
    }

    private class NewsController extends YetuListFragmentController<ListBean> {
        public NewsController(Fragment fragment, YetuListFragmentCallback<ListBean> callback) {
            super(fragment, callback);
        }

        @Override
        public int getViewTypeCount() {
            // The row types in use are 1, 2 and 3, and an adapter needs every type to be below the
            // count, so the count is 4 even though type 0 is never returned.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // "2" gives a video row (3), "3" a three-photo row (2), and "1" or any other value,
            // null included, a single-image row (1). For example, news_type "3" gives 2, which
            // onCreateItemView inflates as item_info_bike_two.
            if ("2".equals(getData().get(position).getNews_type())) {
                return 3;
            } else if ("1".equals(getData().get(position).getNews_type())) {
                return 1;
            } else {
                if ("3".equals(getData().get(position).getNews_type())) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }

    }

    private class NewsCallback extends BaseCallback<ListBean> {
        FragmentCollectNews newsEventFragment;

        NewsCallback(FragmentCollectNews newsEventFragment) {
            this.newsEventFragment = newsEventFragment;
        }

        @Override
        public String getCacheName() {
            return null;
        }

        @Override
        public List parseData(boolean isRefresh, String result) throws Exception {
            JSONObject object = null;
            // A reply without a "data" object makes getJSONObject throw, and the exception leaves
            // through the throws clause; otherwise Gson maps the object to NewListEntity, whose
            // list is this page's items.
            object = new JSONObject(result).getJSONObject("data");
            NewListEntity nle = new Gson().fromJson(object.toString(), NewListEntity.class);
            return nle.getList();
        }

        @Override
        public void onLoadData(boolean isRefresh, int pageNum, ListBean lastItem, IHttpListener listener) {
            Map<Object, Object> map = new HashMap<>();
            // Type 50 with list_type 3, where the photo collection screen sends 2; the page number
            // comes from the controller and the page size is the controller's 10.
            map.put("type", "50");
            map.put("list_type", "3");
            map.put("page_index", pageNum);
            map.put("page_size", getController().getPageSize());

            new YetuClient().getNewCollctions(listener, map);
        }

        @Override
        public View onCreateItemView(YetuListFragmentController<ListBean> controller, ViewGroup parent,
                                     ListBean curItem, int position) {
            ViewHolderVideo holder0;
            ViewHolderThreePhoto holder1;
            ViewHolder holder;
            // 查找ListView里每一项的控件
            View mNewsListView = null;
            // The default label shares case 1, so an unexpected type still gets the single-image
            // layout. Each branch stores its holder as the tag and onBindItemView casts it back by
            // the same type, so the two switches must stay in step.
            switch (controller.getItemViewType(position)) {
                case 1:
                default:
                    holder = new ViewHolder();
                    mNewsListView = controller.getFragment().getActivity().getLayoutInflater()
                            .inflate(R.layout.item_info_bike, null);
                    holder.imgNewsPic = (ImageView) mNewsListView.findViewById(R.id.imgNewsPic);
                    holder.newsViewNum = (TextView) mNewsListView.findViewById(R.id.newsViewNum);
                    holder.newsTitle = (TextView) mNewsListView.findViewById(R.id.newsTitle);
                    holder.newsDate = (TextView) mNewsListView.findViewById(R.id.newsDate);
                    mNewsListView.setTag(holder);
                    break;
                case 2:
                    holder1 = new ViewHolderThreePhoto();
                    mNewsListView = controller.getFragment().getActivity().getLayoutInflater()
                            .inflate(R.layout.item_info_bike_two, null);
                    holder1.tvWatchNum = (TextView) mNewsListView.findViewById(R.id.tvWatchNum);
                    holder1.tvTitle = (TextView) mNewsListView.findViewById(R.id.tvTitle);
                    holder1.ivPhotoOne = (ImageView) mNewsListView.findViewById(R.id.ivPhotoOne);
                    holder1.ivPhotoTwo = (ImageView) mNewsListView.findViewById(R.id.ivPhotoTwo);
                    holder1.ivPhotoThree = (ImageView) mNewsListView.findViewById(R.id.ivPhotoThree);
                    holder1.see_num = (TextView) mNewsListView.findViewById(R.id.see_num);
                    holder1.text_time = (TextView) mNewsListView.findViewById(R.id.text_time);
                    mNewsListView.setTag(holder1);
                    break;
                case 3:
                    holder0 = new ViewHolderVideo();
                    mNewsListView = controller.getFragment().getActivity().getLayoutInflater()
                            .inflate(R.layout.item_info_video, null);
                    holder0.ivImage = (ImageView) mNewsListView.findViewById(R.id.ivImage);
                    holder0.tvTitile = (TextView) mNewsListView.findViewById(R.id.tvTitile);
                    holder0.tvTimeLong = (TextView) mNewsListView.findViewById(R.id.tvTimeLong);
                    holder0.space = mNewsListView.findViewById(R.id.space);
                    holder0.divider = mNewsListView.findViewById(R.id.divider);
                    mNewsListView.setTag(holder0);
                    break;
            }
            return mNewsListView;
        }

        /**
         * Used by single-image and three-photo rows: one grey placeholder while loading, for an
         * empty URL and on failure, corners rounded with a 6-pixel radius, and RGB_565 bitmaps
         * cached in memory and on disk.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_dadada) // 加载中时显示的图片
                .showImageForEmptyUri(R.drawable.bg_dadada) // 加载地址为空时显示的图片
                .showImageOnFail(R.drawable.bg_dadada) // 加载失败时显示的图片
                .displayer(new RoundedBitmapDisplayer(6)) // 圆角
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)// 保存到本地
                .build();

        @Override
        public void onBindItemView(YetuListFragmentController<ListBean> controller, View converView, ListBean curItem,
                                   int position) {
            ImageLoader loader = ImageLoader.getInstance();
            ViewHolderVideo holder0 = null;
            ViewHolderThreePhoto holder1 = null;
            ViewHolder holder = null;
            int type = controller.getItemViewType(position);
            ListBean objnews = controller.getData().get(position);

            switch (type) {
                case 1:
                    holder = (ViewHolder) converView.getTag();
                    // A single-image row shows the first entry of images, so such items need at
                    // least one image or get(0) throws.
                    loader.displayImage(objnews.getImages().get(0), holder.imgNewsPic, options, new ImageLoaderCenterListener());
                    // 新闻列表项的标题
                    holder.newsTitle.setText(objnews.getTitle());
                    holder.newsViewNum.setText(objnews.getWatch());
                    // 新闻列表项时间
                    holder.newsDate.setText(DataUtils.formatDateForInfomation(objnews.getSource_time()));
                    break;
                case 2:
                    holder1 = (ViewHolderThreePhoto) converView.getTag();
                    holder1.tvWatchNum.setText(objnews.getWatch());
                    holder1.text_time.setText(DataUtils.formatDateForInfomation(objnews.getSource_time()));
                    holder1.tvTitle.setText(objnews.getTitle());
                    // With fewer than three images, none of the three thumbnails is loaded.
                    if (objnews.getImages().size() >= 3) {

                        loader.displayImage(objnews.getImages().get(0), holder1.ivPhotoOne, options,
                                new ImageLoaderCenterListener());
                        loader.displayImage(objnews.getImages().get(1), holder1.ivPhotoTwo, options,
                                new ImageLoaderCenterListener());
                        loader.displayImage(objnews.getImages().get(2), holder1.ivPhotoThree, options,
                                new ImageLoaderCenterListener());
                    }
                    // The number shown is the count of entries in news_file_url; five files give
                    // "5".
                    String see_num = objnews.getNews_file_url().size() + "";
                    holder1.see_num.setText(see_num);
                    break;
                case 3:
                    holder0 = (ViewHolderVideo) converView.getTag();

                    holder0.space.setVisibility(View.VISIBLE);
                    // Uses image_url, or src when image_url is null, with the app-wide video
                    // options instead of options.
                    ImageLoader.getInstance().displayImage(
                            objnews.getImage_url() == null ? objnews.getSrc() : objnews.getImage_url(), holder0.ivImage,
                            YetuApplication.optionsVideo);
                    holder0.tvTitile.setText(objnews.getTitle());
                    holder0.tvTimeLong.setText(objnews.getDuration());
                    holder0.divider.setVisibility(View.VISIBLE);

                    break;
            }

        }

        @Override
        public void onItemClick(YetuListFragmentController<ListBean> controller, View view, int position, long id) {
            ListBean objnews = controller.getData().get(position);
            // 获取点击item的 新闻类型
            if (controller.getItemViewType(position) == 3) {
                Intent toMore = new Intent(view.getContext(), ActivityEventDetailVideo.class);
                toMore.putExtra("title", objnews.getTitle());
                toMore.putExtra("content", objnews.getContent());

                if (objnews.getVideo_id() == null) {
                    toMore.putExtra("newId", objnews.getNews_id());
                } else {
                    toMore.putExtra("newId", objnews.getVideo_id());
                }
                controller.getFragment().startActivity(toMore);
            } else if (controller.getItemViewType(position) == 1) {
                // 传给新闻详情页面的内容
                Intent toMore = new Intent(controller.getFragment().getActivity(), ActivityNewsInfoDetail.class);
                toMore.putExtra("newsType", "收藏");
                toMore.putExtra("news_id", objnews.getNews_id() + "");
                toMore.putExtra("src", "新闻列表");
                toMore.putExtra("category", objnews.getCategory());
                controller.getFragment().startActivity(toMore);
            } else {
                // 传给图片新闻详情页面的内容

                Intent toMore = new Intent(controller.getFragment().getActivity(), ActivityNewsPhotoDetail.class);
                toMore.putExtra("newsId", objnews.getNews_id());
                controller.getFragment().startActivity(toMore);
            }
        }

    }

    @Override
    public void onRefresh(String search_name) {
        // The search text is ignored; a radio-button refresh only asks the controller to reload.
        getController().refreshData();
    }

    /**
     * Sticky, so the last Boolean posted is delivered again when this fragment registers, and a
     * change posted while it was not registered still causes a reload; false does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void collectChange(Boolean collect) {
        if (collect) {
            mController.refreshData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView, so no collection events reach a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
