/*
 * Schedules a delayed check on the main thread when an activity pauses, and cancels it when an
 * activity is created or resumed, so the check runs only if no activity comes back within 500 ms.
 * All callers share one instance, which holds the application context. isQuit marks a pending
 * check, and hintTask calls showCoveredHint only while that flag is still set.
 */
package com.mivadex.mylibrary.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class CoverageChecker {

    private static final String TAG = "CoverageChecker";
    private Context mContext;

    private boolean isQuit = false; //app是否已经退出

    @SuppressLint("StaticFieldLeak")
    private static CoverageChecker INSTANCE;
    private Handler handler;
    private Runnable hintTask;

    private CoverageChecker(Context context) {
        // Keeps the application context rather than the activity passed in, so the static instance
        // does not hold an activity.
        this.mContext = context.getApplicationContext();
        // Bound to the main looper, so the hint task runs on the UI thread whichever thread
        // scheduled it.
        this.handler = new Handler(Looper.getMainLooper());
        this.hintTask = new Runnable() {
            @Override
            public void run() {
                // Checks the flag again at run time, so a removeNotify that has cleared it stops
                // the hint even if the task was already due.
                if (CoverageChecker.this.isQuit()) {
                    CoverageChecker.this.showCoveredHint();
                }
            }
        };
    }


    public static CoverageChecker getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CoverageChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CoverageChecker(context);
                }
            }
        }

        if (INSTANCE.mContext == null) {
            INSTANCE.mContext = context.getApplicationContext();
        }

        return INSTANCE;
    }

    public boolean isQuit() {
        return this.isQuit;
    }

    public void setQuit(boolean isQuit) {
        this.isQuit = isQuit;
    }

    public synchronized void delayNotify(Activity activity) {
        if (!isNeedNotify(activity)) {
            return;
        }
        this.setQuit(true);
        // Removing the task first keeps at most one pending: repeated pauses restart the 500 ms
        // wait instead of queuing several tasks.
        this.handler.removeCallbacks(this.hintTask);
        this.handler.postDelayed(this.hintTask, 500);
    }

    public synchronized void removeNotify() {
        // Does nothing when no check is pending.
        if (this.isQuit()) {
            this.setQuit(false);
            this.handler.removeCallbacks(this.hintTask);
        }
    }

    /**
     * Only null activities are rejected here, because Class.getName returns a non-empty name for
     * any class.
     */
    public synchronized boolean isNeedNotify(Activity activity) {
        if (activity == null) {
            return false;
        }

        String activityName = activity.getClass().getName();
        if (TextUtils.isEmpty(activityName)) {
            return false;
        }

        return true;
    }

    public void showCoveredHint() {
    }

}
