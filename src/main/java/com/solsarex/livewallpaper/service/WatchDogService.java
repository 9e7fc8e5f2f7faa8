/*
 * Each time it is started, schedules a periodic wake-up every DaemonEnv.sWakeUpInterval ms. On API
 * 21 and later this is a JobScheduler job for JobSchedulerService; earlier versions use a
 * repeating RTC_WAKEUP alarm that broadcasts to WakeUpReceiver. Both paths use the same id, so
 * scheduling again replaces the earlier job or alarm instead of adding one. cancelJobAlarmSub
 * undoes whichever path was used.
 */
package com.solsarex.livewallpaper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class WatchDogService extends Service {
    /**
     * Serves as both the job id and the PendingIntent request code. JobScheduler replaces a
     * pending job with the same id, which keeps the count at one.
     */
    private static final int WAKE_UP_ID = 2;
    /**
     * Kept so cancellation can pass the same PendingIntent. It is null until this process
     * schedules the alarm.
     */
    private static PendingIntent sPendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With App's value of 360000, the wake-up fires every six minutes.
        int interval = DaemonEnv.sWakeUpInterval;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(WAKE_UP_ID,
                    new ComponentName(this, JobSchedulerService.class)).setPeriodic(interval).build());
        } else {
            // The first alarm fires one interval from now, then repeats at that interval.
            sPendingIntent = PendingIntent.getBroadcast(this, WAKE_UP_ID, new Intent(this, WakeUpReceiver.class), 0);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + interval, interval, sPendingIntent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static and uses DaemonEnv.sApp, so it can be called without an instance. Before API 21 it
     * cancels only if this process set the alarm.
     */
    public static void cancelJobAlarmSub() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((JobScheduler) DaemonEnv.sApp.getSystemService(JOB_SCHEDULER_SERVICE)).cancel(WAKE_UP_ID);
        } else if (sPendingIntent != null) {
            ((AlarmManager) DaemonEnv.sApp.getSystemService(ALARM_SERVICE)).cancel(sPendingIntent);
        }
    }
}
