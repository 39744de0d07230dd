/*
 * Adapter for the child column: each ValueBean row shows its label, and a tap hands that bean to
 * DialogRvListener. datas is the list CustomDialog clears and refills in place, so getItemCount
 * follows those changes once notifyDataSetChanged runs.
 */
package com.renrebex.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.appliction.R;
import com.renrebex.bean.ValueBean;

import java.util.ArrayList;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.DialogViewHolder> {

    private Context c;
    private ArrayList<ValueBean> datas;
    private  DialogRvListener dialogRvListener;

    DialogAdapter(Context context,ArrayList<ValueBean> datas, DialogRvListener dialogRvListener){
        this.c=context;
        this.datas=datas;
        this.dialogRvListener=dialogRvListener;
    }

    @NonNull
    @Override
    public DialogAdapter.DialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(c).inflate(R.layout.item_dialog,parent,false);
        DialogViewHolder dialogViewHolder=new DialogViewHolder(view);
        return dialogViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull DialogAdapter.DialogViewHolder holder, final int position) {
        // The click listener is set again on every bind, so a recycled holder reports the bean
        // bound now, not the one it held before.
        final ValueBean valueBean=datas.get(position);
        holder.tv.setText(valueBean.getLabel());
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRvListener.onItemClick(valueBean);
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
