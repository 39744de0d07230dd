/*
 * Provides a plain underlined text field. The underline takes the colorChange color at startup and
 * on focus gain, and turns light gray when focus is lost. After each edit the trimmed text goes to
 * an optional TextChangeListener tagged with R.id.etDefult. Setters let callers change the hint,
 * text, focusability and underline directly.
 */
package com.renrebex.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.renrebex.appliction.R;
import com.renrebex.interfaces.TextChangeListener;

public class Login_Edit_Defult extends RelativeLayout{

    private Context context ;
    private View mainView ;
    private ClearEditText mEtDefult ;
    private View mUnline ;
    /**
     * Color resource id for the highlighted underline, resolved through getResources().getColor
     * whenever the underline is repainted.
     */
    private int colorChange = R.color.bigbtnunpress;

    public Login_Edit_Defult(Context context) {
        super(context);
        this.context = context ;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_defult,this);
        initView(mainView);
    }

    public Login_Edit_Defult(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_defult,this);
        initView(mainView);
    }

    private void initView(@NonNull View view) {
        mEtDefult = view.findViewById(R.id.etDefult);
        mUnline = view.findViewById(R.id.unline);
        // Paints the underline highlighted before the field has ever had focus, so it starts out
        // looking active.
        mUnline.setBackgroundColor(getResources().getColor(colorChange));

        mEtDefult.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mUnline.setBackgroundColor(getResources().getColor(colorChange));
                }else{
                    mUnline.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });

        mEtDefult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(listener != null){
                    // The third argument is always 0 here, since this field does not record a
                    // length before the edit.
                    listener.setTextChangeListener(R.id.etDefult,s.toString().trim(),0);
                }
            }
        });
    }

    /**
     * Sets the underline the same way the focus handler does. The next focus change overrides
     * whatever this sets.
     */
    public void setUnlineStyle(boolean bool){
        if(bool){
            mUnline.setBackgroundColor(getResources().getColor(colorChange));
        }else{
            mUnline.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
        }
    }

    public void setHintText(String hint){
        mEtDefult.setHint(hint);
    }

    public void setDefultText(String defult){
        // Setting text fires the TextWatcher above, so a registered listener is notified of
        // programmatic changes too.
        mEtDefult.setText(defult);
    }

    private TextChangeListener listener ;
    public void setTextChangeListener(TextChangeListener listener){
        this.listener = listener ;
    }

    public String getDefultText(){
        return mEtDefult.getText().toString().trim();
    }

    public ClearEditText getmEtDefult() {
        return mEtDefult;
    }

    public void setFocus(boolean bool){
        // Changes only the focusable flag of the inner field; the underline color is left as it
        // is.
        mEtDefult.setFocusable(bool);
    }

    public void setUnlineHide(){
        // GONE also removes the underline's space from the layout, not just its drawing.
        mUnline.setVisibility(GONE);
    }
}
