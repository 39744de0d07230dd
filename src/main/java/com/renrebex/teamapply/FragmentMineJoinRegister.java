/*
 * Lists the team registrations the user joined, requested with role "2" through
 * YetuClient.getMyTeamRegister on every onResume. RegisterListListener turns the data array into
 * EntityMyJoinEvent items. It shows the empty layout when none come back, and otherwise stores a
 * TeamRegisterAdapter in adapter and installs it. Each row shows the event name, creation time, a
 * countdown and the leader. Join, delete, title and detail clicks go to listener classes that
 * receive the adapter and the row position. A delete response arrives in DeleteRegisterListener,
 * which reloads the list, refreshes an ActivityApplyDetail host if there is one and dismisses
 * popupWindow.
 */
package com.renrebex.teamapply;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityMyJoinEvent;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.YetuProgressBar;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMineJoinRegister
  extends Fragment
{
  private String statusPendingConfirm = "待确认参赛";
  private TextView emptyText;
  private View rootView;
  private String statusCancelled = "已取消";
  private String statusRegisterFailed = "报名失败";
  private String statusSignupFailed = "报名失败";
  private String statusPaidPendingReview = "已支付,待审核";
  TeamRegisterAdapter adapter;
  /**
   * Created with the fragment; DeleteRegisterListener dismisses this instance after a delete
   * request finishes.
   */
  SelectPicPopupWindow popupWindow = new SelectPicPopupWindow();
  ListView listView;
  
  RelativeLayout emptyLayout;
  Context context;
  YetuProgressBar progressBar;

  /**
   * Package-visible: DeleteRegisterListener calls it to reload after a delete. Results go to
   * listener, not to a return value.
   */
  final void loadRegisterList()
  {
    Map<Object, Object> sendMap = new HashMap<Object, Object>();
    sendMap.put("role", "2");
    new YetuClient().getMyTeamRegister(this.listener, sendMap);
  }

  private void initViews()
  {
    this.progressBar = ((YetuProgressBar)this.rootView.findViewById(R.id.progress_bar));
    this.emptyLayout = ((RelativeLayout)this.rootView.findViewById(R.id.l_team_none));
    this.emptyText = ((TextView)this.rootView.findViewById(R.id.tv_hint_none));
    this.emptyText.setText(R.string.team_register_join_none_hint);
    this.listView = ((ListView)this.rootView.findViewById(R.id.lv_mine_join_register));
  }

  /**
   * One listener instance serves every list request and updates this fragment's views.
   */
  BasicHttpListener listener = new RegisterListListener(this);

  // the value is in seconds, so it is turned into milliseconds first
  String formatCountdown(String seconds)
  {
    Date date = null;
    try
    {
      long millis = Long.parseLong(seconds + "000");
      date = new Date(millis);
    }
    catch (Exception e)
    {
    }
    // Splits the value into whole days, hours and minutes of the duration.
    long total = date.getTime();
    // For 90061 seconds the total is 90061000 ms: 1 day, 25 % 24 = 1 hour and 1501 % 60 = 1
    // minute, shown as 01天01小时01分钟. Days are not wrapped, so 100 days prints as 100.
    return String.format("%02d天%02d小时%02d分钟", total / 86400000L, total / 3600000L % 24, total / 60000L % 60);
  }

  /**
   * Formats a seconds-since-epoch value as yyyy-MM-dd HH:mm in the device's default time zone,
   * using the same append-three-zeros conversion as formatCountdown.
   */
  String formatCreateTime(String seconds)
  {
    Date date = null;
    try
    {
      long millis = Long.parseLong(seconds + "000");
      date = new Date(millis);
    }
    catch (Exception e)
    {
    }
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.context = getActivity();
    this.rootView = View.inflate(this.context, R.layout.fragment_mine_join_register, null);
    initViews();
    return this.rootView;
  }

  @Override
  public void onResume()
  {
    // The spinner is shown before each request; RegisterListListener hides it on both success and
    // failure.
    this.progressBar.setVisibility(View.VISIBLE);
    loadRegisterList();
    super.onResume();
  }

  static class RegisterListListener
    extends BasicHttpListener
  {
    final FragmentMineJoinRegister fragment;

    RegisterListListener(FragmentMineJoinRegister fragment)
    {
      this.fragment = fragment;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
      this.fragment.progressBar.setVisibility(View.GONE);
      Toast.makeText(this.fragment.context, errorMsg, Toast.LENGTH_SHORT).show();
      this.fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onHttpSuccess(String response) {}

    @Override
    public void onSuccess(JSONObject response)
    {
      String dataJson = "";
      try
      {
        // Here data is itself the array, so it goes to Gson without a second parse step; on a
        // JSONException dataJson stays empty.
        dataJson = response.getString("data");
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      // Gson produces EntityMyJoinEvent items using the generic type from RegisterListTypeToken.
      ArrayList list = (ArrayList)new Gson().fromJson(dataJson.toString(), new RegisterListTypeToken(this).getType());
      try
      {
        // If Gson returned null, the size call throws and the catch below shows the empty layout
        // instead.
        if (list.size() == 0)
        {
          this.fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
        else
        {
          // The new adapter is also stored on the fragment, replacing any earlier one.
          this.fragment.adapter = new TeamRegisterAdapter(this.fragment, this.fragment.context, list);
          this.fragment.listView.setAdapter(this.fragment.adapter);
          this.fragment.progressBar.setVisibility(View.GONE);
        }
      }
      catch (Exception e)
      {
        this.fragment.emptyLayout.setVisibility(View.VISIBLE);
      }
      // Hidden again here so the empty and exception branches also clear the spinner.
      this.fragment.progressBar.setVisibility(View.GONE);
    }
  }

  /**
   * Binds EntityMyJoinEvent items to rows of item_mine_join_register.
   */
  public static class TeamRegisterAdapter
    extends BaseAdapter
  {
    final FragmentMineJoinRegister fragment;
    List<EntityMyJoinEvent> list = new ArrayList();
    private Context context;
    /**
     * currentItem and submitFlag are overwritten on each getView call and describe only the row
     * bound last.
     */
    private EntityMyJoinEvent currentItem;
    private int submitFlag;

    public TeamRegisterAdapter(FragmentMineJoinRegister fragment, Context context, List<EntityMyJoinEvent> list)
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
      // Views are looked up once per inflated row and cached in the tag.
      if (convertView == null)
      {
        holder = new ViewHolder(this.fragment);
        convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_mine_join_register, null);
        holder.tvEventName = ((TextView)convertView.findViewById(R.id.tv_join_event_name));
        holder.llEventDetail = ((RelativeLayout)convertView.findViewById(R.id.rl_join_event_detail));
        holder.tvCreateTime = ((TextView)convertView.findViewById(R.id.tv_join_create_time));
        holder.rlEvent = ((RelativeLayout)convertView.findViewById(R.id.rl_join_event));
        holder.tvInviter = ((TextView)convertView.findViewById(R.id.tv_join_inviter));
        holder.tvStartTime = ((TextView)convertView.findViewById(R.id.tv_join_start_time));
        holder.tvRegisterState = ((TextView)convertView.findViewById(R.id.tv_join_register_state));
        holder.btnJoin = ((Button)convertView.findViewById(R.id.btn_member_join));
        holder.tvInvite = ((TextView)convertView.findViewById(R.id.tv_join_invite));
        holder.iv = ((ImageView)convertView.findViewById(R.id.iv_join_delete));
        holder.rldelete = ((RelativeLayout)convertView.findViewById(R.id.rl_join_delete));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      this.currentItem = this.list.get(position);
      holder.tvEventName.setText(this.currentItem.getName());
      // Both timestamps are turned into strings and parsed back by the fragment's format helpers.
      holder.tvCreateTime.setText(this.fragment.formatCreateTime(String.valueOf(this.currentItem.getCreate_time())));
      holder.tvStartTime.setText(this.fragment.formatCountdown(String.valueOf(this.currentItem.getCountdown())));
      holder.tvInviter.setText(this.currentItem.getLeader());
      this.submitFlag = this.currentItem.getSubmit_flag();
      // A submit_flag other than 1 shows the join button and disables the detail area; 1 hides the
      // button and enables it. The status text is the same either way.
      if (this.list.get(position).getSubmit_flag() != 1)
      {
        holder.btnJoin.setVisibility(View.VISIBLE);
        holder.tvRegisterState.setText(this.currentItem.getStatus());
        holder.llEventDetail.setEnabled(false);
      }
      else
      {
        holder.btnJoin.setVisibility(View.GONE);
        holder.tvRegisterState.setText(this.currentItem.getStatus());
        holder.llEventDetail.setEnabled(true);
      }
      // submit_sw 0 overrides the result above: the button is hidden and the detail area enabled,
      // e.g. submit_flag 0 with submit_sw 0 ends with no button.
      if (this.list.get(position).getSubmit_sw() == 0)
      {
        holder.btnJoin.setVisibility(View.GONE);
        holder.tvRegisterState.setText(this.currentItem.getStatus());
        holder.llEventDetail.setEnabled(true);
      }
      // only timed-out or cancelled registrations can be deleted
      if ((!holder.tvRegisterState.getText().equals("报名超时")) && (!holder.tvRegisterState.getText().equals("已取消"))) {
        // The check reads the status text just set on the row, so it follows getStatus.
        holder.rldelete.setVisibility(View.GONE);
      } else {
        holder.rldelete.setVisibility(View.VISIBLE);
      }
      // Each bind attaches four new listeners carrying this adapter and the row position,
      // replacing those from the row's previous binding.
      holder.btnJoin.setOnClickListener(new RegisterJoinClickListener(this, position));
      holder.rldelete.setOnClickListener(new RegisterDeleteClickListener(this, position));
      holder.tvEventName.setOnClickListener(new RegisterTitleClickListener(this, position));
      holder.llEventDetail.setOnClickListener(new RegisterDetailClickListener(this, position));
      return convertView;
    }
  }

  /**
   * Caches one registration row's child views.
   */
  public static class ViewHolder
  {
    public TextView tvEventName;
    public TextView tvCreateTime;
    public TextView tvStartTime;
    public TextView tvInviter;
    public TextView tvInvite;
    public TextView tvRegisterState;
    public Button btnJoin;
    public RelativeLayout rldelete;
    public RelativeLayout llEventDetail;
    public ImageView iv;
    public RelativeLayout rlEvent;
    final FragmentMineJoinRegister fragment;

    public ViewHolder(FragmentMineJoinRegister fragment)
    {
      this.fragment = fragment;
    }
  }

  /**
   * Reaches the fragment through DeleteRegisterHolder, its delete click listener and that
   * listener's adapter.
   */
  static class DeleteRegisterListener
    extends BasicHttpListener
  {
    final DeleteRegisterHolder deleteHolder;

    DeleteRegisterListener(DeleteRegisterHolder deleteHolder)
    {
      this.deleteHolder = deleteHolder;
    }

    @Override
    public void onFailure(int errorCode, String errorMsg)
    {
      // A failed delete toasts the server message and closes the popup without reloading.
      Toast.makeText(this.deleteHolder.deleteClickListener.adapter.fragment.getActivity(), "删除失败!" + errorMsg, Toast.LENGTH_SHORT).show();
      this.deleteHolder.deleteClickListener.adapter.fragment.popupWindow.dismiss();
    }

    @Override
    public void onHttpSuccess(String response) {}

    @Override
    public void onSuccess(JSONObject response)
    {
      Toast.makeText(this.deleteHolder.deleteClickListener.adapter.fragment.getActivity(), "删除成功!", Toast.LENGTH_SHORT).show();
      // The list reloads before the popup closes.
      this.deleteHolder.deleteClickListener.adapter.fragment.loadRegisterList();
      // Refresh the host activity when it is the apply detail screen.
      Object host = this.deleteHolder.deleteClickListener.adapter.fragment.getActivity();
      if (host instanceof ActivityApplyDetail) {
        ((ActivityApplyDetail) host).refresh();
      }
      this.deleteHolder.deleteClickListener.adapter.fragment.popupWindow.dismiss();
    }
  }
}
