/*
 * Shows a paged list of users who praised an item, loaded from one of two endpoints chosen by the
 * "from" intent extra: the board path sends target user and league ids, and the other path sends a
 * dynamic id. onCreate reads the extras and builds the list, onResume resets paging and requests
 * page 1, and the adapter's getView requests later pages as the list nears its end. Both load
 * listeners append parsed entries to praiseUserList, which the adapter renders, put the server
 * total in the title, and clear hasNext once a page comes back short. Row buttons follow or
 * unfollow users through shared listeners that write the returned flag back at clickPos, and the
 * current user's own row offers an un-praise action.
 */
package com.renrebex.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.discover.FragmentMovingTuijian;
import com.renrebex.entity.PraiseUserEntity;
import com.renrebex.entity.UserPhotoDataEntity;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.photoshow.ImagePagerActivity;
import com.renrebex.utils.ShareActivityUilt;
import com.renrebex.utils.ShareItemTimeUitls;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.AvatarImageView;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 类描述：谁赞过了列表
*/
@SuppressLint("NewApi")
public class ActivityPraiseUser extends ModelActivity {
    /**
     * Set to this activity in initUI, so the adapter and listeners depend on initUI having run in
     * onCreate.
     */
    private ActivityPraiseUser context;
    private ListView lvUser;
    private UserAdapter adapter;
    /**
     * Fixed at 20 rows per page. It is used both in requests and in the end-of-data test page_size
     * * page_index.
     */
    private int page_size = 20;
    /**
     * 1-based page number. doRefreshData and the reload button reset it to 1, and getView
     * increments it before each further request.
     */
    private int page_index = 1;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Parsed from the response's "total" string and shown in the title. The un-praise click shows
     * total - 1 but leaves this field unchanged.
     */
    private int total;
    private ArrayList<PraiseUserEntity> praiseUserList = new ArrayList<>();
    /**
     * Cleared by a load listener when fewer rows than page_size * page_index have arrived. getView
     * only requests more while it is true.
     */
    private boolean hasNext = true;
    /**
     * Set when getView issues a page request and cleared first thing in either load listener, on
     * success or failure, so only one page request is in flight at a time.
     */
    private boolean loadingMore = false;
    private View footerView;
    private View ViewNothing;
    private TextView tvNothingNotice;
    //支持围观页面查看谁赞过了，传入的字段
    private String target_user_id = "";
    /**
     * These two ids are filled only on the board path and go into both the board list request and
     * the board un-praise request.
     */
    private String target_league_id = "";
    // fromwhere区分从围观页面跳转过来的和从发现页面跳转过来，取接口不同
    private String fromwhere = "";
    //发现页面的动态id
    private String dynamic_id = "";
    /**
     * Read from the intent on the non-board path, with 999 and 666 as the defaults when the extras
     * are absent.
     */
    private int position = 999, mPosition = 666;
    // 排序方式
    private String rank_type = "1";
    //点击位置
    private int clickPos = 0;
    /**
     * Static, so every instance shares it. On the non-board path getDate overwrites it with the
     * "discover" extra, which is null if that extra is absent.
     */
    public static String from = "3";
    private YetuProgressBar mProgressBar;
    private ViewGroup rlNetErrorContent;
    public static int state = 0;
    private int cancelState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_user);
        // Replaces the "1" default with the extra, so rank_type becomes null when the caller does
        // not pass it. The value is sent only in the board request.
        rank_type = getIntent().getStringExtra("rank_type");
        // Runs before onResume, so fromwhere and the request ids are in place when the first page
        // is requested.
        getDate();
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate and also every return to this screen, so the list reloads from
        // page 1 each time. That picks up follow changes made, for example, on a profile page
        // opened from a row.
        doRefreshData();

    }

    private void getDate() {
        fromwhere = getIntent().getStringExtra("from");
        // Only the exact value "board" selects the board endpoint. Any other value takes the
        // dynamic-id path.
        if (fromwhere != null && fromwhere.equals("board")) {
            target_user_id = getIntent().getStringExtra("target_user_id");
            target_league_id = getIntent().getStringExtra("target_league_id");
        } else {
            dynamic_id = getIntent().getStringExtra("dynamic_id");
            position = getIntent().getIntExtra("position", 999);
            mPosition = getIntent().getIntExtra("mPosition", 666);
            from = getIntent().getStringExtra("discover");
        }
       YetuLog.d("ccj=", dynamic_id + "=" + position + "=" + mPosition + "=" + fromwhere);
    }

    private void initUI() {
        rlNetErrorContent = (ViewGroup) findViewById(R.id.rlNetErrorContent);
        // The retry button shows the spinner and hides the error panel. doRefreshData then resets
        // paging and requests page 1 again.
        rlNetErrorContent.findViewById(R.id.tvReloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.setVisibility(View.VISIBLE);
                rlNetErrorContent.setVisibility(View.GONE);
                page_index = 1;
                doRefreshData();
            }
        });
        setCenterTitle(0, getString(R.string.parise_users));
        context = this;
        lvUser = (ListView) findViewById(R.id.LvUser);
        mProgressBar = (YetuProgressBar) findViewById(R.id.progressBar1);
        // Passing lvUser with attachToRoot false gives the footer suitable layout params without
        // attaching it. It stays hidden until getView starts a page request.
        footerView = getLayoutInflater().inflate(R.layout.item_pull_down,
                lvUser, false);
        footerView.setVisibility(View.GONE);
        adapter = new UserAdapter();
        // The footer sits inside a wrap_content FrameLayout, so toggling footerView's visibility
        // resizes the slot while the list's footer view itself never changes.
        FrameLayout footerLayout = new FrameLayout(context);
        footerLayout.addView(footerView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        ViewNothing = this.findViewById(R.id.nothing);
        tvNothingNotice = (TextView) ViewNothing.findViewById(R.id.tvNothingNotice);
        tvNothingNotice.setText(getString(R.string.not_parise));
        // Added before setAdapter, because older Android versions reject addFooterView once an
        // adapter is set.
        lvUser.addFooterView(footerLayout);
        lvUser.setAdapter(adapter);
        lvUser.setDivider(null);
        lvUser.setVisibility(View.VISIBLE);

        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list has no header views, so the click position indexes praiseUserList
                // directly.
                PraiseUserEntity entity = praiseUserList.get(position);
                HashMap<String, String> pramas = new HashMap<String, String>();
                // Sends an analytics event tagged with the source label, and the same label goes
                // to the profile screen as the "from" and "zgsrc" extras.
                pramas.put("src", "赞过的用户");
                MobclickAgent.onEvent(context, "my_otherUserProfile", pramas);
                Intent intent = new Intent(context, ActivityHomePageOfMine.class);
                intent.putExtra("targetId", entity.getUser_id());
                intent.putExtra("from", "赞过的用户");
                intent.putExtra("zgsrc", "赞过的用户");
                startActivity(intent);
            }
        });
    }

    /**
     * Clears the list and paging state before requesting page 1. The dynamic-path listener never
     * clears on its own, so it relies on this clear to avoid duplicating rows.
     */
    private void doRefreshData() {
        rlNetErrorContent.setVisibility(View.GONE);
        page_index = 1;
        hasNext = true;
        praiseUserList.clear();
        if (fromwhere.equals("board")) {
            getPraiseUsers();
        } else {
            getPraiseUsersTuiJian();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Renders praiseUserList directly. holder is an adapter field reassigned on every getView
     * call, and mposition remembers the index of the last bound row whose self_flag is 1.
     */
    private class UserAdapter extends BaseAdapter {
        ViewHolder holder = null;
        private int mposition;

        @Override
        public int getCount() {
            return praiseUserList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // Inflates and caches child views only for new rows. Recycled rows reuse the
            // ViewHolder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.items_praise_user, parent, false);
                holder.imgPort = (AvatarImageView) convertView
                        .findViewById(R.id.imgPort);
                holder.TvName = (TextView) convertView.findViewById(R.id.TvName);
                holder.TvTime = (TextView) convertView.findViewById(R.id.TvTime);
                holder.tvAdd = (TextView) convertView.findViewById(R.id.tvAdd);
                holder.imgZan = (ImageView) convertView.findViewById(R.id.imgZan);
                holder.divider = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PraiseUserEntity user = praiseUserList.get(position);
            imageLoader.displayImage(user.getIcon_url(), holder.imgPort,
                    YetuApplication.optionsBoard);
            // The avatar shows its badge only for users whose entity reports authentication.
            holder.imgPort.setShowBadge(user.isAuthentication());
            // Paging is triggered from getView: once the last visible row is two short of the
            // loaded count, hasNext is still set and no page request is pending, page_index
            // advances and the next page is requested. With page_size 20 and 20 rows loaded, that
            // happens when the row at index 18 becomes the last visible one.
            if (hasNext && !loadingMore && lvUser.getLastVisiblePosition() + 2 == praiseUserList.size()) {
                loadingMore = true;
                footerView.setVisibility(View.VISIBLE);
                page_index++;
                if (fromwhere.equals("board")) {
                    getPraiseUsers();
                } else {
                    getPraiseUsersTuiJian();
                }
            }
            // getCount returns praiseUserList.size(), so this test reduces to hasNext alone.
            if (hasNext && adapter.getCount() == praiseUserList.size()) {
                footerView.setVisibility(View.GONE);
            }
            holder.TvName.setText(user.getName());

            if (user.getCreate_at() != null) {
                holder.TvTime.setText(ShareItemTimeUitls.format(user.getCreate_at(), context));
            }
            // Flags 1 and 2 get the outlined style with the followd or followd_each string, and 0
            // gets the filled style with the follow string. Any other value keeps whatever styling
            // the recycled row last had.
            if (user.getAttent_flag() == 1) {
                holder.tvAdd.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                holder.tvAdd.setText(getString(R.string.followd));
                holder.tvAdd.setTextColor(getResources().getColor(R.color.greendeep));
            } else if (user.getAttent_flag() == 2) {
                holder.tvAdd.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
                holder.tvAdd.setText(getString(R.string.followd_each));
                holder.tvAdd.setTextColor(getResources().getColor(R.color.greendeep));
            } else if (user.getAttent_flag() == 0) {
                holder.tvAdd.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
                holder.tvAdd.setText(getString(R.string.follow));
                holder.tvAdd.setTextColor(getResources().getColor(R.color.white));
            }
            // 是自己的时候显示赞，其他用户先隐藏
            if (user.getSelf_flag() == 1) {
                holder.tvAdd.setVisibility(View.INVISIBLE);
                holder.imgZan.setVisibility(View.VISIBLE);
                // Records this row so the praise icon's click handler knows which entry to remove
                // locally.
                mposition = position;
            } else {
                holder.tvAdd.setVisibility(View.VISIBLE);
                holder.imgZan.setVisibility(View.GONE);
            }
            if (holder.imgZan.getVisibility() == View.VISIBLE) {
                holder.imgZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mposition is set to -1 after a removal, so a second tap removes nothing
                        // more but still sends the request. Example: with self at index 3 of 6
                        // rows, the first tap removes index 3 and leaves 5 rows.
                        if (mposition >= 0) {
                            praiseUserList.remove(mposition);
                            mposition = -1;
                        }
                        // The board path also calls setResult(2). Both paths then call
                        // setResult(2, intent), and the later call decides what the caller
                        // receives.
                        if (fromwhere.equals("board")) {
                            delPraiseUser(user);
                            setResult(2);

                        } else {
                            cancelState = 0;
                            delPraiseUserTuiJian(user);
                        }
                        adapter.notifyDataSetChanged();
                        if (adapter.getCount() == 0) {
                            ViewNothing.setVisibility(View.VISIBLE);
                        }
                        Intent intent = new Intent(ActivityPraiseUser.this, FragmentMovingTuijian.class);
                        setResult(2, intent);
                        // Computed from the unchanged total, so with total 12 the title reads
                        // "(11)" after each tap until a reload replaces total.
                        setCenterTitle(0, getString(R.string.parise_users) + "(" + (total - 1) + ")");
                    }

                    // Identifies the praise by the current user and the board target ids, with
                    // status "0". The row entity is not read here.
                    private void delPraiseUser(PraiseUserEntity item) {
                        HashMap<Object, Object> params = new HashMap<Object, Object>();
                        params.put("type", "30");
                        params.put("user_id", YetuApplication
                                .getCurrentUserAccount().getUseId());
                        params.put("target_user_id", target_user_id);
                        params.put("target_league_id", target_league_id);
                        params.put("status", "0");
                        new YetuClient().zanBoard(delPraiseListen, params, true);
                    }

                    // The non-board un-praise is keyed by the current user and dynamic_id, sent
                    // with status "0" through likeEventShare.
                    private void delPraiseUserTuiJian(PraiseUserEntity item) {
                        Map<Object, Object> params = new HashMap<Object, Object>();
                        params.put("type", "15");
                        params.put("status", "0");
                        params.put("user_id", YetuApplication
                                .getCurrentUserAccount().getUseId());
                        params.put("dynamic_id", dynamic_id);
                        new YetuClient().likeEventShare(delPraiseListen, params);
                    }
                });
            }
            if (holder.tvAdd.getVisibility() == View.VISIBLE) {
                holder.tvAdd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Saved before the request so the response updates this row. If the list
                        // reloads before the response arrives, the index points into the new list.
                        clickPos = position;
                        if (fromwhere.equals("board")) {
                            // Flag 0 sends a follow and flags 1 or 2 send a cancel. Any other flag
                            // sends nothing, and both branches of fromwhere behave the same.
                            if (user.getAttent_flag() == 0) {

                                addFriend(user.getUser_id());
                            } else if (user.getAttent_flag() == 2
                                    || user.getAttent_flag() == 1) {
                                CancelGuanzhu(user.getUser_id());
                            }
                        } else {
                            if (user.getAttent_flag() == 0) {
                                addFriend(user.getUser_id());
                            } else if (user.getAttent_flag() == 2
                                    || user.getAttent_flag() == 1) {
                                CancelGuanzhu(user.getUser_id());
                            }
                        }
                    }
                });
            }
            // Opens the photo pager with a one-item list holding this row's avatar URL, using
            // need_what_type 1.
            holder.imgPort.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, ImagePagerActivity.class);

                    Bundle bundle = new Bundle();
                    intent1.putExtra("need_what_type", 1);
                    ArrayList<UserPhotoDataEntity.PhotoData> list = new ArrayList<>();
                    UserPhotoDataEntity.PhotoData info = new UserPhotoDataEntity.PhotoData();

                    // Reads the row by position at click time rather than using the captured user.
                    info.setImage_url(praiseUserList.get(position).getIcon_url());
                    list.add(info);
                    bundle.putSerializable("photo_detail", list);
                    intent1.putExtras(bundle);
                    // 打开大图时带共享元素动画
                    ShareActivityUilt shareActivityUilt = new ShareActivityUilt();
                    shareActivityUilt.goShareActivity(context, intent1, holder.imgPort, "image");
                }
            });

            return convertView;
        }

    }

    /**
     * Holds a row's child views in the convertView tag, so findViewById runs only when a row is
     * first inflated.
     */
    public class ViewHolder {
        public AvatarImageView imgPort;
        public TextView TvName, TvTime;
        public TextView tvAdd;
        public ImageView imgZan;
        public View divider;
    }


    /**
     * The list is already changed locally before the request, so success needs no handling. A
     * failure only shows a toast and leaves the removed row out.
     */
    BasicHttpListener delPraiseListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Tools.toast(context, errorMsg);
        }

        @Override
        public void onHttpSuccess(String responseMsg) {

        }
    };


    /**
     * Writes the attent_flag returned under "data" into the row at clickPos and redraws, so the
     * button label follows the server's answer. On JSONException the row keeps its old flag.
     */
    BasicHttpListener addListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                data.toString();
                final int flag = data.getInt("attent_flag");
                praiseUserList.get(clickPos).setAttent_flag(flag);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            YetuUtils.showCustomTip(errorMsg);
        }

        @Override
        public void onHttpSuccess(String responseMsg) {

        }
    };

    /**
     * Handles unfollow responses exactly as addListen does. The new label comes from the flag the
     * server returns, not from the flag that was sent.
     */
    BasicHttpListener canListen = new BasicHttpListener() {
        @Override
        public void onSuccess(JSONObject jsonObject) {
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                data.toString();
                final int flag = data.getInt("attent_flag");
                praiseUserList.get(clickPos).setAttent_flag(flag);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            YetuUtils.showCustomTip(errorMsg);
        }

        @Override
        public void onHttpSuccess(String responseMsg) {

        }
    };

    /**
     * Uses the same request type as addFriend. The two differ only in sending attent_flag "2"
     * instead of "1" and in the listener that handles the reply.
     */
    private void CancelGuanzhu(String targetid) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "41");
        params.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        params.put("target_id", targetid);
        params.put("attent_flag", "2");
        new YetuClient().UserAttention(canListen, params);
    }

    /**
     * Clears loadingMore before parsing, so a malformed page still lets getView request the next
     * one.
     */
    BasicHttpListener praiseUserlisten = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            loadingMore = false;
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("list");
                total = Integer.parseInt(data.getString("total"));
                ArrayList<PraiseUserEntity> list = new ArrayList<PraiseUserEntity>();
                Gson gson = new Gson();
                list = gson.fromJson(array.toString(),
                        new TypeToken<List<PraiseUserEntity>>() {
                        }.getType());
                // The board response replaces the list for page 1 and appends later pages to it.
                if (page_index == 1) {
                    praiseUserList.clear();
                }
                praiseUserList.addAll(list);
                setCenterTitle(0, getString(R.string.parise_users) + "(" + total + ")");

                // An empty first page swaps the list for the empty-state view.
                if (praiseUserList.size() == 0) {
                    ViewNothing.setVisibility(View.VISIBLE);
                    lvUser.setVisibility(View.GONE);
                }
                // Example: on page 2 with 35 rows, 35 < 40 ends paging. With exactly 40 rows, one
                // more request follows, and an empty page 3 gives 40 < 60, which ends it.
                if (praiseUserList.size() < page_size * page_index) {
                    footerView.setVisibility(View.GONE);
                    hasNext = false;
                }
                mProgressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
            }
        }

        @Override
        public void onHttpSuccess(String responseMsg) {

        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            loadingMore = false;
            // Only a page-1 failure shows the error panel. Later failures hide the spinner and
            // keep the rows already loaded.
            if (page_index == 1) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Parses and applies the response like praiseUserlisten, but only appends, relying on
     * doRefreshData to clear the list before page 1.
     */
    BasicHttpListener praiseUserTuiJianlisten = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject jsonObject) {
            loadingMore = false;
            try {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("list");
                total = Integer.parseInt(data.getString("total"));
                ArrayList<PraiseUserEntity> list = new ArrayList<PraiseUserEntity>();
                Gson gson = new Gson();
                list = gson.fromJson(array.toString(),
                        new TypeToken<List<PraiseUserEntity>>() {
                        }.getType());
                praiseUserList.addAll(list);
                setCenterTitle(0, getString(R.string.parise_users) + "(" + total + ")");

                if (praiseUserList.size() == 0) {
                    ViewNothing.setVisibility(View.VISIBLE);
                    lvUser.setVisibility(View.GONE);
                }
                if (praiseUserList.size() < page_size * page_index) {
                    footerView.setVisibility(View.GONE);
                    hasNext = false;
                }
                mProgressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
            }
        }

        @Override
        public void onHttpSuccess(String responseMsg) {

        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            loadingMore = false;
            if (page_index == 1) {
                rlNetErrorContent.setVisibility(View.VISIBLE);
            }
            mProgressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Board list request keyed by target user, league and rank_type. page_index and page_size go
     * in as Integer values, while the follow requests send strings.
     */
    private void getPraiseUsers() {
        Map<Object, Object> params = new HashMap<>();
        params.put("type", 90);
        params.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        params.put("target_user_id", target_user_id);
        params.put("target_league_id", target_league_id);
        params.put("page_index", page_index);
        params.put("rank_type", rank_type);
        params.put("page_size", page_size);

        new YetuClient().getHasPraiseUsers(praiseUserlisten, params);
    }

    /**
     * Dynamic-path list request, keyed by dynamic_id and paged the same way, with no rank_type.
     */
    private void getPraiseUsersTuiJian() {
        Map<Object, Object> params = new HashMap<>();
        params.put("type", 50);
        params.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        params.put("dynamic_id", dynamic_id);
        params.put("page_index", page_index);
        params.put("page_size", page_size);

        new YetuClient().getHasPraiseUsersTuiJian(praiseUserTuiJianlisten, params);
    }

    /**
     * Sends a follow for the target with attent_flag "1". addListen later writes the server's
     * resulting flag at clickPos.
     */
    private void addFriend(String targetid) {
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", "41");
        params.put("user_id", YetuApplication.getCurrentUserAccount()
                .getUseId());
        params.put("target_id", targetid);
        params.put("attent_flag", "1");
        new YetuClient().UserAttention(addListen, params);
    }
}
