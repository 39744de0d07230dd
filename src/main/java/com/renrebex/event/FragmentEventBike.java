/*
 * Hosts two child list fragments, one for new events and one for history, inside flContentBike,
 * and switches between them with two tab headers. initUI creates the children once, adds any that
 * are not yet added to the child fragment manager, and shows the first one. A tab click recolours
 * the headers, moves the underline, shows the matching child and logs an analytics event through
 * MobclickAgent. A refresh code of "00" is posted to the handler, which passes "00" plus the
 * current index to the visible child. initUI must run before showFragment, hideFragments or a
 * refresh, since it sets fm and list.
 */
package com.renrebex.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.appliction.R;
import com.renrebex.mainframe.RadioBtnRefresh;

import java.util.ArrayList;

/**
 *骨环主界面
 */
public class FragmentEventBike extends Fragment implements View.OnClickListener,RadioBtnRefresh{
	private View view;
	private FragmentManager fm;
	private FragmentTransaction ft;
	private ArrayList<Fragment> list;//存放fragment的综合列表
	
	private RelativeLayout rlNew;//最新赛事
	private TextView tvNew;//最新赛事（文字）
	private ImageView ivNewLine;//最新赛事（下划线）
	
	private RelativeLayout rlHistory;//历史赛事
	private TextView tvHistory;//历史赛事（文字）
	private ImageView ivHistoryLine;//历史赛事（下划线）
	
	RadioBtnRefresh refresh;//实现刷新命令的接口
	private FragmentEventListContent fNew;//最新赛事
	private FragmentEventListContent fHistory;//历史赛事
	/**
	 * Index into list of the child now shown: 0 for new, 1 for history. The handler reads it to
	 * pick which child to refresh.
	 */
	private int index=0;//fragment在列表中的序号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_event_main_item, container, false);
    	initUI(inflater, view);
        return view;
    }
    private void initUI(LayoutInflater inflater, View view){
    	//最新赛事
    	rlNew=(RelativeLayout)view.findViewById(R.id.rlNew);
    	tvNew=(TextView)view.findViewById(R.id.tvNew);
    	ivNewLine=(ImageView)view.findViewById(R.id.ivNewLine);
    	
    	rlNew.setOnClickListener(this);
    	
    	//历史赛事
    	rlHistory=(RelativeLayout)view.findViewById(R.id.rlHistory);
    	tvHistory=(TextView)view.findViewById(R.id.tvHistory);
    	ivHistoryLine=(ImageView)view.findViewById(R.id.ivHistoryLine);
    	
    	rlHistory.setOnClickListener(this);
    	
    	list= new ArrayList<Fragment>();
    	// Both children always go into list; a child is added to the manager only when it is not
    	// added yet, so a rebuilt view reuses the existing children.
    	if(fNew==null){
    		fNew=new FragmentEventListContent();
    		// The two children differ only in the first setParams argument (5 here, 3 for history)
    		// and in the last string. The middle values are shared.
    		fNew.setParams(5, "8", "1", "1","", "FragmentEventListNew");
    	}
    	if(fHistory==null){
    		fHistory=new FragmentEventListContent();
    		fHistory.setParams(3, "8", "1", "1","", "FragmentEventListHistory");
    	}
    	list.add(fNew);
    	list.add(fHistory);
    	
    	fm=getChildFragmentManager();
    	ft=fm.beginTransaction();
    	for(Fragment f:list){
    		if(!f.isAdded()){
    			ft.add(R.id.flContentBike, f);
    		}
    	}
    	// commit only schedules the adds. showFragment(0) queues its own transactions, which run
    	// after this one in commit order.
    	ft.commit();
    	showFragment(0);
    }

	/**
	 * 在list集合中，以i来显示相应的fragment
	 * @param i
	 */
	public void showFragment(int i){
		// i must be 0 or 1, the only indexes list holds, or list.get throws
		// IndexOutOfBoundsException.
		index=i;
		hideFragments();
		Fragment f=list.get(i);
		// Hiding all children and showing one run as two commits, hide first, so the chosen child
		// ends up the only visible one.
		FragmentTransaction tFt=fm.beginTransaction();
		tFt.show(f);
		tFt.commit();
	}
	
	/**
     * 隐藏所有fragment
     */
    public void hideFragments() {
	    FragmentTransaction ft = fm.beginTransaction();
	    for (Fragment f : list) {
			if (f != null){
			    ft.hide(f);
			}
	    }
	    ft.commit();
    }

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlNew:
			//最新赛事
			tvNew.setTextColor(getResources().getColor(R.color.green_7ec84a));
			tvHistory.setTextColor(getResources().getColor(R.color.gray_999999));
			
			ivNewLine.setVisibility(View.VISIBLE);
			ivHistoryLine.setVisibility(View.INVISIBLE);
			
			showFragment(0);
			// Each tab logs its own event id: home_bike_latest here and home_bike_history for the
			// history tab.
			MobclickAgent.onEvent(getActivity(), "home_bike_latest");
			break;
			
		case R.id.rlHistory:
			//历史赛事
			tvNew.setTextColor(getResources().getColor(R.color.gray_999999));
			tvHistory.setTextColor(getResources().getColor(R.color.green_7ec84a));
			
			ivNewLine.setVisibility(View.INVISIBLE);
			ivHistoryLine.setVisibility(View.VISIBLE);
			
			showFragment(1);
			MobclickAgent.onEvent(getActivity(), "home_bike_history");
			break;

		default:
			break;
		}
		
	}
	@Override
    public void onRefresh(String code) {
        // Any other code is ignored, and a null code throws NullPointerException from equals.
        if(code.equals("00")){
           //骨环赛事一级刷新
        	handler.sendEmptyMessage(0);
        }
    }
	
	/**
	 * Built with the no-argument constructor during field initialisation, so it posts to the
	 * looper of the thread that constructs the fragment.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//骨环刷新后，交给其下的fragment
				refresh=(RadioBtnRefresh)list.get(index);
				refresh.onRefresh("00"+index);
				break;

			default:
				break;
			}
		};
	};

}
