package com.renrebex.board;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * 排行榜搜索：输入名称后在当前榜单（rank_type、category 由排行榜传入）中搜索，结果由
 * FragmentBoardSearchContent 列出。
 */
public class ActivityBoardSearch extends ModelActivity implements View.OnClickListener {

    private EditText etSearch;
    private FragmentBoardSearchContent searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_search);
        setCenterTitle(0, getString(R.string.search));
        etSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.tvSearch).setOnClickListener(this);
        searchContent = new FragmentBoardSearchContent();
        searchContent.setBaseParams(getIntent().getIntExtra("rank_type", 1),
                getIntent().getIntExtra("category", 0));
        getSupportFragmentManager().beginTransaction().add(R.id.flSearchContent, searchContent).commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvSearch) {
            searchContent.setSearchKey(etSearch.getText().toString().trim());
            searchContent.getController().refreshSearchData();
        }
    }
}
