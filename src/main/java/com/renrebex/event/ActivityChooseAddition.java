/*
 * Lets the user assign optional extra services to each registered person. The intent supplies the
 * person list and the service list. The outer adapter draws one row per service, and each row
 * holds a nested list of every person with a check mark. Tapping a person toggles that service's
 * id in the person's opt_serves collection inside mlist, then refreshes the outer adapter. The
 * finish button returns both lists, with the edited selections, as RESULT_OK.
 */
package com.renrebex.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityNewServe;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.ofmy.InnerListView;

import java.util.ArrayList;

public class ActivityChooseAddition extends ModelActivity implements View.OnClickListener {
    /**
     * People being registered. Each person's opt_serves holds the ids of the services chosen for
     * them. onCreate replaces this list with the "ChooseList" extra.
     */
    ArrayList<EntityReportPerson> mlist = new ArrayList<EntityReportPerson>();
    /**
     * Replaced in onCreate by the "Opt_serve" extra; initView calls size() on it, so the extra
     * must be present.
     */
    ArrayList<EntityNewServe.Opt_serve> opt_serve = new ArrayList<EntityNewServe.Opt_serve>();
    private InnerListView lvChooseAddition;
    //完成按钮
    private TextView tvSubmit;
    private Animation alphaDismissAnimation;
    private Animation alphaOccurAnimation;
    private ChooseAdditionAdapter chooseAdditionAdapter;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_insurance);
        context = this;
        mlist = (ArrayList<EntityReportPerson>) getIntent().getSerializableExtra("ChooseList");
        opt_serve = (ArrayList<EntityNewServe.Opt_serve>) getIntent().getSerializableExtra("Opt_serve");
        getIntent().getStringExtra("type");
        initView();
    }

    public void initView() {
        setFirstTitle(0, getResources().getString(R.string.back));
        setCenterTitle(0, getString(R.string.str_choose_addition_person));
        lvChooseAddition = (InnerListView) findViewById(R.id.lvChooseInsurance);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // An empty service list leaves the list without an adapter, so no rows are shown.
        if (opt_serve.size() > 0) {
            chooseAdditionAdapter = new ChooseAdditionAdapter(context, opt_serve);
            lvChooseAddition.setAdapter(chooseAdditionAdapter);
        }
        tvSubmit.setOnClickListener(this);
        alphaDismissAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_dismiss);
        alphaDismissAnimation.setDuration(300);
        alphaOccurAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_occur);
        alphaOccurAnimation.setDuration(300);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                Intent intent = new Intent();
                intent.putExtra("ChooseList", mlist);
                // The result uses the key "opt_serve", which differs in case from the "Opt_serve"
                // input key.
                intent.putExtra("opt_serve", opt_serve);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Draws one row per optional service, with its name, price and a nested person list.
     */
    class ChooseAdditionAdapter extends BaseAdapter {

        private final ArrayList<EntityNewServe.Opt_serve> list;
        private final Context context;

        public ChooseAdditionAdapter(
                Context context, ArrayList<EntityNewServe.Opt_serve> opt_serves) {
            this.context = context;
            this.list = opt_serves;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            chooseAdditionHolder holder;
            if (convertView == null) {
                holder = new chooseAdditionHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_addition, null);
                holder.tvOptName = (TextView) convertView.findViewById(R.id.tvOptName);
                holder.tvOptFee = (TextView) convertView.findViewById(R.id.tvOptFee);
                holder.lvPersons = (InnerListView) convertView.findViewById(R.id.lvPersons);
                holder.vLine = convertView.findViewById(R.id.vLine);
                // Each outer row view keeps its own inner adapter, which getView rebinds to the
                // current service on every call.
                holder.additionAdapter = new additionAdapter();

                convertView.setTag(holder);
            } else {
                holder = (chooseAdditionHolder) convertView.getTag();
            }
            EntityNewServe.Opt_serve opt_serves = list.get(position);
            // A price of "0" shows the free label; any other price is shown per person, so "50"
            // displays as "￥50/人".
            holder.tvOptFee.setText("0".equals(opt_serves.getPrice()) ? "免费" : ("￥") + opt_serves.getPrice() + "/人");
            holder.tvOptName.setText(opt_serves.getName());
            // The position argument is not used by bindDate; the inner adapter gets the service
            // and the shared mlist.
            holder.additionAdapter.bindDate(context, list.get(position), mlist, position);
            holder.lvPersons.setAdapter(holder.additionAdapter);
            // The first service row hides its top divider; every other row shows it.
            if (position == 0) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    public class chooseAdditionHolder {
        public TextView tvOptName;
        public TextView tvOptFee;
        public InnerListView lvPersons;
        public View vLine;
        public additionAdapter additionAdapter;
    }

    /**
     * Lists every person for one service. Its fields stay null until bindDate runs, so it must be
     * bound before it is used as an adapter.
     */
    class additionAdapter extends BaseAdapter {
        private Context context;
        private EntityNewServe.Opt_serve opt_serve;
        private ArrayList<EntityReportPerson> list;

        public additionAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public void bindDate(Context context, EntityNewServe.Opt_serve opt_serve, ArrayList<EntityReportPerson> list, int position) {
            this.context = context;
            this.list = list;
            this.opt_serve = opt_serve;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            personHolder holder;
            if (convertView == null) {
                holder = new personHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.items_choose_insurance, null);
                holder.imgChoose = (ImageView) convertView.findViewById(R.id.imgChoose);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.rlChoose = (RelativeLayout) convertView.findViewById(R.id.rlChoose);
                holder.line = convertView.findViewById(R.id.line);
                holder.line2 = convertView.findViewById(R.id.line2);
                convertView.setTag(holder);
            } else {
                holder = (personHolder) convertView.getTag();
            }

            final EntityReportPerson person = list.get(position);
            // A person is shown as checked when their opt_serves contains this service's id.
            if (person.getOpt_serves().contains(opt_serve.getEvent_opt_serve_id())) {
                holder.imgChoose.setImageResource(R.drawable.icon_check_p);
            } else {
                holder.imgChoose.setImageResource(R.drawable.icon_check_t);
            }
            // A new listener is made on each bind, capturing this person and service, so recycled
            // rows toggle the right pair.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (person.getOpt_serves().contains(opt_serve.getEvent_opt_serve_id())) {
                        //已选择，取消选择
                        mlist.get(position).getOpt_serves().remove(opt_serve.getEvent_opt_serve_id());
                        // Refreshing the outer adapter rebinds every service row and its nested
                        // list, so all check icons are redrawn from the updated data.
                        chooseAdditionAdapter.notifyDataSetChanged();
                    } else {
                        //未选择，加入选择
                        mlist.get(position).getOpt_serves().add(opt_serve.getEvent_opt_serve_id());
                        chooseAdditionAdapter.notifyDataSetChanged();
                    }
                }
            };
            holder.rlChoose.setOnClickListener(listener);
            // bindDate passes mlist as list, so mlist.get(position) is the same person as the one
            // above.
            holder.tvName.setText(mlist.get(position).getName());
            // The last person hides both dividers; line2 is hidden on every row.
            if (position == mlist.size() - 1) {
                holder.line2.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line2.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    public class personHolder {
        RelativeLayout rlChoose;
        ImageView imgChoose;
        TextView tvName;
        View line;
        View line2;
    }
}
