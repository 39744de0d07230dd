/*
 * Polls the server once a minute on two independent loops and posts HasNewDymic over EventBus when
 * checkDymicTip reports a count other than "0". Loop 1 runs on the main thread through handler2,
 * and loop 2 on the GZ background thread through handler1. Each loop reads its own last id from
 * AppSettings and reschedules itself on every run. When news arrives, that loop cancels its
 * pending run and stays idle until a NeedLoopMsg restarts it. onStartCommand starts both loops.
 */
package com.renrebex.discover;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.renrebex.applications.AppSettings;
import com.renrebex.applications.YetuApplication;
import com.renrebex.discover.entity.HasNewDymic;
import com.renrebex.discover.entity.NeedLoopMsg;
import com.renrebex.network.BasicHttpListener;
import com.renrebex.network.YetuClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DymicTipService extends Service
{

    /**
     * Bound in onCreate to the GZ HandlerThread, so loop 2's runs happen off the main thread.
     */
    Handler handler1;
    /**
     * Created while the service is constructed, so it binds to the main looper.
     */
    Handler handler2 = new Handler();
    /**
     * Delay in milliseconds between checks for both loops: 60000, one minute.
     */
    private int LoopTIme = 60000;

    public DymicTipService()
    {
        // Registering in the constructor lets NeedLoopMsg events reach loopMessage from
        // construction on.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        stopForeground(true);
        EventBus.getDefault().unregister(this);
        // Pending runs are removed before the GZ looper quits, which ends that thread.
        handler2.removeCallbacks(looptask1);
        handler1.removeCallbacks(looptask2);
        handler1.getLooper().quit();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        try
        {
            NotificationManager nm = (NotificationManager) YetuApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        catch (Exception e)
        {
        }

        HandlerThread handlerThread = new HandlerThread("GZ");
        handlerThread.start();
        handler1 = new Handler(handlerThread.getLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        loopMessage(new NeedLoopMsg(true, 1));
        loopMessage(new NeedLoopMsg(true, 2));
        return super.onStartCommand(intent, flags, startId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loopMessage(NeedLoopMsg loopMsg)
    {
        // Removing before posting keeps at most one pending run per loop, so repeated NeedLoopMsg
        // posts restart the one-minute wait instead of stacking loops.
        if (loopMsg.type == 1)
        {
            handler2.removeCallbacks(looptask1);
            handler2.postDelayed(looptask1, LoopTIme);
        }
        if (loopMsg.type == 2)
        {
            handler1.removeCallbacks(looptask2);
            handler1.postDelayed(looptask2, LoopTIme);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    Runnable looptask2 = new Runnable()
    {
        @Override
        public void run()
        {
            String lastId = AppSettings.getInstance().
                    getString(getApplicationContext(), "last_dynamic_id");
            YetuClient yetuClient = new YetuClient();
            yetuClient.checkDymicTip(2, lastId, new BasicHttpListener()
            {
                @Override
                public void onSuccess(JSONObject response)
                {
                    String number = null;
                    try
                    {
                        number = response.getString("data");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // A missing data key leaves number null, which does not equal "0", so it is
                    // treated as news and posted.
                    if (TextUtils.equals(number, "0"))
                    {
                        return;
                    }
                    EventBus.getDefault().post(new HasNewDymic(true, 2));

                    // The run already rescheduled itself before this asynchronous reply arrived,
                    // so removing the callback here is what stops loop 2.
                    handler1.removeCallbacks(looptask2);

                }
            });


            // Rescheduled at once, without waiting for the reply, so a check goes out each minute
            // until a nonzero count cancels it.
            handler1.postDelayed(this, LoopTIme);
        }
    };


    Runnable looptask1 = new Runnable()
    {
        @Override
        public void run()
        {
            // Loop 1 keeps its own last id under last_dynamic_id_ck, separate from loop 2's key.
            String lastId = AppSettings.getInstance().
                    getString(getApplicationContext(), "last_dynamic_id_ck");
            YetuClient yetuClient = new YetuClient();
            yetuClient.checkDymicTip(1, lastId, new BasicHttpListener()
            {
                @Override
                public void onSuccess(JSONObject response)
                {
                    String number = null;
                    try
                    {
                        number = response.getString("data");
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    if (TextUtils.equals(number, "0"))
                    {
                        return;
                    }
                    EventBus.getDefault().post(new HasNewDymic(true, 1));
                    handler2.removeCallbacks(looptask1);
                }
            });

            handler2.postDelayed(this, LoopTIme);
        }
    };

}
