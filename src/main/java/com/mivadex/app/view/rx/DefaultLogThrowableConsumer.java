/*
 * Logs each Throwable it receives through PopupLog.e under a fixed tag, so it can serve as an
 * RxJava error consumer; the no-arg constructor uses "DefaultLogThrowableConsumer" as the tag,
 * since the class is final.
 */
package com.mivadex.app.view.rx;

import io.reactivex.functions.Consumer;

import razerdp.util.log.PopupLog;

public final class DefaultLogThrowableConsumer implements Consumer<Throwable> {

    private String TAG;

    public DefaultLogThrowableConsumer() {
        TAG = getClass().getSimpleName();
    }

    public DefaultLogThrowableConsumer(String tag) {
        TAG = tag;
    }

    public void accept(Throwable t) throws Exception {
        PopupLog.e(TAG, t);
    }
}
