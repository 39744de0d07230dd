/*
 * Shows a pull-to-refresh list of equipment for the user whose id arrives in the targetId extra;
 * the add button stays visible only when that id is the current user's. onCreate builds the views
 * first, then requests the list; initUI also starts the category request that builds the add
 * dialog. A long press offers two actions, toggling an item's comeback_flag or deleting it; each
 * calls the server and, on success, applies the same change to both the adapter and myEquipment at
 * one shared index. The fields page_index, clear2refresh, hasNext and come_back_type carry state
 * between the request methods and their callbacks.
 */
package com.renrebex.ofmy.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.adapter.AdapterPersonalEquipment;
import com.renrebex.applications.Constans;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.bean.ValueBean;
import com.renrebex.dialog.BicycleTypeBean;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.dialog.DialogListener;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.HttpJsonBean;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.views.pulltorefresh.PullToRefreshBase;
import com.renrebex.views.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *
 * 个人装备界面
 *
 * </pre>
 */
public class ActivityMyEquipment extends ModelActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper; the plain ListView inside it is kept in reallListView and holds the
     * adapter and footer.
     */
    private PullToRefreshListView lvEquipment;
    private ListView reallListView;
    /**
     * 添加装备
     */
    private TextView tvAddEquipment;
    /**
     * Replaced on every successful load with that response's list alone, while the adapter keeps
     * adding items; long-press actions index into both with the same position - 1.
     */
    private ArrayList<EntityPersonalEquipment> myEquipment;
    private Context context;

    /**
     * Page counter starting at 1; pull-down resets it to 1 and loadMore increments it.
     */
    private int page_index = 1;
    /**
     * When true, the next successful load clears the adapter before adding the new items; it is
     * reset to false after every response, success or failure.
     */
    private boolean clear2refresh = false;
    private AdapterPersonalEquipment adapter;
    private RelativeLayout loadingProgress;
    private boolean hasNext = false; // listview是否有下页记录
    private ViewGroup rlNetErrorContent;
    private View footerView;
    /**
     * 没有内容时盖在listview
     */
    private RelativeLayout rlNothingContent;
    private TextView tvNothingNotice;

    private String src;// 来源
    private String targetId;
    /**
     * Category entries filled by getTypeData and handed to the add dialog.
     */
    private ArrayList<BicycleTypeBean> datas;
    /**
     * Stays null until getTypeData gets a non-empty list, so until then the add button does
     * nothing.
     */
    private CustomDialog titledialog;
    /**
     * Sent as come_back_type in the toggle request; it is set in the menu's selection callback and
     * read later in the confirm callback, so both must run in that order.
     */
    String come_back_type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_equipment);
        // Views must exist before the first request, since its callbacks touch the list, footer
        // and overlays.
        initUI();
        getPersonalEquipment();
    }

    /**
     * 初始化页面展示内容
     */
    private void initUI() {
        context = this;
        // Requires the targetId extra: it is compared against the current user's id below and sent
        // with every list request.
        String fromWhere = getIntent().getStringExtra("fromWhere");
        targetId = getIntent().getStringExtra("targetId");
        src = getIntent().getStringExtra("src");
        datas = new ArrayList<>();
        // Runs asynchronously; the add dialog is only built if this call succeeds.
        getTypeData();
        HashMap<String, Object> value = new HashMap<String, Object>();
        value.put("来源",src);
        StatisticsTrackUtil.track(this,"我的-我的装备", value);
        StatisticsTrackUtil.trackMob(this,"my_gear",value);
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        View tvReloading = rlNetErrorContent.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry hides the error and loading views and reloads with the current page_index
                // and clear2refresh unchanged.
                rlNetErrorContent.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                getPersonalEquipment();

            }
        });
        setCenterTitle(0, getString(R.string.str_equipment));
        tvAddEquipment = (TextView) findViewById(R.id.tvAddEquipment);
        tvAddEquipment.setOnClickListener(this);
        //查看他人装备时隐藏添加按钮
        if (!targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
            tvAddEquipment.setVisibility(View.GONE);
        }
        ImageLoader imageLoader = ImageLoader.getInstance();
        loadingProgress = (RelativeLayout) findViewById(R.id.loadingProgress);
        loadingProgress.setVisibility(View.GONE);
        lvEquipment = (PullToRefreshListView) findViewById(R.id.lvEquipment);
        lvEquipment.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        PullToRefreshListView toRuser = lvEquipment;
        toRuser.getRefreshableView();
        rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
        tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getResources().getString(R.string.str_no_equipment));

        reallListView = lvEquipment.getRefreshableView();
        reallListView.setDivider(null);
        reallListView.setDividerHeight(0);
        // Inflated with the list as parent but not attached (false) so its layout params resolve;
        // it is attached below through a wrapper.
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down, reallListView, false);
        FrameLayout fl = new FrameLayout(this);
        // Wrapping the footer in a FrameLayout keeps one fixed footer row in the list while only
        // the inner view is hidden or shown; the wrapper wraps its content, so a hidden footer
        // takes no space.
        fl.addView(footerView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        footerView.setVisibility(View.GONE);
        reallListView.addFooterView(fl);
        reallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        reallListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //如果游客模式，屏蔽
                if (Constans.isMe == "HER") {
                    return true;
                }
                // List positions are offset by one from myEquipment indices (position 3 means
                // index 2); rows past the data, such as the footer, are ignored.
                if (position - 1 >= myEquipment.size()) {
                    return true;
                }
                String[] category;
                // The first menu entry depends on the current flag: "0" offers the comeback
                // action, anything else offers the retire action; the second entry is always
                // delete.
                if (myEquipment.get(position - 1).getComeback_flag().equals("0")) {
                    category = new String[]{getString(R.string.str_comeback_eq), getString(R.string.str_delete_eq)};
                } else {
                    category = new String[]{getString(R.string.str_retired_eq), getString(R.string.str_delete_eq)};
                }

                YetuDialog.showListDialog(context, category, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int itemPosition, CharSequence itemText) {
                        switch (itemPosition) {
                            case 0://退役和恢复
                                String okBtnStr = "";
                                String mottoStr = "";
                                // Picks the opposite flag to send: an item at "0" requests
                                // come_back_type "1", an item at "1" requests "0".
                                if (myEquipment.get(position - 1).getComeback_flag().equals("0")) {
                                    come_back_type = "1";
                                    okBtnStr = getString(R.string.str_comeback);
                                    mottoStr = getString(R.string.str_need_comeback_eq);
                                } else {
                                    come_back_type = "0";
                                    okBtnStr = getString(R.string.str_retired);
                                    mottoStr = getString(R.string.str_need_retired_eq);
                                }
                                YetuDialog.showBasicCancelSureDialogNotitle(context, mottoStr, okBtnStr,   getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        HashMap<Object, Object> map = new HashMap<Object, Object>();
                                        map.put("type", "75");
                                        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                        // Sent as type 75 with the current user's id and the row's
                                        // equipment id; the position is read again when the
                                        // confirm button is pressed.
                                        map.put("user_equipment_id", myEquipment.get(position - 1).getUser_equipment_id());
                                        map.put("come_back_type", come_back_type);

                                        YetuClient yetuClient = new YetuClient();
                                        yetuClient.operatorEquipment(new BasicHttpListener() {

                                            @Override
                                            public void onSuccess(JSONObject object) {
                                                final EntityPersonalEquipment item = myEquipment.get(position - 1);
                                                // The flag is read before it is changed: a "0" item
                                                // becomes "1" and moves to index 0; otherwise it
                                                // becomes "0" and moves to the end. For example,
                                                // with three items and position 3, index 2 is
                                                // removed and reinserted at 0 in both lists.
                                                if (myEquipment.get(position - 1).getComeback_flag().equals("0")) {
                                                    adapter.getData().get(position - 1).setComeback_flag("1");
                                                    item.setComeback_flag("1");
                                                    // The adapter and myEquipment get identical
                                                    // remove/insert steps so their indices stay aligned
                                                    // for the next long press.
                                                    adapter.remove(position - 1);
                                                    adapter.add(0, item);
                                                    myEquipment.remove(position - 1);
                                                    myEquipment.add(0, item);
                                                } else {
                                                    adapter.getData().get(position - 1).setComeback_flag("0");
                                                    item.setComeback_flag("0");
                                                    adapter.remove(position - 1);
                                                    adapter.add(item);
                                                    myEquipment.remove(position - 1);
                                                    myEquipment.add(item);
                                                    YetuUtils.showTip(getString(R.string.str_retried));
                                                }
                                                adapter.notifyDataSetChanged();

                                            }

                                            @Override
                                            public void onFailure(int statusCode, String message) {
                                                // The message depends on the item's flag at failure
                                                // time: a "1" item shows the retired tip, otherwise
                                                // the server's message is shown.
                                                if (myEquipment.get(position - 1).getComeback_flag().equals("1")) {
                                                    YetuUtils.showTip(getString(R.string.str_retried));
                                                } else {
                                                    YetuUtils.showTip(message);
                                                }
                                            }
                                        }, map);

                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });
                                break;
                            case 1://删除
                                YetuDialog.showBasicCancelSureDialogNotitle(context, getString(R.string.str_need_delete_eq), getString(R.string.str_delete), getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        HashMap<Object, Object> map = new HashMap<Object, Object>();
                                        // Sent as type 76; on success the same index is dropped
                                        // from the adapter and from myEquipment.
                                        map.put("type", "76");
                                        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                        map.put("user_equipment_id", myEquipment.get(position - 1).getUser_equipment_id());
                                        YetuClient yetuClient = new YetuClient();
                                        yetuClient.delEquipment(new BasicHttpListener() {

                                            @Override
                                            public void onSuccess(JSONObject object) {
                                                adapter.remove(position - 1);
                                                adapter.notifyDataSetChanged();
                                                myEquipment.remove(position - 1);
                                                adapter.notifyDataSetChanged();
                                                //如果删除完毕，没有装备显示没装备页面
                                                if (adapter.getData().size() == 0) {
                                                    rlNothingContent.setVisibility(View.VISIBLE);
                                                }
                                                YetuUtils.showTip(getString(R.string.deleted));
                                            }

                                            @Override
                                            public void onFailure(int statusCode, String message) {
                                                YetuUtils.showTip(getString(R.string.delete_failure));
                                            }
                                        }, map);

                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    }
                                });
                                break;
                        }
                    }
                });
                // Always consumed, so a long press never also fires the item click.
                return true;
            }

        });

        lvEquipment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        ActivityMyEquipment.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        getResources().getString(
                                R.string.the_last_refresh_time)
                                + label);
                // Pull-down restarts from page 1 and sets clear2refresh, so the success callback
                // empties the adapter before adding the fresh list.
                page_index = 1;
                clear2refresh = true;
                getPersonalEquipment();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(
                        ActivityMyEquipment.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView
                        .getLoadingLayoutProxy()
                        .setLastUpdatedLabel(
                                getResources().getString(
                                        R.string.the_last_load_time)
                                        + label);
                // Pull-up reloads with page_index and clear2refresh unchanged, so the result is
                // added to what the adapter already shows.
                getPersonalEquipment();
            }
        });
        adapter = new AdapterPersonalEquipment(this);
        reallListView.setAdapter(adapter);
        adapter.setFollowAdapterListener(new AdapterPersonalEquipment.PersonalEquipmentListener() {
            @Override
            public void onFollowClick(AdapterPersonalEquipment.PersonalEquipmentViewHolder viewHolder) {

            }

            @Override
            public void loadMore() {
                // Called by the adapter; it only requests another page while hasNext is true,
                // showing the footer and advancing page_index first.
                if (hasNext) {
                    footerView.setVisibility(View.VISIBLE);
                    page_index++;
                    getPersonalEquipment();
                }
            }
        });
    }


    /**
     * 获取个人装备
     */
    public void getPersonalEquipment() {
        // The error view is hidden at the start of each request and shown again only by onFailure.
        rlNetErrorContent.setVisibility(View.GONE);
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "74");
        map.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        // The request carries the viewer's id as user_id and the list owner's id as target_id.
        map.put("target_id", targetId);

        YetuClient yetuClient = new YetuClient();
        yetuClient.getPersonalEquipment(new BasicHttpListener() {

            @Override
            public void onSuccess(JSONObject object) {
                // Ends the pull-to-refresh animation before the adapter is changed.
                lvEquipment.onRefreshComplete();
                // Clearing here, after the response, keeps the old rows visible while the request
                // is in flight.
                if (clear2refresh) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
                clear2refresh = false;
                Gson gson = new Gson();
                String result = "";
                try {
                    result = object.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // TypeToken captures the generic list type so Gson can build
                // EntityPersonalEquipment elements instead of plain maps.
                Type listType = new TypeToken<ArrayList<EntityPersonalEquipment>>() {
                }.getType();
                myEquipment = gson.fromJson(result, listType);

                // Provisional footer state; the page-size checks below decide the final
                // visibility.
                if (myEquipment.size() == 0) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                int size = myEquipment.size();
                // A page of fewer than 20 items is taken as the last one, so hasNext is cleared
                // and loadMore stops requesting.
                if (page_index >= 1 && size < 20) {
                    footerView.setVisibility(View.GONE);
                    hasNext = false;
                }
                // page_index is never below 1 here, so the footer ends up visible only when
                // exactly 20 items came back: 20 items shows it, 15 items hides it.
                if (page_index >= 1 && (size != 20)) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                adapter.addAll(myEquipment);
                adapter.notifyDataSetChanged();
                loadingProgress.setVisibility(View.GONE);
                // The empty overlay follows the adapter's total count, not just this page, so an
                // empty later page does not hide earlier rows.
                if (adapter.getCount() == 0) {
                    rlNothingContent.setVisibility(View.VISIBLE);
                    rlNothingContent.setEnabled(false);
                } else {
                    rlNothingContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // A failed load shows the retry view and hides the footer; the adapter's rows are
                // left as they were.
                rlNetErrorContent.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                // Reset so a failed pull-down does not clear the list on the next, unrelated load.
                clear2refresh = false;
            }
        }, map);
    }

    private void getTypeData() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        YetuClient yetuClient = new YetuClient();
        yetuClient.getTypeData(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    String jsonResult = object.getString("data");

                    // The dialog is built only for a non-empty data string that parses to at least
                    // one entry; otherwise titledialog stays null.
                    if (!TextUtils.isEmpty(jsonResult)) {
                        HttpJsonBean httpResult = new HttpJsonBean<BicycleTypeBean>(jsonResult, BicycleTypeBean.class);
                        if (httpResult.getBeanList().size() != 0) {
                            // Entries are appended, so each successful call adds to the existing
                            // list before the dialog is rebuilt.
                            datas.addAll(httpResult.getBeanList());
                            showDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }
        }, map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAddEquipment:
                //只能给自己添加装备
                if (targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    if (titledialog != null)
                        titledialog.show();
                }
                break;
        }
    }

    private void showDialog() {
        // A new dialog instance is created on every call and replaces the field.
        titledialog = new CustomDialog(this, R.style.customdialog);
        titledialog.init(datas, "请选择", new DialogListener() {
            @Override
            public void onItemClick(ValueBean valueBean) {
                //添加
                Intent intent = new Intent(context, ActivityEquipmentList.class);
                HashMap<String, Object> value = new HashMap<String, Object>();
                // The chosen entry's label, value and bike_type are passed to the next screen as
                // extras and the label is also recorded in the tracking event.
                String fromWhere = valueBean.getLabel();//类型
                // Overwrites the shared field that the comeback request reads.
                come_back_type = "1";
                intent.putExtra("fromWhere", fromWhere);
                intent.putExtra("fromValue", valueBean.getValue());
                intent.putExtra("bike_type", valueBean.getBike_type());
                value.put("类型", fromWhere);
                StatisticsTrackUtil.track(ActivityMyEquipment.this, "我的-添加装备", value);
                StatisticsTrackUtil.trackMob(ActivityMyEquipment.this,"my_gear_addGear",value);
                // Request code 101 is not inspected in onActivityResult, which reloads for any
                // returning activity.
                startActivityForResult(intent, 101);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its codes, clears the adapter on the next success and reloads;
        // page_index is not reset here.
        clear2refresh = true;
        getPersonalEquipment();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A listener whose two callbacks both do nothing, for requests whose outcome needs no
     * handling.
     */
    static class IgnoreResponseListener extends BasicHttpListener {
        @Override
        public void onFailure(int statusCode, String message) {

        }

        @Override
        public void onSuccess(JSONObject object) {

        }
    }
}
