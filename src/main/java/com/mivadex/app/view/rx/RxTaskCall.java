/*
 * doInBackground produces a value and onResult receives it; onError ignores errors unless
 * overridden.
 */
package com.mivadex.app.view.rx;

public abstract class RxTaskCall<T> {

    public abstract T doInBackground();

    public abstract void onResult(T t);

    public void onError(Throwable ex) {

    }

}
