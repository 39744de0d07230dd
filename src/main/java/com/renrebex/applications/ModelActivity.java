/*
 * Wraps every subclass screen in a shared frame: a header bar with back control, first and center
 * titles and two right-hand buttons, a progress bar, and a content area. The one-argument onCreate
 * handles the Android 8.0 translucent-theme case, calls super, then the two-argument onCreate sets
 * layout_model as the real content, inflates the chosen layout into a stub, binds the header views
 * in initView and registers the activity with ActivityManagerMine. The setContentView overloads
 * are redirected into layoutContent, so they depend on initView having run first. The header
 * helpers look views up by id and change text, background or visibility. onDestroy unregisters the
 * push receiver, strips drawables from the content tree and unregisters the activity.
 */
package com.renrebex.applications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.renrebex.appliction.R;
import com.renrebex.event.ActivityEventDetailMain;
import com.renrebex.network.YetuUrl;
import com.renrebex.ofmy.ActivityApplyDetailNew;
import com.renrebex.utils.ActivityManagerMine;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.YetuDialog;
import com.renrebex.widge.YetuProgressBar;
import com.renrebex.widge.SelectPicPopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 基础Activity：提供统一的Header和内容区域
 */
public class ModelActivity extends BaseActivity{
    /**content body*/
    private RelativeLayout layoutContent;
    /**
     * Shown and hidden only through showProgressBar and hideProgressbar.
     */
    private YetuProgressBar progress;
    /**left back button*/
    public LinearLayout llBack;
    /**
     * Back text view; initView gives it clickListener and touchListener, and the setFirstTitle
     * overloads, setFirstTitleText and setBackIsVisiable change it.
     */
    public TextView tvBack;
    /**dialog*/
    private Dialog mDialog;
    /**
     * Header container whose background alpha setModelAlpha changes.
     */
    private RelativeLayout rlModel;
    /**
     * tvFirstTitle is recolored by touchListener while the back control is pressed; tvSecondTitle
     * holds the center title view.
     */
    private TextView tvFirstTitle,tvSecondTitle,tvHeardToolTrans;

    protected void onStart() {
        super.onStart();
    }


    /**
     * 推送到达监听器
     */
    public static interface IPushServiceLinster{
        /**
         * @param context
         * @param intent
         * @return
         */
        boolean onPushArrive(Context context, Intent intent);
    }
    /**
     * Set by setPushServiceLinster; myReceiver forwards broadcasts to it, and onDestroy checks it
     * to decide whether the receiver must be unregistered.
     */
    IPushServiceLinster mPushServiceLinster;


    /**
     * Does not call super.onCreate; the one-argument onCreate calls super first and then this
     * method with layout_model_default as the resource.
     */
    protected void onCreate(Bundle savedInstanceState,int resource) {

        // Goes through the overridden setRequestedOrientation below, so on Android 8.0 with a
        // translucent or floating theme the portrait lock is not applied.
        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Calls the Activity version directly because this class's setContentView(int) adds into
        // layoutContent, which is still null at this point.
        super.setContentView(R.layout.layout_model);
        // The layout resource passed in replaces the layout_model_right stub inside the frame.
        ViewStub stub = (ViewStub) findViewById(R.id.layout_model_right);
        stub.setLayoutResource(resource);
        stub.inflate();

        // Must run after the stub is inflated so ids from both the frame and the inflated layout
        // can be found, and before any setContentView call, which needs layoutContent.
        initView();
        // Paired with removeActivity in onDestroy.
        ActivityManagerMine.getInstance().addActivity(this);

    }
    @Override
    protected void onResume() {
        boolean isAgree=AppSettings.getInstance().getBool(this, YetuUrl.ISAGREE);
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered only when a non-null listener was set, so the same condition
        // gates unregistering; unregistering a receiver that was never registered would throw.
        if(null!=mPushServiceLinster&&null!=myReceiver){
            unregisterReceiver(myReceiver);
        }

        // Clears backgrounds and removes children through the whole content tree so drawable
        // callbacks no longer point back at this activity's views.
        unbindDrawables(layoutContent);
        ActivityManagerMine.getInstance().removeActivity(this);
    }

    /**
     * 显示消息提示
     * @param content
     * @param target_id 目标ID
     * @param type 类型
     */
    public void showMessageAlert(String content,final String target_id, final String type){
        // Each call builds a new popup; the click handler closes it only for the two handled
        // types, so for any other type a click leaves it open. type must be non-null because the
        // handler calls type.equals.
        final SelectPicPopupWindow picPopupWindow=new SelectPicPopupWindow();
        picPopupWindow.createMessageDialog(this, content,type,new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                //按钮的点击事件
                if(type.equals("4")){
                    // Type "4": opens the event detail screen with target_id as event_id, a fixed
                    // src label and type "1".
                    picPopupWindow.dismiss();
                    Intent intent=new Intent(Intent.ACTION_MAIN);
                    intent.setClass(ModelActivity.this, ActivityEventDetailMain.class);
                    intent.putExtra("event_id", target_id);
                    intent.putExtra("src","小秘书");
                    intent.putExtra("type","1");
                    startActivity(intent);
                }else if(type.equals("103")){
                    // Type "103": opens the apply detail screen with target_id as order_id.
                    picPopupWindow.dismiss();
                    Intent intent=new Intent( ModelActivity.this, ActivityApplyDetailNew.class);
                    intent.putExtra("order_id", target_id);
                    startActivity(intent);

                }
            }});
        //居中显示
        picPopupWindow.showAtLocation((View) getWindow().findViewById(Window.ID_ANDROID_CONTENT),
                Gravity.CENTER, 0, 0);

    }


    /**
     * 适配android 8.0
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 a translucent or floating activity with a fixed orientation fails in
        // super.onCreate, so the orientation stored in mActivityInfo is reset first.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {//android 8.0透明主题报错处理
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // Builds the shared frame with the default body layout.
        onCreate(savedInstanceState,R.layout.layout_model_default);

    }

    /**
     * Uses reflection to set mActivityInfo.screenOrientation to unspecified; any failure, such as
     * the field not existing, prints the stack trace and returns false instead of throwing.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable attribute ids by reflection so the current
            // theme's window attributes can be resolved.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            // Invokes the static ActivityInfo.isTranslucentOrFloating with the theme's attributes;
            // any reflection failure leaves the result false, which means the orientation
            // workarounds are skipped.
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same condition as in onCreate; on Android 8.0 with a translucent or floating theme,
        // every orientation request is dropped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {//android 8.0透明主题绕过setRequestedOrientation
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initState() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    private void setWitebacgroundBlackText() {
        // Applies the light-status-bar flag, which gives dark status icons, when the SDK is at
        // most M.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    public void setContentView(int layoutid){
        try {
            // Each call adds one more full-size child to layoutContent rather than replacing
            // earlier content.
            RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutContent.addView(View.inflate(ModelActivity.this, layoutid, null), params);

        } catch (Exception e) {

            // Failures, such as an invalid layout id or layoutContent not yet bound, are printed
            // and swallowed, so the body simply stays empty.
            e.printStackTrace();
        }
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        // A null view is ignored instead of reaching addView.
        if(view==null)return ;
        layoutContent.addView(view,params);
    }
    @Override
    public void setContentView(View view) {
        // Fills the content area; the view goes through the two-argument overload into
        // layoutContent.
        setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }
    /**
     * 初始化view
     */
    private void initView() {
        // The spacer view at the top is resized to YetuApplication.toolbarHeight; the cast
        // requires its parent to be a LinearLayout.
        tvHeardToolTrans = (TextView) findViewById(R.id.tvHeardToolTrans);
        LinearLayout.LayoutParams  toolbarLayoutParams= (LinearLayout.LayoutParams) tvHeardToolTrans.getLayoutParams();
        toolbarLayoutParams.height=YetuApplication.toolbarHeight;
        tvHeardToolTrans.setLayoutParams(toolbarLayoutParams);

        layoutContent=(RelativeLayout) findViewById(R.id.layoutContent);
        rlModel = (RelativeLayout) findViewById(R.id.rlModelHeader);
        progress=(YetuProgressBar) findViewById(R.id.progressBar1);
        tvBack = (TextView) findViewById(R.id.tvModelBack);
        llBack= (LinearLayout) findViewById(R.id.llHeadBack);
        tvFirstTitle = (TextView) findViewById(R.id.tvFirstTitle);
        tvSecondTitle = (TextView) findViewById(R.id.txtCenterTitle);
        // Both back views share one click listener and one touch listener.
        tvBack.setOnClickListener(clickListener);
        llBack.setOnClickListener(clickListener);
        tvBack.setOnTouchListener(touchListener);
        // 背景透明度
        tvBack.getBackground().setAlpha(255);
        llBack.setOnTouchListener(touchListener);
        // The dialog belongs to this activity context.
        mDialog = new Dialog(this, R.style.loading_dialog);
        mDialog.setCancelable(false);
    }

    //按钮点击处理事件
    View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press feedback: for either back view, down grays the first title and switches to the
            // pressed back drawable, and up restores white and the unpressed drawable, whichever
            // of the two views was touched.
            switch (v.getId()) {
                case R.id.llHeadBack:
                case R.id.tvModelBack:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.white));
                            tvBack.setBackgroundResource(R.drawable.btn_back_unpress_black);
                        break;
                        case MotionEvent.ACTION_DOWN:
                            tvFirstTitle.setTextColor(getResources().getColor(R.color.gray));
                            tvBack.setBackgroundResource(R.drawable.btn_back_press_black);
                        break;
                    }
                break;

                //切换callback事件按钮
                case R.id.btnInfoOne:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            ((Button) findViewById(R.id.btnInfoOne))
                                    .setTextColor(getResources()
                                            .getColor(R.color.gray_666666));

                        break;
                        case MotionEvent.ACTION_DOWN:
                            ((Button) findViewById(R.id.btnInfoOne))
                                    .setTextColor(getResources()
                                            .getColor(R.color.gray));
                        break;
                    }

                break;
                // Second right button: gray while pressed, black on release.
                case R.id.btnInfoTwo:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            ((Button) findViewById(R.id.btnInfoTwo))
                                    .setTextColor(getResources()
                                            .getColor(R.color.black));

                        break;
                        case MotionEvent.ACTION_DOWN:
                            ((Button) findViewById(R.id.btnInfoTwo))
                                    .setTextColor(getResources()
                                            .getColor(R.color.gray));
                        break;
                    }

                break;
                default:
            }
            // Returning false leaves the event unconsumed, so the click listeners still fire.
            return false;
        }
    };

    /**
     * 设置返回按钮动作
     */
    public void setBack(){
        // Replaces only the container's click listener with a plain finish, so the keyboard is not
        // hidden; tvBack keeps its current listener.
        llBack=(LinearLayout) findViewById(R.id.llHeadBack);
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * 返回按钮点击：隐藏键盘并关闭页面
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For either back view, hides the soft keyboard before finishing; ids other than these
            // two are ignored.
            switch(v.getId()) {
                case R.id.llHeadBack:
                case R.id.tvModelBack:
                YetuUtils.hideKeyboard(ModelActivity.this);
                finish();
                break;
                default: return;
            }
        }
    };
    public void setBackButtonListener(View.OnClickListener listener) {
        // Only tvBack gets the new listener; llBack keeps whatever listener it already had.
        clickListener = listener;
        tvBack.setOnClickListener(clickListener);
    }
    //model框架背景的透明度；
    public void setModelAlpha(int alpha){
        try {
            // Drawable alpha runs 0 (transparent) to 255 (opaque); if the header has no background
            // the exception is swallowed and nothing changes.
            rlModel.getBackground().setAlpha(alpha);
        } catch (Exception e) {
        }
    }

    public void setBackLinearLayoutListener(View.OnClickListener backListener) {
        // Unlike setBackButtonListener, this rebinds both back views.
        clickListener=backListener;
        llBack.setOnClickListener(clickListener);
        tvBack.setOnClickListener(clickListener);
    }

    /**
     * 切换按钮监听器
     * 增加事件监听器
     *
     * @param listener
     *            必须
     * @param type
     *            背景资源，0时不设置
     * @param text
     *            文字信息
     */
    public void setRightFristButtonListener(View.OnClickListener listener, int type, String text) {

        // A type of 0 keeps the button's current background; the button is always made visible.
        Button infoType = (Button) findViewById(R.id.btnInfoOne);
        infoType.setText(text);
        infoType.setOnClickListener(listener);
        if (0 != type)
            infoType.setBackgroundResource(type);
        infoType.setVisibility(View.VISIBLE);

    }

    /**
     * 切换按钮监听器
     * 增加事件监听器
     *
     * @param listener
     *            必须
     * @param type
     *            背景资源，0时不设置
     * @param text
     *            文字信息
     */
    public void setRightSecondButtonListener(View.OnClickListener listener, int type, String text) {

        Button infoType = (Button) findViewById(R.id.btnInfoTwo);
        infoType.setText(text);
        infoType.setOnClickListener(listener);
        if (0 != type)
            infoType.setBackgroundResource(type);
        infoType.setVisibility(View.VISIBLE);

    }

    /**
     * switch first button
     * @param type 背景资源
     * @param text 文字
     * @param inFlag gone/invisible/visible
     */
    public Button getFirstButton( int type, String text, int inFlag) {
        // Also attaches the press-feedback touch listener. Text is set, and the width switched to
        // wrap content, only for non-empty text. The background is always set, so a type of 0
        // clears it; the button is returned for more setup.
        Button first = (Button) findViewById(R.id.btnInfoOne);
        first.setOnTouchListener(touchListener);

        if(null!=text &&text.length()!=0){
            first.setText(text);
            ViewGroup.LayoutParams params =first.getLayoutParams();
            params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            first.setLayoutParams(params);
        }
        first.setBackgroundResource(type);
        first.setVisibility(inFlag);
        first.setGravity(Gravity.CENTER);

        return first;
    }

    /**
     * 设置返回按钮
     * @param type 背景资源
     * @param text 文字
     * @param inFlag gone/invisible/visible
     */
    public void setFirstTitle( int type, String text, int inFlag) {

        // Same rules as getFirstButton, applied to the back text view: text and wrap-content width
        // only for non-empty text, and background set even when type is 0.
        tvBack.setOnTouchListener(touchListener);
        if(null!=text &&text.length()!=0){
            tvBack.setText(text);
            ViewGroup.LayoutParams params =tvBack.getLayoutParams();
            params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
            tvBack.setLayoutParams(params);
        }
        tvBack.setBackgroundResource(type);
        tvBack.setVisibility(inFlag);
        tvBack.setGravity(Gravity.CENTER);
    }

    public void setFirstButtonVisiable( int inFlag) {
        // Looks the button up again on every call; inFlag is a View visibility constant.
        Button  firstButton=  (Button) findViewById(R.id.btnInfoOne);
        firstButton.setVisibility(inFlag);
    }

    public void setBackIsVisiable( int inFlag) {
        tvBack.setVisibility(inFlag);
    }

    public LinearLayout getLeftBackContainer(){
        return llBack;
    }

    /**
     * switch second button
     * @param type 背景资源
     * @param text 文字
     * @param inFlag gone/invisible/visible
     */
    public Button getSecondButton( int type, String text, int inFlag) {
        // Unlike getFirstButton, text is always set, including null or empty, and the width is
        // left unchanged.
        Button first = (Button) findViewById(R.id.btnInfoTwo);
        first.setOnTouchListener(touchListener);
        first.setText(text);
        first.setBackgroundResource(type);
        first.setVisibility(inFlag);
        first.setGravity(Gravity.CENTER);
        return first;
    }

    /**
     * 设置返回按钮及其容器的可见性
     * @param inFlag gone/invisible/visible
     */
    public TextView getBackButton(int inFlag) {
        // Applies the same visibility to the back container and the back text view.
        TextView back = (TextView) findViewById(R.id.tvModelBack);
        llBack.setVisibility(inFlag);
        back.setVisibility(inFlag);
        return back;
    }

    /**
     * 设置标题：左侧标题
     *
     * @param type
     * @param title
     */
    public void setFirstTitle(int type, String title) {
        // The title text is stored but the view is always hidden; type does not affect it.
        TextView title1 = (TextView) findViewById(R.id.tvFirstTitle);
        title1.setText(title);
        findViewById(R.id.tvFirstTitle).setVisibility(View.GONE);
    }

    /**
     * 设置返回按钮文字
     *
     * @param type
     * @param title
     */
    public void setFirstTitleText(int type, String title) {
        // Writes into the back text view, not the first title; type does not affect it.
        TextView title1 = (TextView) findViewById(R.id.tvModelBack);
        title1.setText(title);

    }

    /**
     * title is a string resource id and type is used as the visibility.
     */
    public void setFirstTitle(int type, int title) {
        TextView title1 = (TextView) findViewById(R.id.tvFirstTitle);
        title1.setText(title);
        findViewById(R.id.tvFirstTitle).setVisibility(type);

    }

    /**
     * 切换标题
     *
     * @param type
     * @param title
     */
    public void setCenterTitle(int type, String title) {

        // type is a View visibility constant applied to the center title.
        TextView title1 = (TextView) findViewById(R.id.txtCenterTitle);
        title1.setText(title);
        findViewById(R.id.txtCenterTitle).setVisibility(type);

    }
    public void setTvBack() {

        // Same as setBack: the container's click listener is replaced with a plain finish.
        findViewById(R.id.llHeadBack).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 居中粗体标题
     * @param type
     * @param title
     */
    public void setCenterTitleBold(int type, String title) {

        // type is the visibility; the bold typeface is applied on every call.
        TextView title1 = (TextView) findViewById(R.id.txtCenterTitle);
        title1.setText(title);
        title1.setVisibility(type);
        title1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * 居中图片
     * @param type gone/ins/vis
     * @param drawable 图片
     */
    public void setCenterImage(int type, int drawable) {
        // The image gets drawable as its background; the visibility flag goes to the center title
        // text view, and the image's own visibility is left as it is.
        ImageView img = (ImageView) findViewById(R.id.imgCenter);
        img.setBackgroundResource(drawable);

        findViewById(R.id.txtCenterTitle).setVisibility(type);

    }

    /**
     * With the single-argument setTextSize the value is in sp.
     */
    public void setCenterTitleSp(int sze) {
        TextView title1 = (TextView) findViewById(R.id.txtCenterTitle);
        title1.setTextSize(sze);

    }

    /**
     * 切换标题
     *
     * @param type
     * @param drawable
     */
    public void setCenterTitle(int type, int drawable) {

        // drawable is passed to setText(int), so it must be a string resource id.
        TextView title1 = (TextView) findViewById(R.id.txtCenterTitle);
        title1.setText(drawable);
        findViewById(R.id.txtCenterTitle).setVisibility(type);

    }


    /**
     * 设置标题：左侧标题
     *
     * @param type
     * @param title
     */
    public void setFirstTitle(int type, String title, View.OnClickListener l) {
        // 点击左边
        setBackButtonListener(l);
        // 点击左边的标题
        TextView title1 = (TextView) findViewById(R.id.tvFirstTitle);
        // As in the two-argument overload, the text is stored but the view is hidden; l went only
        // to tvBack through setBackButtonListener.
        title1.setText(title);
        findViewById(R.id.tvFirstTitle).setVisibility(View.GONE);
    }


    /**
     * 隐藏/展示
     */
    public void hideHead() {
        // The header changes only if currently visible, while textView1 is hidden on every call.
        RelativeLayout header = (RelativeLayout) findViewById(R.id.includeHead);
        if(header.getVisibility()==View.VISIBLE)
            header.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textView1)).setVisibility(View.GONE);
    }

    public void showHead() {
        // Mirror of hideHead: the header is shown only if it was GONE, and textView1 is shown on
        // every call.
        RelativeLayout header = (RelativeLayout) findViewById(R.id.includeHead);
        if(header.getVisibility()==View.GONE)
            header.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textView1)).setVisibility(View.VISIBLE);
    }

    public RelativeLayout getHead() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.includeHead);
        return header;
    }

    /**
     * 设置Header的可见性、背景透明度和背景颜色
     * @param nVisibility
     * @param typeId
     * @param alpha
     */
    public void setHead(int nVisibility, int typeId,int alpha) {
        // typeId is passed to setBackgroundColor, so it must be a color value, not a resource id;
        // the alpha is then set on that new color background.
        RelativeLayout header = (RelativeLayout) findViewById(R.id.includeHead);
        header.setVisibility(nVisibility);
        header.setBackgroundColor(typeId);
        // 背景透明度
        header.getBackground().setAlpha(alpha);

    }

    public void setNoContent(int visiable) {

        // Adds a full-size ImageView, with visiable as its background resource, on top of the
        // existing content; each call adds another, and nothing in this class removes it.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageView nocontent=new ImageView(this);
        nocontent.setBackgroundResource(visiable);
        nocontent.setLayoutParams(params);
        layoutContent.addView(nocontent);

    }

    /**
     * Passing null only clears the listener; the receiver is registered only on a non-null call.
     */
    public void setPushServiceLinster(IPushServiceLinster linster){
        mPushServiceLinster=linster;
        if(null!=linster){
            IntentFilter itFilter=new IntentFilter("com.renrebex.action_push_arriva");
            registerReceiver(myReceiver, itFilter);
        }
    }

    /**
     * Depth-first over the view tree: each view's background drawable is detached and cleared,
     * then the children are removed.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackgroundResource(0);
        }

        // AdapterView is skipped because it does not support removeAllViews, which would throw.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();

            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
    }


    /**
     * 广播监听器
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped.
            if(null!=mPushServiceLinster) {
                mPushServiceLinster.onPushArrive(context, intent);
            }
        }
    };



    public void setBackVisibility(int type){
        // Only View.GONE has any effect; VISIBLE or INVISIBLE leave the container as it is.
        if(type==View.GONE){
            llBack.setVisibility(View.GONE);
        }
    }


    /**
     * 账号在其他设备登录提示
     */
    @Override
    public void showTokenDialog(){
        // Shows the other-device login warning with an empty second text and two callbacks that do
        // nothing; any exception while building it is logged instead of thrown.
        try {
            YetuDialog.showWarmDialog(
                    ModelActivity.this,
                    getString(R.string.str_activity_login_you_account_login_other_device),
                    "",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        }
                    });
        }catch (Exception exception){
            YetuLog.e(exception);
        }
    }

    /**
     * 显示进度条
     */
    public void showProgressBar() {
        // Uses the progress bar bound in initView.
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgressbar(){
        progress.setVisibility(View.GONE);
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftIntput() {

        try {
            // If no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught, so nothing happens.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this
                    .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 设置登录按钮的可点击样式
     * @param disful
     * @param loginView
     */
    @SuppressLint("ResourceType")
    public void setLoginStyle(boolean disful, TextView loginView) {
        // Only the enabled state changes; any styling must come from the view's state-based
        // resources.
        loginView.setEnabled(disful);
    }

    /**
     * 触摸view时隐藏输入法
     */
    public void setKeyBroadHide(View view, final EditText editText) {
        // With a null EditText no touch listener is installed.
        if (editText==null){return;}
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 接受点击事件后强制关闭输入法
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager!=null){
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), // 强制隐藏输入法
                            InputMethodManager.RESULT_UNCHANGED_SHOWN);
                }
                // Consumes every touch, so the view's own click handling no longer receives the
                // events.
                return true;
            }
        });
    }

    /**
     * Copies the picked file into the app sandbox with SandboxTransformUtils and reports the
     * source path together with the copy result through the callback; with a null callback nothing
     * is copied.
     */
    public static class MeSandboxFileEngine implements UriToFileTransformEngine {

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context,srcPath,mineType));
            }
        }
    }
}
