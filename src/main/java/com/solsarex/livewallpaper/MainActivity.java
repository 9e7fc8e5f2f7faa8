/*
 * Main screen with a button that opens the wallpaper picker and a checkbox that turns the
 * wallpaper's sound on or off. The checkbox state is saved under "key_voice_on", with a default of
 * true, which is the same key the engine reads. When the picker returns and this wallpaper is
 * active, the activity starts the wallpaper service, and that service then starts the keep-alive
 * chain.
 */
package com.solsarex.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

public class MainActivity extends Activity {
    /**
     * Matched against requestCode in onActivityResult, so results from other launches are ignored.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.set_wallpaper).setOnClickListener(v -> WallpaperUtil.setLiveWallpaper(this, REQUEST_CODE));
        CheckBox voice = findViewById(R.id.voice);
        // The stored state is set before the listener is attached, so restoring it does not write
        // the preference or change the volume.
        voice.setChecked(SPUtils.getInstance().getBoolean("key_voice_on", true));
        voice.setOnCheckedChangeListener((button, on) -> {
            // Saving the value means engines created later start with the chosen volume. The
            // WallpaperUtil call then adjusts an engine that is already running.
            SPUtils.getInstance().edit().putBoolean("key_voice_on", on).apply();
            if (on) {
                WallpaperUtil.voiceNormal(this);
            } else {
                WallpaperUtil.voiceSilence(this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Only whether this wallpaper is actually in use decides, so
        // backing out of the picker leaves the service unstarted.
        if (requestCode == REQUEST_CODE && WallpaperUtil.wallpaperIsUsed(this)) {
            WallpaperUtil.startWallpaperService(this);
        }
    }
}
