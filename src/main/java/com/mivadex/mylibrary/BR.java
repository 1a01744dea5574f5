/*
 * Holds two int constants: _all as 0 and feedback as 1.
 */
package com.mivadex.mylibrary;

public class BR {
    public static final int _all = 0;
    public static final int feedback = 1;

    public BR() {
    }
}
