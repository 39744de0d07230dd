package com.renrebex.event;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索赛事、用户、车队、俱乐部、资讯和视频：输入关键字后在FragmentSearchResult的各个标签里搜索；
 * 没有输入时显示搜索历史（点开过结果的关键字，由FragmentSearchResult通过saveHistory记下）。
 */
public class ActivityEventSearch extends ModelActivity implements View.OnClickListener {

    /**
     * PersistentUtil.getEventSearchHistory hands the list back with room for 20 keys.
     */
    private static final int MAX_HISTORY = 20;

    private EditText searchBar;
    private View llHistory;
    private View flSearchResult;
    private ArrayAdapter<String> historyAdapter;
    private List<String> historyList = new ArrayList<>();
    private FragmentSearchResult fragmentSearchResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_search);
        hideHead();
        initUI();
    }

    private void initUI() {
        searchBar = (EditText) findViewById(R.id.searchBar);
        llHistory = findViewById(R.id.llHistory);
        flSearchResult = findViewById(R.id.flSearchResult);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvClearHistory).setOnClickListener(this);

        List<String> saved = PersistentUtil.getEventSearchHistory();
        if (saved != null) {
            historyList.addAll(saved);
        }
        ListView lvHistory = (ListView) findViewById(R.id.lvHistory);
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, historyList);
        lvHistory.setAdapter(historyAdapter);
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String key = historyList.get(position);
                searchBar.setText(key);
                searchBar.setSelection(key.length());
                search(key);
            }
        });
        showHistory();

        fragmentSearchResult = (FragmentSearchResult) getSupportFragmentManager().findFragmentById(R.id.flSearchResult);
        if (fragmentSearchResult == null) {
            fragmentSearchResult = new FragmentSearchResult();
            getSupportFragmentManager().beginTransaction().add(R.id.flSearchResult, fragmentSearchResult).commit();
        }

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchBar.getText().toString().trim();
                    if (!TextUtils.isEmpty(key)) {
                        search(key);
                    }
                    return true;
                }
                return false;
            }
        });
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 清空关键字后回到搜索历史
                if (s.toString().trim().length() == 0) {
                    fragmentSearchResult.clearData();
                    flSearchResult.setVisibility(View.GONE);
                    showHistory();
                }
            }
        });
    }

    private void search(String key) {
        YetuUtils.hideKeyboard(this);
        llHistory.setVisibility(View.GONE);
        flSearchResult.setVisibility(View.VISIBLE);
        fragmentSearchResult.search(key);
    }

    private void showHistory() {
        historyAdapter.notifyDataSetChanged();
        llHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * 记下关键字：放到历史的最前面，同一关键字只留一条
     */
    public void saveHistory(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        historyList.remove(key);
        historyList.add(0, key);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
        PersistentUtil.saveEventSearchHistory(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                YetuUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.tvClearHistory:
                PersistentUtil.saveEventSearchHistory(null);
                historyList.clear();
                showHistory();
                break;
        }
    }
}
