/*
 * Broadcast receivers that either cancel the watchdog's job and alarm or restart the service class
 * stored in DaemonEnv once it is initialized; the nested receiver only restarts.
 */
package com.solsarex.livewallpaper.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeUpReceiver extends BroadcastReceiver {
    protected static final String ACTION_CANCEL_JOB_ALARM_SUB = "com.solsarex.livewallpaper.CANCEL_JOB_ALARM_SUB";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this exact action cancels; any other action or a null intent leads to a restart.
        if (intent != null && ACTION_CANCEL_JOB_ALARM_SUB.equals(intent.getAction())) {
            WatchDogService.cancelJobAlarmSub();
        }else{
            if(DaemonEnv.sInitialized){
                DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
            }
        }
    }

    public static class WakeUpAutoStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(DaemonEnv.sInitialized){
                DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
            }
        }
    }
}
