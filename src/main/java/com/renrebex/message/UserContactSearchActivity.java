/*
 * Searches two lists handed over in the launching Intent, friends and leagues, as the user types,
 * and shows the matches in a two-group expandable list. obtainData reads the lists and posts
 * mRunnable, which shows the bitmap held in BitmapHelper as a faint backdrop that closes the
 * screen when tapped. Each text change reruns filterData. It rebuilds and sorts both filtered
 * lists, creates a new adapter and expands every group. Tapping a child opens ChatActivity for
 * that league or friend and finishes this activity. getSelling supplies the pinyin spelling used
 * for matching.
 */
package com.renrebex.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.adapter.UserContactListAdapter;
import com.renrebex.applications.BaseLoadActivity;
import com.renrebex.appliction.R;
import com.renrebex.entity.MsgUserEntity;
import com.renrebex.entity.UserAssociationEntity;
import com.renrebex.utils.BitmapHelper;
import com.renrebex.utils.PinyinComparator1;
import com.renrebex.utils.PinyinComparator2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class UserContactSearchActivity extends BaseLoadActivity implements View.OnClickListener {
	private EditText mEditText;
	private UserContactListAdapter mAdapter;
	private ExpandableListView mListView;
	private ImageView imgClear;
	private Button mBtnCancle;
	private InputMethodManager imm;
	/**
	 * Replaced in obtainData by the list from the Intent extra, so this initial empty list is
	 * never the one filtered.
	 */
	private List<MsgUserEntity> frendsList = new ArrayList<>();
	private List<UserAssociationEntity> leagueList = new ArrayList<>();
	/**
	 * Filtered lists rebuilt on every keystroke; the child click listener indexes into them, so
	 * their order must stay the order the adapter shows.
	 */
	private List<MsgUserEntity> upDataFriends;
	private List<UserAssociationEntity> upDataLeagues;
	private View mContentView;
	private ImageView tmpImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_contact_search);

		initViews();
		// Must run after initViews, because mRunnable uses tmpImageView, which initViews looks up.
		obtainData();
	}

	private void obtainData() {
		Intent intent = getIntent();
		frendsList = (List<MsgUserEntity>) intent.getSerializableExtra("friendsList");
		leagueList = (List<UserAssociationEntity>) intent.getSerializableExtra("leagueList");
		// Posting defers the backdrop setup to the main thread's queue, after onCreate has
		// returned.
		new Handler().post(mRunnable);
	}

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// The soft reference may already be cleared, in which case get() returns null and the
			// image view shows nothing.
			SoftReference<Bitmap> tmpSoftBitmap = BitmapHelper.tmpSoftBitmap;
			tmpImageView.setImageBitmap(tmpSoftBitmap.get());
			// ImageView.setAlpha(int) takes 0 to 255, so 50 leaves the backdrop about a fifth
			// opaque.
			tmpImageView.setAlpha(50);
			tmpImageView.setOnClickListener(UserContactSearchActivity.this);
		}
	};

	@Override
	public void onBackPressed() {
		// Hides the keyboard before leaving, so it does not stay open over the previous screen.
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
				InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
		super.onBackPressed();
	}

	private void initViews() {
		// 页面根布局
		mContentView = findViewById(android.R.id.content);
		tmpImageView = (ImageView) findViewById(R.id.block_one);
		mEditText = (EditText) findViewById(R.id.editText);
		mListView = (ExpandableListView) findViewById(R.id.user_search_list);
		imgClear = (ImageView) findViewById(R.id.edittext_clear);
		imgClear.setOnClickListener(this);
		mBtnCancle = (Button) findViewById(R.id.text_cancle);
		mBtnCancle.setVisibility(View.VISIBLE);
		mBtnCancle.setOnClickListener(this);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED asks for the keyboard right away, so the user can type without tapping the
		// field first.
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		mEditText.addTextChangedListener(new TextWatcher() {
			private String textKeyword;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field text and trims it, so a keyword of only spaces counts as empty
				// and brings the backdrop back.
				textKeyword = mEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(textKeyword)) {
					requestData(textKeyword);
					tmpImageView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					imgClear.setVisibility(View.VISIBLE);
					filterData(textKeyword);
				} else {
					tmpImageView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					imgClear.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void requestData(String textKeyword) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.block_one:
			onBackPressed();
			break;
		case R.id.edittext_clear:
			// Setting empty text fires afterTextChanged with an empty keyword, which hides the
			// list and the clear icon.
			mEditText.setText("");
			break;
		case R.id.text_cancle:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	private void filterData(String filterStr) {
		upDataFriends = new ArrayList<>();
		if (TextUtils.isEmpty(filterStr)) {
			upDataFriends = frendsList;
		} else {
			upDataFriends.clear();
			for (MsgUserEntity mfriends : frendsList) {
				String name = mfriends.getNickname();
				// A friend matches when the nickname contains the keyword anywhere, or when its
				// pinyin spelling starts with it. For example, "li" matches a Chinese nickname
				// spelled "liming" but not one spelled "zhangli".
				if (name.indexOf(filterStr.toString()) != -1||getSelling(name).startsWith(filterStr.toString())) {
					upDataFriends.add(mfriends);
				}

			}
		}
		// Friends are ordered by PinyinComparator1 and leagues by PinyinComparator2 before the
		// adapter sees them.
		Collections.sort(upDataFriends, new PinyinComparator1());
		upDataLeagues = new ArrayList<>();
		if (TextUtils.isEmpty(filterStr)) {
			upDataLeagues = leagueList;
		} else {
			upDataLeagues.clear();
			for (UserAssociationEntity mLeague : leagueList) {
				String name = mLeague.getName();
				if (name.indexOf(filterStr.toString()) != -1||getSelling(name).startsWith(filterStr.toString())) {
					upDataLeagues.add(mLeague);
				}

			}
		}
		Collections.sort(upDataLeagues, new PinyinComparator2());
		// A fresh adapter is built on each keystroke from the lists just filtered.
		mAdapter = new UserContactListAdapter(this, upDataFriends, upDataLeagues);
		mListView.setAdapter(mAdapter);
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {

				// Group 0 is read from the league list and every other group from the friend list,
				// so the adapter's group order must put leagues first.
				if (groupPosition == 0) {

					Intent intent = new Intent(UserContactSearchActivity.this, ChatActivity.class);
					// Adding an empty string turns the league id into a String before it goes into
					// the Intent.
					intent.putExtra("user_id", upDataLeagues.get(childPosition).getLeague_id()
							+ "");
					intent.putExtra("fromWhere", "friend");
					intent.putExtra("nikeName", upDataLeagues.get(childPosition).getName());
					intent.putExtra("icon", upDataLeagues.get(childPosition).getImage_url());
					intent.putExtra("memberNum", upDataLeagues.get(childPosition).getMember_num());
					intent.putExtra("targettype", "2");
					startActivity(intent);
				} else {
					Intent intent = new Intent(UserContactSearchActivity.this, ChatActivity.class);
					intent.putExtra("user_id", upDataFriends.get(childPosition).getUser_id());
					intent.putExtra("icon", upDataFriends.get(childPosition).getIcon_url());
					intent.putExtra("fromWhere", "friend");
					intent.putExtra("nikeName", upDataFriends.get(childPosition).getNickname());
					intent.putExtra("targettype", "1");
					startActivity(intent);
				}
				// Finishing removes the search screen, so going back from the chat skips it.
				finish();

				return true;
			}
		});
		// Every group is expanded after each rebuild, so matches show without tapping a group
		// header.
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			mListView.expandGroup(i);// group是一级条目，i表示未折叠前的一级条目的顺序号；
		}
	}

	/** 逐个字符拼接并返回字符串 */
	public String getSelling(String chinese) {
		// Builds a spelling one character at a time. A character taking two or more bytes in the
		// default charset is replaced by its first pinyin reading with the tone digits stripped,
		// so a reading "zhong1" adds "zhong". ASCII characters, and characters with no reading,
		// are copied unchanged.
		StringBuilder pybf = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++) {
			String temp = chinese.substring(i, i + 1);
			if (temp.getBytes().length >= 2) {
				String[] py = PinyinHelper.toHanyuPinyinStringArray(temp.charAt(0));
				if (py != null && py.length > 0) {
					temp = py[0].replaceAll("\\d", "");
				}
			}
			pybf.append(temp);
		}
		return pybf.toString();
	}

	/**
	 * 将字符串中的非ASCII字符转换为不带声调的小写拼音，其他字符不变
	 * 
	 * @param chinese
	 * 
	 * @return 拼音
	 */
	public static String converterToSpell(String chinese) {
		// Unlike getSelling, this uses a lowercase, toneless format and converts every char above
		// 128. It takes the first of several readings for characters that have more than one.
		String pinyinName = "";
		char[] nameChar = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < nameChar.length; i++) {
			if (nameChar[i] > 128) {
				try {
					pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0];
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					// A format error is only logged, and that character is left out of the result.
					e.printStackTrace();
				}
			} else {
				pinyinName += nameChar[i];
			}
		}
		return pinyinName;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must pair with onPageEnd in onPause under the same page name so the page's time is
		// counted.
		MobclickAgent.onPageStart("好友搜索页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("好友搜索页面");
		MobclickAgent.onPause(this);
	}
}
