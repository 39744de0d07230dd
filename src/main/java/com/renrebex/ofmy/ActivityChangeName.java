/*
 * Lets the user edit a name for an order and send it to the server. onCreate reads "order_id" and
 * "oldName" from the launching intent, prefills and focuses the edit field, and wires the save
 * button. The button's listener validates the text before onSave posts it through
 * YetuClient.changeName. On success the activity returns RESULT_OK to its caller and closes; on
 * failure it stays open and shows the server's message.
 */
package com.renrebex.ofmy;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuUtils;
import com.renrebex.views.ClearEditText;
import com.renrebex.widge.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityChangeName extends ModelActivity {
    private ClearEditText mClearEdit;
    private Button btnSave;
    private String order_id;
    private String oldName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_name);
        initView();
        setCenterTitle(0, "编辑名称");
        btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
        order_id = getIntent().getStringExtra("order_id");
        oldName = getIntent().getStringExtra("oldName");
        mClearEdit.setFocusable(true);
        mClearEdit.setFocusableInTouchMode(true);
        mClearEdit.requestFocus();
        mClearEdit.setText(oldName);
        // If the "oldName" extra is missing, oldName is null and length() throws a
        // NullPointerException; the catch absorbs it, but the keyboard is then not shown either.
        try {
            mClearEdit.setSelection(oldName.length());
            YetuUtils.showKeyboard(this, mClearEdit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: empty text, then fewer than two characters (for
                // example "A" stops here), then YetuUtils.checkTheRegular; only text passing all
                // three reaches onSave.
                if(TextUtils.isEmpty(mClearEdit.getText())){
                    Tools.toast(ActivityChangeName.this, "请输入名称");
                    return;
                }
                if(mClearEdit.getText().toString().length()<2){
                    Tools.toast(ActivityChangeName.this, "名称至少两个字");
                    return;
                }

                if (!YetuUtils.checkTheRegular(mClearEdit.getText().toString())) {
                    YetuUtils.showTip(R.string.nick_format_error);
                    return ;
                }
                onSave();
            }
        });
    }

    private void onSave() {
        // The request carries the order id, the current edit text as league_name, the signed-in
        // user's id and a fixed type value.
        Map<Object, Object> parmas = new HashMap<>();
        parmas.put("order_id", order_id);
        parmas.put("league_name", mClearEdit.getText().toString());
        parmas.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
        parmas.put("type", "129");
        new YetuClient().changeName(parmas, new BasicHttpListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // The result is set before finish() so the calling screen receives RESULT_OK and
                // can refresh.
                ActivityChangeName.this.setResult(RESULT_OK);
                ActivityChangeName.this.finish();
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                super.onFailure(statusCode, msg);
                YetuUtils.showCustomTip(msg);
            }
        });
    }


    private void initView() {
        mClearEdit = (ClearEditText) findViewById(R.id.clearEdit);
        mClearEdit.setHint("请输入名称");
        mClearEdit.setFilters(new InputFilter[]{new TextLengthFilter(2000000)});
    }

}
