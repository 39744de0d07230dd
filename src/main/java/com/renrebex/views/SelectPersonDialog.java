/*
 * Shows a list of report persons in a BaseAnimDialog, with an extra row for adding a person by
 * hand. initView wires the views from dialog_choose_person. It builds an empty SelectAdapter from
 * the constructor's eventType and fromTabFive, and forwards row taps and add-row taps to the
 * ItemClickListener given through setItemClick. Rows arrive later through addDataList.
 */
package com.renrebex.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.utils.BaseAnimDialog;
import com.renrebex.utils.UIHelper;
import com.renrebex.widge.CorrectLinearLayoutManager;

import java.util.List;

public class SelectPersonDialog extends BaseAnimDialog {
    private RelativeLayout layout_add_person;
    private RecyclerView recyclerview;
    private ItemClickListener clickListener;
    private SelectAdapter selectAdapter;
    private Context context;
    private boolean fromTabFive;

    public SelectPersonDialog(Context context, String eventType, boolean fromTabFive) {
        super(context);
        this.context = context;
        this.eventType = eventType;
        this.fromTabFive = fromTabFive;
    }

    private String eventType;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params are not applied at inflation.
        return inflater.inflate(R.layout.dialog_choose_person, null, false);
    }

    @Override
    protected void initView(View rootView) {
        layout_add_person = rootView.findViewById(R.id.layout_add_person);
        recyclerview = rootView.findViewById(R.id.recyclerview);
        recyclerview.setNestedScrollingEnabled(false);
        int height = UIHelper.getDisplayMetrics(context).heightPixels;
        // Starts with no data, and selectAdapter exists only after initView, so addDataList needs
        // initView to have run first.
        selectAdapter = new SelectAdapter(0, null, context, eventType, fromTabFive);
        recyclerview.setLayoutManager(new CorrectLinearLayoutManager(context));
        recyclerview.setAdapter(selectAdapter);
        selectAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are dropped while no listener is set; the tapped row's imgChoose view is
                // passed along with its item.
                if (clickListener != null) {
                    ImageView imageView = view.findViewById(R.id.imgChoose);
                    clickListener.onItemClick(selectAdapter.getItem(position), imageView);
                }
            }
        });
        layout_add_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setItemClick must be called before the add row
                // can be tapped.
                clickListener.addByHand();
            }
        });
    }

    public void addDataList(List<EntityReportPerson> data) {
        // Appends to rows already shown rather than replacing them.
        selectAdapter.addData(data);
    }

    public void setItemClick(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(EntityReportPerson reportPerson, ImageView imageIntent);

        void addByHand();
    }
}
