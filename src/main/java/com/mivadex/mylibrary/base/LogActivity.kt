/*
 * Shows stored log text, optionally filtered by one LogType, with buttons to go back and to clear
 * all logs. currentLogType holds the selection, and choosing an entry in the dialog updates it.
 * updateLogDisplay then rereads logs from LogStorageManager and refreshes both the text and the
 * selector label, so every filter change and every clear goes through that method.
 */
package com.mivadex.mylibrary.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.mivadex.mylibrary.R
import com.mivadex.mylibrary.util.LogStorageManager
import com.mivadex.mylibrary.util.LogType
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils

class LogActivity : AppCompatActivity() {

    private var tvLogTypeSelector: TextView? = null
    var tvLogText: TextView? = null
    /**
     * Starts at ALL, so the first display reads every log without a type filter.
     */
    private var currentLogType = LogType.ALL

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LogActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log)
        StatusBarUtils.setDarkMode(window)
        StatusBarUtils.setStatusBarColor(
            window,
            ContextCompat.getColor(this, android.R.color.transparent),
            0
        )
        findViewById<View>(R.id.iv_return).setOnClickListener { finish() }

        findViewById<View>(R.id.iv_clear).setOnClickListener {
            // Storage is cleared before the reread, so the view then shows the empty result.
            LogStorageManager.getInstance().clearLogs()
            updateLogDisplay()
        }

        tvLogTypeSelector = findViewById(R.id.tv_log_type_selector)
        tvLogTypeSelector?.setOnClickListener {
            showLogTypeSelectionDialog()
        }
        tvLogText = findViewById(R.id.tv_log_text)
        updateLogDisplay()
    }

    private fun showLogTypeSelectionDialog() {
        val types = LogType.values()
        val typeNames = types.map { it.typeName }.toTypedArray()
        // This is the position in values() order, which is the same order as typeNames, so the
        // current filter appears checked.
        val currentIndex = types.indexOf(currentLogType)

        AlertDialog.Builder(this)
            .setTitle("选择日志类型")
            .setSingleChoiceItems(typeNames, currentIndex) { dialog, which ->
                currentLogType = types[which]
                updateLogTypeDisplay()
                updateLogDisplay()
                dialog.dismiss()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun updateLogTypeDisplay() {
        tvLogTypeSelector?.text = "${currentLogType.typeName}日志 ▼"
    }

    /**
     * ALL uses the unfiltered readLogs, while any other type is passed to readLogs as a filter.
     * The result replaces the text view's content in full, and then the label is refreshed.
     */
    private fun updateLogDisplay() {
        val logs =
            when (currentLogType) {
                LogType.ALL -> LogStorageManager.getInstance().readLogs()
                else -> LogStorageManager.getInstance().readLogs(currentLogType)
            }
        tvLogText?.text = logs
        updateLogTypeDisplay()
    }
}
