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

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the team registrations of the user with role "2", with delete for finished ones.
 */
public class FragmentMineJoinRegister
  extends Fragment
{
  /**
   * The label fields are not read in this class.
   */
  private String statusPendingConfirm = "待确认参赛";
  private TextView emptyText;
  private View rootView;
  private String statusCancelled = "已取消";
  private String statusRegisterFailed = "报名失败";
  private String statusSignupFailed = "报名失败";
  private String statusPaidPendingReview = "已支付,待审核";
  FragmentMineJoinRegister$TeamRegisterAdapter adapter;
  SelectPicPopupWindow popupWindow = new SelectPicPopupWindow();
  ListView listView;
  
  RelativeLayout emptyLayout;
  Context context;
  YetuProgressBar progressBar;

  /**
   * Package-visible so the delete callback can reload the list.
   */
  final void loadRegisterList()
  {
    Map<Object, Object> sendMap = new HashMap<Object, Object>();
    sendMap.put("role", "2");
    new YetuClient().getMyTeamRegister(this.listener, sendMap);
  }

  private void initViews()
  {
    this.progressBar = ((YetuProgressBar)this.rootView.findViewById(2131034517));
    this.emptyLayout = ((RelativeLayout)this.rootView.findViewById(2131035093));
    this.emptyText = ((TextView)this.rootView.findViewById(2131034591));
    this.emptyText.setText(2131100501);
    this.listView = ((ListView)this.rootView.findViewById(2131035574));
  }

  BasicHttpListener listener = new FragmentMineJoinRegister$1(this);

  // the value is in seconds, so it is turned into milliseconds first
  String formatCountdown(String seconds)
  {
    Date date = null;
    try
    {
      // A negative or non-numeric string lands in the empty catch.
      long millis = Long.parseLong(seconds + "000");
      date = new Date(millis);
    }
    catch (Exception e)
    {
    }
    // Splits the value into whole days, hours and minutes of the duration.
    long total = date.getTime();
    return String.format("%02d天%02d小时%02d分钟", total / 86400000L, total / 3600000L % 24, total / 60000L % 60);
  }

  /**
   * Same seconds-to-millis step as formatCountdown, with a date-time pattern.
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
    this.rootView = View.inflate(this.context, 2130903309, null);
    initViews();
    return this.rootView;
  }

  @Override
  public void onResume()
  {
    // Shows the spinner before each reload; both callbacks hide it.
    this.progressBar.setVisibility(0);
    loadRegisterList();
    super.onResume();
  }
}
