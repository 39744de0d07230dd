/*
 * Shows one news category as a paged list with an auto-scrolling banner of recommended items as
 * its header. The first getController call builds the banner, then a NewsController and a
 * NewsCallback that captures that banner. NewsCallback sends each page request with this
 * fragment's type and categoryId, parses the reply, and on a refresh reloads the banner from the
 * reply's recommended list. The controller picks one of three row layouts from each item's
 * news_type, and the callback inflates, binds and routes clicks by that row type. Title drives the
 * layout choice, the cache name and the detail screen extras, so setParams must run before data
 * loads.
 */
package com.renrebex.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.renrebex.entity.NewsInfoListEntity;
import com.renrebex.entity.NewsInfoListEntity.NewsList;
import com.renrebex.entity.NewsInfoListEntity.scrollList;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventDetailVideo;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.widge.ImageLoaderCenterListener;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import xyz.selsaro.bannerview.BannerView;
import xyz.selsaro.bannerview.BaseBannerAdapter;

/**
 * Description：赛事资讯
 */
public class FragmentNewsEvent extends YetuListFragment<NewsList> implements RadioBtnRefresh {
    /**
     * type and categoryId are sent as request parameters; title also picks the row types and names
     * the list cache.
     */
    private String categoryId, type;
    public String title;
    private NewsController mController;
    private BannerView bannerView;
    private BannerAdapter mBannerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after the base view exists because the empty-list notice is looked up inside it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNothingNotice(view);
        // Calling getController here also forces the banner and controller to be built; it then
        // sets the controller's cache position to 0 on every view creation.
        getController().mCachePosition = 0;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto scroll starts only when the banner has items, so an empty or never-refreshed banner
        // stays still.
        if (bannerView != null && mBannerAdapter != null && mBannerAdapter.getCount() > 0) {
            bannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps the banner from scrolling while the fragment is not shown.
        if (bannerView != null) {
            if (bannerView.isAutoScrolling()) {
                bannerView.stopAutoScroll();
            }
        }
    }

    private void initNothingNotice(View view) {
        // The layout may lack this view, so the null check skips the notice text instead of
        // failing.
        TextView tvNothingNotice = (TextView) view.findViewById(R.id.tvNothingNotice);
        if (tvNothingNotice != null) {
            // The current title is formatted into the empty-content message, so it must be set
            // before the view is created.
            tvNothingNotice.setText(getString(R.string.zanshi_wu_nei_rong_, title));
        }
    }

    @Override
    public YetuListFragmentController<NewsList> getController() {
        // The banner must be created before the controller and callback, because NewsCallback
        // copies mBannerAdapter and bannerView in its constructor; in the other order it would
        // hold nulls and parseData would never refresh the banner.
        if (mController == null) {
            createBanner();
            mController = new NewsController(this, createCallback());
            // Matches the page_size of 10 that onLoadData sends.
            mController.setPageSize(10);
        }
        return mController;
    }

    /**
     * 创建banner
     */
    private void createBanner() {
        // Uses getActivity, so the first getController call must come while the fragment is
        // attached.
        bannerView = (BannerView) getActivity().getLayoutInflater().inflate(R.layout.layout_bannerview, null, false);
        bannerView.setShowIndicator(false);
        bannerView.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
            @Override
            public void onClick(BannerView bannerView, int position) {
                // Wraps the reported position onto the list; with three entries, position 7
                // becomes 1.
                position = position % mBannerAdapter.bannerEntities.size();
                // Entries of type 2 open the event detail screen by event_id; all others open the
                // news detail screen.
                if (mBannerAdapter.bannerEntities.get(position).getType() == 2) {
                    Intent videoIntent = new Intent(getActivity(), ActivityEventDetailMain.class);
                    videoIntent.putExtra("event_id", mBannerAdapter.bannerEntities.get(position).getEvent_id());
                    startActivity(videoIntent);
                } else {
                    int bannerSize = mBannerAdapter.bannerEntities.size();
                    Intent newsInfoDetailIntent = new Intent(getActivity(), ActivityNewsInfoDetail.class);
                    newsInfoDetailIntent.putExtra("newsType", title);
                    // With more than one entry, the news id and, if present, the link come from
                    // the wrapped position; with a single entry only the first item's id is sent
                    // and no url extra is added.
                    if (bannerSize > 1) {
                        newsInfoDetailIntent.putExtra("news_id",
                                mBannerAdapter.bannerEntities.get(position % bannerSize).getNews_id() + "");
                        if (mBannerAdapter.bannerEntities != null && !TextUtils.isEmpty(mBannerAdapter.bannerEntities.get(position % bannerSize).getLink())) {
                            newsInfoDetailIntent.putExtra("url", mBannerAdapter.bannerEntities.get(position % bannerSize).getLink());
                        }
                    } else {
                        newsInfoDetailIntent.putExtra("news_id",
                                mBannerAdapter.bannerEntities.get(0).getNews_id() + "");
                    }
                    startActivity(newsInfoDetailIntent);
                }
            }
        });
        mBannerAdapter = new BannerAdapter(getActivity().getLayoutInflater());
        bannerView.setAdapter(mBannerAdapter);
    }


    /**
     * Until setParams is called, title and categoryId both hold the same string resource and type
     * is "0".
     */
    public FragmentNewsEvent() {
        type = "0";
        title = categoryId = YetuApplication.getInstance().getString(R.string.str_bike);
    }

    /**
     * Must be called before data loads, because the request, the row types and the cache name read
     * these fields.
     */
    public void setParams(String mTitle, String mType, String mCategoryid, int newsIndextype) {
        title = mTitle;
        type = mType;
        categoryId = mCategoryid;
    }

    @Override
    protected View getHeadView() {
        // Returns the banner built in createBanner, so it is null until getController has run.
        return bannerView;
    }

    @Override
    protected YetuListFragmentCallback<NewsList> createCallback() {
        return new NewsCallback(this);
    }

    @Override
    public void onRefresh(String param) {
        getController().refreshData();
    }

    /**
     * Child views of the video row, looked up once in onCreateItemView and kept as the row's tag.
     */
    static class ViewHolderVideo {
        ImageView ivImage;
        TextView tvTitile;
        TextView tvTimeLong;
        View space;
        View divider;
    }

    /**
     * Child views of the single-image row (type 1 and any unknown type).
     */
    static class ViewHolder {
        ImageView imgNewsPic;
        TextView newsViewNum;
        TextView newsTitle;
        TextView newsDate;
    }

    /**
     * Child views of the three-photo row (type 2), including its photo count.
     */
    static class ViewHolderThreePhoto {
        TextView tvWatchNum;
        TextView text_time;
        TextView tvTitle;
        ImageView ivPhotoOne;
        ImageView ivPhotoTwo;
        ImageView ivPhotoThree;
        TextView see_num;
    }


    static class BannerAdapter extends BaseBannerAdapter {
        LayoutInflater inflater;
        List<scrollList> bannerEntities;
        /**
         * One placeholder drawable covers loading, failed and empty URLs, and banner images are
         * cached on disk.
         */
        DisplayImageOptions dio = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada)
                .showImageForEmptyUri(R.drawable.bg_dadada)
                .cacheOnDisk(true).build();

        /**
         * Starts with no entries; bannerEntities is assigned only by NewsCallback.parseData on a
         * refresh.
         */
        BannerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View createView(ViewGroup viewGroup) {
            return inflater.inflate(R.layout.item_banner_news, viewGroup, false);
        }

        @Override
        public void bindView(int position, View view) {
            // The position is used directly as a list index, so it must already be within 0 to
            // getCount() minus 1.
            scrollList scrollList = bannerEntities.get(position);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_pic);
            TextView tvText = (TextView) view.findViewById(R.id.tv_text);
            // 显示图片
            ImageLoader.getInstance().displayImage(scrollList.getImage_url(),
                    imageView, dio);
            // 显示图片上得文字
            tvText.setText(scrollList.getTitle());
        }

        @Override
        public int getCount() {
            // Reports zero while no entries have been assigned, which onResume and parseData use
            // to keep the banner still.
            return bannerEntities == null ? 0 : bannerEntities.size();
        }
    }

    private class NewsCallback extends BaseCallback<NewsInfoListEntity.NewsList> {
        /**
         * Row images get rounded corners of radius 6, RGB_565 bitmaps and both memory and disk
         * caching.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.bg_dadada).showImageForEmptyUri(R.drawable.bg_dadada)
                .showImageOnFail(R.drawable.bg_dadada).displayer(new RoundedBitmapDisplayer(6))
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true)
                .build();
        FragmentNewsEvent newsEventFragment;
        BannerAdapter bannerAdapter;
        BannerView bannerView;

        /**
         * Holds the banner references the fragment had at construction time, so the fragment must
         * build its banner first.
         */
        NewsCallback(FragmentNewsEvent fragment) {
            this.newsEventFragment = fragment;
            bannerAdapter = fragment.mBannerAdapter;
            bannerView = fragment.bannerView;
        }

        @Override
        public List<NewsList> parseData(boolean isRefresh, String response) throws Exception {
            // Expects a top-level "data" object; a missing key or malformed JSON throws out of
            // this method.
            JSONObject object = new JSONObject(response);
            JSONObject data = object.getJSONObject("data");
            NewsInfoListEntity newsInfoListEntity = new Gson().fromJson(data.toString(), NewsInfoListEntity.class);
            ArrayList<NewsList> list = newsInfoListEntity.getList();
            // 刷新banner
            if (bannerView != null && bannerAdapter != null && isRefresh) {
                bannerAdapter.bannerEntities = newsInfoListEntity.getRecommend();
                // The adapter is set again so the banner rebuilds its pages from the new list.
                bannerView.setAdapter(bannerAdapter);
                // An empty recommended list stops scrolling and hides the banner; otherwise it
                // scrolls and is shown.
                if (bannerAdapter.getCount() > 0) {
                    bannerView.startAutoScroll();
                    bannerView.setVisibility(View.VISIBLE);
                } else {
                    bannerView.stopAutoScroll();
                    bannerView.setVisibility(View.GONE);
                }
            }

            return list;
        }

        @Override
        public void onLoadData(boolean isRefresh, int pageIndex, NewsList lastData, IHttpListener callback) {
            // Sends the fragment's type and categoryId with the current user's id and the
            // controller's page index; page size stays 10.
            Map<Object, Object> mHashMap = new HashMap<Object, Object>(); // 请求参数
            mHashMap.put("type", newsEventFragment.type);
            mHashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
            mHashMap.put("page_size", 10);
            mHashMap.put("page_index", pageIndex);
            mHashMap.put("category_id", newsEventFragment.categoryId);
            new YetuClient().getNewsInfoList(callback, mHashMap);
        }

        @Override
        public View onCreateItemView(YetuListFragmentController<NewsList> controller, ViewGroup parent, NewsList data, int position) {
            // Each layout is chosen from the controller's row type: 2 is three photos, 3 is video,
            // and 1 or any other value is the single-image row.
            int type = controller.getItemViewType(position);
            View newView = null;
            switch (type) {
                case 2:
                    ViewHolderThreePhoto threeHolder = new ViewHolderThreePhoto();
                    newView = controller.getFragment().getActivity().getLayoutInflater()
                            .inflate(R.layout.item_info_bike_two, null);
                    threeHolder.tvWatchNum = (TextView) newView.findViewById(R.id.tvWatchNum);
                    threeHolder.text_time = (TextView) newView.findViewById(R.id.text_time);
                    threeHolder.tvTitle = (TextView) newView.findViewById(R.id.tvTitle);
                    threeHolder.ivPhotoOne = (ImageView) newView.findViewById(R.id.ivPhotoOne);
                    threeHolder.ivPhotoTwo = (ImageView) newView.findViewById(R.id.ivPhotoTwo);
                    threeHolder.ivPhotoThree = (ImageView) newView.findViewById(R.id.ivPhotoThree);
                    threeHolder.see_num = (TextView) newView.findViewById(R.id.see_num);
                    newView.setTag(threeHolder);
                    break;
                case 3:
                    newView = controller.getFragment().getActivity().getLayoutInflater()
                            .inflate(R.layout.item_info_video, null);
                    ViewHolderVideo viewHolderVideo = new ViewHolderVideo();
                    viewHolderVideo.ivImage = (ImageView) newView.findViewById(R.id.ivImage);
                    viewHolderVideo.tvTitile = (TextView) newView.findViewById(R.id.tvTitile);
                    viewHolderVideo.tvTimeLong = (TextView) newView.findViewById(R.id.tvTimeLong);
                    viewHolderVideo.space = newView.findViewById(R.id.space);
                    viewHolderVideo.divider = newView.findViewById(R.id.divider);
                    newView.setTag(viewHolderVideo);
                    break;
                default:
                    ViewHolder holder = new ViewHolder();
                    newView = controller.getFragment().getActivity().getLayoutInflater()
                            .inflate(R.layout.item_info_bike, null);
                    holder.imgNewsPic = (ImageView) newView.findViewById(R.id.imgNewsPic);
                    holder.newsViewNum = (TextView) newView.findViewById(R.id.newsViewNum);
                    holder.newsTitle = (TextView) newView.findViewById(R.id.newsTitle);
                    holder.newsDate = (TextView) newView.findViewById(R.id.newsDate);
                    newView.setTag(holder);
                    break;
            }
            return newView;
        }

        @Override
        public void onBindItemView(YetuListFragmentController<NewsList> controller, View view, NewsList data, int position) {
            int type = controller.getItemViewType(position);
            NewsList item = controller.getData().get(position);
            ImageLoader imageLoader = ImageLoader.getInstance();
            switch (type) {
                case 1:
                    ViewHolder holder = (ViewHolder) view.getTag();
                    // The image request is made only when the item has at least one image.
                    if (item.getImages().size() > 0) {
                        imageLoader.displayImage(item.getImages().get(0), holder.imgNewsPic, options,
                                new ImageLoaderCenterListener());
                    }
                    holder.newsTitle.setText(item.getTitle());
                    holder.newsViewNum.setText(item.getWatch());
                    holder.newsDate.setText(DataUtils.formatDateForInfomation(item.getSource_time()));
                    break;
                case 2:
                    ViewHolderThreePhoto threeHolder = (ViewHolderThreePhoto) view.getTag();
                    threeHolder.tvWatchNum.setText(item.getWatch());
                    threeHolder.text_time.setText(DataUtils.formatDateForInfomation(item.getSource_time()));
                    threeHolder.tvTitle.setText(item.getTitle());
                    // The three photos load only when at least three images exist; with fewer, no
                    // image request is made.
                    if (item.getImages().size() >= 3) {
                        imageLoader.displayImage(item.getImages().get(0), threeHolder.ivPhotoOne,
                                options, new ImageLoaderCenterListener());
                        imageLoader.displayImage(item.getImages().get(1), threeHolder.ivPhotoTwo,
                                options, new ImageLoaderCenterListener());
                        imageLoader.displayImage(item.getImages().get(2), threeHolder.ivPhotoThree,
                                options, new ImageLoaderCenterListener());
                    }
                    // Shows the item's image count, not the number of photos shown.
                    threeHolder.see_num.setText(item.getImages_count() + "");
                    break;
                case 3:
                    ViewHolderVideo video = (ViewHolderVideo) view.getTag();
                    video.space.setVisibility(View.VISIBLE);
                    //显示视频截图
                    ImageLoader.getInstance().displayImage(item.getSrc(), video.ivImage, YetuApplication.optionsVideo);
                    video.tvTitile.setText(item.getTitle());
                    video.tvTimeLong.setText(item.getDuration());
                    video.divider.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onItemClick(YetuListFragmentController<NewsList> controller, View view, int position, long id) {
            NewsList item = controller.getData().get(position);
            // Type 3 rows open the video screen, type 1 rows the news detail screen, and all other
            // rows (type 2) the photo detail screen.
            if (controller.getItemViewType(position) == 3) {
                Intent video = new Intent(view.getContext(), ActivityEventDetailVideo.class);
                video.putExtra("url", item.getUrl());
                video.putExtra("image", item.getSrc());
                video.putExtra("shareUrl", item.getShare_url());
                video.putExtra("title", item.getTitle());
                video.putExtra("content", item.getContent());
                // Falls back to the news id when the item has no video id.
                video.putExtra("newId", item.getVideo_id() == null ? item.getNews_id() : item.getVideo_id());
                controller.getFragment().startActivity(video);
            } else if (controller.getItemViewType(position) == 1) {
                Intent newsInfoDetailIntent = new Intent(controller.getFragment().getActivity(), ActivityNewsInfoDetail.class);
                newsInfoDetailIntent.putExtra("newsType", newsEventFragment.title);
                newsInfoDetailIntent.putExtra("news_id", item.getNews_id() + "");
                newsInfoDetailIntent.putExtra("src", "新闻列表");
                HashMap<String, String> mapAttrs = new HashMap<>();
                mapAttrs.put("title", item.getTitle());
                mapAttrs.put("type", newsEventFragment.title);
                mapAttrs.put("src", "新闻列表");
                newsInfoDetailIntent.putExtra("category", item.getCategory());
                controller.getFragment().startActivity(newsInfoDetailIntent);
            } else {
                Intent intent = new Intent(controller.getFragment().getActivity(), ActivityNewsPhotoDetail.class);
                intent.putExtra("newsId", item.getNews_id());
                controller.getFragment().startActivity(intent);
            }
        }

        @Override
        public String getCacheName() {
            // Adding the title gives each category its own cache, so two instances with different
            // titles do not share cached data.
            return "FragmentNewsEvent" + newsEventFragment.title;
        }
    }

    private class NewsController extends YetuListFragmentController<NewsInfoListEntity.NewsList> {
        public NewsController(Fragment _fragment, YetuListFragmentCallback<NewsInfoListEntity.NewsList> _fragmentCallback) {
            super(_fragment, _fragmentCallback);
        }

        /**
         * Row types depend on the fragment's title and the item's news_type; e.g. news_type "2"
         * gives type 3 only under the "最新" title and type 1 elsewhere.
         */
        @Override
        public int getItemViewType(int position) {
            int type;
            if ("最新".equals(title)) {
                if ("2".equals(getData().get(position).getNews_type())) {
                    type = 3;// 视频资讯
                } else if ("1".equals(getData().get(position).getNews_type())) {
                    type = 1;// 普通类型
                } else if ("3".equals(getData().get(position).getNews_type())) {
                    type = 2;// 主图类型
                } else {
                    type = 1;
                }
            } else {
                if ("1".equals(getData().get(position).getNews_type())) {
                    type = 1;// 普通类型
                } else if ("3".equals(getData().get(position).getNews_type())) {
                    type = 2;// 主图类型
                } else {
                    type = 1;
                }
            }
            return type;
        }

        @Override
        public int getViewTypeCount() {
            // The count is one more than the largest type returned for that title: 4 covers type 3
            // under "最新", 3 covers type 2 elsewhere.
            int max = 3;
            if ("最新".equals(title)) {
                max = 4;
            }
            return max;
        }
    }
}
