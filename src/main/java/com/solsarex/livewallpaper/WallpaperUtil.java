/*
 * Switches the system wallpaper to this app's video live wallpaper, starts and stops its service,
 * and checks which wallpaper is active. setLiveWallpaper clears the current wallpaper and stops
 * the service before it opens the system picker. startWallpaperService clears the stop flag,
 * starts the service through DaemonEnv, then broadcasts the saved sound setting. Both sound
 * broadcasts share one intent action and carry code 110 or 111.
 */
package com.solsarex.livewallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;

import com.solsarex.livewallpaper.service.DaemonEnv;

import java.io.IOException;

public class WallpaperUtil {
    /**
     * 启动动态壁纸
     * @param activity
     */
    public static void setLiveWallpaper(Activity activity, int requestCode){
        // Clearing resets the current wallpaper; a failure here is only logged, so the picker
        // below still opens.
        try {
            WallpaperManager manager = WallpaperManager.getInstance(activity);
            manager.clear();
            stopWallpaperService();
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            Intent intent = new Intent();
            // Above API 15 the preview screen for this exact service opens directly; older
            // versions only get the general live wallpaper chooser.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(activity.getApplicationContext().getPackageName(),
                                VideoWallpaperService.class.getCanonicalName()));

            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            // The picker's outcome comes back to the caller's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动动态壁纸服务
     * @param context
     */
    public static void startWallpaperService(Context context){
        // The flag is cleared before the start request, so it is already false when the service
        // begins.
        VideoWallpaperService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(VideoWallpaperService.class);
        Log.e("tag", "start service");

        // Sound counts as on when the "key_voice_on" preference was never saved.
        if(SPUtils.getInstance().getBoolean("key_voice_on", true)){
            voiceNormal(context);
        }else{
            voiceSilence(context);
        }
    }

    /**
     * 停止动态壁纸服务
     */
    public static void stopWallpaperService(){
        VideoWallpaperService.stopService();
    }

    /**
     * 静音
     * @param context
     */
    public static void voiceSilence(Context context){
        // The extra "action" tells the two sound broadcasts apart: 110 here mutes, and 111 turns
        // sound on.
        Intent intent = new Intent("com.solsarex.livewallpaper");
        intent.putExtra("action", 110);
        context.sendBroadcast(intent);
    }

    /**
     * 非静音
     * @param context
     */
    public static void voiceNormal(Context context){
        Intent intent = new Intent("com.solsarex.livewallpaper");
        intent.putExtra("action", 111);
        context.sendBroadcast(intent);
    }

    /**
     * 检测当前壁纸是否是自己的
     * @return
     */
    public static boolean wallpaperIsUsed(Context context){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        boolean result = false;
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();

        // getWallpaperInfo gives null for a static image wallpaper, so only a live wallpaper can
        // match, and both its package and its service class must be this app's
        // VideoWallpaperService.
        if (info != null){
            if (info.getPackageName().equals(context.getPackageName()) &&
                    info.getServiceName().equals(VideoWallpaperService.class.getCanonicalName())){
                result = true;
            }
        }

        return result;
    }

    public static Bitmap getDefaultWallpaper(Context context){
        //动态可以用MediaMetadataRetriever获取第一帧视频,静态直接使用桌面壁纸
        if(isLivingWallpaper(context)){

        }

        // Returns the current wallpaper drawable's bitmap whatever isLivingWallpaper reported.
        BitmapDrawable drawable = (BitmapDrawable) WallpaperManager.getInstance(context).getDrawable();
        return drawable.getBitmap();
    }

    /**
     * 是否是动态壁纸
     * @param context
     * @return
     */
    public static boolean isLivingWallpaper(Context context){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        WallpaperInfo info = wallpaperManager.getWallpaperInfo();
        // True for any live wallpaper, not only this app's; wallpaperIsUsed checks for this app's
        // service.
        return info != null;
    }
}
