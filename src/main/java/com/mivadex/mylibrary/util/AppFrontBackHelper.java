/*
 * Tracks whether the app is in the foreground by counting started activities through an
 * Application lifecycle callback. It calls onFront when the count goes from 0 to 1 and onBack when
 * it returns to 0. The same callback also drives CoverageChecker: a pause schedules its delayed
 * check, and a create or resume cancels it. register attaches the listener and the callback;
 * unRegister removes the callback but keeps the listener reference.
 */
package com.mivadex.mylibrary.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper {

    /**
     * Null until register is called, and each callback checks for null before using it.
     */
    private OnAppStatusListener mOnAppStatusListener;

    public void register(Application application, OnAppStatusListener appStatusListener) {
        this.mOnAppStatusListener = appStatusListener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Counts started activities minus stopped ones. Example: A starts (1, onFront), B starts
        // (2), A stops (1), so moving between activities never reports the app as in the
        // background.
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            //onActivityCreated生命周期的时候就删除消息，主要是为了旋转屏幕时不要执行delayed
            CoverageChecker.getInstance(activity).removeNotify();
        }
        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            //数值从0变到1说明是从后台切到前台
            if (activityStartCount == 1) {
                //从后台切到前台
                if(mOnAppStatusListener!=null){
                    mOnAppStatusListener.onFront();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            //onResume生命周期的时候再次删除消息
            CoverageChecker.getInstance(activity).removeNotify();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            //onPaused的时候才触发delayed
            CoverageChecker.getInstance(activity).delayNotify(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            //数值从1到0说明是从前台切到后台
            if (activityStartCount == 0) {
                //从前台切到后台
                if(mOnAppStatusListener!=null){
                    mOnAppStatusListener.onBack();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }


    };

    /**
     * Both methods are called from the activity lifecycle callbacks, which the framework delivers
     * on the main thread.
     */
    public interface OnAppStatusListener {
        void onFront();
        void onBack();
    }
}
