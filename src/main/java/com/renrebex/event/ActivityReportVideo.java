package com.renrebex.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renrebex.applications.ModelActivity;
import com.renrebex.applications.YetuApplication;
import com.renrebex.appliction.R;
import com.renrebex.event.publish.EntityPublishContent;
import com.renrebex.event.publish.PublishService;
import com.renrebex.utils.YetuUtils;

/**
 * Writes a video post: text and the short video the player or the recorder hands over ("url"),
 * for an event (eventId) or for the discover circle (eventId "0"). Publishing hands the post to
 * PublishService, which uploads it in the background, as the picture post screen
 * (ActivityReportEventNewsNew) does.
 */
public class ActivityReportVideo extends ModelActivity implements View.OnClickListener {

    private EditText contentEdit;
    private String eventId;
    private String eventName;
    private String from;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_video);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        eventId = intent.getStringExtra("eventId") == null ? "0" : intent.getStringExtra("eventId");
        eventName = intent.getStringExtra("eventName");
        videoPath = intent.getStringExtra("url");
        setCenterTitle(0, getString(R.string.publish_dynamic));
        getFirstButton(0, getString(R.string.publish), View.VISIBLE).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        ImageView ivVideo = (ImageView) findViewById(R.id.ivVideo);
        ImageLoader.getInstance().displayImage("file://" + videoPath, ivVideo, YetuApplication.optionsPhoto);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnInfoOne) {
            publish();
        }
    }

    private void publish() {
        String text = contentEdit.getText().toString().trim();
        EntityPublishContent content = new EntityPublishContent(EntityPublishContent.TYPE_VIDEO, eventId,
                eventType(), eventName, text, videoPath);
        content.userId = YetuApplication.getCurrentUserAccount().getUseId();
        PublishService.publishNews(this, content);
        ActivityReportEventNewsNew.isSendNew = true;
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
}
