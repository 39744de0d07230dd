/*
 * Shows a verification-code field with a "get code" button that runs a 60-second countdown.
 * startTimer schedules a TimerTask on a background Timer thread. Each second the task posts
 * message 0 to a Handler, and the Handler updates the button label on the thread that built the
 * view. The isStart flag makes setCodeStyle keep the button disabled while a countdown runs, and
 * stopTimer clears it again. Edits reach a TextChangeListener as trimmed text tagged with
 * R.id.etCode, and button clicks go to a ClickCodeListener.
 */
package com.renrebex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrebex.appliction.R;
import com.renrebex.interfaces.TextChangeListener;
import com.renrebex.utils.YetuUtils;

import java.util.Timer;
import java.util.TimerTask;

public class Login_Edit_Code_View extends RelativeLayout{
    private View mainView;
    private ClearEditText mEtCode;
    private TextView mTvGetCode;
    private RelativeLayout mRlCode;
    private TextChangeListener listener;
    /**
     * Holds a color resource id, not a color value, for the underline while the field has focus.
     * It is resolved with getResources().getColor on each focus change.
     */
    private int colorChange = R.color.bigbtnunpress;
    private View mCutLine;

    private Context context ;

    public Login_Edit_Code_View(Context context) {
        super(context);
        this.context = context ;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_code,this);
        initView(mainView);
    }

    public Login_Edit_Code_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_code,this);
        initView(mainView);
    }
    /** 定时器 */
    private Timer mTimer = null;
    /** 定时任务 */
    private TimerTask mTimerTask = null;
    /**
     * 记时任务是否挂起
     */
    private boolean isPause = false;
    /**
     * Seconds left in the countdown. The handler takes one off per tick and sets it back to 60 at
     * zero; stopTimerReset also resets it.
     */
    private int timeCount = 60;

    /**
     * True from the first tick until the tick that finds timeCount at zero or stopTimerReset;
     * callers read it through getRunTime.
     */
    private boolean isRunTime = false ;

    @SuppressLint("HandlerLeak")
    private void initView(@NonNull View view) {
        mEtCode = view.findViewById(R.id.etCode);
        mTvGetCode = view.findViewById(R.id.tvGetCode);
        mRlCode = view.findViewById(R.id.rlCode);
        mCutLine = view.findViewById(R.id.cutLine);

        mEtCode.setClearHide();
        // isStart is still false here, so the button starts disabled until a caller passes true to
        // setCodeStyle.
        setCodeStyle(false);


        // The no-argument Handler binds to the looper of the thread running the constructor, so
        // label and enabled-state changes run there rather than on the Timer thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The first tick fires at once and shows 59. The sixtieth tick shows 0,
                        // and only the sixty-first tick lands here, about 60 seconds after
                        // startTimer.
                        if (timeCount == 0) {
                            // isStart is still true at this point, so this call leaves the button
                            // disabled. The setCodeStyle(true) inside stopTimer, after isStart is
                            // cleared, is what enables it again.
                            setCodeStyle(true);
                            timeCount = 60;
                            stopTimer();
                            mTvGetCode.setText(context.getString(R.string.getcode));
                            isRunTime = false ;
                        } else {
                            setCodeStyle(false);
                            timeCount--;
                            mTvGetCode.setText("重新获取(" + timeCount + ")");
                            isRunTime = true ;
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener gets the trimmed text, with 0 as the third argument because this
                // field does not track a previous length.
                if(listener != null){
                    listener.setTextChangeListener(R.id.etCode,s.toString().trim(),0);
                }
            }
        });

        mEtCode.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mCutLine.setBackgroundColor(getResources().getColor(colorChange));
                }else{
                    mCutLine.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });

        mTvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(codeListener != null){
                    codeListener.clcikCodeListener();
                }
            }
        });
    }

    public boolean getRunTime(){
        return isRunTime ;
    }

    public void setTextChange(TextChangeListener listener){
        this.listener = listener ;
    }

    @SuppressLint("ResourceType")
    public void setCodeStyle(boolean bool){
        // While a countdown runs, the argument is ignored and the button stays disabled, so it
        // cannot be tapped again until stopTimer.
        if(!isStart){
            mTvGetCode.setEnabled(bool);
        }else{
            mTvGetCode.setEnabled(false);
        }
    }

    public String getCodeText(){
        return mEtCode.getText().toString().trim() ;
    }

    public boolean checkCode(){
        // The empty test trims first, so a field holding only spaces counts as empty.
        if(TextUtils.isEmpty(mEtCode.getText().toString().trim())){
            YetuUtils.showCustomTip(context.getString(R.string.code_can_not_empty));
            return false ;
        }else if (mEtCode.getText().length() <6){
            YetuUtils.showCustomTip(context.getString(R.string.code_at_least_six));
            return false;
        }
        return true ;
    }

    private boolean isStart ;

    /**
     * Focuses the code field, then starts one tick per second. Timer rejects a task that is
     * already scheduled, so stopTimer has to run between two starts.
     */
    public void startTimer() {
        isStart = true ;
        mEtCode.setFocusable(true);
        mEtCode.setFocusableInTouchMode(true);
        mEtCode.requestFocus();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    do {
                        // Posts one tick on each run, and keeps posting for as long as isPause is
                        // true.
                        sendMessage(0);
                    } while (isPause);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // No initial delay and a 1000 ms period, so the first label change is immediate.
            mTimer.schedule(mTimerTask, 0, 1000);
        }
    }

    public void stopTimer() {
        isStart = false ;
        setCodeStyle(true);
        // A cancelled Timer cannot schedule again. Nulling both fields makes the next startTimer
        // build a new Timer and TimerTask.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer=null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask=null;
        }
    }

    public void sendMessage(int id) {
        if (mHandler != null) {
            // Message.obtain takes a pooled message already targeted at mHandler, with what set to
            // the id.
            Message message = Message.obtain(mHandler, id);
            mHandler.sendMessage(message);
        }
    }
    private Handler mHandler;


    /**
     * Stops any countdown and restores the button at once, as if the countdown had run out, but
     * without waiting for the zero tick.
     */
    public void stopTimerReset(){
        stopTimer();
        timeCount = 60 ;
        mTvGetCode.setClickable(true);
        mTvGetCode.setText(context.getString(R.string.getcode));
    }

    private ClickCodeListener codeListener ;
    public void setClickCodeListener(ClickCodeListener codeListener){
        this.codeListener = codeListener ;
    }

    public ClearEditText getmEtCode(){
        return mEtCode ;
    }

    public interface ClickCodeListener{
        void clcikCodeListener();
    }
}
