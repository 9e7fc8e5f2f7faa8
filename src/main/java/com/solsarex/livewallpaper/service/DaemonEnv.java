/*
 * Holds static settings for the whole process: the application context, the main service class and
 * the wake-up interval. initialize must run first (App.onCreate does this). Until then
 * startServiceMayBind does nothing, while stopService and other readers of sApp depend on it being
 * set. startServiceMayBind starts a service every time but binds it only once per class, and binds
 * again when the connection drops.
 */
package com.solsarex.livewallpaper.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

public final class DaemonEnv {
    public static Context sApp;
    public static Class<? extends Service> sServiceClass;
    public static int sWakeUpInterval;
    public static boolean sInitialized;
    /**
     * Classes with a live binding. This keeps repeated starts from opening more connections.
     */
    private static final Set<Class<?>> BOUND = new HashSet<>();

    public static void initialize(Context app, Class<? extends Service> serviceClass, Integer wakeUpInterval) {
        sApp = app;
        sServiceClass = serviceClass;
        // The Integer is unboxed here, so a null interval throws NullPointerException.
        sWakeUpInterval = wakeUpInterval;
        sInitialized = true;
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (!sInitialized) return;
        Intent intent = new Intent(sApp, serviceClass);
        sApp.startService(intent);
        // add returns false when the class is already present. In that case the service is still
        // started, but it is not bound again.
        if (!BOUND.add(serviceClass)) return;
        sApp.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The class is removed first; otherwise the recursive add would fail and the
                // rebind would be skipped.
                BOUND.remove(serviceClass);
                startServiceMayBind(serviceClass);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sends the cancel action to WakeUpReceiver, then stops the configured main service.
     */
    public static void stopService() {
        sApp.sendBroadcast(new Intent(WakeUpReceiver.ACTION_CANCEL_JOB_ALARM_SUB));
        sApp.stopService(new Intent(sApp, sServiceClass));
    }
}
