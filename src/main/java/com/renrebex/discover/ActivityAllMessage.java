/*
 * Shows the current user's messages in a paged ListView. Rows are fetched 20 at a time, and each
 * reply is appended to one shared list that the adapter reads directly. initView requests the
 * first page, and getView requests each later page when the end of the list is reached;
 * PAGE_INDEX, hasNext and loading keep those requests in step with the listener's replies. A
 * header button opens a confirmation popup, and its yes choice sends a delete request that, on
 * success, swaps the list for the empty-state view. When a row's detail screen returns result 998
 * for request 55, that row is removed locally and nothing is fetched again.
 */
package com.renrebex.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.DiscoverInfo;
import com.renrebex.entity.EntitMineInfo;
import com.renrebex.event.ActivityEventShareItemDetailNew;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAllMessage extends ModelActivity {
    /**
     * Empty-state view. It is shown in place of lvInfo when no rows exist after a load, or after
     * the delete request succeeds.
     */
    private View ViewNothing;
    private YetuProgressBar progressbar;
    /**
     * Holds this activity for toasts, intents and the popup. initView sets it before any request
     * is sent, so every listener sees it assigned.
     */
    private ActivityAllMessage context;
    private ListView lvInfo;
    /**
     * Footer row below the messages. getView shows it while a later page is requested, and it is
     * hidden once hasNext is false.
     */
    private View footerView;
    private InfoAdapter infoAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Compared with each row's news message type; a match shows the imgZan icon instead of text.
     */
    private String isZan = "DYN_LIKE";
    /**
     * Created once and reused on every press of the header button; a new click listener is passed
     * in on each press.
     */
    private SelectPicPopupWindow menuWindow = new SelectPicPopupWindow();
    private TextView tvNothingNotice;
    /**
     * Page numbers start at 1. The value is raised before each further request, and lowered again
     * if that request fails, so after n loads it equals n.
     */
    private int PAGE_INDEX = 1;
    /**
     * Sent as page_size, and compared with the size of each reply to detect the last page.
     */
    private int PAGE_SIZE = 20;
    /**
     * Cleared once a reply has fewer than PAGE_SIZE rows. Nothing sets it back, so paging ends for
     * the rest of this activity's life.
     */
    private boolean hasNext = true;
    /**
     * Set while a further page is requested, so getView asks for no other page until the reply
     * comes.
     */
    private boolean loading = false;
    /**
     * Every row loaded so far, in page order. The adapter reads it directly, so each change here
     * is followed by notifyDataSetChanged.
     */
    private ArrayList<EntitMineInfo> list = new ArrayList<EntitMineInfo>();
    /**
     * Index of the row whose detail screen was last opened. 10000 means none is pending; the row
     * click sets it, and onActivityResult reads and resets it.
     */
    private int clickPosition = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_message);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the request from the current PAGE_INDEX and PAGE_SIZE, so callers set PAGE_INDEX
     * first. After one increment, for example, it sends page_index "2" with page_size "20". The
     * reply goes to discoverInfolisten.
     */
    private void initDate() {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "45");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("list_type", "0");
        map.put("page_index", "" + PAGE_INDEX);
        map.put("page_size", "" + PAGE_SIZE);
        YetuClient yetuClient = new YetuClient();
        yetuClient.getDiscoverInfo(discoverInfolisten, map);
    }

    /**
     * Handles the first page and every later page the same way, by appending rows.
     */
    BasicHttpListener discoverInfolisten = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Cleared before parsing, so the flag is already false if a step below throws.
            loading = false;
            String date = null;
            try {
                date = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressbar.setVisibility(View.GONE);
            DiscoverInfo info = new Gson().fromJson(date.toString(),
                    DiscoverInfo.class);
            ArrayList<EntitMineInfo> mList = info.getList();
            // Rows are appended rather than replacing list, so page n lands after pages 1 to n-1.
            // After two full pages, for example, list holds 40 rows.
            list.addAll(mList);
            // The empty view appears only when no rows have been loaded at all, and this listener
            // never hides it again.
            if (list.size() == 0) {
                ViewNothing.setVisibility(View.VISIBLE);
                lvInfo.setVisibility(View.GONE);
            }
            // A page shorter than PAGE_SIZE is the last one, so paging stops. The page itself is
            // counted, as rows removed from list after a 998 result do not make a full page short.
            if (mList.size() < PAGE_SIZE) {// 够不够每页显示的数量
                footerView.setVisibility(View.GONE);
                hasNext = false;
            }
            // Redraws the visible rows; the getView calls this triggers may start the request for
            // the next page.
            infoAdapter.notifyDataSetChanged();

        }

        @Override
        public void onHttpSuccess(String result) {
        }

        // On failure list is unchanged. A further page that failed gives its number back, so the
        // next scroll to the end asks for it again rather than for the page after it.
        @Override
        public void onFailure(int code, String errorMsg) {
            if (loading) {
                PAGE_INDEX--;
            }
            loading = false;
            Tools.toast(context, errorMsg);
            progressbar.setVisibility(View.GONE);
        }
    };

    /**
     * Assigns every view before calling initDate last, because the listener's callbacks use
     * lvInfo, footerView, progressbar and ViewNothing.
     */
    private void initView() {
        setCenterTitle(0, getString(R.string.message));
        Button btnOkey = getFirstButton(R.color.green,
                getString(R.string.clean), 0);
        context = this;
        lvInfo = (ListView) findViewById(R.id.lvInfo);
        footerView = getLayoutInflater().inflate(
                R.layout.footer_of_usershare_getmore, null);
        ViewNothing = findViewById(R.id.nothing);
        tvNothingNotice = (TextView) ViewNothing.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(R.string.no_message2);
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        lvInfo.addFooterView(footerView);
        infoAdapter = new InfoAdapter();
        lvInfo.setAdapter(infoAdapter);
        TextView tvGetMore = (TextView) footerView
                .findViewById(R.id.mTextView);
        tvGetMore.setText(R.string.message_loading);
        // Looked up before initDate runs, since both reply paths hide it.
        progressbar = (YetuProgressBar) findViewById(R.id.progressBar1);

        btnOkey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // One listener handles both popup buttons by view id, and each choice dismisses
                // the popup.
                menuWindow.DeleteDiscoverMessage(context,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.apply_cancel_no:
                                        menuWindow.dismiss();
                                        break;
                                    case R.id.apply_cancel_yes:
                                        // The delete request is sent first, then the progress bar
                                        // is shown; deleteInfolisten hides it again on either
                                        // outcome.
                                        deleteMessage();
                                        progressbar
                                                .setVisibility(View.VISIBLE);
                                        menuWindow.dismiss();
                                        break;

                                    default:
                                        break;
                                }
                            }

                            // Sends only the user id. list itself is never emptied here, and
                            // neither is the paging state.
                            private void deleteMessage() {
                                Map<Object, Object> map = new HashMap<>();
                                map.put("user_id", YetuApplication
                                        .getCurrentUserAccount().getUseId
                                                ());
                                YetuClient yetuClient = new YetuClient();
                                yetuClient.DeleteDiscoverInfo(
                                        deleteInfolisten, map);
                            }

                            // 删除反馈
                            BasicHttpListener deleteInfolisten = new BasicHttpListener() {

                                // Only the views change: rows are hidden and the empty view shown,
                                // while list and PAGE_INDEX keep their values.
                                @Override
                                public void onSuccess(JSONObject response) {
                                    progressbar.setVisibility(View.GONE);
                                    lvInfo.setVisibility(View.GONE);
                                    ViewNothing.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onHttpSuccess(String result) {

                                }

                                @Override
                                public void onFailure(int code, String errorMsg) {
                                    Tools.toast(context, errorMsg);
                                    progressbar.setVisibility(View.GONE);
                                }
                            };
                        });
                // Centres the popup over the activity's content view.
                menuWindow.showAtLocation((View) context.getWindow().findViewById(
                        android.R.id.content), Gravity.CENTER, 0, 0);
            }
        });

        // Requests the first page with PAGE_INDEX at 1.
        initDate();
    }

    /**
     * Only request 55 paired with result 998 removes a row. If row 3 was tapped, for example, list
     * index 3 is removed and the rows below move up one. clickPosition is then reset so a later
     * result cannot remove a second row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (55 == requestCode && 998 == resultCode) {
            if (clickPosition == 10000) {
                return;
            }
            list.remove(clickPosition);
            infoAdapter.notifyDataSetChanged();
            clickPosition = 10000;
        }
    }

    /**
     * Binds rows straight from the activity's list. getCount is list.size(); the ListView adds the
     * footer position on its own. getItem returns null and getItemId returns 0, so the ListView's
     * item lookups carry no data.
     */
    public class InfoAdapter extends BaseAdapter {
        /**
         * Shared field, overwritten at the start of each getView call and used only within that
         * call.
         */
        ViewHolder holder;

        public InfoAdapter() {

        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new row view is inflated only when no recycled view is offered. Otherwise the
            // holder stored in its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.items_discover_info, null);
                holder.imgHead = (AvatarImageView) convertView.findViewById(R.id.imgHead);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvContent = (TextView) convertView
                        .findViewById(R.id.tvContent);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
                holder.rlAll = (RelativeLayout) convertView
                        .findViewById(R.id.rlAll);
                holder.imgZan = (ImageView) convertView.findViewById(R.id.imgZan);
                holder.tvDelete = (TextView) convertView
                        .findViewById(R.id.tvDelete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            EntitMineInfo info = list.get(position);
            imageLoader.displayImage(info.getIcon_url(), holder.imgHead,
                    YetuApplication.optionsPerson);
            // The avatar badge follows each row's authentication flag.
            holder.imgHead.setShowBadge(info.isAuthentication());
            imageLoader.displayImage(info.getFile_url(), holder.imgPic,
                    YetuApplication.optionsEvent);
            holder.tvName.setText(info.getNickname());
            // Exactly one of three branches runs: like type shows the icon, is_deleteded "0" shows
            // the content, and any other value shows the tvDelete label. Each branch sets all
            // three visibilities, so a recycled view keeps nothing from its previous row.
            if (info.getNews_message_type().equals(isZan)) {
                holder.tvContent.setText("");
                holder.imgZan.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.INVISIBLE);
                holder.tvDelete.setVisibility(View.INVISIBLE);
            } else if (info.getIs_deleteded().equals("0")
                    && !info.getNews_message_type().equals(isZan)) {
                holder.tvContent.setText(info.getContent());
                holder.tvContent.setVisibility(View.VISIBLE);
                holder.imgZan.setVisibility(View.INVISIBLE);
                holder.tvDelete.setVisibility(View.INVISIBLE);
            } else if (!info.getIs_deleteded().equals("0")
                    && !info.getNews_message_type().equals(isZan)) {
                String message = getString(R.string.message_has_delelte);
                holder.tvContent.setVisibility(View.INVISIBLE);
                holder.imgZan.setVisibility(View.INVISIBLE);
                holder.tvDelete.setVisibility(View.VISIBLE);
            }
            // The numeric time is turned into a string before ShareItemTimeUitls formats it.
            holder.tvTime.setText(ShareItemTimeUitls.format(info.getTime() + "",
                    context));

            // The listener is reattached on every bind because views are recycled. It captures the
            // final position, so a tap reads whatever row holds that index at tap time.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent it = new Intent(context,
                            ActivityEventShareItemDetailNew.class);
                    it.putExtra("dynamic_id", list.get(position)
                            .getDynamic_id());
                    // Recorded so onActivityResult knows which row to remove if the detail screen
                    // returns 998.
                    clickPosition = position;
                    startActivityForResult(it, 55);
                }
            });

            // Loading of the next page starts from inside getView. It fires when the last visible
            // position plus 2 equals list.size(), which happens when the footer comes into view on
            // a full page. PAGE_INDEX is raised before the request so the reply lands as the next
            // page; loading keeps the other getView calls from asking again until the reply comes.
            if (true == hasNext && !loading
                    && lvInfo.getLastVisiblePosition() + 2 == list.size()) {
                footerView.setVisibility(View.VISIBLE);
                loading = true;
                PAGE_INDEX++;
                initDate();
            }
            // Because getCount returns list.size(), this hides the footer on every bind after the
            // last page has arrived.
            if (hasNext == false) {
                if (infoAdapter.getCount() == list.size())
                    footerView.setVisibility(View.GONE);
            }

            return convertView;
        }

    }

    /**
     * Views of one row, stored as the row view's tag so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        public AvatarImageView imgHead;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvTime;
        public ImageView imgPic;
        public RelativeLayout rlAll;
        public ImageView imgZan;
        public TextView tvDelete;
    }

}
