package com.renrebex.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms that send a broadcast at a time.
 */
public class AlarmTimerUtil {

    /**
     * Sends a broadcast with the action at triggerAtMillis (wall clock); a later alarm with the
     * same id replaces it.
     */
    public static void setAlarmTimer(Context context, int alarmId, long triggerAtMillis, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }
}
