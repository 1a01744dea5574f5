/*
 * Displays the image-selection layout under a transparent status bar with dark status-bar content,
 * and holds no other logic.
 */
package com.mivadex.app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mivadex.app.R;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

public class ImageSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);

        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);
    }

}
