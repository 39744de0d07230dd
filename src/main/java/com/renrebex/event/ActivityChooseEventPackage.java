/*
 * Shows the event packages passed in through the "Group_package" intent extra as a list, and
 * returns the index of the tapped one to the caller. onCreate stores the extra in mlist, and
 * initView binds the views and wraps that same list in reportPeronAdapter, which shows each
 * package's name and price per share. Tapping a row sets result code 200 with the row position
 * under "pos" and then finishes. The reload button on the network-error panel requests report
 * persons through YetuClient, and getListener shows that panel again if the request fails.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ActivityChooseEventPackage extends ModelActivity implements View.OnClickListener {
    private InnerListView lvAllperson, lvChoosed;
    private ScrollView scrollAll;
    private RelativeLayout rlAdd,rl2;
    /**
     * The adapter built in initView reads from this list. onCreate replaces it with the intent
     * extra before initView runs, so the adapter gets the passed-in packages rather than this
     * initial empty list.
     */
    private ArrayList<EventBonusEntity.Group_package> mlist = new ArrayList<EventBonusEntity.Group_package>() ;
    private ArrayList<String> imgeUrlStrings = new ArrayList<String>();
    private ArrayList<String> ids = new ArrayList<String>();
    private ArrayList<String> allIds = new ArrayList<String>();
    private ArrayList<String> allImgUrl = new ArrayList<String>();
    ArrayList<String> event_group_id=new ArrayList<>();
    private String eventType;

    private ActivityChooseEventPackage context;

    private ViewGroup rlNetErrorContent;
    private TextView tv_ok;
    private YetuProgressBar yetuProgressBar;

    private reportPeronAdapter mAdapter;
    private boolean fromTabFive = false;
    Dialog mDialog;
    private EntityReportPerson myPerson = null;

    /**
     * Shows the server's failure description as a toast. Both success callbacks do nothing.
     */
    private BasicHttpListener toastListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onHttpSuccess(String data) {

        }

        @Override
        public void onFailure(int statusCode, String description) {
            Tools.toast(context, description);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_eventpackage);
        context=this;
        mlist = new ArrayList<EventBonusEntity.Group_package>();
        // The extra must have been stored as a serializable ArrayList of Group_package for this
        // cast to hold. The empty list created just above is replaced here.
        mlist = (ArrayList<EventBonusEntity.Group_package>) getIntent().getSerializableExtra("Group_package");
        Log.e("yp>>>>>>>>>", JSON.toJSONString(getIntent().getSerializableExtra("Group_package")));
        // Must run after mlist is assigned, because the adapter keeps the list reference it is
        // given at construction.
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // Reload hides the error panel, shows the progress bar and repeats the request.
        // getListener's failure path reverses both visibility changes.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlNetErrorContent.setVisibility(View.GONE);
                yetuProgressBar.setVisibility(View.VISIBLE);
                getReportPersons();
            }
        });
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        setCenterTitle(0, "选择赛事包");
        mDialog = new Dialog(this, R.style.loading_dialog);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        lvAllperson = (InnerListView) findViewById(R.id.lvAllperson);
        lvAllperson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("yp>>>>>>>>>>>>> i:", i + "");
                Intent intent=new Intent();
                // The position is the row's index in the passed-in list, so tapping the third row
                // returns pos 2. The caller can index its own copy of the packages with it.
                intent.putExtra("pos",i);
                // Uses the custom code 200 rather than RESULT_OK (-1), so the caller must test for
                // 200.
                ActivityChooseEventPackage.this.setResult(200,intent);

                ActivityChooseEventPackage.this.finish();
            }

        });
        lvChoosed = (InnerListView) findViewById(R.id.lvChoosed);
        scrollAll = (ScrollView) findViewById(R.id.scrollAll);
        rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        yetuProgressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        tv_ok.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        // Both back controls finish without calling setResult, so the caller receives
        // RESULT_CANCELED and no "pos".
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Type "1" is the value that makes the adapter's notifyDataSetChanged manage rl2's
        // visibility.
        mAdapter = new reportPeronAdapter(context,mlist,"1");
        lvAllperson.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        ColorMatrix matrix1 = new ColorMatrix();
        matrix1.setSaturation(1);
        ColorMatrixColorFilter filter1 = new ColorMatrixColorFilter(matrix1);


    }

    @Override
    public void onBackPressed() {
        // Finishes the same way as the back controls, with no result set.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:

                break;
        }
    }


    /**
     * Builds the request parameters from eventType. For "event", the group ids are joined with
     * commas, for example ["12","15"] becomes "12,15". For "activity", no parameters are added.
     * The response goes to getListener.
     */
    private void getReportPersons() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        if (eventType.equals("activity")) {
        } else if (eventType.equals("event")) {
            params.put("event_group_id", StringUtils.join(event_group_id.toArray(), ","));
        }
        YetuClient yetuClient = new YetuClient();
        yetuClient.getReportPerson(getListener, params);
    }

    /**
     * Sends the map from prepareSubmitParam to changeSelfPerson. The caller supplies the listener,
     * and createSubmitListener builds one that updates the progress bar and error panel.
     */
    protected void submitInfo(BasicHttpListener submitListener) {
        YetuClient yetuClient = new YetuClient();
        yetuClient.changeSelfPerson(submitListener, prepareSubmitParam());
    }

    /**
     * Reads both values from myPerson, so myPerson must be set to a non-null entrant before
     * submitInfo is called.
     */
    protected Map<Object, Object> prepareSubmitParam() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("user_entrant_id", myPerson.getUser_entrant_id());
        params.put("self_flag", myPerson.getSelf_flag());
        return params;
    }

    /**
     * On success, hides the progress bar and shows a tip. On failure, shows the network-error
     * panel instead, which lets the user retry through the reload button.
     */
    protected BasicHttpListener createSubmitListener() {
        BasicHttpListener submitListener = new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject response) {
                yetuProgressBar.setVisibility(View.GONE);
                YetuUtils.showCustomTip("已关联");
            }

            @Override
            public void onFailure(int statusCode, String description) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
                yetuProgressBar.setVisibility(View.GONE);
            }

        };
        return submitListener;
    }

    /**
     * The success callbacks are empty. On failure, logs the status code and message, then swaps
     * the progress bar for the error panel.
     */
    BasicHttpListener getListener = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject data) {
        }

        @Override
        public void onHttpSuccess(String data) {

        }

        @Override
        public void onFailure(int statusCode, String description) {
            Log.d("获取列表：", "onSuccess: 失败代码：" + statusCode + "失败信息：" + description);
            yetuProgressBar.setVisibility(View.GONE);
            rlNetErrorContent.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Reads directly from the list reference it was given, so its row count follows that list's
     * current size. Because getItem returns null and getItemId returns 0, the click handler relies
     * only on the position.
     */
    class reportPeronAdapter extends BaseAdapter {

        private ActivityChooseEventPackage context;
        private ArrayList<EventBonusEntity.Group_package> list;

        private String type;
        public reportPeronAdapter(ActivityChooseEventPackage context, ArrayList<EventBonusEntity.Group_package> list, String type) {
            this.context = context;
            this.list = list;
            this.type = type;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            // For type "1", rl2 is set to GONE whether the list is empty or not, and this happens
            // before the base class refreshes the rows.
            if (type.equals("1")) {
                if (list.size() == 0) {
                    rl2.setVisibility(View.GONE);
                } else {
                    rl2.setVisibility(View.GONE);
                }
            }
            super.notifyDataSetChanged();
        }

        /**
         * This field is shared across calls and reassigned at the start of every getView call, so
         * it refers to the current row only during that call.
         */
        ViewHolder viewHolder = null;

        private class ViewHolder {
            TextView Event_tvSafeTip, Event_tvSafefee;
        }

        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final int i1 = position;
            // A fresh row is inflated and tagged with its holder. A recycled row reuses the holder
            // from its tag, which avoids repeating findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater()
                        .inflate(R.layout.items_report_eventpackage, null);
                viewHolder.Event_tvSafeTip = (TextView) convertView.findViewById(R.id.Event_tvSafeTip);
                viewHolder.Event_tvSafefee = (TextView) convertView.findViewById(R.id.Event_tvSafefee);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            EventBonusEntity.Group_package mEntityReportPerson = list.get(i1);

            viewHolder.Event_tvSafeTip.setText(mEntityReportPerson.getName());
            // Prefixes a yuan sign and appends a per-share suffix, so a money value of 50 displays
            // as "￥50/份".
            viewHolder.Event_tvSafefee.setText("￥"+mEntityReportPerson.getMoney()+"/份");
            return convertView;
        }
    }


    /**
     * Keeps the first occurrence of each element and preserves order, judging duplicates by
     * EntityReportPerson's equals and hashCode. For example, [a, b, a] becomes [a, b]. HashSet
     * accepts one null, so only the first null element is kept.
     */
    public ArrayList<EntityReportPerson> removeDuplicate(ArrayList<EntityReportPerson> list) {
        Set set = new HashSet();
        ArrayList<EntityReportPerson> newList = new ArrayList<EntityReportPerson>();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add((EntityReportPerson) element);
        }
        return newList;
    }


}
