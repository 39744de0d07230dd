/*
 * Shows a password field whose eye icon toggles between masked and plain text. Each tap swaps the
 * icon and transformation method, flips isshow and moves the cursor to the end. The underline
 * takes the colorChange color on focus gain and light gray on loss. Edits report trimmed text
 * tagged R.id.etPwd to an optional TextChangeListener, and checkPsd checks length.
 */
package com.renrebex.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrebex.appliction.R;
import com.renrebex.interfaces.TextChangeListener;
import com.renrebex.widge.Tools;

public class Login_Edit_Psd_View extends RelativeLayout{
    private View mainView;
    private ClearEditText mEtPwd;
    private LinearLayout mPsdRl;
    private ImageView mShowIm;
    private TextChangeListener listener;
    private int colorChange = R.color.bigbtnunpress;
    private View mUnline ;

    private Context context ;



    /**
     * Takes a color resource id. It is used from the next focus gain onward and does not repaint
     * the underline now.
     */
    public void setColorChange(int color){
        colorChange = color ;
    }


    public void setHintText(String text){
        mEtPwd.setHint(text);
    }

    public Login_Edit_Psd_View(Context context) {
        super(context);
        this.context = context ;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_psd,this);
        initView(mainView);
    }

    public Login_Edit_Psd_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_psd,this);
        initView(mainView);
    }

    private void initView(@NonNull View view) {
        mEtPwd = view.findViewById(R.id.etPwd);
        mPsdRl = view.findViewById(R.id.rl_psd);
        mUnline = view.findViewById(R.id.unline);
        mShowIm = view.findViewById(R.id.im_show);
        mEtPwd.setClearHide();
        mShowIm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isshow starts false, so the first tap shows plain text with the open-eye icon,
                // and the second masks it again.
                if(!isshow){
                    mShowIm.setImageDrawable(getResources().getDrawable(R.drawable.icon_open_display));
                    mEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mShowIm.setImageDrawable(getResources().getDrawable(R.drawable.icon_close_hides));
                    mEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isshow = !isshow ;
                // Puts the cursor back at the end of the text after the transformation method
                // changes.
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
        });

        mEtPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mUnline.setBackgroundColor(getResources().getColor(colorChange));
                }else{
                    mUnline.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(listener != null){
                    listener.setTextChangeListener(R.id.etPwd,s.toString().trim(),0);
                }
            }
        });

    }

    public void setTextChangeListener(TextChangeListener listener){
        this.listener = listener ;
    }

    public boolean checkPsd(){
        // Accepts 6 to 18 characters after trimming, both ends included. "abc12" (5) fails, and
        // any 18-character value passes.
        if(mEtPwd.getText().toString().trim().length()>= 6 && mEtPwd.getText().toString().trim().length() <= 18){
            return true  ;
        }else{
            Tools.showToast(context,context.getString(R.string.passwd_length_limit));
            return  false ;
        }
    }

    /**
     * True while the password is shown as plain text; only the eye-icon click changes it.
     */
    private boolean isshow ;

    public ClearEditText getClearEditText(){
        return  mEtPwd ;
    }

    public String getPsdText(){
        return mEtPwd.getText().toString().trim();
    }

    public ClearEditText getmEtPwd(){
        return mEtPwd ;
    }
}
