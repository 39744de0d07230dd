/*
 * Holds a phone number field next to a tappable area code. The area-code text decides the format
 * mode. With "+86", input is capped at 13 characters and spaces are kept after the third and
 * seventh digits, as in "138 1234 5678". With any other code, spaces are removed and input is
 * capped at 50. The mode is only recomputed when isChineseAreas runs, at setup and inside
 * checkPhone, and setAreaCode does not call it. Taps on the area code or the drop arrow go to a
 * TheSelectAreaListener.
 */
package com.renrebex.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrebex.appliction.R;
import com.renrebex.interfaces.TextChangeListener;
import com.renrebex.widge.Tools;

public class Login_Edit_Phone_View extends RelativeLayout {
    private View mainView;
    private ClearEditText mEtTel;
    private TextView mTvAreaCode;
    private TextView mTopTv;
    private RelativeLayout mRlTel;
    private TextChangeListener listener;
    private ImageView mImgDrop;
    private int colorChange = R.color.bigbtnunpress;
    private Context context;
    private View mCutLine;

    public Login_Edit_Phone_View(Context context) {
        super(context);
        this.context = context;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_phone, this);
        initView(mainView);
    }

    public Login_Edit_Phone_View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mainView = LayoutInflater.from(context).inflate(R.layout.login_edit_phone, this);
        initView(mainView);
    }

    private void initView(@NonNull View view) {
        mTvAreaCode = view.findViewById(R.id.tvAreaCode);
        mImgDrop = view.findViewById(R.id.imgDrop);
        mCutLine = view.findViewById(R.id.cutLine);
        mEtTel = view.findViewById(R.id.etTel);
        mRlTel = view.findViewById(R.id.rlTel);
        mCutLine.setBackgroundColor(getResources().getColor(colorChange));
        mEtTel.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mCutLine.setBackgroundColor(getResources().getColor(colorChange));
                } else {
                    mCutLine.setBackgroundColor(getResources().getColor(R.color.gray_E5E5E5));
                }
            }
        });
        mEtTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the length before the edit; afterTextChanged passes it on as the
                // listener's third argument.
                beforelength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    return;
                }

                if (!isChineseArea) {
                    if (s.toString().contains(" ")) {
                        // setText re-enters this watcher. The new text has no spaces, so the
                        // nested pass returns without another rewrite.
                        mEtTel.setText(s.toString().replace(" ", ""));
                    }
                    return;
                }

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces at input positions 3 and 8 are kept, and any other space is dropped.
                    // Digits are copied, and a space is inserted before the fourth and eighth
                    // digits. Example: "13812345" becomes "138 1234 5".
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');

                        }
                    }
                }
                // The rewrite happens only if the text changed. The nested call from setText
                // rebuilds the same string and stops here, which ends the recursion.
                if (!sb.toString().equals(s.toString())) {
                    int index = start + 1;
                    // Typing the fourth digit: "1381" with start 3 and before 0 becomes "138 1".
                    // The character at index 3 is a space, so index goes from 4 to 5 and the
                    // cursor stays after the new digit. When deleting, the cursor steps back
                    // instead.
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    mEtTel.setText(sb.toString());
                    // The index is clamped to the new text length, because after removing
                    // characters it can point past the end.
                    mEtTel.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.setTextChangeListener(R.id.etTel, s.toString().trim(), beforelength);
                }
            }
        });

        mImgDrop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAreaListener != null) {
                    selectAreaListener.onSelectAreaListener();
                }
            }
        });

        mTvAreaCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAreaListener != null) {
                    selectAreaListener.onSelectAreaListener();
                }
            }
        });

        mTopTv = view.findViewById(R.id.tv_top);

        // Sets the initial mode and length filter from whatever area code the layout shows.
        isChineseAreas();
    }

    public void setAreaCode(String areaCode) {
        mTvAreaCode.setText(areaCode);
    }

    public String getAreaCode() {
        return mTvAreaCode.getText().toString().trim();
    }

    /**
     * Shows a toast and returns false when the field is empty after trimming. In "+86" mode the
     * text must be exactly 13 characters, like "138 1234 5678", which is 11 digits plus the two
     * inserted spaces. Other codes need at least 6 trimmed characters.
     */
    public boolean checkPhone() {
        if (TextUtils.isEmpty(mEtTel.getText().toString().trim())) {
            Tools.showToast(context, context.getString(R.string.str_phonenumber_error));
            return false;
        } else {
            if (isChineseAreas()) {
                if (mEtTel.getText().toString().trim().length() != 13) {
                    Tools.showToast(context, context.getString(R.string.str_phonenumber_error));
                    return false;
                }

            } else {
                if (mEtTel.getText().toString().trim().length() < 6) {
                    Tools.showToast(context, context.getString(R.string.str_phonenumber_error));
                    return false;
                }
            }

        }

        return true;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    private TheSelectAreaListener selectAreaListener;

    public void setSelectAreaListener(TheSelectAreaListener selectAreaListener) {
        this.selectAreaListener = selectAreaListener;
    }

    public void setPhoneText(String text) {
        mEtTel.setText(text);
    }

    public String getPhoneText() {
        // Returns the text untrimmed and with the formatting spaces, unlike getAreaCode.
        return mEtTel.getText().toString();
    }

    private int beforelength;


    private boolean isChineseArea;

    /**
     * Besides answering, this resets the length filter. Calling it after the area code changes
     * switches both the formatting mode and the limit.
     */
    public boolean isChineseAreas() {
        if (mTvAreaCode.getText().toString().trim().equals("+86")) {
            isChineseArea = true;
            mEtTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        } else {
            isChineseArea = false;
            mEtTel.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        return isChineseArea;
    }

    public interface TheSelectAreaListener {
        void onSelectAreaListener();
    }

    public ClearEditText getmEtTel() {
        // Looks the field up again from the inflated layout if it was never set.
        if (mEtTel == null) {
            mEtTel = mainView.findViewById(R.id.etTel);
        }
        return mEtTel;
    }
}
