/*
 * Shows a full-screen splash: a layout chosen by the caller is inflated into one container, while
 * showHotSplash runs an ad in the other. Callers open it through start, which passes the layout ID
 * as an extra. When the ad callback fires, a main-event broadcast is sent and the activity
 * finishes.
 */
package com.mivadex.mylibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.mivadex.mylibrary.R
import com.mivadex.mylibrary.bean.messageEvent.MessageEvent
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils

/**
 * 描述: 热启动广告页
 */
class HotSplashActivity : BaseAdActivity() {
    /**
     * Looked up lazily, so it must not be read before setContentView in onCreate, since the view
     * only exists after that.
     */
    val splash_container: FrameLayout by lazy {
        findViewById<FrameLayout>(R.id.splash_container)
    }


    val splash_ad_container: FrameLayout by lazy {
        findViewById(R.id.splash_ad_container)
    }


    companion object {
        fun start(context: Context, layoutResId: Int) {
            val intent = Intent(context, HotSplashActivity::class.java)
            intent.putExtra("layout_id", layoutResId)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_splash)
        StatusBarUtils.setDarkMode(window)
        StatusBarUtils.setStatusBarColor(
            window,
            ContextCompat.getColor(this, android.R.color.transparent),
            0
        )
        //获取布局ID参数
        val layoutId = intent.getIntExtra("layout_id", R.layout.activity_hot_splash)

        // 动态加载布局
        val layoutInflater = LayoutInflater.from(this)
        // attachToRoot is false and the view is added on the next line, so its layout params are
        // built for the container.
        val customView = layoutInflater.inflate(layoutId, splash_container, false)
        splash_container.addView(customView)


        showHotSplash(this, splash_ad_container) {
            val intent = Intent("com.mivadex.MAIN_EVENT")
            intent.putExtra("event_type", MessageEvent.TYPE_EVENT_MAIN2)
            intent.putExtra("event_data", 1)
            sendBroadcast(intent)
            finish()

        }
    }


}
