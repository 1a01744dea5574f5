/*
 * Appends timestamped, typed and tagged log lines to one text file in the app's internal files
 * directory, and reads them back either whole or filtered by type. init must run first with a
 * Context, because until then every save, read and clear call returns early; passing false to init
 * turns saving off. The static context and flag serve the single instance handed out by
 * getInstance. Writes are synchronized, but reads and deletes are not.
 */
package com.mivadex.mylibrary.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogStorageManager {
    
    private static final String LOG_FILE_NAME = "ad_wrapper_logs.txt";
    private static Context mContext;
    private static LogStorageManager instance;
    /**
     * Saving is on by default, but nothing is written before init supplies a Context.
     */
    private static boolean isLogEnabled = true;
    
    /**
     * SimpleDateFormat is not thread-safe, and this instance is used only inside the synchronized
     * saveLog.
     */
    private SimpleDateFormat dateFormat;
    
    public static void init(Context context, boolean enable) {
        mContext = context;
        isLogEnabled = enable;
    }
    
    private LogStorageManager() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
    
    public static LogStorageManager getInstance() {
        if (instance == null) {
            instance = new LogStorageManager();
        }
        return instance;
    }
    
    public synchronized void saveLog(LogType type, String tag, String message) {
        if (mContext == null) {
            return;
        }
        if (!isLogEnabled) {
            return;
        }
        // The message also goes to logcat through LogUtils before the file write.
        LogUtils.d(tag, message);
        
        File logFile = new File(mContext.getFilesDir(), LOG_FILE_NAME);
        // Append mode (true) keeps earlier lines, and try-with-resources closes the writer after
        // each entry. A written line reads "<date time> [TYPE] [tag] message".
        try (FileWriter fileWriter = new FileWriter(logFile, true)) {
            fileWriter.append(dateFormat.format(new Date()))
                    .append(" [").append(type.getTypeName()).append("] ")
                    .append("[").append(tag).append("] ")
                    .append(message)
                    .append("\n");
        } catch (IOException e) {
            // A write failure only prints the stack trace, and the caller gets no signal.
            e.printStackTrace();
        }
    }
    
    public void saveLog(String tag, String message) {
        saveLog(LogType.OTHER, tag, message);
    }
    
    public String readLogs() {
        return readLogs(LogType.ALL);
    }
    
    public String readLogs(LogType filterType) {
        if (mContext == null) {
            return "";
        }
        File logFile = new File(mContext.getFilesDir(), LOG_FILE_NAME);
        if (!logFile.exists()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(logFile))) {
            StringBuilder content = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (filterType == LogType.ALL) {
                    content.append(line).append("\n");
                } else if (line.contains("[" + filterType.getTypeName() + "]")) {
                    content.append(line).append("\n");
                }
            }
            return content.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // A missing context, a missing file and a read error all give the same empty string.
            return "";
        }
    }
    
    public void clearLogs() {
        if (mContext == null) {
            return;
        }
        try {
            File logFile = new File(mContext.getFilesDir(), LOG_FILE_NAME);
            if (logFile.exists()) {
                // The result of delete is ignored, and the next saveLog creates the file again.
                logFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
