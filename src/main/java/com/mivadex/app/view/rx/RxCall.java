/*
 * Single-method callback that receives one value of type T.
 */
package com.mivadex.app.view.rx;

public interface RxCall<T> {
    void onCall(T value);
}
