/*
 * Shows a search screen over a followed-user list passed in the intent under "followList",
 * filtering it as the user types and listing the matches. Each text change runs filterData, which
 * keeps users whose nickname contains the keyword or whose pinyin spelling starts with it, then
 * binds a fresh AdapterMyFollowSearch. The adapter draws each row with avatar, id, nickname, a
 * first-letter group header and a follow button. Tapping follow flips the user's flag at once and
 * sends a request, and the failure listener flips it back; the activity fields mPosition,
 * target_id and attent_flag carry the tapped row's state from the click to the request and its
 * failure handler. Back or cancel hides the keyboard and finishes with result code 12.
 */
package com.renrebex.ofmy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.entity.EntityFollowUser;
import com.renrebex.homepage.ActivityHomePageOfMine;
import com.renrebex.interfaces.DefaultFriends;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.widge.YetuProgressBar;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONObject;

public class ActivityMyFollowSearch extends BaseLoadActivity implements
		View.OnClickListener {
	private EditText mEditText;
	private AdapterMyFollowSearch mAdapter;
	private ListView mListView;
	private Context mContext;
	/**
	 * Replaced by the intent's "followList" extra in obtainData; filterData iterates it, so the
	 * extra has to be present before any text is typed.
	 */
	private List<EntityFollowUser> followList = new ArrayList<EntityFollowUser>();
	/**
	 * The list currently on screen; the item click listener indexes it by position, so it must
	 * stay the same list the current adapter was built from.
	 */
	private List<EntityFollowUser> upDataFriends;
	private ImageView tmpImageView, imgClear;
	private YetuProgressBar preLoading;
	private RelativeLayout rlNothingContent;
	private RelativeLayout rlNothingContent3;
	private TextView tvNothingNotice3;

	private TextView tvNothingNotice;
	private Button mBtnCancle;
	private InputMethodManager imm;

	/**
	 * Set by the follow-button click and read later: target_id and attent_flag by UserAttention,
	 * mPosition by the failure handler. Only one pending request's state is held, so a second tap
	 * before the reply overwrites it.
	 */
	private int mPosition;
	private String target_id;
	private int attent_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 功能：去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_follow_search);

		initViews();
		obtainData();
	}

	/**
	 * Posting mRunnable defers the backdrop setup to the main thread's queue, so it runs after
	 * onCreate has returned.
	 */
	private void obtainData() {
		followList = (List<EntityFollowUser>) getIntent().getSerializableExtra(
				"followList");
		new Handler().post(mRunnable);
	}

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// The bitmap is shared through a soft reference, so get() can return null if it was
			// collected, leaving the image empty; alpha 50 of 255 draws it faint, and a click on
			// it acts as back.
			SoftReference<Bitmap> tmpSoftBitmap = BitmapHelper.tmpSoftBitmap;
			tmpImageView.setImageBitmap(tmpSoftBitmap.get());
			tmpImageView.setAlpha(50);
			tmpImageView.setOnClickListener(ActivityMyFollowSearch.this);
		}
	};

	/**
	 * The result code 12 is set before finish so the calling activity receives it in
	 * onActivityResult.
	 */
	@Override
	public void onBackPressed() {
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY
						| InputMethodManager.HIDE_NOT_ALWAYS);
		setResult(12);
		finish();
		super.onBackPressed();
	}

	/**
	 * The list starts hidden and both empty-state panels are only toggled by the text watcher, so
	 * nothing is shown until the first edit.
	 */
	private void initViews() {
		mContext = this;
		tmpImageView = (ImageView) findViewById(R.id.block_one);
		tmpImageView.setVisibility(View.GONE);
		mEditText = (EditText) findViewById(R.id.editText);
		mListView = (ListView) findViewById(R.id.my_follow_list);

		imgClear = (ImageView) findViewById(R.id.edittext_clear);
		rlNothingContent = (RelativeLayout) findViewById(R.id.rlNothingContent);
		tvNothingNotice = (TextView) findViewById(R.id.tvNothingNotice);
		tvNothingNotice.setText(getString(R.string.no_search_about_friend));
		rlNothingContent3 = (RelativeLayout) findViewById(R.id.rlNothingContent3);
		tvNothingNotice3 = (TextView) findViewById(R.id.tvNothingNotice3);
		tvNothingNotice3.setText(getString(R.string.fill_to_search));

		preLoading = (YetuProgressBar) findViewById(R.id.progressBar1);

		imgClear.setOnClickListener(this);

		mBtnCancle = (Button) findViewById(R.id.text_cancle);
		mBtnCancle.setVisibility(View.VISIBLE);
		mBtnCancle.setOnClickListener(this);
		mListView.setVisibility(View.GONE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 自动弹出键盘
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);

		mEditText.addTextChangedListener(new TextWatcher() {
			private String textKeyword;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-reads and trims the whole text, so input of only spaces counts as
				// empty and shows the "fill to search" panel while hiding the list and the clear
				// icon.
				textKeyword = mEditText.getText().toString().trim();
				rlNothingContent.setVisibility(View.GONE);
				rlNothingContent3.setVisibility(View.GONE);
				preLoading.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(textKeyword)) {
					preLoading.setVisibility(View.GONE);
					rlNothingContent3.setVisibility(View.VISIBLE);
					tmpImageView.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
					imgClear.setVisibility(View.GONE);
				} else {
					tmpImageView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					imgClear.setVisibility(View.VISIBLE);// 点击清空输入内容
					// Runs synchronously on each keystroke; filterData hides the progress bar
					// again when it finishes.
					filterData(textKeyword);
				}

			}
		});
	}

	/**
	 * Backdrop and cancel both route through onBackPressed so keyboard hiding and result 12 apply;
	 * clearing sets "" which fires the watcher's empty branch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.block_one:
			onBackPressed();
			break;
		case R.id.text_cancle:
			onBackPressed();
			break;
		case R.id.edittext_clear:
			mEditText.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new result list and a new adapter on every call. Example: keyword "wa" against
	 * nickname "王a" fails the contains test but getSelling gives "wanga", which starts with "wa",
	 * so it matches; the test is case-sensitive and the pinyin is lowercase, so "WA" would not
	 * match.
	 */
	private void filterData(String filterStr) {
		upDataFriends = new ArrayList<EntityFollowUser>();
		upDataFriends.clear();
		if (TextUtils.isEmpty(filterStr)) {
			upDataFriends = followList;
		} else {
			upDataFriends.clear();
			// A name matches when it contains the keyword, or when getSelling of the name (its
			// pinyin) starts with it. A null nickname here throws.
			for (EntityFollowUser sortModel : followList) {
				String name = sortModel.getNickname();
				if (name.indexOf(filterStr.toString()) != -1
						|| getSelling(name).startsWith(filterStr.toString())) {
					upDataFriends.add(sortModel);
				}
			}
		}

		// No matches shows the "no such friend" panel over the empty list.
		if (upDataFriends.size() == 0) {
			rlNothingContent.setVisibility(View.VISIBLE);
		} else {
			rlNothingContent.setVisibility(View.GONE);
		}
		mAdapter = new AdapterMyFollowSearch(this, upDataFriends);

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Logs an analytics event tagged with this screen as the source before opening the
				// tapped user's home page by user id.
				HashMap<String, String> hm=new HashMap<>();
				hm.put("src", "搜索我的关注");
				MobclickAgent.onEvent(ActivityMyFollowSearch.this, "my_otherUserProfile", hm);
				Intent intent = new Intent(ActivityMyFollowSearch.this,
						ActivityHomePageOfMine.class);
				intent.putExtra("targetId", upDataFriends.get(position)
						.getUser_id());
				intent.putExtra("from", "her");
				intent.putExtra("zgsrc", "搜索我的关注");
				startActivity(intent);
			}
		});
		
		preLoading.setVisibility(View.GONE);

	}

	/**
	 * Copies the name one char at a time, each multi-byte char as its first lowercase pinyin
	 * reading without the tone digit, so "王a" gives "wanga".
	 */
	public String getSelling(String chines) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chines.length(); i++) {
			String target = chines.substring(i, i + 1);

			// On Android the default charset is UTF-8, so every non-ASCII char encodes to two or
			// more bytes and is looked up; chars with no pinyin reading keep their own text.
			if (target.getBytes().length >= 2) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(target.charAt(0));
				if (py != null && py.length > 0) {
					// Only the first reading is used for chars with several, and the default
					// output carries a trailing tone digit, which this removes.
					target = py[0].replaceAll("\\d", "");
				}
			}
			sb.append(target);
		}

		return sb.toString();
	}

	/**
	 * Replaces each char above 128 with its first lowercase toneless reading and copies lower
	 * chars as they are, so "李B" gives "liB".
	 */
	public static String converterToSpell(String chines) {
		String pinyined = "";
		char[] arr = chines.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] > 128) {
				try {
					pinyined += PinyinHelper.toHanyuPinyinStringArray(arr[i],
							defaultFormat)[0];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pinyined += arr[i];
			}
		}

		return pinyined;
	}

	/**
	 * Holds its own reference to the list it was built with; headers are derived per row by
	 * comparing the row's initial with the previous row's.
	 */
	public class AdapterMyFollowSearch extends BaseAdapter implements
			SectionIndexer {
		private Activity activity;
		private List<EntityFollowUser> followList;

		private EntityFollowUser userEntity;
		private ImageLoader imageLoader;

		private DefaultFriends defaultFriends;

		/**
		 * Sends request type "41" with the current user's id and the activity's target_id and
		 * attent_flag; the click handler must set those first. Success needs no handling because
		 * the row was already updated when tapped.
		 */
		public void UserAttention() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "41");
			params.put("user_id",
					YetuApplication.getCurrentUserAccount().getUseId());
			params.put("target_id", target_id);
			params.put("attent_flag", attent_flag + "");
			new YetuClient().UserAttention(userAttentionListener, params);
		}

		BasicHttpListener userAttentionListener = new BasicHttpListener() {

			@Override
			public void onSuccess(JSONObject httpResponse) {

			}

			// Undoes the optimistic change on the entry at mPosition in this adapter's list,
			// toggling 1 to 0 or 0 to 1; any other flag value is left as is. Server error codes
			// show the server's message, others a generic one.
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				EntityFollowUser followEntity = followList.get(mPosition);
				if (YetuUtils.isServerErrorCode(errorCode)) {
					YetuUtils.showTip(errorMessage);
				} else {
					YetuUtils.showTip(R.string.code_unkown_exception);
				}
				if (1 == followEntity.getAttent_flag()) {
					followEntity.setAttent_flag(0);
					mAdapter.notifyDataSetChanged();
				} else if (followEntity.getAttent_flag() == 0) {
					followEntity.setAttent_flag(1);
					mAdapter.notifyDataSetChanged();
				}
			}

		};

		public AdapterMyFollowSearch(Activity activity,
				List<EntityFollowUser> list) {
			this.activity = activity;
			this.followList = list;
			imageLoader = ImageLoader.getInstance();
		}

		/**
		 * Swaps in a new list and redraws without building a new adapter.
		 */
		public void updateFriendsListView(List<EntityFollowUser> list) {
			this.followList = list;
			notifyDataSetChanged();
		}

		/**
		 * Removes every char matched by the class, covering ASCII and full-width punctuation, then
		 * trims the ends.
		 */
		public String StringFilter(String str) throws PatternSyntaxException {
			// 清除掉所有特殊字符
			String regEx = "[`~!@#$%^&*()\u4e36+=|{}_':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(str);
			return m.replaceAll("").trim();
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			return defaultFriends.getPositionForSection(sectionIndex);
		}

		/**
		 * Builds uppercase initials: a char in the 913..65509 range adds the first letter of its
		 * first reading, a digit or '.' stops and returns what was built plus "#", and other chars
		 * are appended and the whole string uppercased. Examples: "王b" gives "WB", "a1" gives
		 * "A#", "3王" gives "#". A failed lookup returns "#" if nothing was built yet, else skips
		 * the char; an empty result becomes "#".
		 */
		@SuppressLint("DefaultLocale")
		public String converterToFirstSpell(String chines)
				throws BadHanyuPinyinOutputFormatCombination {
			String pinyinName = "";
			char[] nameChar = StringFilter(chines).toCharArray();
			HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
			defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
			defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
			for (int i = 0; i < nameChar.length; i++) {
				if (nameChar[i] >= 913 && nameChar[i] <= 65509) {
					try {
						Log.d("" + pinyinName, "xxx");
						pinyinName += PinyinHelper.toHanyuPinyinStringArray(
								nameChar[i], defaultFormat)[0].charAt(0);
					} catch (Exception e) {
						e.printStackTrace();
						if (pinyinName.length() == 0) {
							return "#";
						}
					}
				} else {
					if ("0123456789.".contains("" + nameChar[i])) {
						return pinyinName + "#";
					} else {
						pinyinName += nameChar[i];
						pinyinName = pinyinName.toUpperCase();
					}
				}
			}
			return pinyinName.equals("") ? "#" : pinyinName;
		}

		@Override
		public int getCount() {
			return followList.size();
		}

		@Override
		public Object getItem(int position) {
			return followList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Image loading errors are only logged; the finally block still binds text, header and
		 * button and returns the row, so a bad icon URL never blanks the row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			userEntity = followList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_my_follow_search, null);
				holder.pinyinGroup = (TextView) convertView
						.findViewById(R.id.pinyin_group);
				holder.userIco = (ImageView) convertView
						.findViewById(R.id.fragment_ico);
				holder.nickName = (TextView) convertView
						.findViewById(R.id.fragment_name);
				holder.content = (TextView) convertView
						.findViewById(R.id.frgment_content);

				holder.attent_flag = (TextView) convertView
						.findViewById(R.id.attent_flag);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				imageLoader.displayImage(userEntity.getIcon_url(),
						holder.userIco, YetuApplication.optionsMessage);
			} catch (Exception e) {
				YetuLog.e(e);
			} finally {
				holder.content.setText(userEntity.getUser_id());
				holder.nickName.setText(userEntity.getNickname());
				String pinyinGroup = "";
				if (userEntity.getNickname() != null
						&& userEntity.getNickname().trim() != "") {
					try {
						pinyinGroup = converterToFirstSpell(
								userEntity.getNickname()).substring(0, 1);
					} catch (BadHanyuPinyinOutputFormatCombination e) {
						YetuLog.e(e);
						pinyinGroup = "";
					}
				}
				// 若用户已经加关注
				if (userEntity.getAttent_flag() == 1) {
					holder.attent_flag
							.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
					holder.attent_flag.setText(mContext
							.getString(R.string.followd));
					holder.attent_flag.setTextColor(mContext.getResources()
							.getColor(R.color.greendeep));
				} else {
					holder.attent_flag
							.setBackgroundResource(R.drawable.shape_corner_greenlight_green);
					holder.attent_flag.setText(mContext
							.getString(R.string.follow));
					holder.attent_flag.setTextColor(mContext.getResources()
							.getColor(R.color.white));
				}
				// Only acts when the user is not yet followed, so tapping a followed row does
				// nothing; there is no unfollow from this screen. The activity fields are set
				// before UserAttention reads them.
				holder.attent_flag.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// the row's own entry, not the last one bound in getView
						EntityFollowUser clickedUser = followList.get(position);
						mPosition = position;
						target_id = clickedUser.getUser_id();
						// 加关注
						if (clickedUser.getAttent_flag() == 0) {
							attent_flag = 1;
							holder.attent_flag
									.setBackgroundResource(R.drawable.shape_corner_whiteboard_green);
							holder.attent_flag.setText(mContext
									.getString(R.string.followd));
							holder.attent_flag.setTextColor(mContext
									.getResources().getColor(R.color.greendeep));
							clickedUser.setAttent_flag(1);
							UserAttention();
							return;
						}
					}
				});

				// Row 0 always shows its header; later rows show it only when their initial
				// differs from the row above. Example: "王a", "王b", "李" give initials W, W, L, so
				// headers appear on the first and third rows only.
				if (position == 0) {
					holder.pinyinGroup.setVisibility(View.VISIBLE);
					holder.pinyinGroup.setText(pinyinGroup);
				} else {
					EntityFollowUser userEntityPrev = followList
							.get(position - 1);
					String prevPinyinGroup = "";
					if (userEntityPrev.getNickname() != null
							&& userEntityPrev.getNickname().trim() != "") {
						try {
							prevPinyinGroup = converterToFirstSpell(
									userEntityPrev.getNickname()).substring(0,
									1);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							YetuLog.e(e);
						}
					}
					if (pinyinGroup.equals(prevPinyinGroup)) {
						holder.pinyinGroup.setVisibility(View.GONE);
					} else {
						holder.pinyinGroup.setVisibility(View.VISIBLE);
						holder.pinyinGroup.setText(pinyinGroup);
					}
				}
				return convertView;
			}
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		/**
		 * Caches the row's child views in the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView pinyinGroup;
			ImageView userIco;
			TextView nickName;
			TextView content;
			TextView attent_flag;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause under the same page name, so the time
		// on this screen is recorded.
		MobclickAgent.onPageStart("好友搜索页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("好友搜索页面");
		MobclickAgent.onPause(this);
	}
}
