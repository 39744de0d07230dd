/*
 * Builds a loading dialog from an inflated layout and either sets the caption of its circular
 * progress bar or hides that caption. The static fields hold the context, frames and title view
 * from the most recent call, so each call overwrites what the last one stored.
 */
package com.renrebex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrebex.appliction.R;
import com.renrebex.views.CountTextCircularProgressBar;

public class ProgressPopwindows extends Activity{
	private static FrameLayout       progressFrameLayout,myFramelayoutCircularPrb,myFramelayoutmyFramelayoutCircularPrbAnima;
	private static TextView tvTitle;
	private static Context mcontext;
	
		public static Dialog createLoadingDialog(Context context,String msg,String progresstitle){
			 mcontext=context;
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.dialog_text_progressbar, null);
			progressFrameLayout=(FrameLayout)v.findViewById(R.id.progressFrameLayout);
			myFramelayoutCircularPrb=(FrameLayout)v.findViewById(R.id.myFramelayoutCircularPrb);
			myFramelayoutmyFramelayoutCircularPrbAnima=(FrameLayout)v.findViewById(R.id.myFramelayoutmyFramelayoutCircularPrbAnima);
			tvTitle = (TextView) v.findViewById(R.id.Tvtask);
			CountTextCircularProgressBar m  = (CountTextCircularProgressBar) v.findViewById(R.id.mCircularProGressBar);
			// A null title hides the bar's text entirely; any other value, including an empty
			// string, is passed to SetPressTextNoColor.
			if(progresstitle==null){
				m.SetTextVisable(false);
			}else{
				m.SetPressTextNoColor(progresstitle);
			}
			
			Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
			loadingDialog.setCancelable(false);// 是否可以按“返回键”消失
			// The content is the frame found by id, stretched to fill the dialog window with the
			// custom style from the line above.
			loadingDialog.setContentView(progressFrameLayout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
			
			
			// The dialog is returned without being shown, so the caller must call show() and later
			// dismiss it.
			return loadingDialog;
		}
	
}
