/*
 * Shows one help article chosen by the integer "type" extra. It fills a title and a body text view
 * from fixed strings and string resources, with a transparent status bar and a back button that
 * finishes the activity.
 */
package com.mivadex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mivadex.app.R;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

public class ContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra falls back to 0, the first article. Values other than 0 to 3 match no
        // case, so both views keep whatever the layout gave them.
        int type = getIntent().getIntExtra("type", 0);
        switch (type) {
            case 0:
                tvTitle.setText("什么是换机");
                tvContent.setText(R.string.str_content1);
                break;
            case 1:
                tvTitle.setText("为什么会扫码/连接失败");
                tvContent.setText(R.string.str_content2);
                break;
            case 2:
                tvTitle.setText("如何安装" + getString(R.string.app_name) + "应用");
                // The body resource is a format string, so the app name is passed to it as an
                // argument as well as being joined into the title.
                tvContent.setText(getString(R.string.str_content3, getString(R.string.app_name)));
                break;
            case 3:
                tvTitle.setText("换机指南手册");
                tvContent.setText(R.string.str_content4);
                break;
        }

    }
}
