/*
 * Shows the combined search results for one keyword as a list of category rows. onLoadData
 * requests a page of results through YetuClient once a key is set. parseData maps the response's
 * "data" object into an EntitySearchAll with Gson and keeps each category that has entries as one
 * row, in the order event, user, league, club, news, video. onBindItemView finds each row's
 * category with instanceof and gives it a label, a nested InnerListView fed by one of the static
 * adapters below, and a "more" bar that reports an index from 1 to 6 through SearchMoreClick.
 * Tapping a nested entry first calls the optional SearchItemClick hook and then starts the detail
 * screen for that category. setKey must run before a load, because onLoadData sends nothing while
 * the key is empty.
 */
package com.renrebex.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntitySearchAll;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.information.ActivityNewsInfoDetail;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.ofmy.team.ActivityClubHome;
import com.renrebex.ofmy.tiesan.ActivityTiesanHome;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.UIHelper;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item type is Object because one list holds several unrelated category classes. Each row's
 * real type is found by instanceof when the row is bound.
 */
public class FragmentSearchAll extends YetuListFragment<Object> {

    /**
     * The search keyword, sent as the "keyword" parameter. While it is null or empty, onLoadData
     * skips the request entirely.
     */
    private String key;
    /**
     * Receives the category index (1 to 6) of a tapped "more" bar. It may be null; every use
     * checks for that first.
     */
    private SearchMoreClick searchMoreClick;
    /**
     * Notified just before any nested result opens its detail screen. It is optional and checked
     * for null at each use.
     */
    private SearchItemClick searchItemClick;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class builds the list layout. The empty-state views are then looked up inside
        // that returned view, so this call has to come first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initNothingNotice(view);
        return view;
    }

    /**
     * 定义显示内容为空时显示的View
     * @param root
     */
    private void initNothingNotice(View root){

        //无数据返回时，显示的View
        ImageView ivLogo = (ImageView) root.findViewById(R.id.iv_logo);
        // The logo is hidden, so the empty state shows only the text that matches this search tab.
        TextView tvNothingNotice = (TextView) root.findViewById(R.id.tvNothingNotice);
        ivLogo.setVisibility(View.GONE);
        tvNothingNotice.setText(getString(R.string.no_search_about_all));
    }


    /**
     * The base class drives the returned callback. onLoadData fetches a page, parseData turns the
     * response text into row objects, and onCreateItemView and onBindItemView render each row.
     */
    @Override
    protected YetuListFragmentCallback<Object> createCallback() {
        return new BaseCallback<Object>() {

            @Override
            public List<Object> parseData(boolean refresh, String resultData) throws Exception {
                // Text that is not valid JSON makes this constructor throw a JSONException, which
                // leaves parseData through its throws clause.
                JSONObject resultObject = new JSONObject(resultData);
                JSONObject jsonObject = null;
                try{
                    jsonObject=resultObject.getJSONObject("data");
                }catch(JSONException e){
                    e.printStackTrace();
                }
                // Gson maps the "data" object onto EntitySearchAll, which holds one object per
                // category, each with an info list and a get_more flag.
                EntitySearchAll entitySearchAll = new Gson().fromJson(jsonObject.toString(), EntitySearchAll.class);
                // The checks below expect every category object and its info list to be present in
                // the response. The fixed order of the checks sets the order of the rows on
                // screen.
                List<Object> list = new ArrayList<>();

                // A category with no entries gets no row. For example, 3 events, 0 users, 0
                // leagues, 0 clubs, 2 news items and 0 videos give the two rows [Event, News].
                if (entitySearchAll.getEvent().getInfo().size() > 0) {
                    list.add(entitySearchAll.getEvent());
                }
                if (entitySearchAll.getUser().getInfo().size() > 0) {
                    list.add(entitySearchAll.getUser());
                }
                if (entitySearchAll.getLeague().getInfo().size() > 0) {
                    list.add(entitySearchAll.getLeague());
                }
                if (entitySearchAll.getClub().getInfo().size() > 0) {
                    list.add(entitySearchAll.getClub());
                }
                if (entitySearchAll.getNews().getInfo().size() > 0) {
                    list.add(entitySearchAll.getNews());
                }
                if (entitySearchAll.getVideo().getInfo().size() > 0) {
                    list.add(entitySearchAll.getVideo());
                }

                // The list may be empty when nothing in any category matched.
                return list;
            }

            @Override
            public void onLoadData(boolean refresh, int loadPage, Object arg, final IHttpListener callback) {
                // TextUtils.isEmpty treats null and "" alike, so no request is sent and the
                // callback is never called until setKey provides a keyword.
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                // loadPage comes from the base class's paging. page_size and search_basis are sent
                // with fixed values on every request.
                Map<Object, Object> param = new HashMap<>();
                param.put("page_index", loadPage);
                param.put("page_size", 20);
                param.put("keyword", key);
                param.put("search_basis", 0);
                // A new client is created for each request, and the response goes to the listener
                // supplied by the base class.
                YetuClient client = new YetuClient();
                client.getSearchResult(callback, param);
            }

            @Override
            public View onCreateItemView(final YetuListFragmentController<Object> controller, ViewGroup parent, Object item, int viewType) {
                // Every category shares the same row layout, so viewType is not consulted here.
                ViewHolder holder = new ViewHolder();
                View view = View.inflate(controller.getFragment().getActivity(), R.layout.item_fragment_search_all, null);
                holder.tvLabel = (TextView) view.findViewById(R.id.tvLabel);
                holder.lvContent = (InnerListView) view.findViewById(R.id.lvContent);
                holder.rlMore = (RelativeLayout) view.findViewById(R.id.rlMore);
                holder.tvMore = (TextView) view.findViewById(R.id.tvMore);
                holder.llLabel = (LinearLayout) view.findViewById(R.id.llLabel);
                // The holder is stored as the view's tag so that onBindItemView can get the child
                // views back without looking them up again.
                view.setTag(holder);
                return view;
            }

            @Override
            public void onBindItemView(final YetuListFragmentController<Object> controller, final View view, Object item,  int viewType) {
                // This cast expects the view to have been created by onCreateItemView above, which
                // is the only place the tag is set.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.lvContent.setDivider(null);
                holder.lvContent.setDividerHeight(0);
                // Any touch inside a nested list closes the soft keyboard. Returning false leaves
                // the touch unconsumed, so the nested list still scrolls and gets item clicks.
                holder.lvContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        YetuUtils.hideKeyboard(controller.getFragment().getActivity());
                        return false;
                    }
                });

                // One instanceof branch per category. Each branch sets the label and the "more"
                // text, the "more" visibility and its index, the adapter, and the click handler.
                // An item of any other type changes none of these.
                if (item instanceof EntitySearchAll.Event) {
                    final EntitySearchAll.Event event = (EntitySearchAll.Event) item;

                    holder.tvLabel.setText(getString(R.string.str_where_the_event));
                    holder.tvMore.setText(getString(R.string.search_more_event));

                    // Only the string "1" shows the "more" bar. Any other value, including null,
                    // hides it, because equals is called on the literal.
                    if ("1".equals(event.getGet_more())) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    // The listener is set again on every bind, so the index it reports always
                    // belongs to the category bound last. Indices run 1 to 6 in the same order
                    // parseData uses.
                    holder.rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchMoreClick != null) {
                                searchMoreClick.onSearchMoreClick(1);
                            }
                        }
                    });
                    // A new adapter is built on every bind, over the category's own info list.
                    holder.lvContent.setAdapter(new EventListAdapter(controller.getFragment().getActivity(), event.getInfo()));
                    holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The hook runs before the new screen starts, so the host can react to
                            // the selection first.
                            if (searchItemClick != null) {
                                searchItemClick.onItemClick();
                            }

                            // The position indexes the same list that was given to
                            // EventListAdapter, so it picks the tapped event.
                            EntitySearchAll.Event.Info info = event.getInfo().get(position);

                            // && binds tighter than ||, so this is four alternatives: type "1"
                            // with a level other than "9" and "10"; type "2" with a level other
                            // than "10"; type "3" with a level other than "10"; or type "4" at any
                            // level. Example: type "1" with level "9" fails all four and, having
                            // no online_url test to pass, ends in the final else.
                            if ("1".equals(info.getEvent_type()) && !"9".equals(info.getEvent_level()) && !"10".equals(info.getEvent_level()) || "2".equals(info.getEvent_type()) &&
                                    !"10".equals(info.getEvent_level()) || "3".equals(info.getEvent_type()) && !"10".equals(info.getEvent_level()) || "4".equals(info.getEvent_type())){
                                Intent intent = new Intent(getActivity(), ActivityEventDetailMain.class);
                                intent.putExtra("event_id", info.getEvent_id());
                                intent.putExtra("alert", info.getAlert());
                                intent.putExtra("alertflag", info.getAlert_flag());
                                intent.putExtra("type", info.getEvent_type());
                                intent.putExtra("eventLevel", info.getEvent_level());
                                // The extras carry the id, the alert text and flag, the type and
                                // the level, plus a source label for the detail screen.
                                intent.putExtra("src", " 搜索结果列表");

                                // Only events whose online_flag is "1" record the two tracking
                                // events, both with the same source parameter.
                                if("1".equals(info.getOnline_flag())){
                                    HashMap<String, Object> analyticsParam = new HashMap<>();
                                    analyticsParam.put("来源", "搜索结果列表");
                                    StatisticsTrackUtil.track(getActivity(),
                                            "线上赛-赛事详情", analyticsParam);
                                    StatisticsTrackUtil.trackMob(getActivity(), "onlineEvent_detail", analyticsParam);
                                }

                                // zgsrc takes one label for type "1" and another for every other
                                // type that reaches this branch.
                                if ("1".equals(info.getEvent_type())) {
                                    intent.putExtra("zgsrc", "自行车-活动详情");
                                } else {
                                    intent.putExtra("zgsrc", "铁三-赛事详情");
                                }
                                startActivity(intent);

                                // After the screen starts, an "activity_detail" analytics event is
                                // sent with the event's name and fixed src and type strings.
                                HashMap<String, String> map0 = new HashMap<>();
                                map0.put("src", getString(R.string.event_notice));
                                map0.put("type", getString(R.string.str_bike));
                                map0.put("event", info.getName());
                                MobclickAgent.onEvent(getActivity(), "activity_detail", map0);
                            }else if("10".equals(info.getEvent_level()) && !TextUtils.isEmpty(info.getOnline_url())){
                                Intent intent = new Intent(getActivity(), ActivityOnlineEventWeb.class);
                                intent.putExtra("url", info.getOnline_url());
                                intent.putExtra("eventDetailUrl", info.getOnline_url());
                                intent.putExtra("eventTitle", info.getName());
                                intent.putExtra("imageUrl", info.getImage_url());
                                startActivity(intent);
                            } else {
                                Intent i = new Intent(getActivity(), ActivityEventDetailMain.class);
                                i.putExtra("event_id", info.getEvent_id());
                                i.putExtra("alert", info.getAlert());
                                i.putExtra("alertflag", info.getAlert_flag());
                                i.putExtra("type", info.getEvent_type());
                                i.putExtra("eventLevel", info.getEvent_level());
                                startActivity(i);
                            }
                        }
                    });
                } else if (item instanceof EntitySearchAll.User) {

                    // User rows report index 2. A tap opens the home page for that entry's
                    // user_id.
                    final EntitySearchAll.User user = (EntitySearchAll.User) item;

                    holder.tvLabel.setText(getString(R.string.string_user));
                    holder.tvMore.setText(getString(R.string.search_more_user));

                    if ("1".equals(user.getGet_more())) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    holder.rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchMoreClick != null) {
                                searchMoreClick.onSearchMoreClick(2);
                            }
                        }
                    });


                    // UserListAdapter renders the avatar, nickname and signature of each user in
                    // this category.
                    holder.lvContent.setAdapter(new UserListAdapter(controller.getFragment().getActivity(), user.getInfo()));
                    holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (searchItemClick != null) {
                                searchItemClick.onItemClick();
                            }

                            EntitySearchAll.User.Info info = user.getInfo().get(position);

                            Intent intent = new Intent(controller.getFragment().getActivity(), ActivityHomePageOfMine.class);
                            intent.putExtra("targetId", info.getUser_id());
                            intent.putExtra("from", "添加好友");
                            startActivity(intent);
                        }
                    });
                } else if (item instanceof EntitySearchAll.League) {

                    // League rows report index 3 and use TeamClubListAdapter, which clubs share.
                    final EntitySearchAll.League league = (EntitySearchAll.League) item;

                    holder.tvLabel.setText(getString(R.string.string_league));
                    holder.tvMore.setText(getString(R.string.search_more_league));

                    if ("1".equals(league.getGet_more())) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    holder.rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchMoreClick != null) {
                                searchMoreClick.onSearchMoreClick(3);
                            }
                        }
                    });
                    holder.lvContent.setAdapter(new TeamClubListAdapter(controller.getFragment().getActivity(), league.getInfo()));
                    holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (searchItemClick != null) {
                                searchItemClick.onItemClick();
                            }

                            EntitySearchAll.League.Info info = league.getInfo().get(position);

                            // The league id and a source label go to ActivityClubHome.
                            Intent intent = new Intent(getContext(), ActivityClubHome.class);
                            intent.putExtra("league_id", info.getLeague_id());
                            intent.putExtra("zgsrc", "车队搜索");//车队
                            startActivity(intent);
                        }
                    });
                } else if (item instanceof EntitySearchAll.Club) {

                    // Club entries use League.Info as their element type, which is why the same
                    // TeamClubListAdapter serves both categories. Club rows report index 4.
                    final EntitySearchAll.Club club = (EntitySearchAll.Club) item;

                    holder.tvLabel.setText(getString(R.string.string_club));
                    holder.tvMore.setText(getString(R.string.search_more_club));

                    if ("1".equals(club.getGet_more())) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    holder.rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchMoreClick != null) {
                                searchMoreClick.onSearchMoreClick(4);
                            }
                        }
                    });
                    holder.lvContent.setAdapter(new TeamClubListAdapter(controller.getFragment().getActivity(), club.getInfo()));
                    holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (searchItemClick != null) {
                                searchItemClick.onItemClick();
                            }

                            EntitySearchAll.League.Info info = club.getInfo().get(position);

                            // Clubs open ActivityTiesanHome rather than ActivityClubHome, but with
                            // the same "league_id" extra.
                            Intent intent = new Intent(getContext(), ActivityTiesanHome.class);
                            intent.putExtra("league_id", info.getLeague_id());
                            intent.putExtra("zgsrc", "查找铁三俱乐部");
                            startActivity(intent);
                        }
                    });
                } else if (item instanceof EntitySearchAll.News) {

                    // News rows report index 5.
                    final EntitySearchAll.News news = (EntitySearchAll.News) item;

                    holder.tvLabel.setText(getString(R.string.str_infomation));
                    holder.tvMore.setText(getString(R.string.search_more_news));

                    if ("1".equals(news.getGet_more())) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    holder.rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchMoreClick != null) {
                                searchMoreClick.onSearchMoreClick(5);
                            }
                        }
                    });
                    holder.lvContent.setAdapter(new NewsListAdapter(controller.getFragment().getActivity(), news.getInfo()));
                    holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (searchItemClick != null) {
                                searchItemClick.onItemClick();
                            }

                            EntitySearchAll.News.Info info = news.getInfo().get(position);

                            Intent intent = new Intent(getContext(), ActivityNewsInfoDetail.class);
                            // The "newsType" extra is filled with the item's title. The detail
                            // screen also receives the id and the category.
                            intent.putExtra("newsType", info.getTitle());
                            intent.putExtra("news_id", info.getNews_id());
                            intent.putExtra("category", info.getCategory());
                            startActivity(intent);
                        }
                    });
                } else if (item instanceof EntitySearchAll.Video) {

                    // Video rows report index 6.
                    final EntitySearchAll.Video video = (EntitySearchAll.Video) item;

                    holder.tvLabel.setText(getString(R.string.the_video));
                    holder.tvMore.setText(getString(R.string.search_more_video));

                    if ("1".equals(video.getGet_more())) {
                        holder.rlMore.setVisibility(View.VISIBLE);
                    } else {
                        holder.rlMore.setVisibility(View.GONE);
                    }
                    holder.rlMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (searchMoreClick != null) {
                                searchMoreClick.onSearchMoreClick(6);
                            }
                        }
                    });

                    holder.lvContent.setAdapter(new VideoListAdapter(controller.getFragment().getActivity(), video.getInfo()));
                    holder.lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            if (searchItemClick != null) {
                                searchItemClick.onItemClick();
                            }

                            EntitySearchAll.Video.Info info = video.getInfo().get(position);

                            // The video screen receives the stream url, the cover (src) as
                            // "image", the share url, the title and the content text. The video_id
                            // goes under the key "newId".
                            Intent i = new Intent(getContext(), ActivityEventDetailVideo.class);
                            i.putExtra("url", info.getUrl());
                            i.putExtra("image", info.getSrc());
                            i.putExtra("shareUrl", info.getShare_url());
                            i.putExtra("title", info.getTitle());
                            i.putExtra("content", info.getContent());
                            i.putExtra("newId", info.getVideo_id());
                            startActivity(i);
                        }
                    });
                }
            }

            // This stays empty because taps on the outer rows are not used. Each nested list
            // handles clicks on its own entries.
            @Override
            public void onItemClick(YetuListFragmentController<Object> controller, View view, int position, long id) throws JSONException {
            }

            @Override
            public String getCacheName() {
                // No cache name is supplied for these results.
                return null;
            }


            // Holds the child views of one category row. It is filled in onCreateItemView and read
            // back in onBindItemView.
            class ViewHolder {
                public TextView tvLabel;
                public InnerListView lvContent;
                public RelativeLayout rlMore;
                public TextView tvMore;
                public LinearLayout llLabel;
            }

        };
    }

    /**
     * Only stores the keyword. It does not start a load, so a load has to be triggered after
     * calling it.
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Passing null turns the hook off, because every use checks for null.
     */
    public void setSearchItemClickListener(SearchItemClick listener) {
        this.searchItemClick = listener;
    }

    /**
     * Passing null makes "more" taps do nothing.
     */
    public void setSearchMoreClickListener(SearchMoreClick listener) {
        this.searchMoreClick = listener;
    }


    /**
     * 点击更多的回调
     */
    interface SearchMoreClick {
        /**
         * index is 1 for events, 2 users, 3 leagues, 4 clubs, 5 news and 6 videos.
         */
        void onSearchMoreClick(int index);
    }

    /**
     * Renders the event entries of the event row. Each entry gets a level label, a time range, its
     * location, a poster, a state badge, notice panels and a row of tags that is fitted to the
     * space left over.
     */
    static class EventListAdapter extends BaseAdapter{
        /**
         * A scratch buffer for getLocationOnScreen, shared by every row of this adapter. Each call
         * overwrites it, so each x value is read before the next call.
         */
        private int [] location = new int[2];//用于记录标签的位置
        Context context;
        List<EntitySearchAll.Event.Info> infos;

        public EventListAdapter(Context context,List<EntitySearchAll.Event.Info> infos){
            this.context=context;
            this.infos=infos;
        }

        @Override
        public int getCount() {
            // getItem and getItemId below return placeholders. The click handler in the fragment
            // looks up entries by position in the same list instead.
            return infos.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            EventViewHolder viewHolder = null;
            // A recycled view comes with its holder as its tag, so views are looked up only when a
            // row is inflated.
            if (convertView == null) {
                viewHolder = new EventViewHolder();
                convertView = View.inflate(context, R.layout.item_event_main, null);

                viewHolder.eventHost = (TextView) convertView.findViewById(R.id.eventHost);
                viewHolder.eventDate = (LinearLayout) convertView.findViewById(R.id.eventDate);
                // The date block is hidden here at inflation and hidden again on every bind below.
                viewHolder.eventDate.setVisibility(View.GONE);
                viewHolder.dateTime = (TextView) convertView.findViewById(R.id.dateTime);
                viewHolder.eventName = (TextView) convertView.findViewById(R.id.eventName);
                viewHolder.eventSE = (TextView) convertView.findViewById(R.id.eventSE);
                viewHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
                viewHolder.viewNum = (TextView) convertView.findViewById(R.id.viewNum);
                viewHolder.imageComment = convertView.findViewById(R.id.imgComment);
                viewHolder.commentNum = (TextView) convertView.findViewById(R.id.commentNum);
                viewHolder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
                viewHolder.eventLocal = (TextView) convertView.findViewById(R.id.eventLocal);
                viewHolder.imgDot = (ImageView) convertView.findViewById(R.id.imgDot);
                viewHolder.imgEventPoster = (ImageView) convertView.findViewById(R.id.imgEventPoster);
                viewHolder.tvState = (TextView) convertView.findViewById(R.id.tvState);
                viewHolder.tvStateCancel = (TextView) convertView.findViewById(R.id.tvStateCancel);
                viewHolder.divider = convertView.findViewById(R.id.divider);
                viewHolder.declareDivider=convertView.findViewById(R.id.declareDivider);

                viewHolder.llNonage = (LinearLayout) convertView.findViewById(R.id.llNonage);
                viewHolder.tvNonage = (TextView) convertView.findViewById(R.id.tvNonage);
                viewHolder.tvNonageInfo = (TextView) convertView.findViewById(R.id.tvNonageInfo);
                viewHolder.llStateStop= (LinearLayout) convertView.findViewById(R.id.llStateStop);
                viewHolder.tvStateStop = (TextView) convertView.findViewById(R.id.tvStateStop);
                viewHolder.tvStateStopInfo = (TextView) convertView.findViewById(R.id.tvStateStopInfo);
                viewHolder.llStateHint = (LinearLayout) convertView.findViewById(R.id.llStateHint);
                viewHolder.tvStateHint = (TextView) convertView.findViewById(R.id.tvStateHint);
                viewHolder.tvStateHintInfo = (TextView) convertView.findViewById(R.id.tvStateHintInfo);
                viewHolder.llDeclare = (LinearLayout) convertView.findViewById(R.id.llDeclare);
                viewHolder.llEventContent= (LinearLayout) convertView.findViewById(R.id.llEventContent);
                viewHolder.tvOnline=(TextView)convertView.findViewById(R.id.tvOnline);
                viewHolder.linearLayout2 = (LinearLayout)convertView.findViewById(R.id.linearLayout2);
                viewHolder.llTags = (LinearLayout)convertView.findViewById(R.id.llTags);//标签

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (EventViewHolder) convertView
                        .getTag();
            }

            //去掉日期部分
            viewHolder.eventDate.setVisibility(View.GONE);

            // The position comes from ListView and is always below getCount(), so infos.get does
            // not go out of range.
            final EntitySearchAll.Event.Info listdata = infos.get(position);

            viewHolder.eventName.setText(listdata.getName());
            String eventLevel = listdata.getEvent_level();

            // The level label depends on the type. Type "3" maps levels "0" to "4" and "10" to its
            // own strings, and every other type uses the longer table in the else branch. Level
            // "0" gives empty text in both.
            if ("3".equals(listdata.getEvent_type())) {// 铁三赛事
                if ("0".equals(eventLevel)) {
                    viewHolder.eventHost.setText("");
                } else if ("1".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.just_run));// "跑步赛"
                } else if ("2".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.marathon));// "马拉松"
                } else if ("3".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.cross_country));// "越野赛"
                } else if ("4".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.on_foot));// "徒步赛"
                } else if ("10".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.item_online));
                }
            } else {// 自行车赛事（和活动）
                if ("0".equals(eventLevel)) {
                    viewHolder.eventHost.setText("");
                } else if ("1".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.A_Level));//A类赛
                } else if ("2".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.B_Level));//B类赛
                } else if ("3".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.C_Level));//c类赛
                } else if ("4".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.D_Level));//D类赛
                } else if ("5".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.str_board_sj));//山地车
                } else if ("6".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.str_board_xl));//休闲车
                } else if ("7".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.chuyou2));//出游
                } else if ("8".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.qipao));//骑跑
                } else if ("9".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.chuyou));//出游
                } else if ("10".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.item_online));//线上赛
                } else if ("11".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.challenge));//挑战赛
                } else if ("19".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.balance_car));//平衡车
                } else if ("22".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.event_activity));//活动
                } else if ("23".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.type_other));//其他
                } else if ("24".equals(eventLevel)) {
                    viewHolder.eventHost.setText(context.getString(R.string.type_round));//绕圈赛
                }
            }
            // pending_flag is an int. The value 1 appends a fixed "to be decided" text to the time
            // label instead of a formatted begin–end range.
            if (listdata.getPending_flag()==1) {
                viewHolder.eventSE.setText(context.getResources().getString(R.string.label_for_event_time)+"时间待定");//时间待定
            }else{
                viewHolder.eventSE.setText(context.getResources().getString(R.string.label_for_event_time)+DataUtils.getEventTime(listdata.getEvent_begin_time(), listdata.getEvent_end_time()));
            }
            // Type "0" always shows the level label. Other types hide it only for level "0", whose
            // text was set to "" above. Example: type "1" with level "0" is hidden, and type "0"
            // with level "0" stays visible with empty text.
            if("0".equals(listdata.getEvent_type())){
                viewHolder.eventHost.setVisibility(View.VISIBLE);
            }else{
                if("0".equals(eventLevel)){//当赛事级别=0时，赛事级别名称为空时隐藏掉
                    viewHolder.eventHost.setVisibility(View.GONE);
                }else{
                    viewHolder.eventHost.setVisibility(View.VISIBLE);
                }
            }
            // startTime holds whatever DataUtils.getMS derives from the begin time.
            viewHolder.viewNum.setText(listdata.getWatch_num());
            viewHolder.startTime.setText(DataUtils.getMS(listdata.getEvent_begin_time()));

            //根据手机系统语言识别
            if (listdata.getProvince() != null && listdata.getProvince().length() > 0 && YetuApplication.LGE.contains("zh")) {
                StringBuffer sb = new StringBuffer(listdata.getProvince().substring(0, 1));
                for (int i = 1; i < listdata.getProvince().toString().length(); i++) {
                    sb.append(" " + listdata.getProvince().substring(i, i + 1));
                }
                viewHolder.eventLocal.setText(sb);
            } else {
                viewHolder.eventLocal.setText(listdata.getProvince());
            }
            // ImageLoader fetches the poster asynchronously into the recycled ImageView, using the
            // shared event display options.
            ImageLoader.getInstance().displayImage(listdata.getImage_url(),viewHolder.imgEventPoster, YetuApplication.optionsEvent);

            // event_phase has to be non-null for equals to be called. Phases "0" to "4" each set
            // the state text and colour, and the background depends on whether the level is "0".
            // Example: phase "1" with level "2" gives the register-open text in greenolder on
            // shape_icon_state_half_radius. Any other phase leaves tvState as it was.
            if (listdata.getEvent_phase().equals("0")) {// 未开始
                viewHolder.tvState.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText(context.getResources().getString(R.string.event_no_start));//未开始
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
                viewHolder.tvState.setBackgroundResource("0".equals(eventLevel)? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            }else if (listdata.getEvent_phase().equals("1")) { // 报名中
                viewHolder.tvState.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText(context.getResources().getString(R.string.event_register_ing));//报名中
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.greenolder));
                viewHolder.tvState.setBackgroundResource("0".equals(eventLevel)? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
            }else if (listdata.getEvent_phase().equals("2")) { // 报名结束
                viewHolder.tvState.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText(context.getResources().getString(R.string.event_register_end));//报名结束
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
                viewHolder.tvState.setBackgroundResource("0".equals(eventLevel)? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            }else if (listdata.getEvent_phase().equals("3")){ // 进行中
                viewHolder.tvState.setVisibility(View.VISIBLE);
                // For phases "3" and "4", type "0" uses its own running and finished texts. All
                // other types use the event versions.
                if("0".equals(listdata.getEvent_type())){
                    viewHolder.tvState.setText(R.string.active_doing);
                }else{
                    viewHolder.tvState.setText(R.string.event_doing);//比赛进行中
                }
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.greenolder));
                viewHolder.tvState.setBackgroundResource("0".equals(eventLevel)? R.drawable.shape_icon_online : R.drawable.shape_icon_state_half_radius);
            }else if (listdata.getEvent_phase().equals("4")){ // 已结束
                viewHolder.tvState.setVisibility(View.VISIBLE);
                if("0".equals(listdata.getEvent_type())){
                    viewHolder.tvState.setText(R.string.activity_over);
                }else{
                    viewHolder.tvState.setText(R.string.event_over);
                }
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
                viewHolder.tvState.setBackgroundResource("0".equals(eventLevel)? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
            }
            // 赛事变更通知
            if("0".equals( listdata.getAlert_flag())){
                viewHolder.llStateStop.setVisibility(View.GONE);
            }else if("1".equals( listdata.getAlert_flag())){
                viewHolder.llStateStop.setVisibility(View.VISIBLE);
                viewHolder.tvStateStop.setText(R.string.str_change_date_single);//赛事已经改期
                viewHolder.tvStateStopInfo.setText(listdata.getAlert());
            }else if("2".equals( listdata.getAlert_flag())){
                viewHolder.tvState.setVisibility(View.VISIBLE);
                viewHolder.tvState.setText(context.getResources().getString(R.string.event_cancel));
                viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.gray_999999));
                viewHolder.tvState.setBackgroundResource("0".equals(eventLevel)? R.drawable.shape_icon_state_new_all_radius : R.drawable.shape_icon_state_new);
                viewHolder.llStateStop.setVisibility(View.VISIBLE);
                viewHolder.tvStateStop.setText(R.string.str_stop_event_single);//赛事已经停办
                viewHolder.tvStateStopInfo.setText(listdata.getAlert());
            }
            // 赛事报名限制young_flag =1
            if("0".equals(listdata.getYoung_flag())){
                viewHolder.llNonage.setVisibility(View.GONE);
            }else if("1".equals(listdata.getYoung_flag())){
                viewHolder.llNonage.setVisibility(View.GONE);
                viewHolder.tvNonageInfo.setText(listdata.getYoung());
            }
            // The hint panel appears only when remind_alert has text. An empty or null value hides
            // it.
            if(TextUtils.isEmpty(listdata.getRemind_alert())){
                viewHolder.llStateHint.setVisibility(View.GONE);
            }else{
                viewHolder.llStateHint.setVisibility(View.VISIBLE);
                viewHolder.tvStateHintInfo.setText(listdata.getRemind_alert());
            }
            //赛事会员声明
            if(viewHolder.llNonage.getVisibility()==View.GONE &&viewHolder.llStateStop.getVisibility() == View.GONE && viewHolder.llStateHint.getVisibility() == View.GONE){
                viewHolder.llDeclare.setVisibility(View.GONE);
                viewHolder.declareDivider.setVisibility(View.GONE);
            }else {
                viewHolder.llDeclare.setVisibility(View.VISIBLE);
                viewHolder.declareDivider.setVisibility(View.VISIBLE);
            }
            //线上赛
            if("0".equals(listdata.getOnline_flag())){
                viewHolder.tvOnline.setVisibility(View.GONE);
            }else if("1".equals(listdata.getOnline_flag())){
                viewHolder.tvOnline.setVisibility(View.VISIBLE);
            }

            //标签
            if (listdata.getEvent_label()!=null && listdata.getEvent_label().size()>0){
                // Screen positions are zero until the row has been laid out. The right edge of the
                // state badge and the left edge of linearLayout2 mark out the room available for
                // the tags.
                viewHolder.tvState.getLocationOnScreen(location);
                int stateRight = location[0] + viewHolder.tvState.getWidth();
                viewHolder.linearLayout2.getLocationOnScreen(location);
                int tagsLeft = location[0];
                // A recycled row keeps the tags it had before, so they are cleared before any are
                // added.
                viewHolder.llTags.removeAllViews();//先移除所有子控件，防止复用子空间
                if (stateRight != 0 && tagsLeft != 0) {//等待计算好后再操作
                    // Example: stateRight 300 and tagsLeft 700 give availableWidth 400 px. All
                    // tags are added, measured with unspecified specs, and filterTag gets 400
                    // minus a gap of 10dp (or 30dp for online events), plus the width of the
                    // online marker.
                    int availableWidth = Math.abs(tagsLeft - stateRight);
                    for (int j = 0; j < listdata.getEvent_label().size(); j++) {
                        viewHolder.llTags.addView(UIHelper.creatTag(context, YetuUtils.numToLabelName(context, listdata.getEvent_label().get(j))));
                    }
                    viewHolder.llTags.measure(0, 0);//虚拟onmeasure
                    viewHolder.tvOnline.measure(0, 0);
                    // For offline events the online marker takes no width, so 0 is passed instead
                    // of its measured size.
                    int onlineWidth = "0".equals(listdata.getOnline_flag())?0:viewHolder.tvOnline.getMeasuredWidth();//线上赛字迹的宽度
                    int dx =  "0".equals(listdata.getOnline_flag())?UIHelper.dip2px(context, 10):UIHelper.dip2px(context, 30);//时间与标签宽度间的间隔
                    int tagsWidth = viewHolder.llTags.getMeasuredWidth();
                    UIHelper.filterTag(tagsWidth, availableWidth-dx, viewHolder.llTags,onlineWidth);
                } else {//等待tvhostname和tvState的布局响应完
                    if("0".equals(listdata.getOnline_flag())){//非线上赛
                        if (listdata.getEvent_label().size()>2){
                            viewHolder.llTags.addView(UIHelper.creatTag(context, YetuUtils.numToLabelName(context, listdata.getEvent_label().get(0))));
                            viewHolder.llTags.addView(UIHelper.creatTag(context, YetuUtils.numToLabelName(context, listdata.getEvent_label().get(1))));
                        }else{
                            viewHolder.llTags.addView(UIHelper.creatTag(context, YetuUtils.numToLabelName(context, listdata.getEvent_label().get(0))));
                        }
                    }else{//线上赛
                        viewHolder.llTags.addView(UIHelper.creatTag(context, YetuUtils.numToLabelName(context, listdata.getEvent_label().get(0))));
                    }
                }
            }else{
                viewHolder.llTags.removeAllViews();
            }
            return convertView;
        }

        /**
         * Caches the child views of item_event_main so that rebinding skips the findViewById
         * calls.
         */
        class EventViewHolder {
            TextView eventHost;// 赛事主办
            TextView eventSE;// 赛事起始时间
            TextView dateTime;// 时间
            TextView eventName;// 赛事名称
            LinearLayout eventDate;
            TextView eventLocal;// 赛事位置
            TextView startTime;//开赛倒计时
            TextView viewNum;//浏览量
            View imageComment;
            TextView commentNum;//评论数
            LinearLayout llComment;// 评论父布局
            ImageView imgDot;
            ImageView imgEventPoster;//赛事海报
            TextView tvState;//赛事状态
            TextView tvStateCancel;
            View divider;//分隔符

            LinearLayout llNonage;
            TextView tvNonage;
            TextView tvNonageInfo;
            LinearLayout llStateStop;
            TextView tvStateStop;
            TextView tvStateStopInfo;
            LinearLayout llStateHint;
            TextView tvStateHint;
            TextView tvStateHintInfo;
            LinearLayout llDeclare;//赛事会员声明
            View declareDivider;//赛事会员声明分隔线
            LinearLayout llEventContent;//布局
            TextView tvOnline;//线上赛
            LinearLayout linearLayout2;//用于计算标签可用宽度
            LinearLayout llTags;//标签
        }
    }

    /**
     * Renders user search entries with an avatar that shows a badge when vip_flag is "1", a
     * nickname and a signature.
     */
    static class UserListAdapter extends BaseAdapter {
        Context context;
        List<EntitySearchAll.User.Info> infos;

        public UserListAdapter(Context context, List<EntitySearchAll.User.Info> infos) {
            this.context = context;
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new UserViewHolder();
                convertView = View.inflate(context, R.layout.item_user_search, null);
                viewHolder.ivAvatar = (AvatarImageView) convertView.findViewById(R.id.add_user_image_tou);
                viewHolder.tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);
                viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.add_user_nickname);
                viewHolder.tvIntro = (TextView) convertView.findViewById(R.id.add_user_intro);
                viewHolder.divider = convertView.findViewById(R.id.divider);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UserViewHolder) convertView
                        .getTag();

            }
            EntitySearchAll.User.Info listdata = infos.get(position);
            // The add button in the shared layout is always hidden in search results.
            viewHolder.tvAdd.setVisibility(View.GONE);
            viewHolder.ivAvatar.setShowBadge("1".equals(listdata.getVip_flag()));
            ImageLoader.getInstance().displayImage(listdata.getIcon_url(),
                    viewHolder.ivAvatar, YetuApplication.optionsBoard);
            viewHolder.tvNickName.setText(listdata.getNickname());
            viewHolder.tvIntro.setText(listdata.getSignature());

            // The last entry's divider is set INVISIBLE, which keeps its space in the layout. The
            // others show it. With 3 users, positions 0 and 1 show it and position 2 does not.
            if(position == getCount()-1){
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class UserViewHolder {
            public AvatarImageView ivAvatar;
            public TextView tvAdd;
            public TextView tvNickName;
            public TextView tvIntro;
            public View divider;

        }
    }

    /**
     * Renders news entries with a cover image, a title and a count from getWatch.
     */
    static class NewsListAdapter extends BaseAdapter {
        Context context;
        List<EntitySearchAll.News.Info> infos;

        public NewsListAdapter(Context context, List<EntitySearchAll.News.Info> infos) {
            this.context = context;
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new NewsViewHolder();
                convertView = View.inflate(context, R.layout.item_selection_news, null);
                viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_count_comment = (TextView) convertView.findViewById(R.id.tv_count_comment);
                viewHolder.divider = convertView.findViewById(R.id.divider);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NewsViewHolder) convertView
                        .getTag();

            }
            EntitySearchAll.News.Info listdata = infos.get(position);

            // Only the first image is used. A news item with an empty images list gets no image URI.
            String imageUrl = listdata.getImages().isEmpty() ? null : listdata.getImages().get(0);
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.iv_pic, YetuApplication.optionsVideo);
            viewHolder.tv_content.setText(listdata.getTitle());
            // The watch value goes into the field with the comment-count id.
            viewHolder.tv_count_comment.setText(listdata.getWatch());

            // As in the user list, the last divider is INVISIBLE, so it still takes up its space.
            if(position == getCount()-1){
                viewHolder.divider.setVisibility(View.INVISIBLE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        class NewsViewHolder {
            public ImageView iv_pic;
            public TextView tv_content;
            public TextView tv_count_comment;
            public View divider;

        }
    }

    /**
     * Serves both league and club rows, since both use League.Info entries. It reuses a layout
     * that has rank, score and like views, and hides those views here.
     */
    static class TeamClubListAdapter extends BaseAdapter {
        Context context;
        List<EntitySearchAll.League.Info> infos;

        public TeamClubListAdapter(Context context, List<EntitySearchAll.League.Info> infos) {
            this.context = context;
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            TeamClubViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new TeamClubViewHolder();
                convertView = View.inflate(context, R.layout.item_board_contain_list, null);
                viewHolder.imgMine = (AvatarImageView) convertView.findViewById(R.id.imgMine);
                viewHolder.llZan = (RelativeLayout) convertView.findViewById(R.id.llZan);
                viewHolder.tvDissolveFlag = (TextView) convertView.findViewById(R.id.tvDissolveFlag);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                viewHolder.tvNotice = (TextView) convertView.findViewById(R.id.tvNotice);
                viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                viewHolder.tvRank = (TextView) convertView.findViewById(R.id.tvRank);
                viewHolder.tvAddressLocation = (TextView) convertView.findViewById(R.id.tvAddressLocation);
                viewHolder.divider = convertView.findViewById(R.id.divider);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (TeamClubViewHolder) convertView
                        .getTag();
            }
            EntitySearchAll.League.Info listdata = infos.get(position);

            // These views are hidden on every bind, so a recycled view never shows them for a
            // search entry.
            viewHolder.tvRank.setVisibility(View.GONE);
            viewHolder.tvScore.setVisibility(View.GONE);
            viewHolder.llZan.setVisibility(View.GONE);
            viewHolder.tvDissolveFlag.setVisibility(View.GONE);
            viewHolder.imgMine.setShowBadge(false);

            ImageLoader.getInstance().displayImage(listdata.getIcon(),
                    viewHolder.imgMine, YetuApplication.optionsBoard);
            viewHolder.tvName.setText(listdata.getName());
            viewHolder.tvAddressLocation.setVisibility(View.VISIBLE);
            viewHolder.tvAddressLocation.setText(listdata.getCity());
            // The member count is joined with the unit string, for example 12 plus the unit text.
            viewHolder.tvNotice.setText(listdata.getMember_num()+context.getString(R.string.man_of_unit));
            // Unlike the user and news lists, the last divider is GONE here, so it takes no space.
            if(position == getCount()-1){
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        class TeamClubViewHolder {
            public AvatarImageView imgMine;
            public RelativeLayout llZan;
            public TextView tvDissolveFlag;
            public TextView tvName;
            public TextView tvNotice;
            public TextView tvScore;
            public TextView tvRank;
            public TextView tvAddressLocation;
            public View divider;

        }
    }

    /**
     * Renders video entries with a cover, a title and a duration.
     */
    static class VideoListAdapter extends BaseAdapter {
        Context context;
        List<EntitySearchAll.Video.Info> infos;

        /**
         * The constructor is package-private. Only code in this package, such as the fragment's
         * bind step, creates the adapter.
         */
        VideoListAdapter(Context context, List<EntitySearchAll.Video.Info> infos) {
            this.context = context;
            this.infos = infos;
        }

        @Override
        public int getCount() {
            return infos.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new VideoViewHolder();
                convertView = View.inflate(context, R.layout.item_info_video, null);
                viewHolder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
                viewHolder.tvTitile = (TextView) convertView.findViewById(R.id.tvTitile);
                viewHolder.tvTimeLong = (TextView) convertView.findViewById(R.id.tvTimeLong);
                viewHolder.spaceBottom = convertView.findViewById(R.id.spaceBottom);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (VideoViewHolder) convertView
                        .getTag();
            }

            EntitySearchAll.Video.Info listdata = infos.get(position);

            ImageLoader.getInstance().displayImage(listdata.getSrc(), viewHolder.ivImage, YetuApplication.optionsVideo);
            viewHolder.tvTitile.setText(listdata.getTitle());
            viewHolder.tvTimeLong.setText(listdata.getDuration());

            //视频分割线处理
            if(position == getCount()-1){
                viewHolder.spaceBottom.setVisibility(View.VISIBLE);
            }else {
                viewHolder.spaceBottom.setVisibility(View.GONE);
            }
            return convertView;
        }

        class VideoViewHolder {
            ImageView ivImage;
            TextView tvTitile;
            TextView tvTimeLong;
            View spaceBottom;
        }
    }

}
