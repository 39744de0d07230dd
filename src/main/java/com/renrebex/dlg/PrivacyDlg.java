/*
 * Shows a centered, screen-wide privacy prompt that cannot be cancelled with the back key, so the
 * user's answer can only come through its buttons. The accept button calls the callback's yes(),
 * and both the decline button and the close icon call no(). The prompt text is scanned for titles
 * in 《》 brackets, and each title becomes a clickable span. Only the privacy-agreement title opens
 * an agreement page.
 */
package com.renrebex.dlg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.login.ActivityAgreement;

public class PrivacyDlg extends Dialog {
    /**
     * The callback is supplied by the owner, which decides what each answer does.
     */
    PrivacyCallBack privacyCallBack;
    TextView tvPrivacyContent;
    ImageView iv_dlg_close;
    TextView tv_privacy_yes;
    TextView tv_privacy_no;

    /**
     * The context is kept for starting the agreement activity and for resolving the link color.
     */
    Context context;

    public PrivacyDlg(@NonNull Context context, PrivacyCallBack privacyCallBack) {
        super(context, R.style.bottom_dialog2);
        this.context=context;
        this.privacyCallBack=privacyCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_privacy);
        getWindow().setGravity(Gravity.CENTER);
        // The width is the screen width held by the application, and the height is reused from the
        // window's current attributes.
        getWindow().setLayout(YetuApplication.mScreenWidth, getWindow().getAttributes().height);
        // With cancelling disabled, back presses and outside taps do nothing, so only the three
        // listeners below report an answer.
        setCancelable(false);
        tvPrivacyContent=findViewById(R.id.tv_privacy_content);
        tv_privacy_yes=findViewById(R.id.tv_privacy_yes);
        tv_privacy_no=findViewById(R.id.tv_privacy_no);
        // None of these listeners dismisses the dialog, so closing it is up to the callback.
        tv_privacy_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCallBack.yes();
            }
        });
        tv_privacy_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCallBack.no();
            }
        });
        iv_dlg_close=findViewById(R.id.iv_dlg_close);
        iv_dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCallBack.no();
            }
        });
        // The spans are laid out last, after the views are bound, because the text view must
        // already be found.
        layoutContent(tvPrivacyContent,context.getString(R.string.privacy_txt_agreess));
    }

    /**
     * This opens ActivityAgreement, passing the page title and address as "title" and "url"
     * extras.
     */
    private void toAgreenment(String title,String url){
        context.startActivity(new Intent(context, ActivityAgreement.class).putExtra("title",title).putExtra("url",url));
    }
    private void layoutContent(final TextView tvPrivacyContent, String content) {
        // When there are no brackets, the text is set as-is with no spans and no link movement
        // method.
        if (!content.contains("《")) {
            tvPrivacyContent.setText(content);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            int index = 0;
            // Each pass finds the next 《, then the 》 after it, and moves index to that 》 so the
            // next search starts past it. For example, in "ab《xy》c", atIndex is 2 and index is 5,
            // so the span covers offsets 2 to 6.
            while (content.indexOf("《", index) != -1) {
                final int atIndex = content.indexOf("《", index);
                index = content.indexOf("》", atIndex);
                // The span runs from the opening bracket up to and including the closing one,
                // because the end offset is exclusive.
                if (index >= atIndex) {
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (widget instanceof TextView) {
                                String str = ((TextView) widget).getText().toString();
                                // atIndex is captured per span, so each span re-extracts its own
                                // bracketed title from the widget's current text.
                                String account = str.substring(atIndex + 1, str.indexOf("》", atIndex));
                                // Only the privacy-agreement title has a case; tapping any other
                                // bracketed title does nothing.
                                switch (account) {
                                    case "隐私协议":
                                        toAgreenment("隐私政策","https://static.company.example/privacy_agreement_37.html");
                                        break;
                                }
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(context, R.color.greenolder));
                            ds.setUnderlineText(false);
                            ds.clearShadowLayer();
                        }
                    }, atIndex, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            tvPrivacyContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyContent.setText(spannableStringBuilder);
        }
    }
}
