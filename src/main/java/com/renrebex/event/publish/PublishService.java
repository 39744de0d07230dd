/*
 * Queues user posts in a local database and publishes them one at a time in the background: each
 * post's files are uploaded in order, the returned keys are collected, and then the post itself is
 * sent. Callers start the service with an intent naming an action (publish, loop, report state,
 * delete), and onStartCommand routes it. loop hands work to a single-thread executor, where
 * doUpload claims the first pending row of the current user as currentPublish. The two HTTP
 * listeners then advance or end that task and call loop again for the next one. Every state change
 * is posted as a sticky EventBus event carrying the task id.
 */
package com.renrebex.event.publish;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.renrebex.applications.YetuApplication;
import com.renrebex.database.MyDatabase;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.IHttpListener;
import com.renrebex.network.YetuClient;
import com.renrebex.utils.YetuLog;
import com.renrebex.utils.YetuUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.R;

/**
 * 发布服务
 * 1. 传入发布内容
 * 2. 发布上传
 * 3. 发布状态通知
 */

public class PublishService extends Service{
    public static final String EXTRA_ACTION = "extraAction";
    public static final String EXTRA_CONTENT = "extraContent";
    public static final String EXTRA_ID = "extraId";

    /**
     * Single background thread shared by all instances, so queue work runs strictly one task at a
     * time; doUpload also locks on this object.
     */
    private static final ExecutorService publishExecutor = Executors.newSingleThreadExecutor();
    public static final byte ACTION_PUBLISH = 0;
    public static final byte ACTION_FORCE_STATE = 1;
    public static final byte ACTION_LOOP = 2;
    public static final byte ACTION_DELETE = 3;

    /**
     * Reused for every file upload and publish request of the task in flight.
     */
    private YetuClient mYetuClient = new YetuClient();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The task now being uploaded or published; null means idle, and doUpload refuses to start
     * another task while it is set.
     */
    private EntityPublishContent currentPublish;
    /**
     * Set when the user deletes the task in flight, so its pending callbacks drop the result
     * instead of reporting it.
     */
    private boolean deleteCurrentPublish; //删除当前发布的内容
    /**
     * Upload keys in the same order as currentPublish.files, so its size is also the index of the
     * next file to upload.
     */
    private LinkedList<String> uploadResult; //上传七牛的文件结果
    private IHttpListener uploadFileListener = new IHttpListener() {
        @Override
        public void onHttpSuccess(JSONObject response) {
            // A task deleted during its upload is dropped here and the queue moves on without
            // publishing it.
            if(deleteCurrentPublish){
                currentPublish = null;
                deleteCurrentPublish = false;
                loop();
                return;
            }
            if(response == null){
                onHttpFailure(-1, "上传失败");
                return;
            }
            // Logs and returns, leaving currentPublish set.
            if(currentPublish == null || currentPublish.files == null){
                YetuLog.e("currentPublish 或 currentPublish.files 为空");
                return;
            }

            try {
                String qn_filekey = response.get("key").toString();
                uploadResult.add(qn_filekey);
                // Chains uploads one by one, e.g. with 3 files the first key makes the size 1, so
                // files.get(1) uploads next; the third key makes it 3 and the post is published.
                if (uploadResult.size() == currentPublish.files.size()) {
                    //发布内容
                    onUploadAllFileFinish();
                } else { //开始上传下一个文件
                    uploadFile(currentPublish.files.get(uploadResult.size()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onHttpFailure(-1, e);
            }
        }

        @Override
        public void onHttpSuccess(String response) {

        }

        @Override
        public void onProgress(long totalLength, long finishedLength) {

        }

        @Override
        public void onHttpFailure(int statusCode, Throwable error) {
            onHttpFailure(statusCode, error.getMessage());
        }

        @Override
        public void onHttpFailure(final int statusCode, final String errMsg) {
            // Runs on the executor so the state change does not race with doUpload and the publish
            // callbacks.
            publishExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(deleteCurrentPublish){
                        currentPublish = null;
                        deleteCurrentPublish = false;
                        loop();
                        return;
                    }
                    short state;
                    // With network the task gets state 3 and the loop moves on; without it the row
                    // goes back to state 0, which doUpload picks up again, and the loop stops
                    // until something calls loop later.
                    if(YetuUtils.networkAvailable()) {
                        state = (short) 3;
                    }else{
                        state = (short) 0;
                    }
                    try {
                        currentPublish.state = state;
                        MyDatabase.getPublishContentDao().update(currentPublish);
                    } catch (SQLException e) {
                        YetuLog.e(e);
                    }
                    postEvent(new EntityPublishInfo(currentPublish.id, state, currentPublish));
                    currentPublish = null;
                    //继续检查是否有待发布的任务
                    if (state == 3) {
                        loop();
                    }
                }
            });

        }
    };

    private IHttpListener publishListener = new BasicHttpListener() {
        @Override
        public void onSuccess(final JSONObject result) {
            publishExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
                        // The local row is deleted on success whether or not the user deleted the
                        // task meanwhile.
                        DeleteBuilder<EntityPublishContent, Integer> deleteBuilder = dao.deleteBuilder();
                        deleteBuilder.setWhere(deleteBuilder.where().eq("id", currentPublish.id));
                        dao.delete(deleteBuilder.prepare());
                    }catch (SQLException e) {
                        YetuLog.e(e);
                    }

                    if(deleteCurrentPublish){
                        // The post already exists on the server, so its dynamic_id is read from
                        // the response's data object and a delete request is sent from the main
                        // thread; if the id is missing nothing is sent.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                //任务已被删除，同时删除服务端刚发布的动态
                                String dynamic_id = null;
                                try {
                                    JSONObject data = result.getJSONObject("data");
                                    dynamic_id = data.getString("dynamic_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if(dynamic_id == null){
                                    return;
                                }
                                Map<Object, Object> params = new HashMap<>();
                                params.put("type", "47");
                                params.put("target_type", "1");
                                params.put("user_id", YetuApplication.getCurrentUserAccount().getUseId());
                                params.put("target_id", dynamic_id);
                                new YetuClient().delMovingOrPinglun(null, params);
                            }
                        });

                    }else {
                        // State 2 with the server response attached, so listeners can read the new
                        // post's data.
                        EntityPublishInfo entityPublishInfo = new EntityPublishInfo(currentPublish.id, (short) 2, currentPublish);
                        entityPublishInfo.result = result;
                        postEvent(entityPublishInfo);
                    }

                    currentPublish = null;
                    deleteCurrentPublish = false;
                    loop();
                }
            });
        }

        @Override
        public void onFailure(final int statusCode, final String errMsg) {
            super.onFailure(statusCode, errMsg);
            // Only status 2 shows errMsg to the user; the task state is still updated below for
            // every status.
            if(statusCode == 2) {
                YetuUtils.showTip(errMsg);
            }
            publishExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if(deleteCurrentPublish){
                        currentPublish = null;
                        deleteCurrentPublish = false;
                        loop();
                        return;
                    }

                    short state;
                    // Status 408 is handled like having network: state 3, with the local row
                    // deleted, then the queue continues.
                    if(YetuUtils.networkAvailable() || statusCode == 408) {
                        state = (short) 3;
                        try{
                            Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
                            DeleteBuilder<EntityPublishContent, Integer> deleteBuilder = dao.deleteBuilder();
                            deleteBuilder.setWhere(deleteBuilder.where().eq("id", currentPublish.id));
                            dao.delete(deleteBuilder.prepare());
                        }catch (SQLException e) {
                            YetuLog.e(e);
                        }
                    }else{
                        state = (short) 0;
                    }
                    try {
                        currentPublish.state = state;
                        MyDatabase.getPublishContentDao().update(currentPublish);
                    } catch (SQLException e) {
                        YetuLog.e(e);
                    }
                    postEvent(new EntityPublishInfo(currentPublish.id, state, currentPublish));
                    currentPublish = null;
                    //继续检查是否有待发布的任务
                    if (state == 3) {
                        loop();
                    }
                }
            });
        }
    };

    /**
     * @return 任务安排id
     */
    public static final long publishNews(@NonNull Context context, @NonNull EntityPublishContent content){
        if(content == null){
            return -1;
        }
        long id = generatePublishTaskId();
        content.id = id;
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_PUBLISH);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startService(intent);
        return id;
    }
    /**
     * Wakes the queue; on Android O and later the service is started in the foreground, and any
     * start error is swallowed.
     */
    public static final void forceLoop(@NonNull Context context){
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_LOOP);
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }else{
                context.startService(intent);
            }
        }catch (Exception e){

        }
    }
    /**
     * Asks the service to post the current state of one task again; the answer comes as an
     * EntityPublishInfo event.
     */
    public static final void forcePostState(@NonNull Context context, @NonNull long id){
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_FORCE_STATE);
        intent.putExtra(EXTRA_ID, id);
        context.startService(intent);
    }
    /**
     * Removes a task whether it is queued or in flight, started the same way as forceLoop.
     */
    public static final void deletePublishTask(@NonNull Context context, @NonNull long taskId){
        Intent intent = new Intent(context, PublishService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_DELETE);
        intent.putExtra(EXTRA_ID, taskId);
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            }else{
                context.startService(intent);
            }
        }catch (Exception e){

        }

    }

    /**
     * Milliseconds times 1000 plus a random 0 to 999, e.g. 5000 ms and 0.123 give 5,000,123, so
     * two ids made in the same millisecond differ only if the random part does.
     */
    public static final long generatePublishTaskId(){
        return System.currentTimeMillis() * 1000 + (long)(Math.random()*1000);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later this makes a low-importance channel "1" and calls
        // startForeground, which a service started by startForegroundService must do; any error is
        // ignored.
        try {
            NotificationManager notificationManager = (NotificationManager) YetuApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String id = "1";
                String name = getString(R.string.app_name);
                NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(mChannel);
                Notification notification = new Notification.Builder(getApplicationContext(), id).build();
                startForeground(1, notification);
            }
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts the loop over the pending rows.
        if(intent == null){
            loop();
        }else{
            // A missing action defaults to publish, and a missing id is -1, which the id checks
            // below ignore.
            byte action = intent.getByteExtra(EXTRA_ACTION, ACTION_PUBLISH);
            long taskId = intent.getLongExtra(EXTRA_ID, -1);
            switch (action){
                case ACTION_PUBLISH:
                    EntityPublishContent content = intent.getParcelableExtra(EXTRA_CONTENT);
                    if(content != null) {
                        schedulePublish(content);
                    }else{
                        loop();
                    }
                    break;
                case ACTION_FORCE_STATE:
                    if (taskId > 0) {
                        postTaskState(taskId);
                    }
                    break;
                case ACTION_DELETE:
                    if(taskId > 0){
                        deletePublish(taskId);
                    }
                    break;
                case ACTION_LOOP:
                default:
                    loop();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * If the id is the task in flight, only the flag is set here; its callbacks then drop it and
     * call loop. Removal from local storage runs on its own thread.
     */
    public void deletePublish(final long id){
        if(currentPublish != null && currentPublish.id == id){
            deleteCurrentPublish = true;
        }
        //删除
        Thread thread = new Thread(){
            @Override
            public void run() {
                PublishLocalEntityUtil.deletePublishById(id);
            }
        };
        thread.start();
    }

    /**
     * Marks the content as pending (state 0) for the current user with the current time, then
     * saves it with createOrUpdate, so the same id saved twice overwrites the row instead of
     * adding one.
     */
    public void schedulePublish(@NonNull EntityPublishContent content){
        //存储
        try {
            content.state = (short) 0;
            content.time = System.currentTimeMillis();
            content.userId = YetuApplication.getCurrentUserAccount().getUseId();
            if(content.id == 0) {
                content.id = generatePublishTaskId();
            }
            // Reports state 0 at once, even if loop below finds no network and waits.
            MyDatabase.getPublishContentDao().createOrUpdate(content);
            postEvent(new EntityPublishInfo(content.id, content.state, content));
        } catch (SQLException e) {
            YetuLog.e(e);
        }
        //开始轮询
        loop();
    }

    /**
     * With no network nothing starts and pending rows stay in the database. Calls from the main
     * thread are moved to the executor so database access stays off it; calls from other threads,
     * such as the executor's own callbacks, run doUpload inline.
     */
    public void loop(){
        if(!YetuUtils.networkAvailable()){
            return;
        }
        if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
            publishExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    doUpload();
                }
            });
        }else{
            doUpload();
        }
    }

    /**
     * 发布任务状态通知
     */
    public void postTaskState(long taskId){
        Thread thread = new Thread(){
            @Override
            public void run() {
                if(currentPublish != null && currentPublish.id == taskId){
                    EventBus.getDefault().post(new EntityPublishInfo(taskId, currentPublish.state, currentPublish));
                }else{
                    EntityPublishContent localEvent = PublishLocalEntityUtil.loadEntityPublishContentById(taskId);
                    if(localEvent != null) {
                        EventBus.getDefault().post(new EntityPublishInfo(taskId, localEvent.state, localEvent));
                    }
                }
            }
        };
        thread.start();
    }


    private void doUpload(){
        // Checking and setting currentPublish under one lock means only one task is claimed even
        // if doUpload runs on two threads.
        synchronized (publishExecutor) {
            if(currentPublish != null){ //已有任务在处理
                return;
            }
            //查询未发布任务
            Dao<EntityPublishContent, Integer> dao = MyDatabase.getPublishContentDao();
            EntityPublishContent content = null;
            try {
                // Takes only the current user's rows with state 0, the state set when a task is
                // saved and when it fails without network.
                content = dao.queryForFirst(dao.queryBuilder()
                        .where()
                        .eq("userId", YetuApplication.getCurrentUserAccount().getUseId())
                        .and().eq("state", (short) 0)
                        .prepare());
                currentPublish = content;
            } catch (SQLException e) {
                YetuLog.e(e);
            }
            if (content == null) {
                //无未发布任务
                return;
            }
            // State 1 is reported as soon as a task is claimed, before any file is sent.
            postEvent(new EntityPublishInfo(content.id, (short) 1, content));
            deleteCurrentPublish = false;
            if(uploadResult == null){
                uploadResult = new LinkedList<>();
            }else{
                uploadResult.clear();
            }
            //开始上传
            if (currentPublish.files == null || currentPublish.files.size() == 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onUploadAllFileFinish();
                    }
                });
                return;
            }

            uploadFile(currentPublish.files.get(0));
        }
    }

    private void uploadFile(final String filePath){
        // Upload requests are always started from the main thread, whichever thread asks for them.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mYetuClient.uploadFileToQiNiu(uploadFileListener, filePath);
            }
        });
    }

    /**
     * Type 0 sends all upload keys with the text; type 1 sends only the first key as the video,
     * and sends nothing if there are no keys.
     */
    private void onUploadAllFileFinish() {
        if (currentPublish.newsType == 0) {
                mYetuClient.publishNewReport(publishListener, currentPublish.eventId, currentPublish.eventType, currentPublish.text, null, uploadResult);
        }else if (currentPublish.newsType == 1) { //只使用第一个上传结果
            if (uploadResult != null && uploadResult.size() != 0) {
                mYetuClient.publishSmallVideo(publishListener, currentPublish.eventId, currentPublish.eventType, currentPublish.text, uploadResult.get(0), null);
            }
        }
    }

    private void postEvent(EntityPublishInfo entityPublishInfo){
        // Removes a matching sticky event first, then posts this one as sticky, so a subscriber
        // that registers later still receives the latest state.
        EventBus.getDefault().removeStickyEvent(entityPublishInfo);
        EventBus.getDefault().postSticky(entityPublishInfo);
    }
}
