/*
 * Screen that shows the members of one tracking group and the actions the signed-in user may take
 * on it. onCreate reads the group id, number and name from the intent, and every onResume asks the
 * server for the member list. MemberListListener fills friends and builds the adapter. By the
 * reply's leader flag it wires the more button either to the exit popup or to the leader popup
 * (disband, add member, settings), and for the leader it adds swipe-to-remove rows. The start
 * button works only after a successful load sets isLoaded. Removal, disband and exit each report
 * to their own listener, and the last two close the screen on success.
 */
package com.renrebex.multitrack;

import com.renrebex.appliction.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.renrebex.applications.YetuApplication;
import com.renrebex.locus.TrackSettings;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.swipeMenu.SwipeMenuListView;
import com.renrebex.applications.ModelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.renrebex.swipeMenu.SwipeMenu;
import com.renrebex.swipeMenu.SwipeMenuCreator;
import com.renrebex.swipeMenu.SwipeMenuItem;
import org.json.JSONObject;
import com.google.gson.Gson;
import org.json.JSONException;

public class ActitvityMultiGroupMember
        extends ModelActivity
        implements View.OnClickListener {
    /**
     * Same object as the activity, set in initViews for calls that need a Context.
     */
    Context context;
    private String groupId;
    private String groupName;
    private Button moreButton;
    private Button startButton;
    SwipeMenuListView memberList;
    /**
     * Rows of the list; replaced by each successful load and shortened by one on each successful
     * removal.
     */
    List<MyFriendEntity> friends;
    AdapterGroupDetail adapter;
    /**
     * Set true only by a successful member load and false by a failed one; the start button checks
     * it.
     */
    boolean isLoaded = false;
    private String groupNumber;  //组号
    /**
     * Row index of the last swipe removal, read by RemoveMemberListener when the server answers.
     */
    int selectedPosition;

    /**
     * Applies COMPLEX_UNIT_DIP to the display metrics; for example, 10 gives 20 px at a density of
     * 2.0.
     */
    final int dipToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initViews() {
        context = this;
        // The extra key is spelled groupNamber here and again when it is passed on to the settings
        // screen, so both must match the key the caller used.
        groupNumber = getIntent().getExtras().getString("groupNamber");
        Log.d("class:ActitvityMultiGroupMember-----groupNamber" + groupNumber, "debug");
        groupId = getIntent().getExtras().getString("groupId");
        groupName = getIntent().getExtras().getString("groupName");
        moreButton = ((Button) findViewById(R.id.iv_group));
        setCenterTitle(0, groupName);
        setFirstTitle(0, R.string.empty);
        getFirstButton(R.drawable.common_ic_back, "", 0);
        startButton = (Button) findViewById(R.id.text1);
        startButton.setOnClickListener(this);
        memberList = (SwipeMenuListView) findViewById(R.id.group_list);
        // Starts empty; the first successful load replaces this list.
        friends = new ArrayList<MyFriendEntity>();
    }

    /**
     * Installs swipe rows; called only when the reply carries a nonzero leader flag, so other
     * users get no remove item.
     */
    final void setupMenu() {
        GroupMemberMenuCreator groupMemberMenuCreator = new GroupMemberMenuCreator(this);
        memberList.setMenuCreator(groupMemberMenuCreator);
        memberList.setOnMenuItemClickListener(new GroupMemberMenuItemClickListener(this));
    }

    /**
     * Runs on every onResume, so coming back from the add-member or settings screens reloads the
     * list. The type is sent as the string "2".
     */
    private void requestMembers() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "2");
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("group_id", groupId);
        new YetuClient().GetGroupList(groupListListener, params);
    }

    // 解散定位组
    private void disbandGroup() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("group_id", groupId);
        // The reply goes to disbandListener, which closes the screen on success.
        new YetuClient().disbandPositionByFriends(disbandListener, params);
    }

    // 退出定位组
    private void exitGroup() {
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("group_id", groupId);
        // The reply goes to exitListener, which closes the screen on success.
        new YetuClient().exitPosition(exitListener, params);
    }

    /**
     * Builds the exit popup without showing it; the more button opens it on each click. Each load
     * builds a new popup and replaces the button's click listener.
     */
    final void showMemberMenu() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.popup_multi_group_member_list, null);
        PopupWindow groupListMenuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // An empty background together with setOutsideTouchable lets a touch outside the popup
        // close it.
        groupListMenuPopup.setBackgroundDrawable(new BitmapDrawable());
        groupListMenuPopup.setOutsideTouchable(true);
        groupListMenuPopup.setFocusable(true);
        moreButton.setOnClickListener(new MemberPopupClickListener(this, groupListMenuPopup));
        TextView exitButton = (TextView) menuView.findViewById(R.id.menu_exit);
        // The exit item is handled by its view id in this activity's onClick.
        exitButton.setOnClickListener(this);
    }

    /**
     * Same popup setup as the member menu, but with disband, add-member and settings items instead
     * of exit.
     */
    final void showLeaderMenu() {
        View menuView = LayoutInflater.from(this).inflate(R.layout.popup_multi_group_leader_list, null);
        PopupWindow leaderPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        leaderPopup.setBackgroundDrawable(new BitmapDrawable());
        leaderPopup.setOutsideTouchable(true);
        leaderPopup.setFocusable(true);
        moreButton.setOnClickListener(new LeaderPopupClickListener(this, leaderPopup));
        TextView dismissButton = (TextView) menuView.findViewById(R.id.menu_dismiss);
        TextView addMemberButton = (TextView) menuView.findViewById(R.id.menu_add_member);
        TextView groupSetting = (TextView) menuView.findViewById(R.id.menu_gruop_settings);
        // All three items are handled by their view ids in this activity's onClick.
        dismissButton.setOnClickListener(this);
        addMemberButton.setOnClickListener(this);
        groupSetting.setOnClickListener(this);

    }

    // "group_id"
    // "target_id"
    // "type"    移除 7
    public void delPositionNumber(String user_id) {
        Map<Object, Object> params = new HashMap<Object, Object>();
        // The type here is the integer 7, while requestMembers sends its type as a string.
        params.put("type", 7);
        params.put("group_id", groupId);
        params.put("target_id", user_id);
        // RemoveMemberListener then drops the row at selectedPosition, which the swipe handler
        // sets just before this call.
        new YetuClient().delPositionNumber(removeMemberListener, params);
    }

    /**
     * Each listener is created with the activity and reused for every request of its kind.
     */
    BasicHttpListener removeMemberListener = new RemoveMemberListener(this);

    BasicHttpListener groupListListener = new MemberListListener(this);

    BasicHttpListener disbandListener = new DisbandGroupListener(this);

    BasicHttpListener exitListener = new ExitGroupListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                // Before the first successful load there is no member list to pass on, so starting
                // is refused with a toast.
                if (!isLoaded) {
                    Toast.makeText(this, R.string.multi_group_after_load, Toast.LENGTH_LONG).show();
                } else {
                    // An unset IS_FIRST_TRACKING reads as 0. Any other value shows the opening
                    // toast and starts no screen.
                    if (TrackSettings.getInt(context, TrackSettings.IS_FIRST_TRACKING, 0) == 0) {
                        // When IS_FIRST_MULTI_TRACKING is 0, the member list goes to the start
                        // screen. Otherwise the tracking screen opens with only the group id.
                        if (TrackSettings.getInt(context, TrackSettings.IS_FIRST_MULTI_TRACKING, 0) == 0) {
                            Intent intent = new Intent(context, ActivityMultiStartPosition.class);
                            // The extra needs an ArrayList, so friends is cast to one.
                            intent.putParcelableArrayListExtra("friendsList", (ArrayList<MyFriendEntity>) friends);
                            intent.putExtra("groupId", groupId);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ActivityMultiTracking.class);
                            intent.putExtra("fromWhere", "positionMumber");
                            intent.putExtra("groupId", groupId);
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, R.string.opening, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // 退出定位组
            case R.id.menu_exit:
                exitGroup();
                break;
            // 解散定位组
            case R.id.menu_dismiss:
                disbandGroup();
                break;
            // 添加成员
            case R.id.menu_add_member:
                Intent intent = new Intent(ActitvityMultiGroupMember.this, ActivityAddFriendsToPosition.class);
                intent.putExtra("fromWhere", "groupNember");
                intent.putExtra("groupId",groupId);
                intent.putExtra("needGroup", false);
                startActivity(intent);
                break;
            // 定位组设置
            case R.id.menu_gruop_settings:
                Intent intentA = new Intent(ActitvityMultiGroupMember.this,ActivityGroupSettings.class);
                intentA.putExtra("groupId",groupId);
                // Number and name are passed on under the same keys this screen read them by.
                intentA.putExtra("groupNamber",groupNumber);
                intentA.putExtra("groupName",groupName);
                startActivity(intentA);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_group_detail);
        // Only views and extras are set up here; the member request waits for onResume.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestMembers() ;
    }

	/** Opens the popup of choices under the button. */
	static class MemberPopupClickListener implements View.OnClickListener {
		final ActitvityMultiGroupMember activity;
		final PopupWindow popupWindow;

		MemberPopupClickListener(ActitvityMultiGroupMember activity, PopupWindow popupWindow) {
			this.activity = activity;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.showAsDropDown(v);
		}
	}

	/** Opens the popup of choices under the button. */
	static class LeaderPopupClickListener implements View.OnClickListener {
		final ActitvityMultiGroupMember activity;
		final PopupWindow popupWindow;

		LeaderPopupClickListener(ActitvityMultiGroupMember activity, PopupWindow popupWindow) {
			this.activity = activity;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onClick(View v) {
			popupWindow.showAsDropDown(v);
		}
	}

	/** A member row swipes open a remove item (for the leader). */
	static class GroupMemberMenuCreator implements SwipeMenuCreator {
		final ActitvityMultiGroupMember activity;

		GroupMemberMenuCreator(ActitvityMultiGroupMember activity) {
			this.activity = activity;
		}

		@Override
		public void create(SwipeMenu menu) {
			// One red item 90 dp wide sits under every row, for example 180 px at a density of
			// 2.0.
			SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
			deleteItem.setWidth(activity.dipToPx(90));
			deleteItem.setIcon(R.drawable.icon_delete_city);
			menu.addMenuItem(deleteItem);
		}
	}

	/** The remove item takes the member out of the group. */
	static class GroupMemberMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
		final ActitvityMultiGroupMember activity;

		GroupMemberMenuItemClickListener(ActitvityMultiGroupMember activity) {
			this.activity = activity;
		}

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			// Index 0 is the only item the creator adds. Position indexes friends, the list the
			// adapter was built from.
			if (index == 0) {
				activity.selectedPosition = position;
				activity.delPositionNumber(activity.friends.get(position).getUser_id());
			}
		}
	}

	static class RemoveMemberListener extends BasicHttpListener {
	   final ActitvityMultiGroupMember member;

	   RemoveMemberListener(ActitvityMultiGroupMember member) {
	      this.member = member;
	   }

	   @Override
	   public void onHttpSuccess(String response) {
	   }

	   @Override
	   public void onSuccess(JSONObject response) {
	      // Removes by index from friends, then redraws the list.
	      this.member.friends.remove(this.member.selectedPosition);
	      this.member.adapter.notifyDataSetChanged();
	   }

	   /**
	    * A failed removal leaves the list as it was and shows nothing.
	    */
	   @Override
	   public void onFailure(int code, String statusLine) {
	   }
	}

	static class MemberListListener extends BasicHttpListener {
	   final ActitvityMultiGroupMember member;

	   MemberListListener(ActitvityMultiGroupMember member) {
	      this.member = member;
	   }

	   @Override
	   public void onHttpSuccess(String response) {
	   }

	   @Override
	   public void onSuccess(JSONObject response) {
	      String data = "";

	      try {
	         // The member payload is the string under data, which Gson parses below.
	         data = response.getString("data");
	      } catch (JSONException e) {
	         e.printStackTrace();
	      }

	      Gson gson = new Gson();
	      MyFriendEntityWrap friendsList = gson.fromJson(data, MyFriendEntityWrap.class);
	      // friends and adapter are replaced together, so swipe positions index the new list.
	      this.member.friends = friendsList.getData();
	      // The leader flag goes to the adapter as well as choosing the menu below.
	      this.member.adapter = new AdapterGroupDetail(this.member, this.member.friends, friendsList.getLeader_flag());

	      try {
	         this.member.memberList.setAdapter(this.member.adapter);
	      } catch (Exception e) {
	          Log.e("ActivityMultiGroupMember========", e.getMessage().toString());
	      }

	      // An empty group still counts as loaded: the menus are wired and isLoaded becomes true.
	      if(this.member.friends.size() == 0) {
	         Toast.makeText(this.member, R.string.error_loaded_friends, Toast.LENGTH_LONG).show();
	      }

	      // Flag 0 gets the exit-only popup; any other value gets the leader popup and swipe
	      // removal.
	      if(friendsList.getLeader_flag() == 0) {
	         this.member.showMemberMenu();
	      } else {
	         this.member.showLeaderMenu();
	         this.member.setupMenu();
	      }

	      this.member.isLoaded = true;
	   }

	   @Override
	   public void onFailure(int code, String statusLine) {
	      // The raw status line is shown only when DEBUG is true; the user always gets the generic
	      // message as well.
	      if(YetuApplication.DEBUG) {
	         Toast.makeText(this.member, statusLine, Toast.LENGTH_LONG).show();
	      }

	      Toast.makeText(this.member, R.string.error_loaded_friends, Toast.LENGTH_LONG).show();
	      // Blocks the start button until a later load succeeds.
	      this.member.isLoaded = false;
	   }
	}

	static class DisbandGroupListener extends BasicHttpListener {
	   final ActitvityMultiGroupMember member;

	   DisbandGroupListener(ActitvityMultiGroupMember member) {
	      this.member = member;
	   }

	   @Override
	   public void onHttpSuccess(String response) {
	   }

	   @Override
	   public void onSuccess(JSONObject response) {
	      Toast.makeText(this.member, R.string.disband_group_success, Toast.LENGTH_SHORT).show();

	      try {
	         // Waits two seconds after the toast, then closes the screen.
	         Thread.sleep(2000L);
	      } catch (InterruptedException e) {
	         e.printStackTrace();
	      }

	      this.member.finish();
	   }

	   @Override
	   public void onFailure(int code, String statusLine) {
	      if(YetuApplication.DEBUG) {
	         Toast.makeText(this.member, statusLine, Toast.LENGTH_LONG).show();
	      }

	      Toast.makeText(this.member, R.string.disband_group_failure, Toast.LENGTH_SHORT).show();
	   }
	}

	static class ExitGroupListener extends BasicHttpListener {
	   final ActitvityMultiGroupMember member;

	   ExitGroupListener(ActitvityMultiGroupMember member) {
	      this.member = member;
	   }

	   @Override
	   public void onHttpSuccess(String response) {
	   }

	   @Override
	   public void onSuccess(JSONObject response) {
	      Toast.makeText(this.member, "退出定位组成功 !", Toast.LENGTH_SHORT).show();

	      try {
	         // Same as disband, with a one-second wait.
	         Thread.sleep(1000L);
	      } catch (InterruptedException e) {
	         e.printStackTrace();
	      }

	      this.member.finish();
	   }

	   @Override
	   public void onFailure(int code, String statusLine) {
	      if(YetuApplication.DEBUG) {
	         Toast.makeText(this.member, statusLine, Toast.LENGTH_LONG).show();
	      }

	      // On failure the screen stays open.
	      Toast.makeText(this.member, R.string.exit_group_failure, Toast.LENGTH_SHORT).show();
	   }
	}
}
