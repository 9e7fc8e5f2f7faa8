/*
 * Runs as a scheduled job that restarts the service class registered in DaemonEnv, and does
 * nothing until DaemonEnv is initialized.
 */
package com.solsarex.livewallpaper.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * Android 5.0以上通过JobScheduler保活
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if(DaemonEnv.sInitialized){
            DaemonEnv.startServiceMayBind(DaemonEnv.sServiceClass);
        }

        // False means the work ends inside onStartJob, so nothing is left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
