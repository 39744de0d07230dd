/*
 * Shows the signed-in user's order messages as a paged list loaded from the server. loadData
 * requests page pageIndex, appends the returned messages to the adapter and advances the page only
 * when the page was non-empty. Once a page has arrived, the adapter shows a footer ViewSwitcher
 * after the last message, and binding that footer calls back into loadData unless a request is
 * already running. The empty and network-error placeholders take over when there is nothing to
 * show. Tapping a message opens a detail screen chosen by its target type and logs a Umeng
 * analytics event.
 */
package com.renrebex.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityOrderMessage;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.event.refund.ActivityRefundDetail;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.ActivityApplyDetailChuYou;
import com.renrebex.ofmy.ActivityApplyDetailNew;
import com.renrebex.ofmy.ActivityEventInsuranceDetail;
import com.renrebex.utils.DataUtils;
import com.renrebex.utils.RecyclerViewItemListener;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the reload button and for item taps reported by
 * RecyclerViewItemListener.
 */
public class ActivityOrderMessageList extends ModelActivity implements View.OnClickListener, RecyclerViewItemListener.OnItemClickListener, RecyclerViewItemListener.OnItemLongPressListener {
    private View rlNothingContent, rlNetErrorContent, tvReloading;
    private TextView tvNothingNotice;
    private YetuProgressBar pbLoading;
    private RecyclerView rvOrderMessage;

    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty page arrives,
     * so a failed or empty response leaves the same page to be requested again.
     */
    private int pageIndex = 1;
    private OrderMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_message_list);
        setCenterTitle(0, R.string.order_msg);

        // findViews must run first because loadData dereferences mAdapter, which is created there.
        findViews();
        loadData();
    }

    private void findViews() {
        rvOrderMessage = (RecyclerView) findViewById(R.id.rvOrderMessage);

        rlNothingContent = findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) rlNothingContent.findViewById(R.id.tvNothingNotice);
        rlNetErrorContent = findViewById(R.id.rlNetErrorContent);
        tvReloading = rlNetErrorContent.findViewById(R.id.tvReloading);
        pbLoading = (YetuProgressBar) findViewById(R.id.progressBar1);

        tvNothingNotice.setText(R.string.no_order_message);
        tvReloading.setOnClickListener(this);

        rvOrderMessage.setLayoutManager(new CorrectLinearLayoutManager(rvOrderMessage.getContext()));
        // Taps on both message rows and the footer are routed to onItemClick.
        rvOrderMessage.addOnItemTouchListener(new RecyclerViewItemListener(this, this));
        mAdapter = new OrderMessageAdapter();
        // The adapter invokes this when its footer row is bound, which is how scrolling to the
        // bottom fetches the next page.
        mAdapter.loadmoreCallback = new LoadmoreCallback() {
            @Override
            public void onLoadmore() {
                loadData();
            }
        };
        rvOrderMessage.setAdapter(mAdapter);
    }

    private void loadData() {
        // With no messages yet, no footer has been added, so the footer switcher is only touched
        // once data exists. Child 0 is the loading state and child 1 the retry state.
        if (mAdapter.getData().size() > 0) {//显示底部的loading状态
            mAdapter.vsLoadmore.setDisplayedChild(0);
        }
        // Set before the request so that binding the footer during the request does not start a
        // second one.
        mAdapter.isLoading = true;
        new YetuClient().getOrderMessageList(pageIndex, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject json) {
                mAdapter.isLoading = false;
                try {
                    // A response without data or list is shown as the empty placeholder, even when
                    // earlier pages are already displayed.
                    if (!json.has("data")) {
                        showNothing();
                        return;
                    }

                    JSONObject jsonData = json.getJSONObject("data");
                    if (!jsonData.has("list")) {
                        showNothing();
                        return;
                    }

                    JSONArray jsonArray = jsonData.getJSONArray("list");
                    // Gson maps the JSON array to a list of EntityOrderMessage, using the list
                    // type built by YetuUtils.
                    List<EntityOrderMessage> list = new Gson().fromJson(jsonArray.toString(), YetuUtils.getListTypeFromType(EntityOrderMessage.class));
                    // An empty page means the server has no more pages.
                    if (list == null || list.size() == 0) {//加载全部完毕了
                        if (mAdapter.getData().size() == 0) {//原来就没有消息
                            showNothing();
                        } else if (mAdapter.hasMore()) {//移除底部加载更多的视图
                            mAdapter.setHasMore(false);
                            // The footer sits at position data.size(). With 20 messages, the
                            // footer at 20 is removed and the item count drops from 21 to 20.
                            mAdapter.notifyItemRemoved(mAdapter.getData().size());
                        }
                        return;
                    }

                    List<EntityOrderMessage> messageList = mAdapter.getData();
                    messageList.addAll(list);
                    // The new range starts after the old items. With 20 existing and 10 new, the
                    // size is 30 and the insert covers positions 20 to 29.
                    mAdapter.notifyItemRangeInserted(messageList.size() - list.size(), list.size());
                    pageIndex++;
                    // The footer is off until the first non-empty page arrives, and it is turned
                    // on here.
                    if (!mAdapter.hasMore()) {//默认隐藏掉footer的
                        mAdapter.setHasMore(true);
                        mAdapter.notifyItemInserted(mAdapter.getData().size() - 1);
                    }

                    //隐藏分类中的占位显示
                    rlNothingContent.setVisibility(View.GONE);
                    rlNetErrorContent.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNothing();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // Clearing the flag lets the footer retry or the reload button request the same
                // page again.
                mAdapter.isLoading = false;
                pbLoading.setVisibility(View.GONE);
                // If messages are already shown, only the footer switches to its retry child.
                // Otherwise the full-screen error with its reload button appears.
                if (mAdapter.getData().size() > 0) {
                    mAdapter.vsLoadmore.setDisplayedChild(1);
                } else {
                    rlNetErrorContent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Prepends a message at position 0 and hides the empty placeholder. pageIndex is not changed.
     */
    public void addMessage(EntityOrderMessage message) {
        mAdapter.getData().add(0, message);
        mAdapter.notifyItemInserted(0);
        rlNothingContent.setVisibility(View.GONE);
    }

    private void showNothing() {
        rlNetErrorContent.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        rlNothingContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == tvReloading) {
            loadData();
        }
    }

    @Override
    public void onItemClick(View clickView, RecyclerView parent, int position) {
        // The footer's root is a ViewSwitcher. A tap only retries while it shows child 1; a tap
        // while it shows child 0 (loading) is ignored.
        if (clickView instanceof ViewSwitcher) {//点击的头尾视图
            ViewSwitcher vs = (ViewSwitcher) clickView;
            if (vs.getDisplayedChild() == 1) {//点击重试
                vs.setDisplayedChild(0);
                loadData();
            }
        } else {
            // This bounds check keeps footer positions and stale positions from reaching data.get.
            if (position >= 0 && position < mAdapter.getData().size()) {
                EntityOrderMessage message = mAdapter.getData().get(position);
                // For a cancelled share, an alert is shown and confirming it closes this screen.
                // The return skips both navigation and analytics.
                if (message.getIs_cancel_share().equals("1")) {
                    String str = getString(R.string.share_canceled_to);
                    String key = getString(R.string.share_canceled_one);
                    YetuDialog.showAlert2(ActivityOrderMessageList.this, key, str, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    });
                    return;
                }else {
                    // Routing by target type: "0" and "1" open application details with request
                    // codes 1 and 2 under different extra keys, "2" opens insurance, "6" opens
                    // refund detail with all the refund ids, and "9" opens the event only when
                    // eventId is non-empty. Any other type opens nothing but is still logged
                    // below.
                    if (message.getTarget_type().equals("0")) {
                        Intent intent = new Intent(ActivityOrderMessageList.this, ActivityApplyDetailNew.class);
                        intent.putExtra("order_id", message.getOrder_id());
                        intent.putExtra("zgsrc", "订单消息");
                        startActivityForResult(intent, 1);
                    } else if (message.getTarget_type().equals("1")) {
                        Intent intent = new Intent(YetuApplication.getInstance(), ActivityApplyDetailChuYou.class);
                        intent.putExtra("extraOrderId", message.getOrder_id());
                        intent.putExtra("zgsrc", "订单消息");
                        startActivityForResult(intent, 2);
                    } else if (message.getTarget_type().equals("2")) {//保险
                        Intent intent = new Intent(ActivityOrderMessageList.this, ActivityEventInsuranceDetail.class);
                        intent.putExtra("order_id", message.getOrder_id());
                        intent.putExtra("src", "保险信息");
                        startActivity(intent);
                    } else if (message.getTarget_type().equals("6")) {//退款
                        Intent intent = new Intent(ActivityOrderMessageList.this, ActivityRefundDetail.class);
                        intent.putExtra("order_entrant_refund_id", message.getOrder_entrant_refund_id());
                        intent.putExtra("orderId", message.getOrder_id());
                        intent.putExtra("eventId", message.getEventId());
                        intent.putExtra("fromWhere", "event");
                        intent.putExtra("flag", "reject");
                        intent.putExtra("eventGroupId", message.getEventGroupId());
                        intent.putExtra("order_entrant_id", message.getOrder_entrant_id());
                        intent.putExtra("riding_order_entrant_id", message.getRiding_order_entrant_id());

                        startActivity(intent);
                    } else if (message.getTarget_type().equals("9") && !TextUtils.isEmpty(message.getEventId())) {//直接定位到赛事
                        Intent intent = new Intent();
                        intent.setClass(this, ActivityEventDetailMain.class);
                        intent.putExtra("event_id", message.getEventId());
                        intent.putExtra("src", "小秘书");
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                }

                Map<String, String> umParams = new HashMap<>();
                umParams.put("src", "我的报名");
                // Only target type "1" is logged as 出游. Every other type, including those that
                // open nothing, is logged as 赛事.
                if ("1".equals(message.getTarget_type())) {
                    umParams.put("type", "出游");
                } else {
                    umParams.put("type", "赛事");
                }
                MobclickAgent.onEvent(this, "order_message_list", umParams);    // 点击订单消息列表
            }
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongPress(View clickView, RecyclerView parent, int position) {
    }

    interface LoadmoreCallback {
        void onLoadmore();
    }

    /**
     * Used for both message rows and the footer. For the footer, the looked-up fields are never
     * read during binding.
     */
    static class OrderMessageViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvMsgTitle, tvMsgContent;
        ImageView ivMsgIcon;

        public OrderMessageViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvMsgTitle = (TextView) itemView.findViewById(R.id.tvMsgTitle);
            tvMsgContent = (TextView) itemView.findViewById(R.id.tvMsgContent);
            ivMsgIcon = (ImageView) itemView.findViewById(R.id.ivMsgIcon);
        }
    }

    /**
     * Positions 0 to data.size()-1 are messages. When hasMore is true, position data.size() is one
     * extra footer row.
     */
    static class OrderMessageAdapter extends RecyclerView.Adapter<OrderMessageViewHolder> {
        List<EntityOrderMessage> data = new ArrayList<>();
        LoadmoreCallback loadmoreCallback;//上拉加载的回调
        boolean isLoading;
        boolean hasMore;
        /**
         * Refers to the most recently created footer view. It is assigned only when the inflated
         * footer root is a ViewSwitcher.
         */
        ViewSwitcher vsLoadmore;//底部的footer和它内部的两个item

        public List<EntityOrderMessage> getData() {
            return data;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public boolean hasMore() {
            return hasMore;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position just past the last message is the footer, type 1.
            if (position == data.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public OrderMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_message_list, parent, false);
                OrderMessageViewHolder viewHolder = new OrderMessageViewHolder(item);
                return viewHolder;
            } else {
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_list_fragment_footer, parent, false);
                if (footer instanceof ViewSwitcher) {
                    vsLoadmore = (ViewSwitcher) footer;
                }
                OrderMessageViewHolder viewHolder = new OrderMessageViewHolder(footer);
                return viewHolder;
            }
        }

        @Override
        public void onBindViewHolder(OrderMessageViewHolder holder, int position) {
            // The footer is bound when it scrolls into view. That switches it to the loading child
            // and requests the next page unless a load is already running.
            if (getItemViewType(position) == 1) {
                if (!isLoading) {//页面没有在加载中
                    vsLoadmore.setDisplayedChild(0);
                    if (loadmoreCallback != null) {
                        loadmoreCallback.onLoadmore();
                    }
                }
                return;
            }

            EntityOrderMessage message = data.get(position);
            ImageLoader.getInstance().displayImage(message.getImage_url(), holder.ivMsgIcon, YetuApplication.optionsEvent);
            holder.tvMsgTitle.setText(message.getTitle());
            holder.tvMsgContent.setText(message.getContent());
            // create_at holds a numeric timestamp string that DataUtils formats for display.
            holder.tvTime.setText(DataUtils.parseTimeToChatShow(Long.parseLong(message.getCreate_at())));
        }

        @Override
        public int getItemCount() {
            // With hasMore true and 20 messages the count is 21; with hasMore false it is 20.
            return hasMore ? data.size() + 1 : data.size();
        }
    }
}
