/*
 * Shows a user's equipment list on a profile page and lets the owner open, retire, reactivate or
 * delete entries. The target user id arrives through setArguments, onCreateView builds the views
 * and the adapter, and onResume clears the list and fetches it from the server, so each return to
 * the page reloads it. One ArrayList is shared by the fragment and the adapter: fetch results are
 * appended to it, and the long-click handlers reorder or shrink it before asking the adapter to
 * redraw. Item clicks and long clicks act only when the target id equals the signed-in user's id.
 */
package com.renrebex.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityPersonalEquipment;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.equipment.ActivityBikeDetail;
import com.renrebex.ofmy.equipment.ActivityJerseyDetail;
import com.renrebex.ofmy.equipment.ActivityMyEquipment;
import com.renrebex.utils.StatisticsTrackUtil;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEquipment extends Fragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private View view;
    private LinearLayout progess;
    private RelativeLayout rlNetErrorContent;
    private TextView tvReloading;
    /**
     * This single list is shared with the adapter once initAdapter runs. It must not be reassigned
     * after that, or the adapter would keep drawing the old object.
     */
    ArrayList<EntityPersonalEquipment> myEquipmentList = new ArrayList<>();
    BaseQuickAdapter homeAdapter;
    LinearLayout llNothingContent;
    private TextView tvNothingNotice;
    private Button btnGo;

    String targetId;
    /**
     * The long-click menu writes this value before the confirm dialog opens, and the confirm
     * button reads it when it sends the request, so it carries the choice across the two dialogs.
     */
    String come_back_type = "0";//0停止使用，1重新使用

    /**
     * Stores the profile owner's id. It has to run with a "targetId" entry before onCreateView,
     * because initAdapter calls equals on this value and would fail on null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        targetId = args.getString("targetId");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are created before the adapter, because initAdapter attaches the adapter to
        // mRecyclerView.
        view = inflater.inflate(R.layout.fragment_opinion, container, false);
        initView(view);
        initAdapter();
        return view;
    }

    private void initView(View view) {

        // A fresh list replaces the field here, before initAdapter hands it to the adapter, so the
        // two still share one object.
        myEquipmentList = new ArrayList<>();
        myEquipmentList.clear();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new CorrectLinearLayoutManager(getActivity()));
        progess = view.findViewById(R.id.progess);
        // The progress view is made visible only here; getPersonalEquipment hides it on either
        // outcome.
        progess.setVisibility(View.VISIBLE);
        rlNetErrorContent = view.findViewById(R.id.rlNetErrorContent);
        tvReloading = view.findViewById(R.id.tvReloading);
        tvReloading.setOnClickListener(this);
        llNothingContent = view.findViewById(R.id.llNothingContent);
        tvNothingNotice = view.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText("还没有添加装备哦");
        btnGo = view.findViewById(R.id.btnGo);
        btnGo.setText("添加装备");
        // The empty-state button always opens the signed-in user's own equipment screen, and it
        // logs the visit to both statistics trackers first.
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> mapStatistics = new HashMap();
                mapStatistics.put("来源", "我的主页-装备");
                StatisticsTrackUtil.track(getContext(), "我的-我的装备", mapStatistics);
                StatisticsTrackUtil.trackMob(getContext(), "my_gear", mapStatistics);
                Intent intentMyEquipment = new Intent(getActivity(), ActivityMyEquipment.class);
                intentMyEquipment.putExtra("fromWhere", "me");
                intentMyEquipment.putExtra("src", "我的主页-装备");
                intentMyEquipment.putExtra("targetId", YetuApplication.getCurrentUserAccount().getUseId());
                startActivity(intentMyEquipment);
            }
        });
    }

    /**
     * Requests the target user's equipment and appends what comes back. Callers clear the list
     * first, since nothing here removes old entries.
     */
    public void getPersonalEquipment() {
        // Hides any earlier error panel, so a retry starts without it.
        rlNetErrorContent.setVisibility(View.GONE);
        HashMap<Object, Object> objectObjectHashMap = new HashMap<Object, Object>();
        objectObjectHashMap.put("type", "74");
        objectObjectHashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        objectObjectHashMap.put("target_id", targetId);
        new YetuClient().getPersonalEquipment(new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject httpResponse) {
                progess.setVisibility(View.GONE);
                String strEquipment = "";
                try {
                    // On a missing "data" key the string stays empty and gson returns null, so
                    // nothing is added below.
                    strEquipment = httpResponse.getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Type type2 = new TypeToken<ArrayList<EntityPersonalEquipment>>() {
                }.getType();
                // Gson maps the JSON array text to a list of entries; an empty string yields null,
                // which the check below skips.
                ArrayList<EntityPersonalEquipment> myEquipmentList2 = gson.fromJson(strEquipment, type2);
                if (myEquipmentList2 != null) {
                    myEquipmentList.addAll(myEquipmentList2);
                }
                // Checks the whole list rather than only the new batch to decide whether the empty
                // view shows.
                if (myEquipmentList.size() == 0) {
                    llNothingContent.setVisibility(View.VISIBLE);
                } else {
                    llNothingContent.setVisibility(View.GONE);
                }
                // The adapter holds this same list, so one full refresh is enough to show the
                // appended entries.
                homeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                progess.setVisibility(View.GONE);
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
        }, objectObjectHashMap);

    }

    private void initAdapter() {
        // Computed once from targetId, only to decide whether rows show the detail arrow.
        boolean isMe = targetId.equals(YetuApplication.getCurrentUserAccount().getUseId());

        homeAdapter = new EquipmentAdapter(R.layout.item_equipment, myEquipmentList, getContext(), isMe);

        homeAdapter.openLoadAnimation();
        homeAdapter.setOnRecyclerViewItemChildClickListener(new BaseQuickAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                view.getId();

            }
        });
        mRecyclerView.setAdapter(homeAdapter);
        // Tapping a row opens a detail screen only on the user's own page. Type "6" goes to the
        // jersey screen and every other type to the bike screen, which also gets the lunjing
        // value. Both use request code 103, and the list reloads in onResume when the fragment
        // comes back.
        homeAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    if ("6".equals(myEquipmentList.get(position).getType())) {//服饰到服装详情页,

                        Intent intent = new Intent(getActivity(), ActivityJerseyDetail.class);
                        intent.putExtra("entitypersonequipment", (Serializable) myEquipmentList.get(position));
                        startActivityForResult(intent, 103);
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityBikeDetail.class);
                        intent.putExtra("entitypersonequipment", (Serializable) myEquipmentList.get(position));
                        intent.putExtra("lunjing", myEquipmentList.get(position).getLunjing());
                        startActivityForResult(intent, 103);
                    }
                }

            }

        });

        // A long press opens a two-item menu for the owner; on other users' pages it returns false
        // and nothing happens.
        homeAdapter.setOnRecyclerViewItemLongClickListener(new BaseQuickAdapter.OnRecyclerViewItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, final int position) {
                if (!targetId.equals(YetuApplication.getCurrentUserAccount().getUseId())) {
                    return false;
                }
                // The first item depends on the entry's state: reactivate for a retired entry
                // (flag "0"), retire for one in use. The second item is always delete.
                String equipmentOperator[] = null;
                if (myEquipmentList.get(position).getComeback_flag().equals("0")) {
                    equipmentOperator = new String[]{getString(R.string.str_comeback_eq), getString(R.string.str_delete_eq)};
                } else {
                    equipmentOperator = new String[]{getString(R.string.str_retired_eq), getString(R.string.str_delete_eq)};
                }

                YetuDialog.showListDialog(getActivity(), equipmentOperator, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, final int i, final CharSequence s) {

                        // The index i is the menu position, so 0 is the state toggle and 1 is
                        // delete.
                        switch (i) {
                            case 0: //停止使用/重新使用

                                String msg;
                                String sure;
                                if (myEquipmentList.get(position).getComeback_flag().equals("0")) {
                                    //装备是停止使用状态，信息变为重新使用
                                    msg = getString(R.string.str_need_comeback_eq);
                                    sure = getString(R.string.str_comeback);
                                    // Flag "0" means retired, so the request asks for
                                    // come_back_type "1", and the reverse for an entry in use.
                                    come_back_type = "1";
                                } else {
                                    //装备是正在使用状态，装备可以点击停止使用
                                    msg = getString(R.string.str_need_retired_eq);
                                    sure = getString(R.string.str_retired);
                                    come_back_type = "0";
                                }

                                YetuDialog.showBasicCancelSureDialogNotitle(getActivity(), msg, sure, getString(R.string.cancel)
                                        , new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                // Request type "75" carries the entry's id and the
                                                // come_back_type chosen in the menu.
                                                HashMap<Object, Object> objectObjectHashMap = new HashMap<Object, Object>();
                                                objectObjectHashMap.put("type", "75");
                                                objectObjectHashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                                objectObjectHashMap.put("user_equipment_id", myEquipmentList.get(position).getUser_equipment_id());
                                                objectObjectHashMap.put("come_back_type", come_back_type);
                                                new YetuClient().operatorEquipment(new BasicHttpListener() {
                                                    @Override
                                                    public void onSuccess(JSONObject httpResponse) {

                                                        // copy refers to the same object as the list
                                                        // element, so it stays usable after that element is
                                                        // removed.
                                                        EntityPersonalEquipment copy = myEquipmentList.get(position);

                                                        if (myEquipmentList.get(position).getComeback_flag().equals("0")) {
                                                            myEquipmentList.get(position).setComeback_flag("1");
                                                            copy.setComeback_flag("1");
                                                            // Reactivated entry moves to the top; the adapter
                                                            // holds this same list.
                                                            myEquipmentList.remove(position);
                                                            homeAdapter.add(0, copy);//添加到第一条

                                                        } else {
                                                            // Retiring moves the entry to the end. For example,
                                                            // with [A, B, C] and B at position 1, the adapter's
                                                            // remove gives [A, C] and add then gives [A, C, B].
                                                            myEquipmentList.get(position).setComeback_flag("0");
                                                            copy.setComeback_flag("0");
                                                            homeAdapter.remove(position);
                                                            myEquipmentList.add(copy);
                                                            YetuUtils.showTip(mRecyclerView.getContext().getString(R.string.str_retried));
                                                        }
                                                        // A full refresh redraws every row with its new
                                                        // position and label.
                                                        homeAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, String errorMessage) {
                                                        // The flag still holds the state from before the
                                                        // request, so "1" means a retire attempt; that case
                                                        // shows the retried tip instead of the server
                                                        // message.
                                                        if (myEquipmentList.get(position).getComeback_flag().equals("1")) {
                                                            YetuUtils.showTip(mRecyclerView.getContext().getString(R.string.str_retried));
                                                        } else {
                                                            YetuUtils.showTip(errorMessage);
                                                        }

                                                    }

                                                }, objectObjectHashMap);

                                            }
                                        }
                                        , new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                                            }
                                        });
                                break;
                            case 1://删除

                                YetuDialog.showBasicCancelSureDialogNotitle(getActivity(), getString(R.string.str_need_delete_eq),
                                        getString(R.string.str_delete), getString(R.string.cancel), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                                                HashMap<Object, Object> objectObjectHashMap = new HashMap<Object, Object>();
                                                // Request type "76" deletes the entry chosen at
                                                // long-press time.
                                                objectObjectHashMap.put("type", "76");
                                                objectObjectHashMap.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                                objectObjectHashMap.put("user_equipment_id", myEquipmentList.get(position).getUser_equipment_id());
                                                new YetuClient().delEquipment(new BasicHttpListener() {
                                                    @Override
                                                    public void onSuccess(JSONObject httpResponse) {

                                                        // The adapter's remove takes the entry out of the
                                                        // shared list, which is why the size check below
                                                        // sees the new count.
                                                        homeAdapter.remove(position);
                                                        homeAdapter.notifyDataSetChanged();
                                                        // Only the empty view changes here; a list that
                                                        // still has entries needs nothing more.
                                                        if (myEquipmentList.size() == 0) {
                                                            llNothingContent.setVisibility(View.VISIBLE);
                                                        }

                                                        YetuUtils.showTip(mRecyclerView.getContext().getString(R.string.deleted));

                                                    }

                                                    @Override
                                                    public void onFailure(int statusCode, String errorMessage) {

                                                        YetuUtils.showTip(mRecyclerView.getContext().getString(R.string.delete_failure));

                                                    }
                                                }, objectObjectHashMap);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                                            }
                                        });
                                break;
                        }
                    }
                });

                // Returning true consumes the event, so the item click does not fire after
                // the menu opens.
                return true;
            }
        });

    }


    /**
     * Runs on first display and on every return to the page, for example after a detail or add
     * screen closes, so changes made there show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps the append in getPersonalEquipment from doubling the entries.
        myEquipmentList.clear();
        getPersonalEquipment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReloading:
                // The retry button reloads the same way onResume does: clear, then fetch.
                myEquipmentList.clear();
                getPersonalEquipment();
                break;
        }
    }
}
