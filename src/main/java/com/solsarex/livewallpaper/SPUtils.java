/*
 * Every caller gets one private preferences file named after the application ID. It goes through
 * DaemonEnv.sApp, so it works only after DaemonEnv.initialize.
 */
package com.solsarex.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsarex.livewallpaper.service.DaemonEnv;

public class SPUtils {
    public static SharedPreferences getInstance() {
        return DaemonEnv.sApp.getSharedPreferences(BuildConfig.APPLICATION_ID, Context.MODE_PRIVATE);
    }
}
