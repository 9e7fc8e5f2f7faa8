/*
 * Registers VideoWallpaperService with DaemonEnv at process start, with a wake-up interval of 6 ×
 * 60 × 1000 = 360000 ms.
 */
package com.solsarex.livewallpaper;

import android.app.Application;

import com.solsarex.livewallpaper.service.DaemonEnv;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DaemonEnv.initialize(this, VideoWallpaperService.class, 6 * 60 * 1000);
    }
}
