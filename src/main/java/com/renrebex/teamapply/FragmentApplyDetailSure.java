/*
 * Shows the team members whose applications have been submitted, and lets a long press remove a
 * member when the intent's status is "1". Each onResume requests the list with regist_team_id
 * through YetuClient.getTeamApply. SubmitListListener reads submit_list, toggles the empty hint
 * and installs a new TeamApplyAdapter. Row clicks and long clicks go to SubmitItemClickListener
 * and SubmitItemLongClickListener. A removal response arrives in RemoveMemberListener, which
 * reloads this list, asks the host ActivityApplyDetail to refresh and dismisses popupWindow.
 */
package com.renrebex.teamapply;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.appliction.R;
import com.renrebex.entity.SubmitList;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.YetuProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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
  /**
   * RemoveMemberListener dismisses it whether the removal succeeds or fails.
   */
  SelectPicPopupWindow popupWindow;
  /**
   * Set once in onCreateView; the adapter checks it on each bind before offering long-click
   * removal.
   */
  boolean deletable;
  /**
   * Kept so a successful removal can call refresh on the host.
   */
  ActivityApplyDetail activity;

  private void initViews()
  {
    this.progressBar = ((YetuProgressBar)this.rootView.findViewById(R.id.progress_bar));
    this.emptyLayout = ((RelativeLayout)this.rootView.findViewById(R.id.l_team_none));
    this.emptyText = ((TextView)this.rootView.findViewById(R.id.tv_hint_none));
    this.emptyText.setText(R.string.team_apply_submit_none_hint);
    this.listView = ((ListView)this.rootView.findViewById(R.id.lv_team_apply));
  }

  /**
   * Package-visible: RemoveMemberListener calls it to reload after a removal. The response goes to
   * listener, not to a return value.
   */
  final void loadTeamApply()
  {
    Map<Object, Object> sendMap = new HashMap<Object, Object>();
    sendMap.put("regist_team_id", this.registTeamId);
    new YetuClient().getTeamApply(this.listener, sendMap);
  }

  /**
   * One listener instance, bound to this fragment, serves every list request.
   */
  BasicHttpListener listener = new SubmitListListener(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = View.inflate(getActivity(), R.layout.fragment_apply_detail, null);
    this.registTeamId = getActivity().getIntent().getStringExtra("regist_team_id");
    this.status = getActivity().getIntent().getStringExtra("status");
    // The cast throws ClassCastException if the fragment is hosted by any other activity.
    this.activity = ((ActivityApplyDetail)getActivity());
    // Only status "1" makes members removable; the intent must carry a status extra, since equals
    // is called on it.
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
    // Reloads on every resume, before super.onResume.
    loadTeamApply();
    super.onResume();
  }

  static class SubmitListListener
    extends BasicHttpListener
  {
    final FragmentApplyDetailSure fragment;

    SubmitListListener(FragmentApplyDetailSure fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
      // A failed request only hides the spinner.
      this.fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onHttpSuccess(String response) {}

    @Override
    public void onSuccess(JSONObject response)
    {
      String listJson = "";
      try
      {
        // The data field is read as text and reparsed to extract submit_list as raw JSON; on a
        // JSONException the trace is printed and listJson stays empty.
        String dataJson = response.getString("data");
        JSONObject jsonData = new JSONObject(dataJson);
        listJson = jsonData.getString("submit_list");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // Gson builds SubmitList items using the generic type from SubmitListTypeToken.
      ArrayList list = (ArrayList)new Gson().fromJson(listJson, new SubmitListTypeToken(this).getType());
      // Both empty-state views are shown for an empty list and hidden otherwise, so a stale hint
      // from an earlier load is cleared.
      if (list.size() == 0)
      {
        this.fragment.emptyLayout.setVisibility(View.VISIBLE);
        this.fragment.emptyText.setVisibility(View.VISIBLE);
      }
      else
      {
        this.fragment.emptyLayout.setVisibility(View.GONE);
        this.fragment.emptyText.setVisibility(View.GONE);
      }
      // Each load replaces the adapter rather than updating its list.
      TeamApplyAdapter adapter = new TeamApplyAdapter(this.fragment, this.fragment.context, list);
      this.fragment.listView.setAdapter(adapter);
      this.fragment.progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Binds SubmitList items to rows of item_team_apply_submit.
   */
  public static class TeamApplyAdapter
    extends BaseAdapter
  {
    final FragmentApplyDetailSure fragment;
    List<SubmitList> list = new ArrayList();
    private Context context;

    public TeamApplyAdapter(FragmentApplyDetailSure fragment, Context context, List<SubmitList> list)
    {
      this.fragment = fragment;
      this.context = context;
      this.list = list;
    }

    @Override
    public int getCount()
    {
      return this.list.size();
    }

    @Override
    public Object getItem(int position)
    {
      return null;
    }

    @Override
    public long getItemId(int position)
    {
      return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      // Inflates and caches child views only for a new row; a recycled row returns its holder from
      // the tag.
      if (convertView == null)
      {
        holder = new ViewHolder(this.fragment);
        convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_team_apply_submit, null);
        holder.tvName = ((TextView)convertView.findViewById(R.id.tv_member_name));
        holder.tvGroup = ((TextView)convertView.findViewById(R.id.tv_member_group));
        holder.tvMoney = ((TextView)convertView.findViewById(R.id.tv_member_money));
        holder.tvState = ((TextView)convertView.findViewById(R.id.tv_member_state));
        holder.llAll = ((LinearLayout)convertView.findViewById(R.id.ll_member_all));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      SubmitList item = this.list.get(position);
      holder.tvName.setText(item.getName());
      holder.tvGroup.setText(item.getGroup());
      // The cost is shown directly followed by the team_apply_unit string, e.g. a cost of 100
      // shows as 100 plus the unit text.
      holder.tvMoney.setText(item.getCost() + this.fragment.getString(R.string.team_apply_unit));
      holder.tvState.setText(item.getStatus());
      // The click and long-click listeners carry this adapter and the row position, not the item
      // itself.
      holder.llAll.setOnClickListener(new SubmitItemClickListener(this, position));
      // long click (removal) is only offered while deletable
      if (this.fragment.deletable) {
        holder.llAll.setOnLongClickListener(new SubmitItemLongClickListener(this, position));
      }
      return convertView;
    }
  }

  /**
   * Caches one submitted row's child views for reuse across binds.
   */
  public static class ViewHolder
  {
    public TextView tvName;
    public TextView tvGroup;
    public TextView tvMoney;
    public TextView tvState;
    public LinearLayout llAll;
    final FragmentApplyDetailSure fragment;

    public ViewHolder(FragmentApplyDetailSure fragment)
    {
      this.fragment = fragment;
    }
  }

  /**
   * Reaches the fragment through DeleteSubmitHolder, its long-click listener and that listener's
   * adapter.
   */
  static class RemoveMemberListener
    extends BasicHttpListener
  {
    final DeleteSubmitHolder deleteHolder;

    RemoveMemberListener(DeleteSubmitHolder deleteHolder)
    {
      this.deleteHolder = deleteHolder;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
      // On failure the server message is appended to the toast and the popup is closed; the list
      // is left as is.
      Toast.makeText(this.deleteHolder.longClickListener.adapter.fragment.getActivity(), "移除失败!" + errorMsg, Toast.LENGTH_SHORT).show();
      this.deleteHolder.longClickListener.adapter.fragment.popupWindow.dismiss();
    }

    @Override
    public void onHttpSuccess(String response) {}

    @Override
    public void onSuccess(JSONObject response)
    {
      Toast.makeText(this.deleteHolder.longClickListener.adapter.fragment.getActivity(), "移除成功!", Toast.LENGTH_SHORT).show();
      // After a removal the list is reloaded and the host activity refreshed before the popup is
      // dismissed.
      this.deleteHolder.longClickListener.adapter.fragment.loadTeamApply();
      this.deleteHolder.longClickListener.adapter.fragment.activity.refresh();
      this.deleteHolder.longClickListener.adapter.fragment.popupWindow.dismiss();
    }
  }
}
