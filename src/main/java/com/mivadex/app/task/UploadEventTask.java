package com.mivadex.app.task;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * ThreadUtils task whose doInBackground returns null and whose callbacks are all empty, so running
 * it does no work.
 */
public class UploadEventTask extends ThreadUtils.Task {

    /**
     * Do the task in the background.
     *
     * @return The result of task.
     * @throws Throwable If an exception is thrown, {@link #onFail(Throwable)} will be called.
     */
    @Override
    public Object doInBackground() throws Throwable {
        return null;
    }

    /**
     * Do the task after completion of the doInBackground.
     *
     * @param result The result of task.
     */
    @Override
    public void onSuccess(Object result) {

    }

    /**
     * Do the task if canceled.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Do the task if it failed.
     *
     * @param t The throwable.
     */
    @Override
    public void onFail(Throwable t) {

    }
}
