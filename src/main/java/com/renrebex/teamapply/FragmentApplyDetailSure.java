package com.renrebex.teamapply;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.YetuProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the submitted members; removal by long press is allowed only while status is "1".
 */
public class FragmentApplyDetailSure
  extends Fragment
{
  Context context;
  ListView listView;
  private String registTeamId;
  RelativeLayout emptyLayout;
  TextView emptyText;
  private View rootView;
  private String status;
  YetuProgressBar progressBar;
  SelectPicPopupWindow popupWindow;
  boolean deletable;
  ActivityApplyDetail activity;

  private void initViews()
  {
    this.progressBar = ((YetuProgressBar)this.rootView.findViewById(2131034517));
    this.emptyLayout = ((RelativeLayout)this.rootView.findViewById(2131035093));
    this.emptyText = ((TextView)this.rootView.findViewById(2131034591));
    this.emptyText.setText(2131100932);
    this.listView = ((ListView)this.rootView.findViewById(2131035522));
  }

  /**
   * Package-visible so the delete callback can reload after a removal.
   */
  final void loadTeamApply()
  {
    Map<Object, Object> sendMap = new HashMap<Object, Object>();
    sendMap.put("regist_team_id", this.registTeamId);
    new YetuClient().getTeamApply(this.listener, sendMap);
  }

  /**
   * Built at field init, so it belongs to this fragment instance.
   */
  BasicHttpListener listener = new FragmentApplyDetailSure$1(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = View.inflate(getActivity(), 2130903281, null);
    this.registTeamId = getActivity().getIntent().getStringExtra("regist_team_id");
    this.status = getActivity().getIntent().getStringExtra("status");
    // The host must be an ActivityApplyDetail, or this cast fails.
    this.activity = ((ActivityApplyDetail)getActivity());
    // status must be present in the intent, or equals throws here.
    if (this.status.equals("1")) {
      this.deletable = true;
    } else {
      this.deletable = false;
    }
    this.context = getActivity();
    initViews();
    return this.rootView;
  }

  @Override
  public void onResume()
  {
    // Reloads on each resume, before the base call.
    loadTeamApply();
    super.onResume();
  }
}
