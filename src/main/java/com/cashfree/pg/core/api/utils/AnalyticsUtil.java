/*
 * Writes user events to an analytics store opened by init. addEvent records the device's network
 * type and available memory, serialises any params to JSON, and stamps a random id and the current
 * time. It then queues the row on one background thread, so writes run in call order. Until init
 * has run, events are silently dropped.
 */
package com.cashfree.pg.core.api.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.google.android.gms.internal.firebase_auth_api.ValuePair;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import analytics.AnalyticsDatabase;
import analytics.UserEventRow;
import app.dispatch.TaskRunnable;

/**
 * Records the screens' user events in the analytics store, off the UI thread.
 */
public final class AnalyticsUtil {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private static Context context;
    /**
     * Both fields are replaced together under the class lock that addEvent also takes, so addEvent
     * never sees one without the other.
     */
    private static ValuePair store;

    private AnalyticsUtil() {
    }

    /**
     * Opens the store of the context's application, once per application.
     */
    public static synchronized void init(Context appContext) {
        // Keeping the application context, not the caller, holds no activity alive.
        Context app = appContext.getApplicationContext();
        // Compared by identity, so calls from any activity of the same application keep the open
        // store, while a different application context opens a new one.
        if (app != context) {
            context = app;
            store = new ValuePair(new AnalyticsDatabase(app), null);
        }
    }

    public static void addEvent(UserEvents event) {
        addEvent(event, null);
    }

    public static void addEvent(UserEvents event, Map params) {
        addEvent(event.name(), params);
    }

    public static synchronized void addEvent(String name, Map params) {
        if (store == null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        UserEventRow row = new UserEventRow(UUID.randomUUID().toString(), name,
                info == null ? "NONE" : info.getTypeName(), String.valueOf(memory.availMem),
                params == null ? null : new JSONObject(params).toString(), System.currentTimeMillis());
        EXECUTOR.execute(new TaskRunnable(21, store, row));
    }
}
