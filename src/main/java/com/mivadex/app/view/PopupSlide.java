package com.mivadex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.mivadex.app.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Banner that slides in at the top of the screen with a message, such as the reason for a
 * permission request, while the system dialog is open. The background is not dimmed.
 */
public class PopupSlide extends BasePopupWindow {

    private static final long ANIMATION_DURATION = 300;

    public PopupSlide(Context context, String msg) {
        super(context);
        setContentView(R.layout.customer_snackview);
        setPopupGravity(Gravity.TOP);
        setBackgroundColor(Color.TRANSPARENT);
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(msg);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return slide(-1f, 0f);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return slide(0f, -1f);
    }

    /**
     * Vertical move measured in heights of the popup itself: -1 is fully above its place.
     */
    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
