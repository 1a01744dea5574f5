// Stand-in for the viewfinderview library's ViewfinderView: not the library's code. zxing-lite
// 3.2.0's scanning activity only finds it by id in the scan layout and keeps it as this type, so
// this is a plain View with the constructor layout inflation uses; it draws nothing.
package com.king.view.viewfinderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
