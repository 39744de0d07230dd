package com.renrebex.event;

import android.os.Bundle;
import android.widget.TextView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;

/**
 * 赛事说明文字页（如免责声明）：标题和正文由启动方传入
 */
public class ActivityEventSaid extends ModelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_said);
        setCenterTitle(0, getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getStringExtra("content"));
    }
}
