/*
 * Lists the device's photo albums so the user can pick one, then hands that album's images to
 * ActivitySelectPicTwo. onCreate initializes the shared AlbumHelper with the application context,
 * asks the system to rescan external storage, then loads the album list before building the list
 * view that displays it. Which album list is loaded depends on whether the caller's "from" extra
 * is "ChatActivity". The "from" and "eventId" extras are passed on to the next screen, and this
 * screen finishes once an album is chosen.
 */
package com.renrebex.event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renrebex.applications.ModelActivity;
import com.renrebex.appliction.R;
import com.renrebex.utils.AlbumHelper;
import com.renrebex.utils.YetuLog;

import java.io.Serializable;
import java.util.List;

public class ActivitySelectPicFirst extends ModelActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    AlbumHelper helper;
    /**
     * Extra key under which the chosen album's image list is sent to ActivitySelectPicTwo.
     */
    public static final String EXTRA_IMAGE_LIST = "imagelist";

    ListView listView;
    ImageBucketAdapter adapter;
    /**
     * Static bitmap decoded from a drawable each time initData runs.
     */
    public static Bitmap bimap;
    private Button firstButton;
    private String from = "";


    List<ImageBucket> dataList;
    private String eventId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic_first);
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());
        sdScan();
        // initData must run before initView, because the adapter is built from dataList.
        initData();
        initView();
    }

    private void initView(){
        getBackButton(0);
        firstButton = getFirstButton(0, getResources().getString(R.string.cancel), 0);
        firstButton.setOnClickListener(this);
        setCenterTitle(0, getResources().getString(R.string.str_activity_homepage_ofmine_photo_album));
        listView = (ListView) findViewById(R.id.gvSelectPicFirst);
        adapter = new ImageBucketAdapter(ActivitySelectPicFirst.this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    Intent intent = new Intent(ActivitySelectPicFirst.this,
                            ActivitySelectPicTwo.class);
                    intent.putExtra(EXTRA_IMAGE_LIST,
                            (Serializable) dataList.get(position).imageList);
                    intent.putExtra("state", 1);
                    intent.putExtra("from", from);
                    intent.putExtra("eventId",eventId);
                    intent.putExtra("bucketName", dataList.get(position).bucketName);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        });
        // The back control is hidden, but its layout listener still opens
        // ActivityReportEventNewsNew and closes this screen.
        setBackVisibility(View.GONE);
        setBackLinearLayoutListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySelectPicFirst.this, ActivityReportEventNewsNew.class);
                startActivity(intent);
                finish();

            }

        });
    }
    private void initData(){
        // dataList is null on the first call, so clearing happens only if initData runs again.
        if (dataList != null) {
            dataList.clear();
        }
        from = getIntent().getStringExtra("from");
        eventId = getIntent().getStringExtra("eventId");
        // isEmpty guards a null "from" extra before equals is called on it; the boolean passed to
        // getImagesBucketList differs only for the chat caller.
        if (!TextUtils.isEmpty(from) && from.equals("ChatActivity")) {
            dataList = helper.getImagesBucketList(false);
        }
        else {
            dataList = helper.getImagesBucketList(true);
        }
        bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_event_report_news_press);
    }

    /**
     * Unused: the list is given its own anonymous click listener in initView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel button from initView is registered with this handler; a click on
            // btnInfoOne only closes the screen.
            case R.id.btnInfoOne:
                finish();
                break;
            default:
                break;
        }
    }
    public void sdScan() {
        try {
            // Broadcasts a media-mounted event for external storage so the system rescans it and
            // new photos appear; a failure is only logged.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            YetuLog.e("刷新sd卡失败===" + e);
        }
    }
}
