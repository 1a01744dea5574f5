/*
 * Builds one shared Retrofit client for the base URL from Const.getAppUrl() and sends three
 * asynchronous requests through IApi, each taking a ReqOadiInfo and reporting a
 * ResultBaseBean<AppData> to the caller's Callback. HTTP traffic is logged at body level through
 * HttpLogger into LogStorageManager as NETWORK entries, so it reaches the log file only after
 * LogStorageManager.init has run.
 */
package com.mivadex.mylibrary.util;

import com.blankj.utilcode.util.LogUtils;
import com.mivadex.mylibrary.Const;
import com.mivadex.mylibrary.bean.AppData;
import com.mivadex.mylibrary.bean.ReqOadiInfo;
import com.mivadex.mylibrary.bean.ResultBaseBean;
import com.mivadex.mylibrary.bean.api.IApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    static Retrofit retrofit;
    /**
     * This runs when the class is first loaded, so retrofit exists before any request method runs.
     */
    static IApi request = newInstance().create(IApi.class);

    public static Retrofit newInstance() {
        // A new interceptor is made on every call but is used only while retrofit is still null;
        // later calls return the existing instance.
        HttpLoggingInterceptor httpLoggingInterceptor  = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor .setLevel(HttpLoggingInterceptor.Level.BODY); // 设置日志打印的级别
        if(retrofit==null){
            // Uses a 30-second connect timeout, and as a network interceptor the logger sees
            // requests as they are actually sent.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addNetworkInterceptor(httpLoggingInterceptor);
            retrofit = new Retrofit.Builder()
                    .baseUrl(Const.getAppUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit ;
    }

    /**
     * 应用准许狀態
     */
    public static void appListingStatus(ReqOadiInfo reqOadiInfo, Callback<ResultBaseBean<AppData>> callback) {
        // enqueue runs the call in the background and reports the response or failure to callback.
        request.appListingStatus(reqOadiInfo).enqueue(callback);
    }

    public static void tCszjydUserReport(ReqOadiInfo reqOadiInfo, Callback<ResultBaseBean<AppData>> callback) {
        request.tCszjydUserReport(reqOadiInfo).enqueue(callback);
    }

    public static void tCszjydFeedbackEcpm(ReqOadiInfo reqOadiInfo, Callback<ResultBaseBean<AppData>> callback) {
        LogUtils.d("tCszjydFeedbackEcpm", GsonUtil.toJson(reqOadiInfo));
        request.tCszjydFeedbackEcpm(reqOadiInfo).enqueue(callback);
    }

    public static class HttpLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            // Each line OkHttp logs is saved with the app name from AdWrapperInit as its tag.
            LogStorageManager.getInstance().saveLog(LogType.NETWORK, AdWrapperInit.getInstance().getAppName(), message);
        }
    }
}
