/*
 * Shows an about screen with a transparent dark status bar, the app version name and the current
 * user's channel remark, plus a back button that finishes the activity. Tapping the channel text
 * repeatedly copies the device identifier to the clipboard.
 */
package com.mivadex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivadex.app.R;
import com.mivadex.app.data.UserHolder;
import com.mivadex.mylibrary.util.Util;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

public class AboutActivity extends AppCompatActivity {
    /**
     * Counts taps on the channel text. It lives on the activity instance, so it starts again at
     * zero whenever the activity is recreated.
     */
    int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView versionName = findViewById(R.id.versionName);
        versionName.setText(AppUtils.getAppVersionName());

        TextView channel = findViewById(R.id.channel);
        channel.setText(UserHolder.INSTANCE.getUser().getChannelRemark());

        channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps one to ten only raise the count from 0 to 10. The eleventh tap shows the
                // toast, copies the identifier and resets to 0, so each further eleven taps copy
                // again.
                if (clickCount == 10) {
                    ToastUtils.showShort("复制成功");
                    Util.copyStr(getBaseContext(), UserHolder.INSTANCE.getDeviceId());
                    clickCount = 0;
                } else {
                    clickCount++;
                }
            }
        });
    }
}
