/*
 * Robolectric tests of the wallpaper flow and the keep-alive chain. The started helper clears
 * recorded service starts, runs an action, runs any work queued on the main looper, and reports
 * which service was started. The first test checks that picking the wallpaper starts the service
 * only once the component is really set. The second test checks playback and volume, the watchdog
 * job, restarts from each wake-up source, and that nothing restarts after stopping or
 * uninitializing.
 */
package com.solsarex.livewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.*;
import com.solsarex.livewallpaper.service.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the short class name of the first service started, or null. Idling is needed so
     * queued broadcasts and callbacks reach their receivers before the check.
     */
    private String started(Runnable action) {
        shadowOf(app).clearStartedServices();
        action.run();
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedService();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    @Test
    public void start() throws Exception {
        Activity activity = setupActivity(MainActivity.class);
        Bitmap screen = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(screen));
        // Saves a render of the activity to target/screen.png for visual inspection. Nothing
        // asserts on it.
        screen.compress(Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream("target/screen.png"));
        activity.findViewById(R.id.set_wallpaper).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        Runnable result = () -> shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, null);
        // The same OK result before the wallpaper is set must start nothing, because MainActivity
        // checks wallpaper use and ignores resultCode.
        assertFalse(started(result) != null || WallpaperUtil.isLivingWallpaper(app));
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Sets the component the preview intent requested, which needs the granted permission. The
        // same result then starts the service.
        WallpaperManager.getInstance(app).setWallpaperComponent(
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(".VideoWallpaperService", started(result));
    }

    @Test
    public void servicePlaysClipAndIsKeptAliveUntilStopped() {
        // Robolectric needs media info for any source before MediaPlayer.create can succeed. Here
        // that is a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoWallpaperService service = setupService(VideoWallpaperService.class);
        VideoWallpaperService.VideoEngine engine = (VideoWallpaperService.VideoEngine) service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        assertTrue(engine.mPlayer.isPlaying() && engine.mPlayer.isLooping());
        // Left volume 1 relies on the voice preference still being at its default of true.
        assertEquals(1, shadowOf(engine.mPlayer).getLeftVolume(), 0);
        // Clicking turns the checkbox off. The engine changes volume only through its receiver, so
        // a 0 after idling shows the broadcast arrived.
        setupActivity(MainActivity.class).findViewById(R.id.voice).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, shadowOf(engine.mPlayer).getLeftVolume(), 0);
        // While the stop flag is clear, starting the wallpaper service starts the watchdog.
        assertEquals(".service.WatchDogService", started(() -> service.onStartCommand(null, 0, 1)));
        setupService(WatchDogService.class).onStartCommand(null, 0, 1);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        // Expects exactly one pending job, the one under WAKE_UP_ID.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        // The three wake-up sources: the job callback, and the user-present and boot broadcasts.
        // Each must start the wallpaper service again.
        Runnable[] wakeUps = {() -> new JobSchedulerService().onStartJob(null),
                () -> app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT)),
                () -> app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED))};
        for (Runnable wakeUp : wakeUps) assertEquals(".VideoWallpaperService", started(wakeUp));

        WallpaperUtil.stopWallpaperService();
        // After stopping, the static flag makes onStartCommand stop itself instead of starting the
        // watchdog, and the job is cancelled.
        assertNull(started(() -> service.onStartCommand(null, 0, 2)));
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        // Clearing sInitialized makes startServiceMayBind return early, so even a boot broadcast
        // starts nothing.
        DaemonEnv.sInitialized = false;
        assertNull(started(wakeUps[2]));
    }
}
