package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.publish.EntityPublishContent;
import com.renrebex.event.publish.PublishService;
import com.renrebex.utils.YetuUtils;

import java.util.ArrayList;

/**
 * Writes a post (a moment): text and up to 9 pictures, for an event (eventId) or for the
 * discover circle (eventId "0"). The pictures are the picker's selection (Bimp.drr); the "+"
 * cell opens the picker, which comes back to this (single task) screen with from "photo".
 * Publishing hands the post to PublishService, which uploads it in the background, and closes
 * with RESULT_OK.
 */
public class ActivityReportEventNewsNew extends ModelActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** Set when a post was handed to PublishService; an event's moments list reloads and clears it. */
    public static boolean isSendNew = false;

    private static final int MAX_PICTURES = 9;

    private EditText contentEdit;
    private GridView gridView;
    private PictureAdapter adapter;
    private String eventId;
    private String eventName;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_event_news_new);
        readIntent(getIntent());
        // a new post starts without pictures unless it comes from the picker or a taken photo
        if (!"photo".equals(from) && !"MovingRound".equals(from)) {
            Bimp.clear();
        }
        setCenterTitle(0, getString(R.string.publish_dynamic));
        getFirstButton(0, getString(R.string.publish), View.VISIBLE).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        gridView = (GridView) findViewById(R.id.noScrollgridview);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    private void readIntent(Intent intent) {
        from = intent.getStringExtra("from");
        if (intent.getStringExtra("eventId") != null || eventId == null) {
            eventId = intent.getStringExtra("eventId") == null ? "0" : intent.getStringExtra("eventId");
        }
        if (intent.getStringExtra("eventName") != null) {
            eventName = intent.getStringExtra("eventName");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // back from the picker: its selection is in Bimp.drr
        readIntent(intent);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == Bimp.drr.size()) {
            Intent pick = new Intent(this, ActivitySelectPicFirst.class);
            pick.putExtra("from", "MovingRound");
            pick.putExtra("eventId", eventId);
            startActivity(pick);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnInfoOne) {
            publish();
        }
    }

    private void publish() {
        String text = contentEdit.getText().toString().trim();
        if (text.length() == 0 && Bimp.drr.isEmpty()) {
            YetuUtils.showTip(R.string.input_content);
            return;
        }
        EntityPublishContent content = new EntityPublishContent(EntityPublishContent.TYPE_PICTURE, eventId,
                eventType(), eventName, text, new ArrayList<String>(Bimp.drr));
        content.userId = YetuApplication.getCurrentUserAccount().getUseId();
        PublishService.publishNews(this, content);
        isSendNew = true;
        Bimp.clear();
        YetuUtils.showTip(R.string.dynamic_publishing_wait);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * What the post belongs to: a track, an event, or the discover circle.
     */
    private String eventType() {
        if ("trackDetail".equals(from)) {
            return "track";
        }
        return "0".equals(eventId) ? "discover" : "event";
    }

    /**
     * The picked pictures and, while fewer than 9, a "+" cell.
     */
    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return Math.min(Bimp.drr.size() + 1, MAX_PICTURES);
        }

        @Override
        public Object getItem(int position) {
            return position < Bimp.drr.size() ? Bimp.drr.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView
                    : new ImageView(parent.getContext());
            image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.publish_picture_size)));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position < Bimp.drr.size()) {
                ImageLoader.getInstance().displayImage("file://" + Bimp.drr.get(position), image,
                        YetuApplication.optionsPhoto);
            } else {
                image.setImageResource(R.drawable.icon_add);
            }
            return image;
        }
    }
}
