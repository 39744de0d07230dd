/*
 * Bottom-anchored, full-width picker dialog with two linked lists: rv1 shows the categories
 * (BicycleTypeBean) and rv shows the children of the selected one. init builds both adapters
 * around shared lists. Tapping a category rewrites arrayList in place and re-flags datas. Tapping
 * a child stamps the current bike_type onto it, hands it to the DialogListener and closes the
 * dialog. init must run before the dialog is shown; setAnim and setPosition adjust the window
 * afterwards, and createLoadingDialog is a separate static factory.
 */
package com.renrebex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrebex.appliction.R;
import com.renrebex.bean.ValueBean;

import java.util.ArrayList;

public class CustomDialog extends Dialog {
    /**
     * Right-hand list adapter, built over arrayList itself, so once it exists arrayList must be
     * cleared and refilled rather than reassigned, or the adapter would keep showing the old list.
     */
    private DialogAdapter adapter;
    private DialogAdapte2 adapte2;
    private Context c;
    private ArrayList<ValueBean> arrayList;
    /**
     * Set from the value of the currently selected category; stays null until init or a category
     * tap assigns it.
     */
    private String bike_type;//车型代码

    public CustomDialog(@NonNull Context context) {
        super(context);
        c=context;
    }

    public CustomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        c=context;
    }

    protected CustomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        c=context;
    }

    public void init(ArrayList<BicycleTypeBean> datas, String type, final DialogListener dialogListener) {
        arrayList = new ArrayList<>();
        // Index 0 is preselected: its children seed the right list and its value becomes
        // bike_type, while every other category is deselected. With null or empty datas the right
        // list starts empty.
        if(datas!=null && datas.size()!=0){
            for(int i=0;i<datas.size();i++){
                if(i==0){
                    arrayList.addAll(datas.get(i).getChildren());
                    bike_type=datas.get(i).getValue();
                    datas.get(i).setIsselect(true);
                }else{
                    datas.get(i).setIsselect(false);
                }
            }
        }
        View view = LayoutInflater.from(c).inflate(R.layout.dialog_style2, null);
        //为弹窗添加布局
        setContentView(view);
        setCancelable(true);

        MaxHeightRecyclerView rv = view.findViewById(R.id.rv);
        RecyclerView rv1 = (MaxHeightRecyclerView) view.findViewById(R.id.rv1);
        adapter=new DialogAdapter(c, arrayList, new DialogRvListener() {
            @Override
            public void onItemClick(ValueBean valueBean) {
                // With no listener the tap is ignored and the dialog stays open.
                if(dialogListener != null ){
                    valueBean.setBike_type(bike_type);
                    dialogListener.onItemClick(valueBean);
                    dismiss();
                }
            }
        });
        adapte2=new DialogAdapte2(c, datas, new DialogRvListener2() {
            @Override
            public void onItemClick(ArrayList<ValueBean> arrayList1,int x) {
                // Example: tapping the third category (x=2) sets bike_type from datas[2], swaps
                // its children into the right list, scrolls that list to the top and moves the
                // highlight to row 2.
                bike_type=datas.get(x).getValue();
                arrayList.clear();
                adapter.notifyDataSetChanged();
                arrayList.addAll(arrayList1);
                adapter.notifyDataSetChanged();
                rv.smoothScrollToPosition(0);
                for(int i=0;i<datas.size();i++){
                    if(i==x){
                        datas.get(i).setIsselect(true);
                    }else{
                        datas.get(i).setIsselect(false);
                    }
                    adapte2.notifyDataSetChanged();
                }

            }
        });

        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(c));

        rv1.setAdapter(adapte2);
        rv1.setLayoutManager(new LinearLayoutManager(c));
        Window window = getWindow();
        setWindow(window);
    }


    /**
     * 设置Window的属性
     */
    private void setWindow(Window window) {
        // Full width, height wrapping its content, pinned to the bottom edge; a later setPosition
        // call replaces this gravity.
        if (window == null) {return;}
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * @param res 设置进入和推出的动画效果
     * */
    public void setAnim(int res) {
        Window window = getWindow();
        if (window == null) { return;}

        window.setWindowAnimations(res);
    }

    /**
     * 加载中对话框：转圈和提示文字，msg为空时只显示转圈
     * @param cancelable 是否可以按返回键取消
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        // Built as a plain Dialog with the loading_dialog style, independent of any CustomDialog
        // instance; a null or empty msg hides the text view so only the spinner shows.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipText = (TextView) view.findViewById(R.id.tipTextView);
        if (TextUtils.isEmpty(msg)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(msg);
        }
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setContentView(view);
        return loadingDialog;
    }

    /**
     * 设置位置
     * @param res
     */
    public void setPosition(int res) {
        Window window = getWindow();
        if (window == null) { return;}
        // Replaces the gravity outright, so calling it after init overrides Gravity.BOTTOM.
        window.setGravity(res);
    }
}
