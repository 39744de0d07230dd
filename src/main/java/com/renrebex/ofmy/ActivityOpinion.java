/*
 * Lists opinions (ratings with text) about the target whose id arrives in the "id" extra, 20 per
 * page, in a pull-to-refresh list. Pulling down calls refresh, which resets pageIndex to 1;
 * pulling up calls loadData for the next page. Both go through a single listener that replaces the
 * rows on page 1 and appends them otherwise. Each row can open the related event, open its review
 * screen, or ask to delete the opinion; a confirmed delete goes to the server and then drops the
 * row locally.
 */
package com.renrebex.ofmy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityItemOpinion;
import com.renrebex.event.ActivityActDianping;
import com.renrebex.event.ActivityEventActivitiesDetail;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.ActivityEventDianping;
import com.renrebex.event.adapter.EventBaseAdapter;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.views.XLHRatingBar;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOpinion extends ModelActivity {

    PullToRefreshListView listView;
    OpinionAdapter adapter;
    /**
     * Holds the most recently parsed page, not the whole list; the adapter keeps every row that
     * has been loaded.
     */
    List<EntityItemOpinion> opinionList;

    TextView tvBack;
    TextView tvTitle;
    /**
     * The next page to request. It starts at 1 and rises only after a page parses.
     */
    public int pageIndex = 1;
    /**
     * Target id sent as target_id with every page request.
     */
    String userId;
    /**
     * Guards against overlapping requests. It is cleared when a request succeeds or fails.
     */
    public boolean isloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_opinion);
        hideHead();
        userId=getIntent().getStringExtra("id");
        listView = (PullToRefreshListView) findViewById(R.id.prListView);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        adapter = new OpinionAdapter(this);
        listView.getRefreshableView().setAdapter(adapter);
        // Pull-down restarts from page 1, and pull-up requests the page in pageIndex.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();

            }
        });
        // First load, made with pageIndex at 1 so the title count gets filled in.
        refresh();
    }

    public void refresh() {
        pageIndex = 1;
        loadData();
    }

    /**
     * Returns at once while a request is pending, so a second pull cannot send a duplicate request
     * for the same page.
     */
    public void loadData() {
        if(isloading)return;
        isloading=true;
        Map<Object,Object>params=new HashMap<>();
        // The page size of 20 here matches the threshold in the listener that decides whether more
        // pages can exist.
        params.put("page_index",pageIndex);
        params.put("page_size",20);
        params.put("target_id",userId);
        new YetuClient().getOpinion(params,listener);
    }

    /**
     * On success, removes this exact row from the adapter and sets the title from the number of
     * rows the adapter still holds.
     */
    public void delOpinion(final EntityItemOpinion opinion){
        Map<Object,Object>params=new HashMap<>();
        params.put("event_opinion_id",opinion.getEvent_opinion_id());
        new YetuClient().delOpinion(params, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                YetuUtils.showTip(R.string.deleted);
                adapter.getData().remove(opinion);
                tvTitle.setText(getString(R.string.opinion_title,adapter.getData().size()));
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * One listener serves both refresh and paging and chooses between them by pageIndex.
     */
    BasicHttpListener listener=new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject response) {
            // The refresh spinner and the isloading guard are reset before parsing, so a malformed
            // response does not block later pulls.
            listView.onRefreshComplete();
            isloading=false;
            JSONObject data;
            String num=null;
            try {
                data=response.getJSONObject("data");
                // A response without data, list or num changes nothing: the list and the page stay
                // as they were.
                opinionList=new Gson().fromJson(data.getJSONArray("list").toString(),YetuUtils.getListTypeFromType(EntityItemOpinion.class));
                num=data.getString("num");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // Fewer than 20 rows means there is no further page, so pull-up is turned off. For
            // example, with 45 opinions, pages 1 and 2 return 20 each and keep BOTH, then page 3
            // returns 5 and switches to PULL_FROM_START.
            if(opinionList.size()<20){
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // Page 1 replaces all rows and sets the title from the server's num; later pages only
            // append rows.
            if(pageIndex==1){
                adapter.clear();
                adapter.addAll(opinionList);
                adapter.notifyDataSetChanged();
                tvTitle.setText(getString(R.string.opinion_title,num));
            }else {
                adapter.addAll(opinionList);
                adapter.notifyDataSetChanged();
            }
            // The next pull-up then asks for the following page.
            pageIndex++;
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            listView.onRefreshComplete();
            isloading=false;
        }
    };
    /**
     * Created with the activity on its thread, and used to defer the row width check in
     * onBindView.
     */
    Handler handler=new Handler();
    /**
     * Binds one opinion per row. Rows carry a ViewHodler tag, so onBindView reuses views already
     * found.
     */
    class OpinionAdapter extends EventBaseAdapter<EntityItemOpinion> {

        public OpinionAdapter(Context context) {
            super(context);
        }

        @Override
        public View onCreateView(int position, ViewGroup parent, int viewType) {
            View convertView= LayoutInflater.from(ActivityOpinion.this).inflate(R.layout.item_opinion,null);
            convertView.setTag(new ViewHodler(convertView));
            return convertView;
        }

        @Override
        public void onBindView(final int position, View convertView) {
            final ViewHodler viewHodler= (ViewHodler) convertView.getTag();
            final EntityItemOpinion opinion=getItem(position);
            viewHodler.ivAvatar.setShowBadge("1".equals(opinion.getVip_flag()));
            ImageLoader.getInstance().displayImage(opinion.getIcon_url(),viewHodler.ivAvatar, YetuApplication.optionsBoard);
            ImageLoader.getInstance().displayImage(opinion.getImage_url(),viewHodler.ivEventThumb,YetuApplication.optionsEvent);
            // Resets the name and anonymity weights to 0 on every bind, so a view bound again does
            // not keep weights from its earlier row before the deferred check runs.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHodler.tvNickName.getLayoutParams();
            layoutParams.weight = 0;
            viewHodler.tvNickName.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParamsNiming = (LinearLayout.LayoutParams) viewHodler.llNiming.getLayoutParams();
            layoutParamsNiming.weight = 0;
            viewHodler.llNiming.setLayoutParams(layoutParamsNiming);
            viewHodler.tvNickName.setText(opinion.getNickname());
            viewHodler.tvBaoming.setVisibility("1".equals(opinion.getApply_flag())?View.VISIBLE:View.GONE);
            viewHodler.ivDelete.setVisibility("1".equals(opinion.getSelf_flag())?View.VISIBLE:View.GONE);
            viewHodler.tvContent.setText(opinion.getContent());
            viewHodler.ratingbar.setCountSelected(Float.parseFloat(opinion.getGrade()));
            viewHodler.tvTime.setText(DataUtils.parseTimeToChatShow(Long.parseLong(opinion.getCreate_at())));
            viewHodler.tvEventTitle.setText(opinion.getName());
            if ("1".equals(opinion.getAnonymity())) {
                viewHodler.tvNiming.setVisibility(View.VISIBLE);
            } else {
                viewHodler.tvNiming.setVisibility(View.GONE);
            }
            // Opinions with an empty riding_id open the event detail with event_id; otherwise the
            // activities detail opens with riding_id under the same "event_id" key.
            viewHodler.rlEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(opinion.getRiding_id())) {
                        Intent intent = new Intent(ActivityOpinion.this, ActivityEventDetailMain.class);
                        intent.putExtra("event_id", opinion.getEvent_id());
                        intent.putExtra("src", "点评");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityOpinion.this, ActivityEventActivitiesDetail.class);
                        intent.putExtra("event_id", opinion.getRiding_id());
                        intent.putExtra("src", "点评");
                        startActivity(intent);
                    }
                }
            });
            // Asks for confirmation first. Only the first button's callback calls delOpinion; the
            // second does nothing.
            viewHodler.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YetuDialog.showBasicDialog(ActivityOpinion.this, null, "要删除此评论？", "删除", "取消", new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            delOpinion(opinion);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    });
                }
            });
            // Posted so it runs after this bind returns, when the row has window positions and
            // measured widths to read.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int[] ratingLocation = new int[2];
                    viewHodler.ratingbar.getLocationInWindow(ratingLocation);
                    // Right edge of the rating bar in window coordinates. For example, a bar at
                    // x=100 with width 80 gives 180; llOne at x=20 with width 150 ends at 170,
                    // which is at most 180, so both weights become 1.
                    int ratingRight = ratingLocation[0] + viewHodler.ratingbar.getMeasuredWidth();
                    int[] llOneLocation = new int[2];
                    viewHodler.llOne.getLocationInWindow(llOneLocation);
                    // first row ends no further right than the rating bar: let name and anonymity label share the width
                    if (llOneLocation[0] + viewHodler.llOne.getMeasuredWidth() <= ratingRight) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHodler.tvNickName.getLayoutParams();
                        layoutParams.weight = 1.0f;
                        viewHodler.tvNickName.setLayoutParams(layoutParams);
                        LinearLayout.LayoutParams layoutParamsNiming = (LinearLayout.LayoutParams) viewHodler.llNiming.getLayoutParams();
                        layoutParamsNiming.weight = 1.0f;
                        viewHodler.llNiming.setLayoutParams(layoutParamsNiming);
                    }
                }
            });
            // Uses the same riding_id rule as the event tap, but opens the review screens and
            // passes the id under "id".
            viewHodler.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(opinion.getRiding_id())) {
                        Intent intent = new Intent(ActivityOpinion.this, ActivityEventDianping.class);
                        intent.putExtra("id", opinion.getEvent_id());
                        intent.putExtra("src", "点评");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityOpinion.this, ActivityActDianping.class);
                        intent.putExtra("id", opinion.getRiding_id());
                        intent.putExtra("src", "点评");
                        startActivity(intent);
                    }
                }
            });
        }

        /**
         * Caches the row's child views once per inflated row, so binding does not call
         * findViewById again.
         */
        class ViewHodler {
            private View contentView;
            private AvatarImageView ivAvatar;
            private LinearLayout llOne;
            private TextView tvNickName;
            private TextView tvBaoming;
            private XLHRatingBar ratingbar;
            private TextView tvTime;
            private TextView tvContent;
            private LinearLayout llNiming;
            private TextView tvNiming;
            private ImageView ivDelete;
            private RelativeLayout rlEvent;
            private ImageView ivEventThumb;
            private TextView tvEventTitle;

            public ViewHodler(View contentView) {
                this.contentView = contentView;
                ivAvatar = (AvatarImageView) contentView.findViewById(R.id.ivAvatar);
                llOne = ((LinearLayout) contentView.findViewById(R.id.llOne));
                tvNickName = (TextView) contentView.findViewById(R.id.tvNickName);
                tvBaoming = (TextView) contentView.findViewById(R.id.tvBaoming);
                ratingbar = (XLHRatingBar) contentView.findViewById(R.id.ratingbar);
                tvTime = (TextView) contentView.findViewById(R.id.tvTime);
                tvContent = (TextView) contentView.findViewById(R.id.tvContent);
                // Returns false, so touches are not consumed and still reach the click listener
                // set in onBindView.
                tvContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                llNiming = (LinearLayout) contentView.findViewById(R.id.llNiming);
                tvNiming = (TextView) contentView.findViewById(R.id.tvNiming);
                ivDelete = (ImageView) contentView.findViewById(R.id.ivDelete);
                rlEvent = (RelativeLayout) contentView.findViewById(R.id.rlEvent);
                ivEventThumb = (ImageView) contentView.findViewById(R.id.ivEventThumb);
                tvEventTitle = (TextView) contentView.findViewById(R.id.tvEventTitle);
            }
        }
    }
}
