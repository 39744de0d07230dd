/*
 * Shows a two-column feed of news, dynamics and recommended users in a pull-to-refresh
 * RecyclerView, and starts the detail screens its items lead to. When the view is built, the list
 * is filled from a JSON cache, and a page-1 request is started 300 ms later. Page 1 is a JSON
 * object that flatFirstPageData turns into a header, tagged sections and a closing tag. Later
 * pages are arrays of EntityDynamic that are appended to the list. Clicks and paging requests come
 * from the adapter as AdapterEvent objects on the EventBus. loadData, refresh and onAdapterEvent
 * share pageIndex, isLoading and tempUserData.
 */
package com.renrebex.discover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.database.ACache;
import com.renrebex.discover.adapter.DiscoverSelectionAdapter;
import com.renrebex.discover.adapter.DiscoverSelectionItemDecorator;
import com.renrebex.discover.adapter.RecommendUserCellAdapter;
import com.renrebex.discover.entity.AdapterEvent;
import com.renrebex.discover.entity.EntityDynamic;
import com.renrebex.discover.entity.EntitySelection;
import com.renrebex.discover.entity.EntitySelectionHeader;
import com.renrebex.discover.entity.EntitySelectionRecommendUser;
import com.renrebex.discover.entity.EntitySelectionTag;
import com.renrebex.entity.EntityBanner;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.entity.EntityMyNewFriends;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.NewsInfoListEntity;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.mainframe.RadioBtnRefresh;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityUserRecommendedPrize;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.RotateLoadingLayout;
import com.renrebex.widge.CorrectGridLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RadioBtnRefresh so that reselecting this tab calls onRefresh, which scrolls to the
 * top and triggers the same pull-to-refresh path as a manual pull.
 */
public class FragmentDiscoverSelection extends Fragment implements RadioBtnRefresh {

    private DiscoverSelectionAdapter mAdapter;
    private PtrFrameLayout refreshLayout;
    private RecyclerView rvContent;
    private ViewGroup parent;
    /**
     * Next page to request. It starts at 1, advances after each successful response, and refresh
     * resets it to 1, which makes the next response replace the whole list.
     */
    private int pageIndex = 1;

    /**
     * Guards loadData so only one request runs at a time. Both the success and the failure
     * callback clear it.
     */
    private boolean isLoading = false;

    Handler handler = new Handler();

    /**
     * Used only by guanZhu; loadData creates its own client for each request.
     */
    YetuClient yetuClient = new YetuClient();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_discover_selection, container, false);
        // Stored before initView because the adapter constructor there receives it.
        parent = container;
        initView(contentView);
        // Cached items are shown until the first page-1 response is parsed, at which point the
        // list is cleared. loadCache returns an empty list when nothing is cached.
        mAdapter.getItems().addAll(loadCache());
        // Set to true up front; after each response, loadData sets it again from that page's size.
        mAdapter.setHasMore(true);
        // Registered here and unregistered in onDestroyView, so events are only received while
        // this view exists.
        EventBus.getDefault().register(this);
        return contentView;
    }

    private void initView(View contentView) {
        refreshLayout = (PtrFrameLayout) contentView.findViewById(R.id.ptr_refresh);
        rvContent = (RecyclerView) refreshLayout.findViewById(R.id.rv_content);
        mAdapter = new DiscoverSelectionAdapter(getContext(), parent);
        CorrectGridLayoutManager gridLayoutManager = new CorrectGridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        // Items of view type 0 take one of the two columns, so two of them share a row; every
        // other type spans both columns. For example, a header followed by four type-0 items fills
        // three rows.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (rvContent.getAdapter().getItemViewType(position) == 0) {
                    return 1;
                }
                return 2;
            }
        });
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setAdapter(mAdapter);
        decorator = new DiscoverSelectionItemDecorator();
        rvContent.addItemDecoration(decorator);
        // The same RotateLoadingLayout is both the header view and a UI handler, so it follows the
        // pull progress it is drawn for.
        final RotateLoadingLayout loadingLayout = new RotateLoadingLayout(getContext(), PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.Orientation.VERTICAL, null);
        refreshLayout.setHeaderView(loadingLayout);
        refreshLayout.addPtrUIHandler(loadingLayout);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, including the automatic ones below and from onRefresh, goes through
                // refresh, which resets paging to page 1.
                refresh();
            }
        });
        // Delayed by 300 ms so the refresh starts after the view is laid out. The resulting page-1
        // request replaces the cached items.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false);
            }
        }, 300);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the adapter; the null check covers calls made before
        // onCreateView has created it.
        if (mAdapter != null)
            mAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null)
            mAdapter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebuilds an EntitySelection from the current adapter items so loadCache can restore them.
     * Tag items are skipped because loadCache creates them again. Only the last header and the
     * last recommended-user block found are kept. Any exception while writing is swallowed, so a
     * failed write leaves the UI unaffected. loadData runs this on a background thread after each
     * page-1 response.
     */
    public void saveCache() {
        EntitySelection cache = new EntitySelection();
        cache.isEmpty = false;
        int dynamicCount = 0;
        for (int i = 0; i < mAdapter.getItems().size(); i++) {
            Object data = mAdapter.getItems().get(i);
            if (data instanceof EntityDynamic) {
                // The first four dynamics go to dynamics and the rest to dynamicList. For example,
                // 7 dynamics are stored as 4 plus 3, and loadCache puts the user block between the
                // two groups.
                if (dynamicCount < 4) {
                    cache.dynamics.add((EntityDynamic) data);
                } else {
                    cache.dynamicList.add((EntityDynamic) data);
                }
                dynamicCount++;
            } else if (data instanceof NewsInfoListEntity.NewsList) {
                cache.newsList.add((NewsInfoListEntity.NewsList) data);

            } else if (data instanceof EntitySelectionHeader) {
                cache.header = (EntitySelectionHeader) data;
            } else if (data instanceof EntitySelectionRecommendUser) {
                cache.friends = (EntitySelectionRecommendUser) data;
            }
        }
        try {
            ACache mCache = ACache.get(getActivity());
            mCache.put("selection", new Gson().toJson(cache));
        } catch (Exception e) {

        }
    }

    /**
     * Restores the list in a fixed order: header, news tag, news, dynamic tag, the first dynamics,
     * then the user tag, block and closing tag when friends were saved, then the remaining
     * dynamics. The news and dynamic tags are added even when their lists are empty. When the key
     * holds nothing, Gson returns null and the result stays empty.
     */
    public List<Object> loadCache() {
        List<Object> result = new ArrayList<>();
        ACache mCache = ACache.get(getActivity());
        Gson gson = new Gson();
        EntitySelection cache = gson.fromJson(mCache.getAsString("selection"), EntitySelection.class);
        if (cache != null) {
            result.add(cache.header);
            result.add(new EntitySelectionTag(R.string.selection_news, 1, true));
            result.addAll(cache.newsList);
            result.add(new EntitySelectionTag(R.string.selection_dynamic, 3, false));
            result.addAll(cache.dynamics);
            if (cache.friends != null) {
                result.add(new EntitySelectionTag(R.string.selection_user, 2, true));
                result.add(cache.friends);
                // Matches the closing tag that flatFirstPageData appends at the end of page 1.
                result.add(new EntitySelectionTag(0, 4, false));
            }
            result.addAll(cache.dynamicList);
        }
        return result;
    }

    /**
     * Raw data object from the latest page-1 response; it is only written in this class.
     */
    JSONObject firstPage;

    private void loadData() {
        // A call made while a request is running is dropped. For example, a load-more event that
        // arrives during a refresh does nothing.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        HashMap<String, Object> event_location = new HashMap<>();
        event_location.put("页数", pageIndex);
        StatisticsTrackUtil.track(getContext(), "发现-精选", event_location);
        StatisticsTrackUtil.trackMob(getContext(), "dis_featured", event_location);
        YetuClient yetuClient = new YetuClient();
        yetuClient.getSelection(pageIndex, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                refreshLayout.refreshComplete();
                try {
                    List<Object> pageData = null;
                    // Page 1 carries an object under data, and later pages carry an array of
                    // dynamics. The list is cleared only after page 1 parses, so a malformed
                    // response leaves the current items in place.
                    if (pageIndex == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        pageData = flatFirstPageData(data);
                        firstPage = data;
                        mAdapter.getItems().clear();
                    } else {
                        String dynamicDataStr = jsonObject.getJSONArray("data").toString();
                        pageData = (List<Object>) new Gson().fromJson(dynamicDataStr, YetuUtils.getListTypeFromType(EntityDynamic.class));
                    }
                    // This first-load mode lasts until refresh stores unfirstLoadSelection, which
                    // it does on any refresh after at least one page has loaded. The decorator is
                    // told which mode is active.
                    if (!AppSettings.getInstance().getBool(getContext(), "unfirstLoadSelection")) {
                        decorator.setFirstTime(true);
                        if (pageIndex == 1) {
                            // on the first load, everything from the first tag after the dynamics is held back and shown with page 2
                            tempUserData.clear();
                            boolean canDelete = false;
                            boolean startDelete = false;
                            // Once a dynamic has been seen, the first tag after it latches
                            // canDelete, and every later item is held too. For page 1 built as
                            // [header, newsTag, news, dynTag, d1..dN, userTag, userBlock, endTag],
                            // the last three items are held. Without recommended users, only
                            // endTag is held.
                            for (Object item : pageData) {
                                if (item instanceof EntityDynamic) {
                                    startDelete = true;
                                }
                                if (item instanceof EntitySelectionTag && startDelete) {
                                    canDelete = true;
                                }
                                if (canDelete) {
                                    tempUserData.add(item);
                                }
                            }
                        }
                        for (Object o : tempUserData) {
                            pageData.remove(o);
                        }
                        if (pageIndex == 2) {
                            // The held items go in after the first six dynamics of page 2. With
                            // fewer than six items, addAll throws; the catch below logs it and
                            // this page adds nothing, although pageIndex still advances.
                            pageData.addAll(6, tempUserData);
                        }
                    } else {
                        decorator.setFirstTime(false);
                    }
                    mAdapter.getItems().addAll(pageData);
                    // Page 1 always allows more. A later page allows more only with at least 10
                    // items, so a page of 7 ends paging.
                    mAdapter.setHasMore(pageIndex > 1 ? pageData.size() >= 10 : true);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    YetuLog.e(e);
                }
                if (pageIndex <= 1) {
                    refreshLayout.refreshComplete();
                }
                // The cache is written only for page 1, on a new thread, so Gson serialization
                // stays off the main thread.
                if (pageIndex == 1) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveCache();
                        }
                    }).start();
                }
                // Advances after every success response, including one whose parsing failed.
                pageIndex++;
                isLoading = false;
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                super.onFailure(code, errorMessage);
                // pageIndex is left unchanged here, so the next call requests the same page again.
                refreshLayout.refreshComplete();
                isLoading = false;
            }
        });
    }

    /**
     * Items held back from page 1 in first-load mode and inserted into page 2. It is cleared on
     * each first-load page 1.
     */
    List<Object> tempUserData = new ArrayList<>();

    /**
     * Each section is parsed in its own try block, so a missing or malformed key skips only that
     * section. The header is always first, even without ads. The news, dynamic and user tags are
     * added only when their section has entries. The closing tag with 0 and 4 is always last.
     */
    private List<Object> flatFirstPageData(JSONObject jsonObject) {
        List<Object> pageData = new ArrayList<>();
        Gson gson = new Gson();
        try {
            EntitySelectionHeader header = new EntitySelectionHeader();
            pageData.add(header);
            if (jsonObject.has("recommend_ad")) {
                JSONArray bannerArray = jsonObject.getJSONArray("recommend_ad");
                header.ads = gson.fromJson(bannerArray.toString(), YetuUtils.getListTypeFromType(EntityBanner.class));
            }
        } catch (Exception e) {
            YetuLog.e(e);
        }
        try {
            JSONArray newsArray = jsonObject.getJSONArray("hot_news");
            List<NewsInfoListEntity.NewsList> newsLists = (List<NewsInfoListEntity.NewsList>) gson.fromJson(newsArray.toString(), YetuUtils.getListTypeFromType(NewsInfoListEntity.NewsList.class));
            if (newsLists != null && newsLists.size() > 0) {
                pageData.add(new EntitySelectionTag(R.string.selection_news, 1, true));
                pageData.addAll(newsLists);
            }
        } catch (Exception e) {
            YetuLog.e(e);
        }
        try {
            JSONArray dynamicArray = jsonObject.getJSONArray("choiceness_dynamic");
            List<EntityDynamic> entityDynamics = (List<EntityDynamic>) gson.fromJson(dynamicArray.toString(), YetuUtils.getListTypeFromType(EntityDynamic.class));
            if (entityDynamics != null && entityDynamics.size() > 0) {
                pageData.add(new EntitySelectionTag(R.string.selection_dynamic, 3, false));
                pageData.addAll(entityDynamics);
            }
        } catch (Exception e) {
            YetuLog.e(e);
        }
        try {
            JSONArray friendArray = jsonObject.getJSONArray("recommend_user");
            List<EntityMyNewFriends> entityFriends = (List<EntityMyNewFriends>) gson.fromJson(friendArray.toString(), YetuUtils.getListTypeFromType(EntityMyNewFriends.class));
            if (entityFriends != null && entityFriends.size() > 0) {
                pageData.add(new EntitySelectionTag(R.string.selection_user, 2, true));
                pageData.add(new EntitySelectionRecommendUser(entityFriends));
            }
        } catch (Exception e) {
            YetuLog.e(e);
        }
        pageData.add(new EntitySelectionTag(0, 4, false));
        return pageData;
    }

    /**
     * Created in initView; loadData switches it between first-load and normal mode on each
     * response.
     */
    DiscoverSelectionItemDecorator decorator;

    /**
     * Runs on the main thread and dispatches on event.action. Action 0 loads the next page, the
     * other actions open screens or update recommended users, and unknown actions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterEvent(AdapterEvent event) {
        switch (event.action) {
            case 0:
                loadData();
                break;
            case 1:
                Object obj = event.obj;
                if (obj instanceof EntityBanner) {
                    EntityBanner banner = (EntityBanner) obj;
                    startBannerDetail(banner);
                }
                // The banner position is tracked even when the item is not an EntityBanner.
                HashMap<String, Object> event_location = new HashMap<String, Object>();
                event_location.put("帧", event.position);
                StatisticsTrackUtil.trackMob(getContext(), "news_banner", event_location);
                break;
            case 2:
                // Actions 2 to 5 record a tracking event and then open a fixed screen with no
                // extras.
                HashMap<String, Object> event_location1 = new HashMap<String, Object>();
                event_location1.put("来源", "发现-精选-新闻");
                StatisticsTrackUtil.track(getContext(), "发现-新闻", event_location1);
                StatisticsTrackUtil.trackMob(getContext(), "dis_news", event_location1);
                startActivity(new Intent(getActivity(), ActivityInfoMain.class));
                break;
            case 3:
                StatisticsTrackUtil.simpleTrack(getContext(), "发现-视频");
                StatisticsTrackUtil.simpleTrackMob(getContext(), "dis_vedio");
                startActivity(new Intent(getActivity(), ActivityVideos.class));
                break;
            case 4:
                StatisticsTrackUtil.simpleTrack(getContext(), "发现-图集");
                StatisticsTrackUtil.simpleTrackMob(getContext(), "dis_album");
                startActivity(new Intent(getActivity(), ActivityTuJi.class));

                break;
            case 5:
                StatisticsTrackUtil.simpleTrack(getContext(), "发现-保险");
                StatisticsTrackUtil.simpleTrack(getContext(), "dis_insure");
                startActivity(new Intent(getActivity(), ActivitySafe.class));
                break;
            case 6:
                // Only news, dynamic and user items open a screen; items of any other type are
                // ignored.
                Object item = event.obj;
                if (item instanceof NewsInfoListEntity.NewsList) {
                    startNewsDetail((NewsInfoListEntity.NewsList) item);
                } else if (item instanceof EntityDynamic) {
                    startDynamicDetail((EntityDynamic) item);
                } else if (item instanceof MsgUserEntity) {
                    startUserDetail((MsgUserEntity) item);
                }
                break;
            case 7:
                deleteUserFromAdapter(event);
                break;
            case 8:
                // The follow flag is set to 1 locally before the request is sent, so the cell
                // updates immediately.
                changeUserAttentFlagFromAdapter(event, 1);
                break;
            case 9:
                // event.obj must be an Integer here, otherwise the cast throws. Only codes 1 and 2
                // open a screen.
                int title = (int) event.obj;
                switch (title) {
                    case 1:
                        HashMap<String, Object> event_location2 = new HashMap<String, Object>();
                        event_location2.put("来源", "发现-热门-更多");
                        StatisticsTrackUtil.track(getActivity(), "发现-热门新闻-更多", event_location2);
                        StatisticsTrackUtil.trackMob(getContext(), "dis_newsList", event_location2);
                        startActivity(new Intent(getActivity(), ActivityInfoMain.class));
                        break;
                    case 2:
                        StatisticsTrackUtil.simpleTrack(getContext(),"推荐用户-更多");
                        StatisticsTrackUtil.simpleTrackMob(getContext(), "dis_recommendUser_more");
                        startActivity(new Intent(getActivity(), ActivityAddNewFriends.class));
                        break;
                }
                break;
            case 10:
                // event.obj must be the target user id as a String.
                String userId = (String) event.obj;
                Intent intent4b = new Intent(getActivity(), ActivityHomePageOfMine.class);
                intent4b.putExtra("targetId", userId);
                intent4b.putExtra("form", "精选");
                startActivity(intent4b);
                break;
            case 11:
                EntityDynamic entityDynamic = (EntityDynamic) event.obj;
                startDynamicPersonDetail(entityDynamic);
                break;
        }
    }

    /**
     * indexOf runs before the removal, so the notified position is the item's old place in the
     * cell adapter.
     */
    private void deleteUserFromAdapter(AdapterEvent event) {
        RecommendUserCellAdapter adapter = (RecommendUserCellAdapter) event.adapter;
        List<EntityMyNewFriends> data = adapter.getData();
        adapter.notifyItemRemoved(data.indexOf(event.obj));
        data.remove(event.obj);
        // When the last recommended user is gone, the user tag and the user block are removed from
        // the main list, wherever they sit.
        if (data.size() == 0) {
            removeUserBlock();
        }
    }

    /**
     * Finds the first EntitySelectionRecommendUser and treats the item just before it as its tag.
     * The same index is removed twice because the block shifts down after the tag is removed. For
     * example, with the block at 9, items 8 and 9 go. A block at index 0 gives -1, and nothing is
     * removed. The closing tag is left in place.
     */
    private void removeUserBlock() {
        int blockIndex = -1;
        for (int i = 0; i < mAdapter.getItems().size(); i++) {
            if (mAdapter.getItems().get(i) instanceof EntitySelectionRecommendUser) {
                blockIndex = i - 1;
                break;
            }
        }
        if (blockIndex >= 0) {
            mAdapter.getItems().remove(blockIndex);
            mAdapter.getItems().remove(blockIndex);
            mAdapter.notifyItemRangeRemoved(blockIndex, 2);
        }
    }

    /**
     * The model and cell are updated at once. guanZhu then removes the user from the cell list
     * when the server responds.
     */
    private void changeUserAttentFlagFromAdapter(AdapterEvent event, int attentFlag) {
        RecommendUserCellAdapter adapter = (RecommendUserCellAdapter) event.adapter;
        List<EntityMyNewFriends> data = adapter.getData();
        EntityMyNewFriends user = (EntityMyNewFriends) event.obj;
        user.setAttent_flag(attentFlag);
        adapter.notifyItemChanged(data.indexOf(event.obj));
        guanZhu(event);
    }

    /**
     * Always sends attent_flag 1 for the current account and the event's user. Only the success
     * callback changes the UI.
     */
    public void guanZhu(final AdapterEvent event) {
        EntityFollowUser entityFollowUser = (EntityMyNewFriends) event.obj;
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("target_id", entityFollowUser.getUser_id());
        map.put("attent_flag", 1);
        yetuClient.UserAttention(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject jsonobj) {
                RecommendUserCellAdapter adapter = (RecommendUserCellAdapter) event.adapter;
                List<EntityMyNewFriends> data = adapter.getData();
                // indexOf is looked up here because the list may have changed while the
                // request was running. A user dismissed meanwhile is no longer in it.
                int index = data.indexOf(event.obj);
                if (index < 0) {
                    return;
                }
                // The index was captured first, so removing before notifying still reports the
                // right position.
                data.remove(index);
                adapter.notifyItemRemoved(index);
                if (data.size() == 0) {
                    removeUserBlock();
                }
                HashMap<String, Object> event_location = new HashMap<String, Object>();
                event_location.put("来源", "发现推荐用户");
            }
        }, map);
    }

    private void startNewsDetail(NewsInfoListEntity.NewsList item) {
        // The item's title is sent under the newsType key, next to its id and category.
        Intent intent = new Intent(getContext(), ActivityNewsInfoDetail.class);
        intent.putExtra("newsType", item.getTitle());
        intent.putExtra("news_id", item.getNews_id());
        intent.putExtra("src", "发现精选");
        intent.putExtra("category", item.getCategory());
        startActivity(intent);
    }

    private void startDynamicDetail(EntityDynamic item) {
        Intent intent = new Intent(getContext(), ActivityEventShareItemDetailNew.class);
        intent.putExtra("dynamic_id", item.dynamic_id);
        intent.putExtra("src", "发现精选");
        intent.putExtra("zgsrc", "发现精选");
        startActivity(intent);
    }

    private void startDynamicPersonDetail(EntityDynamic item) {
        Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
        // The dynamic's user_account is used as the target id of the home page screen.
        intent.putExtra("targetId", item.user_account);
        intent.putExtra("from", "赛事主动态");
        intent.putExtra("zgsrc", "发现精选");
        startActivity(intent);
    }

    private void startUserDetail(MsgUserEntity item) {
        Intent intent = new Intent(getContext(), ActivityHomePageOfMine.class);
        intent.putExtra("targetId", item.getUser_id());
        intent.putExtra("from", "赛事主动态");
        intent.putExtra("zgsrc", "发现精选");
        startActivity(intent);
    }

    /**
     * Chooses the screen by target_type: "0" opens a prize page with jump as both news_id and url,
     * "4" and "5" open event screens with target_id, and "3" opens a news detail. Any other value
     * opens nothing.
     */
    private void startBannerDetail(EntityBanner item) {
        Intent bannerInent = new Intent(getActivity(), ActivityUserRecommendedPrize.class);
        bannerInent.putExtra("type", "5");
        if (item.getTarget_type().equals("0")) {
            bannerInent.putExtra("news_id", "" + item.getJump());
            String url = item.getJump();
            bannerInent.putExtra("title", item.getTitle());
            bannerInent.putExtra("image", item.getImage());
            bannerInent.putExtra("url", url);
            startActivity(bannerInent);
        } else if (item.getTarget_type().equals("4")) {
            Intent intent4 = new Intent(getActivity(), ActivityEventDetailMain.class);
            intent4.putExtra("event_id", item.getTarget_id());
            intent4.putExtra("type", "1");
            startActivity(intent4);
        } else if (item.getTarget_type().equals("3")) {
            Intent intent4 = new Intent(getActivity(), ActivityNewsInfoDetail.class);
            intent4.putExtra("news_id", item.getTarget_id());
            startActivity(intent4);
        } else if (item.getTarget_type().equals("5")) {
            Intent intent4 = new Intent(getActivity(), ActivityEventActivitiesDetail.class);
            intent4.putExtra("event_id", item.getTarget_id());
            intent4.putExtra("alert", "");
            intent4.putExtra("type", "0");
            intent4.putExtra("alertflag", "");
            intent4.putExtra("src", "首页列表");
            startActivity(intent4);
        }
    }

    private void refresh() {
        if (pageIndex != 1) {
            // pageIndex is not 1 only after a successful load, so the first refresh keeps
            // first-load mode and each later refresh saves the flag that ends it.
            AppSettings.getInstance().putBool(getContext(), "unfirstLoadSelection", true);
        }
        // Resetting to 1 makes loadData request page 1, whose response clears the list and
        // rebuilds it.
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onRefresh(String tag) {
        // Scrolls to the top and then starts the pull-to-refresh animation, which calls refresh
        // through the PtrHandler.
        rvContent.smoothScrollToPosition(0);
        refreshLayout.autoRefresh();
    }
}
