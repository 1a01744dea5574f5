/*
 * Image view that always stays square: it lets the normal measure pass run, then sets the measured
 * height to the measured width, so whatever height the layout asks for has no effect on the final
 * size.
 */
package com.mivadex.app.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Square image view: its height always equals the measured width.
 */
public class WEqualsHImageView extends AppCompatImageView {

    public WEqualsHImageView(Context context) {
        super(context);
    }

    public WEqualsHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WEqualsHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is read only after super.onMeasure, because only then does it hold this pass's
        // width.
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
