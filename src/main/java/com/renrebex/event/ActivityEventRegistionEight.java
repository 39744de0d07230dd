/*
 * Collects a team's entry for an event: the entrants, clothing choices, extra services, a contact
 * person and the fee. Entrants come back from other screens through onActivityResult.
 * refreshCounts then recounts sexes, clamps the style and service counts, and calls
 * calculateTotal, which prices groups, services and reliefs. The pay button runs
 * validateRegistration and then submitOrder. A second path checks one entrant's personal form with
 * validateForm and sends it with submitJoinDetail. participantList, bonusList, styles and serves
 * are shared by every step, so onCreate must fill them before initViews. The contact fields are
 * cached in SharedPreferences in onPause and restored in onResume.
 */
package com.renrebex.event;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.YetuLog;
import com.renrebex.views.wheelview.MyDateTimePickerDialog;
import com.renrebex.entity.EntityDetail;
import com.renrebex.entity.EntityMemberLimit;
import com.renrebex.entity.EntityOptServe;
import com.renrebex.entity.EntityRelef;
import com.renrebex.entity.EntityStyle;
import com.renrebex.entity.EventBonusEntity;
import com.renrebex.entity.MyEventDetail;
import com.renrebex.entity.EntityReportPerson;
import com.renrebex.entity.itemsServe;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.ofmy.InnerListView;
import com.renrebex.teamapply.ActivityChoosePerson;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.LogT;
import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.widge.SelectPicPopupWindow;
import com.renrebex.widge.Tools;
import com.renrebex.widge.YetuProgressBar;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写对应(团体)报名者参赛资料
 */
public class ActivityEventRegistionEight extends ModelActivity implements
		View.OnClickListener {

	/**
	 * Points to the latest instance; initViews sets it each time the screen is built.
	 */
	public static ActivityEventRegistionEight activityEventRegistion;
	RelativeLayout loadingLayout;
	String fromWhere;
	private ParticipantAdapter participantAdapter;
	StyleAdapter styleAdapter;
	MemberAdapter memberAdapter;
	ServeAdapter serveAdapter;
	InnerListView memberListView;
	YetuProgressBar progressBar;
	ActivityEventRegistionEight activityContext;

	public static final int CODE_NO = 8888;
	public static final int CODE_UADDRESS = 8889;
	public static final int CODE_HOME = 8890;
	public static final int CODE_CLUB = 8891;

	String registId;
	private String teamRegistId;

	/**
	 * 此参数页面属性
	 */
	Dialog loadingDialog;
	Dialog submitDialog;
	ScrollView scrollView;
	private InnerListView participantListView;
	InnerListView participantsView;
	InnerListView styleListView;
	private RelativeLayout styleGroupLayout;
	private RelativeLayout addPersonButton;
	private TextView maleCountText;
	private TextView femaleCountText;
	/**
	 * Rebuilt from participantList by refreshCounts: sex "1" counts as male, any other value as
	 * female.
	 */
	private int maleCount = 0;
	private int femaleCount = 0;
	private TextView clubNameTitle;
	private EditText clubNameInput;
	private EditText contactNameInput;
	private EditText contactTelInput;
	private ImageView contactPickerButton;
	private LinearLayout feeAnchorLayout;
	private TextView totalPriceText;
	private LinearLayout detailLayout;
	private TextView payButtonText;
	private TextView currencyText;

	// 填写个人资料输入部分
	private EditText realNameInput, certNumInput, permanentInput, addressInput,
			realTelInput, emailInput;
	EditText birthInput;
	private LinearLayout birthLayout;
	private EditText homeTelInput, clubInput, clubTelInput, emergencyNameInput,
			emergencyTelInput;
	private ImageView sexMaleIcon, sexFemaleIcon;
	private ImageView certIconOne, certIconTwo, certIconThree;
	private ImageView syncToggleIcon;
	TextView birthLabel;

	private String realName = "";
	/**
	 * "1" for male, "0" for female, set by the two sex rows in onClick and sent as real_sex.
	 */
	private String sexCode = "1";
	private String birthText = "";
	/**
	 * "1" to "5", the picked position in the certificate type dialog plus one.
	 */
	String certType = "1";
	private String certNum = "";
	private String permanentAddress = "";
	private String address = "";
	private String realTel = "";
	private String email = "";
	private String homeTel = "";
	private String clubName = "";
	private String clubTel = "";
	private String emergencyContact = "";
	private String emergencyTel = "";
	/**
	 * "1" family, "2" friend, "3" workmate, matching the three relation rows in onClick.
	 */
	private String emergencyRelation = "1";
	/**
	 * Toggled in onClick and sent as syn_regist_info "1" or "0".
	 */
	Boolean syncRegistInfo = true;

	private String leagueName; // 赛事中的组
	private String contactName; // 联系人
	private String contactTel; // 联系电话
	private String photoUrl = "";
	/**
	 * Amount taken off by reliefs in the last calculateTotal; the fee detail popup shows it.
	 */
	private double reliefTotal;

	// 以下两个参数从上页传递
	private String eventName;
	String eventId;

	private MyEventDetail eventDetail;
	/**
	 * Rebuilt from zero on each calculateTotal; the popup and the pay button label read it.
	 */
	private double totalPrice = 0; // 总费用

	/**
	 * 此参数程序属性
	 */
	ArrayList<EntityStyle> styles = new ArrayList<EntityStyle>(); // 风格
	/**
	 * Supplied by the previous page; each entry gives a group's cost, remaining places and gender
	 * rule.
	 */
	ArrayList<EventBonusEntity> bonusList; // 本组别的报名费用和名额限制
	/**
	 * Replaced as a whole when the chooser screens return (requests 10 and 11); every count and
	 * price is derived from its size.
	 */
	ArrayList<EntityReportPerson> participantList; // 选中的参赛人
	ArrayList<EntityOptServe> serves = new ArrayList<EntityOptServe>(); // 附加项
	private ArrayList<EntityRelef> reliefs = new ArrayList<EntityRelef>(); // 减免优惠
	ArrayList<EntityMemberLimit> memberLimits = new ArrayList<EntityMemberLimit>(); // 所有组的报名人数限制

	private ArrayList<EntityDetail> serveDetails = new ArrayList<EntityDetail>();
	private ArrayList<EntityDetail> bonusDetails = new ArrayList<EntityDetail>();
	/**
	 * Set by MemberAdapter before the editor opens, so that request 12 writes the result back into
	 * the same slot.
	 */
	int editIndex = 0;

	private EntityReportPerson editedPerson;
	EntityRelef relief;
	/**
	 * Tiers are scanned from the last to the first, and only the first one whose threshold the
	 * entrant count reaches applies.
	 */
	ArrayList<EntityRelef.mPart> reliefParts = new ArrayList<EntityRelef.mPart>(); // 打包的减免优惠
	/**
	 * Taken off once per entrant when the total is above 1.
	 */
	Double reliefPerPerson = 0.0; // 每人的总减免优惠
	int reliefCount;

	/**
	 * Entrant ids in list order, rebuilt by refreshCounts and sent as a JSON array in submitOrder.
	 */
	private ArrayList<String> participantIds = new ArrayList<String>();
	ArrayList<String> groupIds; // 由上页传递过来的一堆赛事大组ID
	/**
	 * One bracketed, quoted list of style picks per entrant, built when request 11 returns and
	 * sent as entrant_style_opt_arr.
	 */
	ArrayList<String> styleOptionList = new ArrayList<String>();
	/**
	 * Rebuilt by validateRegistration from serves just before submitOrder reads it.
	 */
	private ArrayList<String> serveOptionList = new ArrayList<String>(); // 可能会有的附加选项
	/**
	 * Group ids taken from bonusList in onCreate, sent as event_group_id_arr with the order.
	 */
	private ArrayList<String> groupIdList = new ArrayList<String>(); // 所选赛事组的ID

	private File photoFile;
	private SelectPicPopupWindow popupWindow;
	private InputMethodManager inputManager;
	private String photoName;
	/**
	 * Folder where the camera is told to write the photo.
	 */
	private static File imageDirectory = new File(AppSettings.IMG_FILE_SD);
	private Calendar calendar;
	/**
	 * These three are static, so they outlive this screen; the analytics calls on submit read
	 * them, and this class never sets the first two back to false.
	 */
	public static boolean selectFromConcacts = false;
	public static boolean selectFromAddPerson = false;
	public static boolean isDefault = true;

	/**
	 * 缓存参数
	 */
	String pendingTag;
	SharedPreferences cachePrefs;
	SharedPreferences.Editor cacheEditor;
	/**
	 * Kept in step with participantIds and stored in the cache as its toString form in onPause.
	 */
	ArrayList<String> chosenIds = new ArrayList<String>(); // 已选的人

	boolean isFree = false;
	/**
	 * Starts true, so the first onResume after creation restores the cache; onPause and both
	 * launches in onClick clear it, and this class never sets it back.
	 */
	boolean restoreOnResume = true; // 返回本页时是否从缓存恢复输入
	/**
	 * True when the last calculateTotal came to exactly 0; the popup is told so.
	 */
	boolean isZeroFee = false;
	boolean saveCacheOnPause = true; // 离开本页时是否缓存输入
	private Boolean pendingFlag = null;

	/**
	 * Expects participantList and bonusList to exist already, since refreshCounts and
	 * updateBonusVisibility read them. It also starts the style request.
	 */
	private void initViews() {
		activityContext = this;
		setFirstTitle(0, getResources().getString(R.string.back));
		setCenterTitle(0, getResources()
				.getString(R.string.join_profile_title));

		activityEventRegistion = this;

		loadingLayout = (RelativeLayout) findViewById(R.id.layout_load);
		memberListView = (InnerListView) findViewById(R.id.bcy_member_list_view);
		scrollView = (ScrollView) findViewById(R.id.join_detail_scroll);
		participantListView = (InnerListView) findViewById(R.id.join_detail_participants_list);
		progressBar = (YetuProgressBar) findViewById(R.id.refresh_progress);
		participantsView = (InnerListView) findViewById(R.id.join_detail_participants);
		styleListView = (InnerListView) findViewById(R.id.join_detail_team_type_list);
		addPersonButton = (RelativeLayout) findViewById(R.id.join_detail_add);
		addPersonButton.setOnClickListener(this);
		maleCountText = (TextView) findViewById(R.id.male_count_tv);
		femaleCountText = (TextView) findViewById(R.id.female_count_tv);
		clubNameTitle = (TextView) findViewById(R.id.club_name);
		clubNameInput = (EditText) findViewById(R.id.league_name_et);
		contactNameInput = (EditText) findViewById(R.id.contact_person_name_et);
		contactTelInput = (EditText) findViewById(R.id.contact_person_tel_et);
		feeAnchorLayout = (LinearLayout) findViewById(R.id.fee_anchor_layout);
		totalPriceText = (TextView) findViewById(R.id.all_price_count);
		detailLayout = (LinearLayout) findViewById(R.id.total_fee_btn);
		payButtonText = (TextView) findViewById(R.id.join_detail_btn_submit);
		currencyText = (TextView) findViewById(R.id.total_price_currency);
		contactPickerButton = (ImageView) findViewById(R.id.club_name_right_iv);
		styleGroupLayout = (RelativeLayout) findViewById(R.id.bcy_member_tip_rlt);
		contactPickerButton.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		payButtonText.setOnClickListener(this);
		participantAdapter = new ParticipantAdapter(this);

		clubNameTitle.setText(eventName);
		participantListView.setAdapter(participantAdapter);
		// Sets the sex counters and the total before any entrant is chosen, so the screen shows 0
		// and the bare group fees.
		refreshCounts();
		loadEventStyle();

		updateBonusVisibility();

		scrollView.setOnTouchListener(new ScrollTouchListener(this));
	}

	/**
	 * Checks run in a fixed order: at least one entrant, a contact name, a contact phone, style
	 * counts, group size limits, remaining places, group gender rules, then a contact phone that
	 * no entrant uses. The first failing stage shows a toast and returns false. It also copies the
	 * trimmed contact fields into the fields that submitOrder sends.
	 */
	final boolean validateRegistration() {

		leagueName = clubNameInput.getText().toString().trim();
		contactName = contactNameInput.getText().toString().trim();
		contactTel = contactTelInput.getText().toString().trim();

		serveOptionList.clear();
		if (participantList.size() > 0) {
			if (contactName.length() > 0) {
				if (contactTel.length() > 0) {
					if (participantList.size() > 0) {
						boolean flag = true;
						// Every style must be taken by exactly as many entrants as there are. With
						// 3 entrants and a style count of 2, the user sees "请选择" plus the style
						// name and gets false; the loop stops at the first such style.
						if (styles.size() > 0) {
							for (int i = 0; i < styles.size(); i++) {
								if (styles.get(i).getCount() != participantList
										.size()) {
									flag = false;
									Tools.toast(
											activityContext,
											"请选择" + styles.get(i).getName());
									if (i < participantList.size()
											&& participantList.get(i).getA() == 0) {
										flag = false;
										Tools.toast(activityContext, "请选择"
												+ styles.get(i).getName());
										break;

									} else {
										flag = false;
										break;
									}
								}
							}
						}
						// Runs whether or not the style check passed. Each service becomes the
						// string form of an itemsServe of its id and count.
						for (int i = 0; i < serves.size(); i++) {
							serveOptionList.add(new itemsServe(serves.get(i)
									.getEvent_opt_serve_id(), serves.get(i)
									.getCount() + "").toString());
						}

						if (flag) {// 先确保选择需要的服装了
							// Every limit is checked, with no break, so several toasts can show.
							// With 3 entrants and a limit minimum of 5, the toast asks for at
							// least 5.
							for (int i = 0; i < memberLimits.size(); i++) {
								if (participantList.size() < memberLimits
										.get(i).getMin()) {
									flag = false;
									Tools.toast(activityContext, memberLimits
											.get(i).getName()
											+ "报名人数"
											+ "最少"
											+ memberLimits.get(i).getMin() + "人");

								} else if (participantList.size() > memberLimits
										.get(i).getMax()) {
									flag = false;
									Tools.toast(activityContext, memberLimits
											.get(i).getName()
											+ "报名人数"
											+ "最多"
											+ memberLimits.get(i).getMax() + "人");
								}
							}
							// A remaining value of "-1" means no cap. For any other value, for
							// example "2" with 3 entrants, the toast shows the 2 places left and
							// the check stops there.
							for (int i = 0; i < bonusList.size(); i++) {
								// 选择赛事校验，判断剩余人数
								if (participantList.size() > Integer
										.valueOf(bonusList.get(i).getRemaining())
										&& !bonusList.get(i).getRemaining()
												.equals("-1")) {
									Toast.makeText(
											activityContext,
											bonusList.get(i).getName()
													+ "报名人数超过剩余名额,仅余"
													+ bonusList.get(i).getRemaining()
													+ "人", Toast.LENGTH_LONG)
											.show();
									flag = false;
									break;
								}
							}
						}
						if (flag) {
							// Joins the gender codes of all groups, for example "1" and "0" give
							// "10". "1" is men only, "2" is women only, "0" is open to both.
							ArrayList<String> list = new ArrayList<String>();
							String s = "";
							for (int i = 0; i < bonusList.size(); i++) {
								list.add(bonusList.get(i).getGender());
								s = s + bonusList.get(i).getGender();
							}
							if (s.length() > 0) {
								// Groups restricted to different sexes in one order are refused
								// outright.
								if (s.contains("2") && s.contains("1")) {
									Toast.makeText(activityContext,
											"请根据自己的性别选择赛事", Toast.LENGTH_LONG)
											.show();
									flag = false;
								} else if ((!s.contains("1") || femaleCount != 0)
										&& (!s.contains("2") || maleCount != 0)
										&& (!s.contains("0") || s
												.contains("1") || s
												.contains("2"))) {
									for (int i = 0; i < bonusList.size(); i++) {
										String gender = bonusList.get(i)
												.getGender();
										if (gender.equals("1")) {
											Toast.makeText(
													activityContext,
													bonusList.get(i).getName()
															+ "仅限男子报名",
													Toast.LENGTH_LONG).show();
											flag = false;
											break;
										} else if (gender.equals("2")) {
											Toast.makeText(
													activityContext,
													bonusList.get(i).getName()
															+ "仅限女子报名",
													Toast.LENGTH_LONG).show();
											flag = false;
											break;
										} else {
											flag = false;
											Toast.makeText(activityContext,
													"选择正确性别",
													Toast.LENGTH_LONG).show();
										}
									}

								}
							}
						}
						// The contact must be reachable apart from the entrants. A contact phone
						// equal to any entrant's phone fails.
						if (flag) {
							String number = contactTelInput.getText()
									.toString().trim();
							for (int i = 0; i < participantList.size(); i++) {
								if (participantList.get(i).getTel()
										.equals(number)) {
									flag = false;
									Toast.makeText(activityContext,
											"联系人手机号码不能与报名人手机号码重复",
											Toast.LENGTH_LONG).show();
									break;
								}
							}
						}
						return flag;
					} else {
						// 暂时没有选择运动员
						Tools.toast(activityContext, getResources()
								.getString(R.string.membercount_alter));
					}
				} else {
					// 没有输入联系方式
					Tools.toast(activityContext, getResources().getString(
							R.string.tips_contact_tel));
				}
			} else {
				// 没有输入联系人
				Tools.toast(activityContext, getResources().getString(
						R.string.tips_contact_name));
			}
		} else {
			// 暂时没有选择运动员
			Tools.toast(activityContext, getResources().getString(
					R.string.membercount_alter));
		}
		return false;
	}

	/**
	 * The entrant and style lists show only when at least one entrant is chosen; the style header
	 * also needs at least one style.
	 */
	final void updateBonusVisibility() {
		if (participantList.size() > 0) {
			participantsView.setVisibility(View.VISIBLE);
			styleListView.setVisibility(View.VISIBLE);
			if (styles.size() <= 0) {
				styleGroupLayout.setVisibility(View.GONE);
			} else {
				styleGroupLayout.setVisibility(View.VISIBLE);
			}
		} else {
			participantsView.setVisibility(View.GONE);
			styleListView.setVisibility(View.GONE);
			styleGroupLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Recounts from scratch so that it can run after any replacement or edit of participantList.
	 * Clamps down any style or service count above the new entrant count: removing one of 5
	 * entrants turns a count of 5 into 4. It ends with calculateTotal so the price follows.
	 */
	final void refreshCounts() {
		this.maleCount = 0;
		this.femaleCount = 0;
		participantIds.clear();
		chosenIds.clear();
		for (int i = 0; i < participantList.size(); i++) {
			if (participantList.get(i).getSex().equals("1")) {
				this.maleCount += 1;
			} else {
				this.femaleCount += 1;

			}
			participantIds.add(participantList.get(i).getUser_entrant_id());
			chosenIds.add(participantList.get(i).getUser_entrant_id());
		}
		maleCountText.setText("男" + maleCount + "人");
		femaleCountText.setText("女" + femaleCount + "人");
		for (int i = 0; i < styles.size(); i++) {
			if (styles.get(i).getCount() > participantList.size()) {
				styles.get(i).setCount(participantList.size());
				// styleAdapter is reached here only when a style count exceeds the entrant count,
				// which needs styles to hold entries.
				styleAdapter.notifyDataSetChanged();
			}
		}
		for (int i = 0; i < serves.size(); i++) {
			if (serves.get(i).getCount() > participantList.size()) {
				serves.get(i).setCount(participantList.size());
				serveAdapter.notifyDataSetChanged();
			}
		}
		calculateTotal();
	}

	/**
	 * Set only by validateForm, which resets it to false on each run.
	 */
	private boolean formValid = false;

	/**
	 * 填写个人资料的校验
	 */
	private boolean validateForm() {
		formValid = false;

		realName = realNameInput.getText().toString().trim();
		birthText = birthInput.getText().toString().trim();
		certNum = certNumInput.getText().toString().trim();
		permanentAddress = permanentInput.getText().toString().trim();
		address = addressInput.getText().toString().trim();
		realTel = realTelInput.getText().toString().trim();
		email = emailInput.getText().toString().trim();
		homeTel = homeTelInput.getText().toString().trim();
		clubName = clubInput.getText().toString().trim();
		clubTel = clubTelInput.getText().toString().trim();
		emergencyContact = emergencyNameInput.getText().toString().trim();
		emergencyTel = emergencyTelInput.getText().toString().trim();

		// A photo is needed: either the local file exists or photoUrl holds a web address.
		if (!photoFile.exists() && !photoUrl.contains("http")) {
			Toast.makeText(activityContext,
					getResources().getString(R.string.please_choose_image), Toast.LENGTH_SHORT)
					.show();
		} else if (realName.length() == 0) {
			String nameTip = getResources().getString(R.string.useInfoName);
			SpannableStringBuilder style = new SpannableStringBuilder(nameTip);
			style.setSpan(new ForegroundColorSpan(R.color.red), 0, nameTip.length(),
					0);
			realNameInput.requestFocus();
			realNameInput
					.setError(Html
							.fromHtml("<font color=#ff0000>" + "姓名不能为空"
									+ "</font>"));
		} else if (realName.length() < 2 || realName.length() > 30) {
			realNameInput.setError(getResources().getString(
					R.string.please_true_useInfoName));
			realNameInput.requestFocus();
		} else if (birthText.length() == 0) {
			birthLayout.requestFocus();
			birthInput
					.setError(getResources().getString(R.string.birth_is_null));
		} else if (certNum.length() == 0 || certNum.length() < 2
				|| certNum.length() > 18) {
			certNumInput.setError(getResources().getString(
					R.string.please_write_cert_careful));
			certNumInput.requestFocus();
		} else if (permanentAddress.length() == 0
				|| permanentAddress.length() < 4 || permanentAddress.length() > 30) {
			permanentInput.setError(getResources().getString(
					R.string.please_write_permanent_address_careful));
			permanentInput.requestFocus();
		} else if (address.length() == 0 || address.length() < 4
				|| address.length() > 30) {
			addressInput.setError(getResources().getString(
					R.string.please_write_address_careful));
			addressInput.requestFocus();
		} else if (realTel.length() == 0 || realTel.length() < 7
				|| realTel.length() > 20) {
			realTelInput.setError(getResources().getString(
					R.string.please_write_realTel_careful));
			realTelInput.requestFocus();
		} else if (!isEmail(email)) {
			emailInput.setError(getResources().getString(
					R.string.please_write_email_careful));
			emailInput.requestFocus();
		} else if (homeTel.length() == 0 || homeTel.length() < 7
				|| homeTel.length() > 20) {
			homeTelInput.setError(getResources().getString(
					R.string.please_write_address_careful));
			homeTelInput.requestFocus();
		} else if ((clubName.length() != 0)
				&& (clubName.length() < 2 || clubName.length() > 30)) {
			clubInput.setError(getResources().getString(
					R.string.please_write_club_careful));
			clubInput.requestFocus();
		} else if ((clubTel.length() != 0)
				&& (clubTel.length() < 7 || clubTel.length() > 20)) {
			clubTelInput.setError(getResources().getString(
					R.string.please_write_clubTel_careful));
			clubTelInput.requestFocus();
		} else if (emergencyContact.length() == 0
				|| emergencyContact.length() < 2
				|| emergencyContact.length() > 30) {
			emergencyNameInput.setError(getResources().getString(
					R.string.please_write_emergency_careful));
			emergencyNameInput.requestFocus();
		} else if (emergencyTel.length() == 0 || emergencyTel.length() < 4
				|| emergencyTel.length() > 30) {
			emergencyTelInput.setError(getResources().getString(
					R.string.please_write_emergencyTel_careful));
			emergencyTelInput.requestFocus();
		} else {
			// The home phone and the emergency phone must differ from the entrant's own phone.
			if (homeTel.equals(realTel)) {
				homeTelInput.setError(getResources().getString(
						R.string.please_write_tel_careful));
				homeTelInput.requestFocus();
			} else if (emergencyTel.equals(realTel)) {
				emergencyTelInput.setError(getResources().getString(
						R.string.please_write_emerTel_careful));
				emergencyTelInput.requestFocus();
			} else {
				formValid = true;
			}
		}
		return formValid;
	}

	/**
	 * Asks for the extra services of the chosen groups; fujiaListener handles the reply.
	 */
	private void loadRegisteFujia() {
		// 附加选项
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("event_id", eventId);
		params.put("event_group_id_arr", groupIds);
		new YetuClient().getRegisteFujia(fujiaListener, params);
	}

	/**
	 * Asks for the clothing styles of the chosen groups; styleListener handles the reply.
	 */
	private void loadEventStyle() {
		// 服装选项
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("event_id", eventId);
		params.put("event_group_id_arr", groupIds);
		new YetuClient().getEventStyle(styleListener, params);
	}

	/**
	 * Total = Σ group cost × entrants + Σ service price × count, less reliefs. Example: one group
	 * at 100 with 3 entrants gives 300, and a service at 20 taken twice makes 340. reliefPerPerson
	 * 10 takes 30, leaving 310. Tiers {2 entrants: 5, 5 entrants: 15}, scanned from the end, skip
	 * 5 and apply 2, taking 15 and leaving 295 with reliefTotal 45.
	 */
	final void calculateTotal() {
		totalPrice = 0;
		reliefTotal = 0;
		for (int i = 0; i < bonusList.size(); i++) {
			totalPrice = totalPrice
					+ Double.valueOf(bonusList.get(i).getCost())
					* participantList.size();
		}
		for (int i = 0; i < serves.size(); i++) {
			totalPrice = totalPrice
					+ (Double.valueOf(serves.get(i).getPrice()) * serves.get(i)
							.getCount());
		}
		// Reliefs apply only when the total before them is above 1, so a free or near-free entry
		// is never pushed lower.
		if (reliefPerPerson != null && totalPrice > 1) {
			totalPrice = totalPrice - reliefPerPerson * participantList.size();
			reliefTotal = reliefTotal + reliefPerPerson * participantList.size();
			// i counts down from the size and is decremented at the bottom. Reaching the threshold
			// exactly (count == standard_num) is enough to qualify.
			for (int i = reliefParts.size(); i > 0;) {
				if (participantList.size() > reliefParts.get(i - 1)
						.getStandard_num()
						|| participantList.size() == reliefParts.get(i - 1)
								.getStandard_num()) {
					totalPrice = totalPrice
							- Double.valueOf(reliefParts.get(i - 1)
									.getEach_relief()) * participantList.size();
					reliefTotal = reliefTotal
							+ Double.valueOf(reliefParts.get(i - 1)
									.getEach_relief()) * participantList.size();
					break;
				}
				i--;
			}
		}
		DecimalFormat df = new DecimalFormat("0.00");
		// Above 1, a whole amount shows without decimals (295.00 shows as "295"), and any other
		// amount shows with two (295.5 shows as "295.50").
		if (totalPrice > 1) {
			if (df.format(totalPrice).toString().contains(".00")) {
				LogT.d("yesssssssssssssssssssssssss");
				totalPriceText.setText((int) totalPrice + "");
				currencyText.setVisibility(View.VISIBLE);
			} else {
				LogT.d("nooooooooooooooooooooooooo");
				totalPriceText.setText(df.format(totalPrice) + "");
				currencyText.setVisibility(View.VISIBLE);
			}
		} else if (totalPrice == 0) {
			if (isFree) {
				totalPriceText.setText(R.string.is_free);
				currencyText.setVisibility(View.INVISIBLE);
			} else {
				totalPriceText.setText("0");
				currencyText.setVisibility(View.VISIBLE);
			}
		} else {
			// Covers totals between 0 and 1 and negative totals, shown as a float.
			totalPriceText.setText((float) totalPrice + "");
			currencyText.setVisibility(View.VISIBLE);
		}

		// A zero total turns the pay button into a plain submit button.
		if (totalPrice == 0) {
			payButtonText.setText(R.string.submit_form);
			isZeroFee = true;
		} else {
			payButtonText.setText(R.string.bcy_apply_pay_btn);
			isZeroFee = false;
		}
	}

	/**
	 * Relies on validateRegistration having run just before, because that is what fills
	 * leagueName, contactName, contactTel and serveOptionList. Style picks go only when styles
	 * exist, and services only when there are services and option strings. orderListener handles
	 * the reply.
	 */
	final void submitOrder() {
		// 用户提交报名
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("event_id", eventId);
		params.put("event_group_id_arr", new Gson().toJson(groupIdList));
		String user_entrant_id_arr = new Gson().toJson(participantIds);
		params.put("user_entrant_id_arr", user_entrant_id_arr);

		// List.toString of already bracketed strings, for example [["3", "1"], ["2", "1"]] for two
		// entrants with two style picks each.
		String style = styleOptionList.toString();
		if (styles.size() > 0) {
			params.put("entrant_style_opt_arr", style);
		}

		params.put("league_name", leagueName);
		params.put("contact_name", contactName);
		params.put("contact_tel", contactTel);

		String serv = serveOptionList.toString();
		if (serves.size() > 0 && serveOptionList.size() > 0) {
			params.put("event_opt_serve_arr", serv);
		}
		LogT.d("user_entrant_id_arr:" + user_entrant_id_arr);
		LogT.d("event_group_id_arr:" + new Gson().toJson(groupIdList));
		LogT.d("entrant_style_opt_arr:" + style);
		LogT.d("event_opt_serve_arr:" + serv);
		new YetuClient().createNewOrder(orderListener, params);
	}

	/**
	 * Fetches the user's saved entrant profiles with no parameters; reportPersonListener handles
	 * the reply.
	 */
	private void loadReportPersons() {
		// 获取个人资料列表
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		new YetuClient().getReportPerson(reportPersonListener, params);
	}

	/**
	 * The pattern is built from the same year, month and day strings that BirthDatePickedListener
	 * writes between the numbers. SimpleDateFormat therefore reads the unpadded month and day
	 * back. It returns whole seconds since the epoch at local midnight, as text.
	 */
	String toTimestamp(String s) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy"
				+ getString(R.string.year) + "MM"
				+ getString(R.string.month_with_line) + "dd"
				+ getString(R.string.day));
		Date date = null;
		try {
			date = dateFormat.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (date.getTime() / 1000) + "";
	}

	/**
	 * Shows a blocking loading dialog, then sends the fields that validateForm filled;
	 * joinDetailListener handles the reply.
	 */
	void submitJoinDetail() {
		loadingDialog = CustomDialog.createLoadingDialog(activityContext,
				getResources().getString(R.string.submin_loading), false);
		loadingDialog.show();
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("user_id", YetuApplication.getCurrentUserAccount()
				.getUseId());
		params.put("real_name", realName);
		params.put("birth", toTimestamp(birthText));
		params.put("cert_type", certType);
		params.put("cert_num", certNum);
		params.put("real_sex", sexCode);
		params.put("permanent", permanentAddress);
		params.put("address", address);
		params.put("real_tel", realTel);
		params.put("email", email);
		params.put("home_tel", homeTel);
		params.put("club_name", clubName);
		params.put("club_tel", clubTel);
		params.put("emer_contact", emergencyContact);
		params.put("emer_tel", emergencyTel);
		params.put("emer_relation", emergencyRelation);
		params.put("event_id", this.eventId);
		params.put("event_group_id_arr", new Gson().toJson(groupIds));
		// Inside a team, the entry is tied to the team id and event_id is replaced by an empty
		// string.
		if (teamRegistId != null) {
			params.put("regist_team_id", teamRegistId);
			params.put("event_id", "");
		}
		if (fromWhere != null) {
			if (fromWhere.equals("eventDetail")) {
				params.put("event_regist_id", registId);
			} else if (fromWhere.equals("minejoin")) {
				// 无需额外参数
			}
		}

		// The photo path is sent only when the picture file exists on the device.
		if (photoFile.exists()) {
			params.put("photo", photoFile.toString());
		}

		if (syncRegistInfo == true) {
			params.put("syn_regist_info", "1");
		} else {
			params.put("syn_regist_info", "0");
		}

		new YetuClient().updateJoinDetail(joinDetailListener, params);
	}

	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * Builds "IMG_", then the date, an underscore and the time to the second, then ".jpg"; two
	 * calls within one second give the same name.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Does nothing when no view has focus, since there is then no window token to pass.
	 */
	public void hideKeyBoard() {
		if (activityContext.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(activityContext
					.getCurrentFocus().getWindowToken(), 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// 跳转至选择成员人数返回本页面此处的逻辑为选中的参赛人员
		case 10:
			if (resultCode == 100) {
				participantList = (ArrayList<EntityReportPerson>) data
						.getSerializableExtra("ChooseList");
				memberAdapter = new MemberAdapter(this, activityContext,
						participantList);
				memberListView.setAdapter(memberAdapter);
				// A warning only: the entrants are still accepted, and validateRegistration
				// repeats this check on submit.
				for (int i = 0; i < bonusList.size(); i++) {
					if (participantList.size() > Integer.valueOf(bonusList
							.get(i).getRemaining())
							&& !bonusList.get(i).getRemaining().equals("-1")) {
						Toast.makeText(
								activityContext,
								bonusList.get(i).getName() + "报名人数超过剩余名额,仅余"
										+ bonusList.get(i).getRemaining() + "人",
								Toast.LENGTH_LONG).show();
						break;
					}
				}
				refreshCounts();
				updateBonusVisibility();
				for (int i = 0; i < participantList.size(); i++) {
					chosenIds.add(participantList.get(i).getUser_entrant_id());
				}
				// Typing a contact name after choosing entrants marks the contact as typed for
				// analytics.
				contactNameInput.addTextChangedListener(new ContactNameWatcher(
						this));
				serveAdapter.notifyDataSetChanged();
			}
			break;
		case 11:
			// Chooser with styles: returns the entrants, the styles with their counts, and
			// kindCount, the number of style picks per entrant.
			if (resultCode == 1011) {
				participantList = (ArrayList<EntityReportPerson>) data
						.getSerializableExtra("ChooseList");
				styles = (ArrayList<EntityStyle>) data
						.getSerializableExtra("style");
				LogT.d(styles.toString());
				int kindCount = data.getIntExtra("kindCount", 0);
				memberAdapter = new MemberAdapter(this, activityContext,
						participantList);
				memberListView.setAdapter(memberAdapter);
				memberAdapter.notifyDataSetChanged();
				styleAdapter = new StyleAdapter(this, activityContext, styles);
				styleListView.setAdapter(styleAdapter);
				styleOptionList.clear();
				refreshCounts();
				updateBonusVisibility();
				// kindCount 1 to 5 takes picks A, then A–B, up to A–E, from each entrant. Each
				// pick is quoted, so an entrant with A = 3 and B = 1 gives ["3", "1"]. Any other
				// kindCount leaves styleOptionList empty.
				switch (kindCount) {
				case 1:
					for (int i = 0; i < participantList.size(); i++) {
						ArrayList<String> add = new ArrayList<String>();
						add.add("\"" + participantList.get(i).getA() + "\"");
						styleOptionList.add(add.toString());
					}
					break;
				case 2:
					for (int i = 0; i < participantList.size(); i++) {
						ArrayList<String> add = new ArrayList<String>();
						add.add("\"" + participantList.get(i).getA() + "\"");
						add.add("\"" + participantList.get(i).getB() + "\"");
						styleOptionList.add(add.toString());
					}
					break;
				case 3:
					for (int i = 0; i < participantList.size(); i++) {
						ArrayList<String> add = new ArrayList<String>();
						add.add("\"" + participantList.get(i).getA() + "\"");
						add.add("\"" + participantList.get(i).getB() + "\"");
						add.add("\"" + participantList.get(i).getC() + "\"");
						styleOptionList.add(add.toString());
					}
					break;
				case 4:
					for (int i = 0; i < participantList.size(); i++) {
						ArrayList<String> add = new ArrayList<String>();
						add.add("\"" + participantList.get(i).getA() + "\"");
						add.add("\"" + participantList.get(i).getB() + "\"");
						add.add("\"" + participantList.get(i).getC() + "\"");
						add.add("\"" + participantList.get(i).getD() + "\"");
						styleOptionList.add(add.toString());
					}
					break;
				case 5:
					for (int i = 0; i < participantList.size(); i++) {
						ArrayList<String> add = new ArrayList<String>();
						add.add("\"" + participantList.get(i).getA() + "\"");
						add.add("\"" + participantList.get(i).getB() + "\"");
						add.add("\"" + participantList.get(i).getC() + "\"");
						add.add("\"" + participantList.get(i).getD() + "\"");
						add.add("\"" + participantList.get(i).getE() + "\"");
						styleOptionList.add(add.toString());
					}
					break;
				}

			}
			break;
		case 12:
			if (resultCode == 100) {
				editedPerson = (EntityReportPerson) data
						.getSerializableExtra("entity");
				// The edited person goes back into the slot given by editIndex. The sex may have
				// changed, so the counts are recalculated.
				participantList.set(editIndex, editedPerson);
				memberAdapter.notifyDataSetChanged();
				refreshCounts();
			}
			break;
		// Contact picker: RESULT_OK carries a contact URI whose first row holds the name; the
		// phone comes from a second query.
		case 1:
			if (resultCode == RESULT_OK) {
				try {
					Cursor cursor = managedQuery(data.getData(), null, null,
							null, null);
					cursor.moveToFirst();
					String number = getContactPhone(cursor);
					String name = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
					// The fields are filled before the checks, so an incomplete contact still
					// shows what was found, followed by a hint.
					contactNameInput.setText(name);
					contactTelInput.setText(number);
					if (data.getData().toString().length() == 0) {
						Tools.toast(activityContext, "应用未获取通讯录访问权限");
					} else if (number.length() == 0 || name.length() == 0) {
						Tools.toast(activityContext, "信息不全,请手动输入");
					}
				} catch (Exception e) {
					// 若解析出错，则提示手动输入
					Tools.toast(activityContext, "解析异常,请手动输入");
				}
			}
			break;
		}
	}

	/**
	 * Runs only when the contact reports a phone number. It queries that contact's phone rows and
	 * keeps a number only when its type is 2, the mobile type. With several mobiles, the last one
	 * read wins. Without a mobile, it returns "".
	 */
	private String getContactPhone(Cursor cursor) {
		String phoneResult = "";
		// 取得电话类型
		int phoneType;
		// 取得联系人ID
		String contactId;
		Cursor phone;
		if (cursor.getInt(cursor
				.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
			contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			// 取得电话信息
			phone = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[] { contactId }, null);
			if (phone.moveToFirst()) {
				while (phone.isAfterLast() == false) {
					int index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					phoneType = phone
							.getInt(phone
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					String phoneNumber = phone.getString(index);
					switch (phoneType) {
					case 2:
						// 只拿手机号码
						phoneResult = phoneNumber;
						break;
					}
					phone.moveToNext();
				}
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}
		return phoneResult;
	}

	/**
	 * 提交个人资料监听函数
	 */
	IHttpListener joinDetailListener = new EventRegistionEightSubmitListener(this);

	BasicHttpListener fujiaListener = new EventRegistionEightFujiaListener(this);

	BasicHttpListener styleListener = new EventRegistionEightStyleListener(this);

	BasicHttpListener orderListener = new EventRegistionEightOrderListener(this);

	ArrayList<EntityReportPerson> reportPersons = new ArrayList<EntityReportPerson>();

	/**
	 * 获取报名人资料列表监听函数
	 */
	BasicHttpListener reportPersonListener = new EventRegistionEightReportPersonListener(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Marks the contact as picked for the submit analytics and blocks the cache restore when
		// the picker returns.
		case R.id.club_name_right_iv:
			selectFromConcacts = true;
			restoreOnResume = false; // 无论有没有跳转，返回时都不需要恢复
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 1);
			break;
		// Fills the popup's detail rows from the current state: one row per service with its count
		// and price, and one per group with the entrant count and cost. Totals come from the last
		// calculateTotal.
		case R.id.total_fee_btn:
			popupWindow = new SelectPicPopupWindow();
			popupWindow.setFocusable(true);
			serveDetails.clear();
			bonusDetails.clear();
			for (int i = 0; i < serves.size(); i++) {
				serveDetails.add(new EntityDetail(serves.get(i).getName(),
						serves.get(i).getCount() + "", serves.get(i).getPrice()));
			}
			for (int i = 0; i < bonusList.size(); i++) {
				bonusDetails.add(new EntityDetail(bonusList.get(i).getName(),
						participantList.size() + "", bonusList.get(i).getCost()));
			}
			popupWindow.showApplyDetail(activityContext, serveDetails,
					bonusDetails, reliefTotal, totalPrice + "", isZeroFee,
					isFree, new PopupApplyListener(this));
			popupWindow.showAtLocation(feeAnchorLayout, Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// The popup's confirm button also ends here through PopupApplyListener. Once validation
		// passes, two analytics events record where the contact and the entrants came from, and
		// then the order is sent.
		case R.id.join_detail_btn_submit:
			if (validateRegistration() == true) {
				if (selectFromConcacts) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("src", "选择");
					MobclickAgent.onEvent(activityContext,
							"event_register_contact", map);
				} else {
					// isDefault stays true until ContactNameWatcher sees any change to the contact
					// name.
					if (isDefault) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("src", "默认");
						MobclickAgent.onEvent(activityContext,
								"event_register_contact", map);
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("src", "填写");
						MobclickAgent.onEvent(activityContext,
								"event_register_contact", map);
					}

				}
				if (selectFromAddPerson) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("src", "选择");
					MobclickAgent.onEvent(activityContext,
							"event_register_source", map);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("src", "默认");
					MobclickAgent.onEvent(activityContext,
							"event_register_source", map);
				}

				YetuLog.d("register=", isDefault + "=isDefault" + ","
						+ selectFromAddPerson + "=selectFromAddPerson" + ","
						+ selectFromConcacts + "=selectFromConcacts");
				submitDialog = CustomDialog.createLoadingDialog(this,
						getResources().getString(R.string.club_loading), false);
				submitDialog.show();
				submitOrder();
			}
			break;
		// Passes the current entrants so the chooser can show them as selected; the result comes
		// back as request 10.
		case R.id.join_detail_add:
			selectFromAddPerson = true;
			MobclickAgent.onEvent(activityContext, "event_selectRegister");
			Intent intentAdd = new Intent();
			intentAdd.setClass(this, ActivityChoosePerson.class);
			intentAdd.putExtra("chooseList", participantList);
			restoreOnResume = false;
			startActivityForResult(intentAdd, 10);
			break;
		case R.id.bcy_team_birth_tv:
		case R.id.bcy_team_birth_et:
			// 获取当前日期，动态设置年月日选择范围
			calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			new MyDateTimePickerDialog(this, year - 100, year, new BirthDatePickedListener(this)).show();
			break;
		// Each clear button empties both the input and its stored field, so a cleared value is not
		// sent even before validateForm reads the inputs again.
		case R.id.event_name_clean_iv:
			clubInput.setText("");
			clubName = "";
			break;
		case R.id.club_tel_name_clean_iv:
			clubTelInput.setText("");
			clubTel = "";
			break;
		case R.id.real_name_clean_iv:
			realNameInput.setText("");
			realName = "";
			break;
		case R.id.cert_number_clean_iv:
			certNumInput.setText("");
			certNum = "";
			break;
		case R.id.permanent_address_clean_iv:
			permanentInput.setText("");
			permanentAddress = "";
			break;
		case R.id.contact_address_clean_iv:
			addressInput.setText("");
			address = "";
			break;
		case R.id.home_tel_clean_iv:
			homeTelInput.setText("");
			homeTel = "";
			break;
		case R.id.real_tel_clean_iv:
			realTelInput.setText("");
			realTel = "";
			break;
		case R.id.emer_contact_name_clean_iv:
			emergencyNameInput.setText("");
			emergencyContact = "";
			break;
		case R.id.emer_contact_tel_clean_iv:
			emergencyTelInput.setText("");
			emergencyTel = "";
			break;
		case R.id.email_clean_iv:
			emailInput.setText("");
			email = "";
			break;
		// The three icons act as one radio group, and exactly one is shown checked.
		case R.id.bcy_team_address_home_iv: // 家庭成员
		case R.id.join_detail_relation_one_rlt:
			emergencyRelation = "1";
			certIconOne.setImageResource(R.drawable.icon_checked_true);
			certIconTwo.setImageResource(R.drawable.icon_checked_false);
			certIconThree.setImageResource(R.drawable.icon_checked_false);
			break;
		case R.id.bcy_team_address_friend_iv: // 朋友
		case R.id.join_detail_relation_two_rlt:
			certIconOne.setImageResource(R.drawable.icon_checked_false);
			certIconTwo.setImageResource(R.drawable.icon_checked_true);
			certIconThree.setImageResource(R.drawable.icon_checked_false);
			emergencyRelation = "2";
			break;
		case R.id.bcy_team_address_workmates_iv: // 同事
		case R.id.join_detail_relation_three_rlt:
			certIconOne.setImageResource(R.drawable.icon_checked_false);
			certIconTwo.setImageResource(R.drawable.icon_checked_false);
			certIconThree.setImageResource(R.drawable.icon_checked_true);
			emergencyRelation = "3";
			break;
		case R.id.bcy_team_address_code_rl:
		case R.id.bcy_team_address_code_iv:
			// 切换是否同步报名资料
			syncRegistInfo = !syncRegistInfo;
			if (syncRegistInfo == true) {
				syncToggleIcon.setImageResource(R.drawable.icon_checked_sync);
			} else {
				syncToggleIcon
						.setImageResource(R.drawable.icon_checked_unsync);
			}
			break;
		// Sends only when validateForm passes; the analytics event carries the current number of
		// entrants.
		case R.id.bcy_team_submit_btn:
			// 提交个人资料
			if (validateForm()) {
				loadingLayout.setVisibility(View.VISIBLE);
				submitJoinDetail();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sum", participantList.size() + "");
				MobclickAgent.onEvent(activityContext, "event_fillForm", map);
			}
			break;
		case R.id.bcy_team_male_rl: // 性别选择
			sexMaleIcon.setImageResource(R.drawable.icon_checked_true);
			sexFemaleIcon.setImageResource(R.drawable.icon_checked_false);
			sexCode = "1";
			break;
		case R.id.bcy_team_female_rl: // 性别选择
			sexMaleIcon.setImageResource(R.drawable.icon_checked_false);
			sexFemaleIcon.setImageResource(R.drawable.icon_checked_true);
			sexCode = "0";
			break;
		// Items are in certificate type order, so CertTypeDialogListener maps position 0 to "1".
		case R.id.bcy_team_number_type_rl: // 证件类型选择
			String[] items = {
					getString(R.string.id_card),
					getString(R.string.certtyperb),
					getString(R.string.certtyperc),
					getString(R.string.certtyperd),
					getString(R.string.certtypere) };
			AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
			builder.setItems(items, new CertTypeDialogListener(this, items));
			builder.show();
			break;
		// The camera and gallery choices of this popup are handled by the two cases below.
		case R.id.join_detail_pic: // 选择图片
			popupWindow = new SelectPicPopupWindow(this, this,
					getResources()
							.getString(R.string.edit_profile_change_pic));
			View rootView = this.getWindow().getDecorView()
					.findViewById(android.R.id.content);
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// The camera writes straight into photoFile through EXTRA_OUTPUT; validateForm and
		// submitJoinDetail later test that file with exists().
		case R.id.btn_selectbycamera:
			popupWindow.dismiss();
			photoFile = new File(imageDirectory, photoName);
			Intent take_photo = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			take_photo.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(take_photo, 101);
			break;
		case R.id.btn_selectbyphoto:
			popupWindow.dismiss();
			Intent images = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(images, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_event_team);
		eventDetail = new MyEventDetail();
		bonusList = new ArrayList<EventBonusEntity>();
		Intent intent = getIntent();
		// getExtras() must be non-null here, since the previous page always sends fromWhere and
		// eventName.
		fromWhere = intent.getExtras().getString("fromWhere");
		eventName = intent.getExtras().getString("eventName");
		groupIds = intent.getStringArrayListExtra("event_group_id_arr");
		// Replaces the empty list created just above with the previous page's groups.
		bonusList = (ArrayList<EventBonusEntity>) intent
				.getSerializableExtra("EventBonusEntity");
		eventId = intent.getStringExtra("event_id");
		cachePrefs = getSharedPreferences("ActivityEventCache", MODE_PRIVATE);
		cacheEditor = cachePrefs.edit();
		teamRegistId = intent.getStringExtra("regist_team_id");
		// Has to exist before initViews, which counts entrants and sets visibility from it.
		participantList = new ArrayList<EntityReportPerson>();
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		initViews();
		// Group ids are taken from bonusList, not from groupIds; only submitOrder uses this list.
		groupIdList.clear();
		for (int i = 0; i < bonusList.size(); i++) {
			String event_group_id = bonusList.get(i).getEvent_group_id();
			groupIdList.add(event_group_id);
		}
		loadRegisteFujia();
	}

	/**
	 * Blocks the next restore and, when allowed, saves the contact fields, the chosen entrant ids
	 * and the event id. commit writes them at once.
	 */
	@Override
	public void onPause() {
		super.onPause();
		restoreOnResume = false;
		MobclickAgent.onPageEnd("赛事报名资料编辑页面");
		MobclickAgent.onPause(this);
		if (saveCacheOnPause) {
			// 缓存已填写的联系人信息和已选的人
			cacheEditor.putString("etClubName", clubNameInput.getText().toString().trim());
			cacheEditor.putString("etContactName", contactNameInput.getText().toString().trim());
			cacheEditor.putString("etNumber", contactTelInput.getText().toString().trim());
			cacheEditor.putString("haschoose", chosenIds.toString());
			LogT.d("save:" + chosenIds.toString());
			cacheEditor.putString("event_id", eventId);
			cacheEditor.commit();
		}
	}

	/**
	 * Restores the contact fields, then starts the fetch of saved entrant profiles. The watcher is
	 * attached after setText, so restoring the cached name does not itself clear isDefault.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("赛事报名资料编辑页面");
		MobclickAgent.onResume(this);
		if (cachePrefs != null && restoreOnResume) {
			// 从缓存恢复联系人信息
			cachePrefs.getString("event_id", "");
			clubNameInput.setText(cachePrefs.getString("etClubName", ""));
			contactNameInput.setText(cachePrefs.getString("etContactName", ""));
			contactTelInput.setText(cachePrefs.getString("etNumber", ""));
			contactNameInput.addTextChangedListener(new ContactNameCacheWatcher(this));
			loadReportPersons();
		}
	}
	/**
	 * The groups chosen on the page before, each with its fee per entrant.
	 */
	static class ParticipantAdapter extends BaseAdapter {
		final ActivityEventRegistionEight activity;

		ParticipantAdapter(ActivityEventRegistionEight activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.bonusList.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.bonusList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_registion_group, parent, false);
			}
			// Reads bonusList directly, so changes to it show only after notifyDataSetChanged.
			EventBonusEntity group = activity.bonusList.get(position);
			((TextView) convertView.findViewById(R.id.tvGroupName)).setText(group.getName());
			((TextView) convertView.findViewById(R.id.tvGroupCost)).setText("￥" + group.getCost());
			return convertView;
		}
	}

	/**
	 * The chosen entrants; tapping one opens its details for editing, and the edited entrant
	 * comes back into the same slot (request 12).
	 */
	static class MemberAdapter extends BaseAdapter {
		final ActivityEventRegistionEight activity;
		final ArrayList<EntityReportPerson> persons;

		MemberAdapter(ActivityEventRegistionEight activity, ActivityEventRegistionEight context,
				ArrayList<EntityReportPerson> persons) {
			this.activity = context;
			this.persons = persons;
		}

		@Override
		public int getCount() {
			return persons.size();
		}

		@Override
		public Object getItem(int position) {
			return persons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_registion_person, parent, false);
			}
			final EntityReportPerson person = persons.get(position);
			((TextView) convertView.findViewById(R.id.tvPersonName)).setText(person.getName());
			((TextView) convertView.findViewById(R.id.tvPersonTel)).setText(person.getTel());
			// position is captured per bind; the click stores it in editIndex so that request 12
			// replaces that entrant.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.editIndex = position;
					Intent intent = new Intent(activity, ActivityEditReportActivities.class);
					intent.putExtra("title", activity.getString(R.string.str_edit_report_person));
					intent.putExtra("entity", person);
					intent.putExtra("fromWhere", "edit");
					activity.startActivityForResult(intent, 12);
				}
			});
			return convertView;
		}
	}

	/**
	 * A row per option with how many entrants take it; the count goes from 0 up to the number of
	 * entrants.
	 */
	abstract static class CountAdapter extends BaseAdapter {
		final ActivityEventRegistionEight activity;

		CountAdapter(ActivityEventRegistionEight activity) {
			this.activity = activity;
		}

		abstract String getName(int position);

		abstract int getCountOf(int position);

		abstract void setCountOf(int position, int count);

		@Override
		public Object getItem(int position) {
			return getName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through convertView. The click handlers are set again on every bind so
		 * that they point at the row's current position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_registion_count, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tvCountName)).setText(getName(position));
			((TextView) convertView.findViewById(R.id.tvCount)).setText(getCountOf(position) + "");
			convertView.findViewById(R.id.tvMinus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count never drops below 0.
					if (getCountOf(position) > 0) {
						setCountOf(position, getCountOf(position) - 1);
						notifyDataSetChanged();
					}
				}
			});
			convertView.findViewById(R.id.tvPlus).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count never rises above the entrant count: with 3 entrants, plus does
					// nothing at 3.
					if (getCountOf(position) < activity.participantList.size()) {
						setCountOf(position, getCountOf(position) + 1);
						notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	}

	/** The clothing styles: each entrant is to have one of each. */
	static class StyleAdapter extends CountAdapter {
		/**
		 * Holds the same list object it was given, so count changes land in the activity's styles
		 * when both refer to one list.
		 */
		final ArrayList<EntityStyle> styles;

		StyleAdapter(ActivityEventRegistionEight activity, ActivityEventRegistionEight context,
				ArrayList<EntityStyle> styles) {
			super(context);
			this.styles = styles;
		}

		@Override
		public int getCount() {
			return styles.size();
		}

		@Override
		String getName(int position) {
			return styles.get(position).getName();
		}

		@Override
		int getCountOf(int position) {
			return styles.get(position).getCount();
		}

		@Override
		void setCountOf(int position, int count) {
			styles.get(position).setCount(count);
		}
	}

	/** The extra services, paid per entrant taking them: a change of count recomputes the total. */
	static class ServeAdapter extends CountAdapter {
		final ArrayList<EntityOptServe> serves;

		ServeAdapter(ActivityEventRegistionEight activity, ActivityEventRegistionEight context,
				ArrayList<EntityOptServe> serves) {
			super(context);
			this.serves = serves;
		}

		@Override
		public int getCount() {
			return serves.size();
		}

		@Override
		String getName(int position) {
			return serves.get(position).getName() + " ￥" + serves.get(position).getPrice();
		}

		@Override
		int getCountOf(int position) {
			return serves.get(position).getCount();
		}

		@Override
		void setCountOf(int position, int count) {
			serves.get(position).setCount(count);
			// Changing a service count changes the fee, so the total is recomputed on every step.
			activity.calculateTotal();
		}
	}

	/** Scrolling the form puts the keyboard away. */
	static class ScrollTouchListener implements View.OnTouchListener {
		final ActivityEventRegistionEight activity;

		ScrollTouchListener(ActivityEventRegistionEight activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			activity.hideKeyBoard();
			// Returns false so that the scroll view still receives the touch and scrolls.
			return false;
		}
	}

	/**
	 * A contact name typed by hand is no longer the default one (the analytics source of the
	 * contact).
	 */
	static class ContactNameWatcher implements TextWatcher {
		final ActivityEventRegistionEight activity;

		ContactNameWatcher(ActivityEventRegistionEight activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires on any change, including a setText from the contact picker, and sets the
			// static flag read by the submit analytics.
			isDefault = false;
		}
	}

	/** The same, attached once the cached contact has been put back. */
	static class ContactNameCacheWatcher extends ContactNameWatcher {
		ContactNameCacheWatcher(ActivityEventRegistionEight activity) {
			super(activity);
		}
	}

	/** The confirm button of the fee detail popup submits the order like the pay button. */
	static class PopupApplyListener implements View.OnClickListener {
		final ActivityEventRegistionEight activity;

		PopupApplyListener(ActivityEventRegistionEight activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.popupWindow.dismiss();
			// Passes the pay button so that the submit case in onClick runs, with the same
			// validation and analytics.
			activity.onClick(activity.payButtonText);
		}
	}

	/** Writes the picked day in the form toTimestamp reads back. */
	static class BirthDatePickedListener implements MyDateTimePickerDialog.OnDateTimeSetListener {
		final ActivityEventRegistionEight activity;

		BirthDatePickedListener(ActivityEventRegistionEight activity) {
			this.activity = activity;
		}

		@Override
		public void onDateTimeSet(int year, int month, int day, int hour, int minute) {
			// The month and day are written as the dialog gives them, without padding, between the
			// same strings that toTimestamp parses. Clearing the error removes the one
			// validateForm set for an empty birth date.
			activity.birthInput.setText(year + activity.getString(R.string.year) + month
					+ activity.getString(R.string.month_with_line) + day + activity.getString(R.string.day));
			activity.birthInput.setError(null);
		}
	}

	/** The list holds certificate types 1 to 5 in order. */
	static class CertTypeDialogListener implements DialogInterface.OnClickListener {
		final ActivityEventRegistionEight activity;
		final String[] items;

		CertTypeDialogListener(ActivityEventRegistionEight activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Position 0 to 4 becomes "1" to "5".
			activity.certType = (which + 1) + "";
		}
	}
}
