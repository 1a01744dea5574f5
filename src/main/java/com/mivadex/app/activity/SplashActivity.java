/*
 * Decides at launch whether and how the app may continue, from a remote config, then a device
 * report, then an optional consent dialog, before opening MainActivity. appListingStatus fetches
 * the config and falls back to a cached user when the server fails. oaidAppInfo gets the OAID and
 * hands it to tCszjydUserReport. Whether the consent dialog shows is decided by
 * UserHolder.isFirstAuthTips, and the dialog resumes the same chain, so each path ends in
 * startMainActivity or a process exit. UserHolder and MyApp's advertisement flag carry the state
 * between steps, which run in callbacks rather than in sequence.
 */
package com.mivadex.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mivadex.app.MainActivity;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.data.UserHolder;
import com.mivadex.mylibrary.util.GsonUtil;
import com.mivadex.mylibrary.util.Util;
import com.mivadex.mylibrary.base.BaseAdActivity;
import com.mivadex.mylibrary.bean.AppData;
import com.mivadex.mylibrary.bean.ReqOadiInfo;
import com.mivadex.mylibrary.bean.ResultBaseBean;
import com.mivadex.mylibrary.util.AdWrapperInit;
import com.mivadex.mylibrary.util.RetrofitUtils;
import com.mivadex.mylibrary.util.TTAdManagerHolder;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each blocking error ends in a non-cancellable dialog whose only button finishes the activity and
 * calls System.exit(0).
 */
public class SplashActivity extends BaseAdActivity {

    /**
     * Host view into which showColdSplash draws the launch ad; it must be found in onCreate before
     * any callback can reach startMainActivity.
     */
    FrameLayout splash_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);
        splash_container = findViewById(R.id.splash_container);

        // A random device user id is made once and reused on later launches; it identifies the
        // device in both requests and is shown in the consent dialog title.
        if (TextUtils.isEmpty(UserHolder.INSTANCE.getDeviceUserId())) {
            UserHolder.INSTANCE.saveDeviceUserId(Util.getRandomString());
        }
        // Flags for indexes 0, 1 and 2 are reset to true on every launch, not only the first.
        UserHolder.INSTANCE.saveInsertionTips(0, true);
        UserHolder.INSTANCE.saveInsertionTips(1, true);
        UserHolder.INSTANCE.saveInsertionTips(2, true);
        // AdWrapperInit needs the app name before setAppData or setReportData are called further
        // down the chain.
        AdWrapperInit.getInstance().setAppName(getString(R.string.app_name));

        // Starts the asynchronous chain; onCreate returns at once and every later step runs from a
        // callback.
        appListingStatus();

    }

    /**
     * Only app name, a fixed channel name and the device user id are sent here; the OAID is not
     * known yet at this stage.
     */
    private void appListingStatus() {
        ReqOadiInfo info = new ReqOadiInfo();
        info.setAppName(getString(R.string.app_name));
        info.setChannelName("oppo");
        info.setAppUserIp(UserHolder.INSTANCE.getDeviceUserId());

        LogUtils.d(GsonUtil.toJson(info));

        RetrofitUtils.appListingStatus(info, new Callback<ResultBaseBean<AppData>>() {
            @Override
            public void onResponse(Call<ResultBaseBean<AppData>> call, Response<ResultBaseBean<AppData>> response) {
                // A non-2xx response, a body whose isSuccess is false, or a missing data object
                // are all treated alike as no usable config.
                if (!response.isSuccessful() || !response.body().isSuccess() || response.body().data == null) {
                    // Without a cached user from an earlier successful fetch there is no ad app id
                    // to start with, so the only way out is exit.
                    if (UserHolder.INSTANCE.getUser() == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this)
                                .setTitle("提示")
                                .setMessage("本地没有配置/当前网络不可用")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SplashActivity.this.finish();
                                        System.exit(0);
                                    }
                                });
                        builder.setCancelable(false);
                        builder.create().show();
                    } else {
                        // 使用本地保存的配置
                        TTAdManagerHolder.init(MyApp.getmInstance(), UserHolder.INSTANCE.getUser().getKey_ADN_APP_ID());

                        // On the fallback path ads are switched off before the first consent
                        // dialog; once consent has been saved the flag is left as it is and the
                        // device report runs at once.
                        if (UserHolder.INSTANCE.isFirstAuthTips()) {
                            MyApp.getmInstance().setAdvertisement(false);
                            showWebViewDialog(false);
                        } else {
                            oaidAppInfo(2);
                        }
                    }

                    return;
                }

                // The fresh config replaces the cached one, so the next offline launch will use
                // these values.
                UserHolder.INSTANCE.saveUser(response.body().data);
                TTAdManagerHolder.init(MyApp.getmInstance(), response.body().data.getKey_ADN_APP_ID());

                // An advertStatus of "0" turns ads on; any other value, null included, turns them
                // off.
                MyApp.getmInstance().setAdvertisement("0".equals(response.body().data.getAdvertStatus()));
                // Passes the config with the app name, channel, version name and device user id to
                // AdWrapperInit for later ad requests.
                AdWrapperInit.getInstance().setAppData(response.body().data, getString(R.string.app_name), "oppo", AppUtils.getAppVersionName(), UserHolder.INSTANCE.getDeviceUserId());

                // A channelStatus of "0" takes precedence over advertStatus here: consent is
                // checked first, then the report runs with id 2.
                if ("0".equals(response.body().data.getChannelStatus())) {
                    if (UserHolder.INSTANCE.isFirstAuthTips()) {
                        showWebViewDialog(false);
                    } else {
                        oaidAppInfo(2);
                    }

                } else if ("0".equals(response.body().data.getAdvertStatus())) {
                    // With ads on and channelStatus not "0", MyApp is initialised here and the
                    // report runs with id 1 at once; no consent dialog is shown on this path.
                    MyApp.getmInstance().init();

                    oaidAppInfo(1);

                } else {
                    // With neither status "0", this works like the channelStatus branch.
                    if (UserHolder.INSTANCE.isFirstAuthTips()) {
                        showWebViewDialog(false);
                    } else {
                        oaidAppInfo(2);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBaseBean<AppData>> call, Throwable t) {
                // Unreachable server: a cached config is used as on a failed answer.
                if (UserHolder.INSTANCE.getUser() != null) {
                    // Uses the cached ad app id, so the ad SDK starts even without a network.
                    TTAdManagerHolder.init(MyApp.getmInstance(), UserHolder.INSTANCE.getUser().getKey_ADN_APP_ID());
                    if (UserHolder.INSTANCE.isFirstAuthTips()) {
                        MyApp.getmInstance().setAdvertisement(false);
                        showWebViewDialog(false);
                    } else {
                        oaidAppInfo(2);
                    }
                    return;
                }
                // Reached only when the request failed and no config was ever cached.
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("提示")
                        .setMessage("获取数据配置错误/当前网络不可用")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SplashActivity.this.finish();
                                System.exit(0);
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
            }
        });

    }

    /**
     * 获取 oaid 后进行设备上报
     */
    private void oaidAppInfo(int id) {
        //获取oaid
        UMConfigure.getOaid(getBaseContext(), new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // The OAID is stored before the report so later code can read it from UserHolder.
                UserHolder.INSTANCE.saveDeviceId(oaid);
                LogUtils.d(getString(R.string.app_name), "OAID=" + oaid);
                // The id is passed on unchanged; this call runs only after the OAID has arrived.
                tCszjydUserReport(oaid, id);
            }
        });
    }

    /**
     * 设备上报接口
     */
    public void tCszjydUserReport(String oaid, int id) {
        // Unlike the config request, this one carries the OAID and an IMEI read from Util, with
        // isAttribution fixed to "1" in the request.
        ReqOadiInfo info = new ReqOadiInfo();
        info.setAppName(getString(R.string.app_name));
        info.setChannelName("oppo");
        info.setOaid(oaid);
        info.setIsAttribution("1");
        info.setAppUserIp(UserHolder.INSTANCE.getDeviceUserId());
        info.setImei(Util.getIMEIDeviceId(getBaseContext()));

        LogUtils.d(GsonUtil.toJson(info));
        RetrofitUtils.tCszjydUserReport(info, new Callback<ResultBaseBean<AppData>>() {
            @Override
            public void onResponse(Call<ResultBaseBean<AppData>> call, Response<ResultBaseBean<AppData>> response) {
                // Any failed report stops the app even when a cached config exists, unlike
                // appListingStatus.
                if (!response.isSuccessful() || !response.body().isSuccess() || response.body().data == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this)
                            .setTitle("提示")
                            .setMessage("获取数据配置错误/当前网络不可用")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SplashActivity.this.finish();
                                    System.exit(0);
                                }
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                    return;
                }

                LogUtils.d(getString(R.string.app_name), "上报类型=" + response.body().data.getReportType());
                LogUtils.d(getString(R.string.app_name), "归因类型=" + response.body().data.getIsAttribution());

                // The attribution value from the server is persisted before branching on it.
                UserHolder.INSTANCE.saveIsAttribution(response.body().data.getIsAttribution());

                if (response.body().data != null) {
                    // Report data and ad limits go to AdWrapperInit before any branch, so they are
                    // set whichever screen follows.
                    AdWrapperInit.getInstance().setReportData(response.body().data.getBlackListStatus(), response.body().data.getIsAttribution(), oaid,
                            Util.getIMEIDeviceId(getBaseContext()));
                    AdWrapperInit.getInstance().setAdLimits(response.body().data);
                    // A blackListStatus of "0" switches ads off before MainActivity, which also
                    // skips the splash ad in startMainActivity.
                    if ("0".equals(response.body().data.getBlackListStatus())) {
                        MyApp.getmInstance().setAdvertisement(false);
                        if (UserHolder.INSTANCE.isFirstAuthTips()) {
                            showWebViewDialog(true);
                        } else {
                            startMainActivity();
                        }
                    } else if ("0".equals(response.body().data.getIsAttribution())) {
                        // An isAttribution of "0" opens MainActivity directly and skips the
                        // consent dialog even on first launch.
                        startMainActivity();
                    } else {
                        // For every other outcome, consent is asked once; showWebViewDialog(true)
                        // skips re-reporting afterwards.
                        if (UserHolder.INSTANCE.isFirstAuthTips()) {
                            showWebViewDialog(true);
                        } else {
                            startMainActivity();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultBaseBean<AppData>> call, Throwable t) {
                // A network failure on the report gets the same blocking exit dialog as a rejected
                // report.
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this)
                        .setTitle("提示")
                        .setMessage("获取数据配置错误/当前网络不可用")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SplashActivity.this.finish();
                                System.exit(0);
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
            }
        });
    }

    /**
     * getUser() is non-null here, because every path reaches this method after the config was
     * saved or a cached one was found.
     */
    private void startMainActivity() {
        LogUtils.d(getString(R.string.app_name), " appId=" + UserHolder.INSTANCE.getUser().getKey_ADN_APP_ID() + " splashId=" + UserHolder.INSTANCE.getUser().getKey_ADN_CODE_ID() + " videoId=" + UserHolder.INSTANCE.getUser().getKey_ADN_EXCITATION_CODE_ID() + " fullID:feedId=" + UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID());
        /**
         * 开屏广告
         */
        if (MyApp.getmInstance().isAdvertisement()) {
            // With ads on, the ad SDK starts first, then the splash ad shows in splash_container,
            // and MainActivity opens only from the splash's completion callback.
            TTAdManagerHolder.start(this, () -> showColdSplash(this, splash_container, () -> {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }));
        } else {
            // Without ads MainActivity opens at once; finish removes the splash from the back
            // stack in both branches.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * 用户协议与隐私协议确认弹窗
     */
    private void showWebViewDialog(boolean reported) {
        // Builds a non-cancellable consent dialog; reported says whether the device report already
        // ran, which picks the next step.
        View viewDialog = getLayoutInflater().inflate(R.layout.activity_agreement, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(viewDialog).setCancelable(false);

        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        // The title embeds the random device user id from onCreate.
        tv_title.setText("亲爱的" + UserHolder.INSTANCE.getDeviceUserId() + "用户!");

        AlertDialog dialog = builder.create();

        // Span offsets count UTF-16 chars: in this text index 6 is the first opening bracket, so 7
        // to 11 spans the four characters of the first agreement name and 14 to 18 the second;
        // editing the text requires new offsets.
        SpannableString spannable = new SpannableString("已阅读并同意《用户协议》及《隐私协议》");
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getBaseContext(), WebActivity.class)
                        .putExtra("title", "用户协议")
                        .putExtra("url", "https://www.app-policy.example/serviceAgreement.html?appName=" + getString(R.string.app_name) + "&channelName=oppo"));
            }
        }, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(getBaseContext(), WebActivity.class)
                        .putExtra("title", "隐私协议")
                        .putExtra("url", "https://www.app-policy.example/privacyPolicy.html?appName=" + getString(R.string.app_name) + "&channelName=oppo"));
            }
        }, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The black colour spans use the same ranges as the click spans, so only the link words
        // are recoloured.
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView btnEnsure = viewDialog.findViewById(R.id.btn_ensure);
        TextView btnCancel = viewDialog.findViewById(R.id.btn_cancel);
        TextView tvRead = viewDialog.findViewById(R.id.tv_read);
        CheckBox checkBox = viewDialog.findViewById(R.id.tv_check);
        // With the checkbox GONE, the check in the ensure handler never blocks: for an unchecked
        // box, !isChecked() is true but getVisibility() != GONE is false, so the else branch
        // always runs.
        checkBox.setVisibility(View.GONE);

        tvRead.setText(spannable);
        // LinkMovementMethod is required for ClickableSpan clicks to reach onClick.
        tvRead.setMovementMethod(LinkMovementMethod.getInstance());

        btnEnsure.setOnClickListener(v -> {
            if (!checkBox.isChecked() && checkBox.getVisibility() != View.GONE) {
                ToastUtils.showLong("请阅读并同意《用户协议》及《隐私协议》");
            } else {
                // MyApp is initialised only after consent on this path, before the chain moves on.
                MyApp.getmInstance().init();

                dialog.dismiss();
                // Saving consent makes isFirstAuthTips false, so later launches skip this dialog.
                UserHolder.INSTANCE.saveFirstAuthTips();

                // reported is true when the device report has already run, so it goes straight on.
                // When false, the report still has to run first.
                if (reported) {
                    startMainActivity();
                } else {
                    oaidAppInfo(2);
                }
            }
        });

        // Declining the agreement exits the process, so the app cannot be used without consent.
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
            System.exit(0);
        });

        dialog.show();
    }

}
