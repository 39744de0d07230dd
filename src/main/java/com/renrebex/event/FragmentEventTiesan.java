/*
 * Hosts two child list fragments, one for new events and one for history, inside flContentTiesan,
 * and switches between them with two tab headers. getInstance hands out a single shared instance
 * through a lazily loaded holder class. initUI creates the children once, adds any that are not
 * yet added to the child fragment manager, and shows the first one. A tab click recolours the
 * headers, moves the underline and shows the matching child, without any analytics call. A refresh
 * code of "weather01" is posted to the handler, which passes that code plus the current index to
 * the visible child. initUI must run before showFragment, hideFragments or a refresh.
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

import com.renrebex.appliction.R;
import com.renrebex.mainframe.RadioBtnRefresh;

import java.util.ArrayList;

/**
 *铁三主界面
 */
public class FragmentEventTiesan extends Fragment implements View.OnClickListener,RadioBtnRefresh{
	private View view;
	private FragmentManager fm;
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
	 * Index into list of the child now shown: 0 for new, 1 for history. The handler uses it to
	 * build the child's refresh code.
	 */
	private int index=0;//fragment在列表中的序号

	public static synchronized FragmentEventTiesan getInstance(){
		// The holder class is loaded, and so creates the fragment, on the first call. Every call
		// after that returns the same object.
		return FragmentEventTiesanHolder.mInstance;
	}

	private static class FragmentEventTiesanHolder{
		private static FragmentEventTiesan mInstance=new FragmentEventTiesan();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_event_main_item_tiesan, container, false);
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
    	// Children are created only once; the list is filled with them on every initUI.
    	if(fNew==null){
    		fNew=new FragmentEventListContent();
    		// Same first three setParams values as the bike screen, but the fourth is "2" instead
    		// of "1" and the last strings differ.
    		fNew.setParams(5, "8", "1", "2","", "FragmentEventListNewTiesan");
    	}
    	list.add(fNew);
    	if(fHistory==null){
    		fHistory=new FragmentEventListContent();
    		fHistory.setParams(3, "8", "1", "2","", "FragmentEventListHistoryTiesan");
    	}
    	list.add(fHistory);
    	
    	fm=getChildFragmentManager();
    	// This transaction is local to initUI. showFragment and hideFragments each open their own.
    	FragmentTransaction ft=fm.beginTransaction();
    	for(Fragment f:list){
    		if(!f.isAdded()){
    			ft.add(R.id.flContentTiesan, f);
    		}
    	}
    	ft.commit();
    	// The adds are only scheduled by commit. The hide and show transactions queued here run
    	// after them in commit order.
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
		// The hide-all commit is queued before this show, so the chosen child ends up the only
		// visible one.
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
			
			// Unlike the bike screen, tab clicks here record no analytics event.
			showFragment(0);
			break;
			
		case R.id.rlHistory:
			//历史赛事
			tvNew.setTextColor(getResources().getColor(R.color.gray_999999));
			tvHistory.setTextColor(getResources().getColor(R.color.green_7ec84a));
			
			ivNewLine.setVisibility(View.INVISIBLE);
			ivHistoryLine.setVisibility(View.VISIBLE);
			
			showFragment(1);
			break;

		default:
			break;
		}
	}
	@Override
    public void onRefresh(String code) {
        // Listens for "weather01" rather than "00". Other codes are ignored, and a null code
        // throws NullPointerException from equals.
        if(code.equals("weather01")){
           //铁三赛事一级刷新
        	handler.sendEmptyMessage(0);
        }
    }
	
	/**
	 * Built during field initialisation, so it posts to the looper of the thread that constructs
	 * the fragment, which getInstance fixes to the first caller's thread.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//铁三刷新后，交给其下的fragment
				refresh=(RadioBtnRefresh)list.get(index);
				refresh.onRefresh("weather01"+index);
				break;

			default:
				break;
			}
		};
	};

}
