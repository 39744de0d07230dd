/*
 * Change-password screen. onClick validates the three fields and then calls changePwd, which sends
 * the old password and the confirmed new one through YetuClient. changePwdListen closes the screen
 * after either outcome and shows a tip.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置页面的修改密码的Activity
 */
public class ActivitySettingChanggePwd extends ModelActivity implements View.OnClickListener {
    private Button btnSubmit;
    private EditText edtOlderPwd;
    private EditText edtNewPwd;
    private EditText edtNewPwdComfire;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);

        initUI();
    }

    private void initUI(){
        setFirstTitle(0, getString(R.string.back));
        setCenterTitle(0,getString(R.string.str_activity_ofmy_change_passwd));

        edtOlderPwd = (EditText)findViewById(R.id.olderpwd);
        edtNewPwd = (EditText)findViewById(R.id.newpwd);
        edtNewPwdComfire = (EditText)findViewById(R.id.newpwdcomfire);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }
    /**
     * new_pwd is taken from the confirmation field. onClick has already checked that it equals the
     * new-password field exactly.
     */
    void changePwd(){
        Map<Object, Object> params = new HashMap<Object, Object>();
        params.put("type", 10);
        params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        params.put("pwd", edtOlderPwd.getText().toString());
        params.put("new_pwd", edtNewPwdComfire.getText().toString());
        new YetuClient().changePWD(changePwdListen,params);
    }
    BasicHttpListener changePwdListen = new BasicHttpListener() {

        @Override
        public void onSuccess(JSONObject result){
            YetuUtils.showCustomTip(R.string.modif_passwd_success);
            ActivitySettingChanggePwd.this.finish();
        }

        @Override
        public void onHttpSuccess(String result) {

        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            // On failure the screen also closes, and the tip adds the server's errorMessage to the
            // failure text. To try again, the user must reopen the screen.
            ActivitySettingChanggePwd.this.finish();
            YetuUtils.showCustomTip(getString(R.string.modif_passwd_faild)+errorMessage);
        }
    };

    @Override
    public void onClick(View view) {
        // Checks run in order, and the first one that fails shows its tip and stops. The old and
        // new passwords need at least 6 characters after trimming. For example, " 12345 " trims to
        // 5 and is rejected. The confirmation must match the untrimmed new password, so "abcdef"
        // against "abcdef " fails. The untrimmed text is what gets sent.
        if(view.getId() == R.id.btnSubmit){
            String oldpwd = edtOlderPwd.getText().toString();
            String pwdnew = edtNewPwd.getText().toString();
            String pwdnewcomfire = edtNewPwdComfire.getText().toString();
            if(oldpwd == null){
                YetuUtils.showCustomTip(R.string.old_passwd_can_not_empty);
                return;
            }
            if(oldpwd.trim().length()<6){
                YetuUtils.showCustomTip(R.string.error_to_old_passwd_too_short);
                return;
            }
            if(pwdnew == null ){
                YetuUtils.showCustomTip(R.string.new_passwd_can_not_empty);
                return;
            }
            if(pwdnew.trim().length() < 6){
                YetuUtils.showCustomTip(R.string.new_passwd_can_not_empty);
                return;
            }
            if(!pwdnewcomfire.equals(pwdnew)){
                YetuUtils.showCustomTip(R.string.new_passwd_can_not_same);
                return;
            }
            changePwd();
        }
    }

    // 友盟统计
    @Override
    public void onResume() {
        // onPageStart here pairs with onPageEnd in onPause under the same page name, which keeps
        // this screen's time tracked as one page.
        super.onResume();
        MobclickAgent.onPageStart("修改密码页面");
        MobclickAgent.onResume(this); // 统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码页面");
        MobclickAgent.onPause(this);
    }
}
