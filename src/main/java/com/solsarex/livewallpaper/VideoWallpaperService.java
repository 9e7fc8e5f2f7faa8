/*
 * Plays a bundled video on a loop as a live wallpaper, with sound switched on or off at runtime.
 * onStartCommand either stops the service, once the static stop flag is set, or has DaemonEnv
 * start and bind WatchDogService. Each engine owns its MediaPlayer from surface creation to
 * surface destruction. It also listens for an intent action equal to the application ID to change
 * volume.
 */
package com.solsarex.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.solsarex.livewallpaper.service.DaemonEnv;
import com.solsarex.livewallpaper.service.WatchDogService;

public class VideoWallpaperService extends WallpaperService {
    /**
     * Static and shared by the whole process. Nothing shown resets it, so after stopService every
     * later start stops the service.
     */
    public static boolean sShouldStopService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
        } else {
            DaemonEnv.startServiceMayBind(WatchDogService.class);
        }
        // START_STICKY asks the system to recreate the service after it is killed, and that
        // re-enters this method.
        return START_STICKY;
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * The flag is set before stopping, so any later restart of this service calls stopSelf instead
     * of re-arming the watchdog.
     */
    public static void stopService() {
        sShouldStopService = true;
        DaemonEnv.stopService();
    }

    class VideoEngine extends Engine {
        MediaPlayer mPlayer;
        private final BroadcastReceiver mVoiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra defaults to 111, so only an explicit 110 mutes. Any other value
                // turns sound on.
                setVolume(intent.getIntExtra("action", 111) != 110);
            }
        };

        private void setVolume(boolean on) {
            mPlayer.setVolume(on ? 1 : 0, on ? 1 : 0);
        }

        /**
         * The player is created here and not in the engine constructor, because it needs the
         * surface to render to.
         */
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            mPlayer = MediaPlayer.create(VideoWallpaperService.this, R.raw.video);
            mPlayer.setSurface(holder.getSurface());
            mPlayer.setLooping(true);
            // Initial volume comes from the preference MainActivity writes, so a muted setting
            // holds for new surfaces.
            setVolume(SPUtils.getInstance().getBoolean("key_voice_on", true));
            registerReceiver(mVoiceReceiver, new IntentFilter(BuildConfig.APPLICATION_ID));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                mPlayer.start();
            } else {
                mPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The receiver is unregistered before release, so a late volume broadcast cannot reach
            // a released player.
            unregisterReceiver(mVoiceReceiver);
            mPlayer.release();
        }
    }
}
