/*
 * Provides a screen for editing one text value. getStartIntent packs the text, hint, validation
 * pattern, title, request parameter key, request type, endpoint name and length limit into an
 * Intent, which getIntentParams reads back before findViews builds the UI. A counter shows the
 * remaining length. On save, the text is checked against the pattern, and if type, paramKey and
 * portName are all present it is posted together with user_id and type. On success, the activity
 * returns RESULT_OK with the text in the "data" extra and finishes.
 */
package com.renrebex.ofmy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.ParseHttpRetrunHandler;
import com.renrebex.dialog.CustomDialog;
import com.renrebex.utils.TextLengthFilter;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * - 多行输入
 */
public class ActivityMultilineInput extends ModelActivity implements View.OnClickListener {

    private EditText etInput;
    private Button btnSave;
    private String text;
    private String hint;
    private String match;
    private String matchFailureHint;
    private String title;

    /**
     * 属于哪个参数的key
     */
    private String paramKey;
    /**
     * 接口的type
     */
    private String type;
    /**
     * 接口名
     */
    private String portName;

    /**
     * The counter shows maxLength/2 minus half the weighted length, where the
     * TextLengthFilter.getChineseCount result is added to the character count. Integer division
     * truncates: with maxLength 20, "ab" plus one Chinese character weighs 4 and shows 10 - 2 = 8,
     * and "abc" weighs 3 and shows 10 - 1 = 9.
     */
    private int maxLength;

    private TextView tvTextCount;

    /**
     * 获取启动本页面的intent
     *
     * @param text              需要编辑的文本
     * @param hint              提示信息
     * @param match             所支持的字符匹配规则
     * @param matchFailureHint  输入字符和匹配规则不符合的情况下的提示信息
     * @param title             页面标题
     * @param paramKey          属于哪个参数的key
     * @param type              接口的type参数
     * @param portName          接口名
     * @param maxLength         最长多少个汉字或英文数字
     */
    public static final Intent getStartIntent(String text, String hint, String match,
                                              String matchFailureHint, String title, String paramKey,
                                              String type, String portName, int maxLength) {
        Intent it = new Intent(YetuApplication.getInstance(), ActivityMultilineInput.class);
        // Null strings are left out, so the matching getStringExtra calls return null. maxLength
        // is always put.
        if (text != null) it.putExtra("text", text);
        if (hint != null) it.putExtra("hint", hint);
        if (match != null) it.putExtra("match", match);
        if (matchFailureHint != null) it.putExtra("matchFailureHint", matchFailureHint);
        if (title != null) it.putExtra("title", title);
        if (paramKey != null) it.putExtra("paramKey", paramKey);
        if (type != null) it.putExtra("type", type);
        if (portName != null) it.putExtra("portName", portName);
        it.putExtra("maxLength", maxLength);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiline_input);
        setFirstTitle(0, getString(R.string.cancel));
        getIntentParams();
        findViews();
    }

    private void getIntentParams() {
        Intent it = getIntent();
        text = it.getStringExtra("text");
        hint = it.getStringExtra("hint");
        match = it.getStringExtra("match");
        matchFailureHint = it.getStringExtra("matchFailureHint");
        title = it.getStringExtra("title");
        paramKey = it.getStringExtra("paramKey");
        type = it.getStringExtra("type");
        portName = it.getStringExtra("portName");
        // Defaults to 0 when absent, and 0 hides the counter in findViews.
        maxLength = it.getIntExtra("maxLength", 0);

        // Missing values are only logged here. onSave then skips the request, so tapping save does
        // nothing beyond the pattern check.
        if (type == null || paramKey == null || portName == null) {
            YetuLog.d("ActivitySinglelineInput type == " + type + ", paramKey == "
                    + paramKey + ", portName == " + portName + " 有为空的参数，会导致接口无法调用");
        }
    }

    private void findViews() {
        setCenterTitle(0, title);
        btnSave = getFirstButton(R.color.green, getString(R.string.save), 0);
        btnSave.setTextColor(getResources().getColorStateList(R.color.btn_gray_666));
        btnSave.getPaint().setFakeBoldText(true);
        btnSave.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        etInput.setHint(hint);
        // setText runs before the watcher is added, so the watcher cannot fire while tvTextCount
        // is still unassigned.
        etInput.setText(text);
        // Places the cursor after the pre-filled text.
        etInput.setSelection(etInput.getText().length());
        etInput.setFilters(new InputFilter[]{new TextLengthFilter(maxLength)});
        /**
         * 当输入字符变化时
         */
        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Recomputes the counter on each edit from the whole current text, not from the
                // changed span.
                int textCount = charSequence.length();// 总共输入了多少个字符
                textCount = textCount + TextLengthFilter.getChineseCount(charSequence.toString());// 把汉字多计算一次
                int count = maxLength / 2 - textCount / 2;
                tvTextCount.setText(String.valueOf(count));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvTextCount = (TextView) findViewById(R.id.tv_text_count);
        // The initial counter uses the same formula as the watcher. When maxLength is 0 the view
        // is hidden, although the watcher still updates it.
        if (maxLength > 0) {
            String current = etInput.getText().toString();
            int count = maxLength / 2 - (current.length() + TextLengthFilter.getChineseCount(current)) / 2;
            tvTextCount.setText(String.valueOf(count));
        } else {
            tvTextCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the save button is handled, and the keyboard is closed before saving.
        if (view == btnSave) {
            YetuUtils.hideKeyboard(etInput.getWindowToken());
            onSave();
        }
    }

    private void onSave() {
        final String content = etInput.getText().toString();
        // String.matches requires the entire content to match the pattern. A null pattern skips
        // validation, and a mismatch shows the hint and keeps the screen open.
        if (match != null && !content.matches(match)) {
            YetuUtils.showTip(matchFailureHint);
            return;
        }
        // All three values are needed to build the request. Without them, nothing is sent and the
        // activity stays open.
        if (type != null && paramKey != null && portName != null) {
            final Dialog progressDialog = CustomDialog.createLoadingDialog(ActivityMultilineInput.this, null, false);
            progressDialog.show();
            HashMap<Object, Object> parameters = new HashMap<Object, Object>();
            parameters.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
            parameters.put("type", type);
            // The edited text is sent under the caller-supplied key, next to the fixed user_id and
            // type entries.
            parameters.put(paramKey, content);
            new ParseHttpRetrunHandler(portName, true, new HashMap(), parameters, new BasicHttpListener() {
                @Override
                public void onSuccess(JSONObject jsonObjectData) {
                    progressDialog.dismiss();
                    Intent returnData = new Intent();
                    returnData.putExtra("data", content);
                    setResult(RESULT_OK, returnData);
                    ActivityMultilineInput.this.finish();
                }

                @Override
                public void onHttpSuccess(String response) {
                    super.onHttpSuccess(response);
                    progressDialog.dismiss();
                    Intent returnData = new Intent();
                    returnData.putExtra("data", content);
                    setResult(RESULT_OK, returnData);
                    ActivityMultilineInput.this.finish();
                }

                @Override
                public void onFailure(int getCode, String reason) {
                    super.onFailure(getCode, reason);
                    progressDialog.dismiss();
                }
            }, ParseHttpRetrunHandler.RequestType.POST);
        }
    }

}
