/*
 * Shows the current user's messages of list_type "1" from a single request for up to 9999 rows on
 * page 1. initView sends the request, and discoverInfolisten parses the data field with Gson and
 * sets a new InfoAdapter over the returned list. Tapping the footer opens ActivityAllMessage. When
 * a row's detail screen returns result 998 for request 55, the whole list is requested again
 * rather than edited locally.
 */
package com.renrebex.discover;

import android.content.Intent;
import android.os.Bundle;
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
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDiscoverMessage extends ModelActivity {
    private YetuProgressBar progressbar;
    private ActivityDiscoverMessage context;
    private ListView lvInfo;
    private View footerView;
    /**
     * Shared loader that fills the avatar and picture of each row.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Compared with each row's news message type to choose the like icon over text.
     */
    private String isZan = "DYN_LIKE";
    /**
     * 10000 means no detail screen is pending. Beyond that check, its value is not used to pick a
     * row here.
     */
    private int clickPosition = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_message);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A 998 result triggers a full reload through initDate, which replaces the adapter, instead of
     * removing one row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (55 == requestCode && 998 == resultCode) {
            if (clickPosition == 10000) {
                return;
            }
            initDate();
            clickPosition = 10000;
        }
    }

    /**
     * Asks for page 1 with page_size 9999, so one reply carries up to 9999 rows and there is no
     * paging state to keep.
     */
    private void initDate() {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", "45");
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        map.put("list_type", "1");
        map.put("page_index", "1");
        map.put("page_size", "9999");
        YetuClient yetuClient = new YetuClient();
        yetuClient.getDiscoverInfo(discoverInfolisten, map);
    }

    /**
     * Each successful reply builds a new adapter over the returned list.
     */
    BasicHttpListener discoverInfolisten = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            String date = null;
            try {
                date = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
                progressbar.setVisibility(View.GONE);
                return;
            }
            progressbar.setVisibility(View.GONE);
            DiscoverInfo info = new Gson().fromJson(date.toString(),
                    DiscoverInfo.class);
            ArrayList<EntitMineInfo> list = info.getList();
            // setAdapter replaces the previous adapter, so the rows shown always come from the
            // latest reply.
            InfoAdapter infoAdapter = new InfoAdapter(context, list);
            lvInfo.setAdapter(infoAdapter);
        }

        @Override
        public void onHttpSuccess(String result) {
        }

        // On failure the previous adapter and its rows stay in place.
        @Override
        public void onFailure(int code, String errorMsg) {
            Tools.toast(context, errorMsg);
            progressbar.setVisibility(View.GONE);
        }
    };

    /**
     * Assigns the views before calling initDate last, since the listener uses lvInfo and
     * progressbar.
     */
    private void initView() {
        setCenterTitle(0, getString(R.string.message_list));
        Button btnOkey = getFirstButton(R.color.green,
                getString(R.string.clean), 0);
        btnOkey.setVisibility(View.GONE);// 这里现在不用清理功能
        context = this;
        lvInfo = (ListView) findViewById(R.id.lvInfo);
        footerView = getLayoutInflater().inflate(
                R.layout.footer_of_usershare_getmore, null);
        // The footer is added before any adapter is set, which older Android versions require.
        lvInfo.addFooterView(footerView);
        TextView tvGetMore = (TextView) footerView
                .findViewById(R.id.mTextView);
        tvGetMore.setText(R.string.late_message);
        // The footer is a list row here; tapping it opens the paged ActivityAllMessage screen
        // without waiting for a result.
        footerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, ActivityAllMessage.class);
                startActivity(it);
            }
        });

        // Assigned before initDate, because both reply paths hide it.
        progressbar = (YetuProgressBar) findViewById(R.id.progressBar1);

        initDate();
    }

    /**
     * Holds its own list and context from the constructor, so each reply gets a separate adapter.
     * Its context field hides the activity's field of the same name.
     */
    public class InfoAdapter extends BaseAdapter {
        private ActivityDiscoverMessage context;
        private ArrayList<EntitMineInfo> list;
        /**
         * Shared field, overwritten at the start of each getView call.
         */
        ViewHolder holder;

        public InfoAdapter(ActivityDiscoverMessage context,
                           ArrayList<EntitMineInfo> list) {
            this.context = context;
            this.list = list;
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

        /**
         * Binds rows the same way ActivityAllMessage does, but with no avatar badge and no paging
         * check.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.items_discover_info, null);
                holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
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
            imageLoader.displayImage(info.getFile_url(), holder.imgPic,
                    YetuApplication.optionsEvent);
            holder.tvName.setText(info.getNickname());
            // The three branches each set all three visibilities, so a recycled row keeps no state
            // from its previous use.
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

            // The numeric time is turned into a string before formatting.
            holder.tvTime.setText(ShareItemTimeUitls.format(info.getTime() + "",
                    context));

            // The listener is reattached on each bind; a tap records clickPosition and opens the
            // detail screen with request 55.
            holder.rlAll.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent it = new Intent(context,
                            ActivityEventShareItemDetailNew.class);
                    it.putExtra("dynamic_id", list.get(position)
                            .getDynamic_id());
                    clickPosition = position;
                    startActivityForResult(it, 55);
                }
            });
            return convertView;
        }

    }

    /**
     * Here imgHead is a plain ImageView, with no badge.
     */
    public class ViewHolder {
        public ImageView imgHead;
        public TextView tvName;
        public TextView tvContent;
        public TextView tvTime;
        public ImageView imgPic;
        public RelativeLayout rlAll;
        public ImageView imgZan;
        public TextView tvDelete;
    }

}
