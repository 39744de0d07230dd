/*
 * Adapter for the category column: one row per BicycleTypeBean label, colored by its isselect
 * flag. It holds the same datas list that CustomDialog re-flags, so selection changes only appear
 * after notifyDataSetChanged. A tap sends that category's children and its row position to
 * DialogRvListener2.
 */
package com.renrebex.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.appliction.R;

import java.util.ArrayList;

public class DialogAdapte2 extends RecyclerView.Adapter<DialogAdapte2.DialogViewHolder> {

    private Context c;
    private ArrayList<BicycleTypeBean> datas;
    private  DialogRvListener2 dialogRvListener2;

    DialogAdapte2(Context context, ArrayList<BicycleTypeBean> datas, DialogRvListener2 dialogRvListener2){
        this.c=context;
        this.datas=datas;
        this.dialogRvListener2=dialogRvListener2;
    }

    @NonNull
    @Override
    public DialogAdapte2.DialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(c).inflate(R.layout.item_dialog,parent,false);
        DialogViewHolder dialogViewHolder=new DialogViewHolder(view);
        return dialogViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DialogAdapte2.DialogViewHolder holder, final int position) {
        // Both branches set a color because a recycled holder would otherwise keep the color of
        // the row it showed before.
        final BicycleTypeBean valueBean=datas.get(position);
        if(valueBean.getIsselect()){
            holder.tv.setTextColor(Color.parseColor("#31c06c"));
        }else{
            holder.tv.setTextColor(Color.parseColor("#ff000000"));
        }
        holder.tv.setText(valueBean.getLabel());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time, and CustomDialog uses it to index
                // datas and move the highlight.
                dialogRvListener2.onItemClick(valueBean.getChildren(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class DialogViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        DialogViewHolder(@NonNull View itemView) {
            super(itemView);
            tv=itemView.findViewById(R.id.tv);
        }
    }
}
