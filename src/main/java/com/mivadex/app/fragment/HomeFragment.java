/*
 * Builds the home screen: three fixed rows, where the first opens ContentActivity and the other
 * two open QR scanning or QR generation, behind a rewarded ad when advertising is on. On each view
 * creation it may load a feed ad and then chooses between a once-per-day popup and an
 * interstitial. Both paths can end in the agreement dialog, which is shown while UserHolder
 * reports first-auth tips. UserHolder keeps the persistent flags: the daily tip per date, the
 * insertion tip in slot 0 and first-auth. The popup's actions set isShow, and onResume() uses it
 * after the user returns from the launched activity.
 */
package com.mivadex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.mivadex.app.MainActivity;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.activity.ContentActivity;
import com.mivadex.app.activity.GenerateQRCodeActivity;
import com.mivadex.app.activity.QRCodeScanActivity;
import com.mivadex.app.activity.WebActivity;
import com.mivadex.app.adapter.HomeAdapter;
import com.mivadex.app.bean.HomeInfo;
import com.mivadex.app.data.UserHolder;
import com.mivadex.mylibrary.util.Util;
import com.mivadex.mylibrary.util.AdWrapperInit;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private List<Object> mData;
    private FrameLayout mFeedContainer;

    MainActivity activity;
    View rootView;
    private String currentDate;

    /**
     * Set when a popup action launches another screen; onResume() reads it and clears it to decide
     * whether to show the agreement dialog on return.
     */
    boolean isShow = false;

    public HomeFragment() {


    }



    RefreshLayout refreshLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
        }
        // Runs on every view creation, so the daily-popup and ad logic is checked again each time
        // the view is rebuilt.
        initView();

        return rootView;
    }

    private void initRecyclerView() {
        // Assigned here rather than in initView(), so initRecyclerView() must run before any ad or
        // dialog code that uses activity.
        activity = (MainActivity) getActivity();
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        // Refresh is disabled, so the listener, which only ends the animation after 2000 ms, does
        // not fire from a user pull.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }

        });
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // 垂直线性布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 数据准备
        mData = new ArrayList<>();
        mAdapter = new HomeAdapter(getActivity(), mData);
        mAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Position 0 is the image-only row; positions 1 and 2 go to scanning and
                // generating. Any other position does nothing.
                if (position == 0) {
                    startActivity(new Intent(getActivity(), ContentActivity.class).putExtra("type", 3));
                } else {
                    // With advertising on, the screen opens only inside the reward callback, after
                    // MainActivity's reward flow finishes.
                    if (MyApp.getmInstance().isAdvertisement()) {
                        activity.showReward(activity, () -> {
                           if (position == 1) {
                                startActivity(new Intent(getActivity(), QRCodeScanActivity.class));
                            } else if (position == 2) {
                                startActivity(new Intent(getActivity(), GenerateQRCodeActivity.class));
                            }

                        });
                    } else {
                        if (position == 1) {
                            startActivity(new Intent(getActivity(), QRCodeScanActivity.class));
                        } else if (position == 2) {
                            startActivity(new Intent(getActivity(), GenerateQRCodeActivity.class));
                        }
                    }
                }


            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }


    /**
     * Loads into the main screen's container; returns early before initView() has found it, and
     * hides it when no ad code ID is set.
     */
    private void loadFeedAd() {
        if (mFeedContainer == null) {
            return;
        }
        String key_ADN_MAIN_CODE_ID = UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID();
        if (TextUtils.isEmpty(key_ADN_MAIN_CODE_ID)) {
            mFeedContainer.setVisibility(View.GONE);
            return;
        }
        activity.loadFeedAd(activity, mFeedContainer);
    }


    /**
     * 更新ListView
     */
    private void updateListView(TTFeedAd ttFeedAd) {
        // Rows are appended, not replaced; they match click positions 0, 1 and 2.
        mData.add(new HomeInfo(R.mipmap.bg_home_view, null, null));
        mData.add(new HomeInfo(R.mipmap.ic_home_view_bg, "旧机发送", "告别旧机，数据完整迁移"));
        mData.add(new HomeInfo(R.mipmap.ic_home_view_bg2, "新机接收", "新机迎接，畅享新机篇章"));
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        // initRecyclerView() creates mData and the adapter, so it must run before
        // updateListView().
        initRecyclerView();
        updateListView(null);

        Calendar calendar = Calendar.getInstance();

        mFeedContainer = rootView.findViewById(R.id.fl_content);
        if (MyApp.getmInstance().isAdvertisement()) {
            loadFeedAd();
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A day-resolution string, so isPermissionTips/savePermissionTips work per calendar day.
        currentDate = sdf.format(calendar.getTime());


        // First view on a given day: the tip is marked as used for that date so the popup shows
        // only once that day, after an interstitial when advertising is on.
        if (UserHolder.INSTANCE.isPermissionTips(currentDate)) {
            UserHolder.INSTANCE.savePermissionTips(currentDate, false);
            if (MyApp.getmInstance().isAdvertisement()) {
                activity.showInterstitialAd(activity, () -> {
                    showDailyPopup();
                });
            } else {
                showDailyPopup();
            }
        } else {
            if (MyApp.getmInstance().isAdvertisement()) {
                // Clears the slot-0 insertion tip so that onResume() will not show the agreement
                // dialog again because of an earlier popup action.
                UserHolder.INSTANCE.saveInsertionTips(0, false);
                activity.showInterstitialAd(activity, () -> {
                    if (UserHolder.INSTANCE.isFirstAuthTips()) {
                        showWebViewDialog();
                    }

                });
            } else {
                if (UserHolder.INSTANCE.isFirstAuthTips()) {
                    showWebViewDialog();
                }
            }
        }
    }


    /**
     * Blocking agreement dialog: confirm initialises the app and records first-auth; cancel closes
     * the host activity.
     */
    private void showWebViewDialog() {
        View view = getLayoutInflater().inflate(R.layout.activity_agreement, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view)
                .setCancelable(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText("亲爱的" + UserHolder.INSTANCE.getDeviceUserId() + "用户!");
        final AlertDialog alertDialog = dialog.create();

        String str = "已阅读并同意《用户协议》及《隐私协议》";
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan clickableSpan0 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "用户协议").
                        putExtra("url", "https://www.agreements.example/serviceAgreement.html?appName=" + getString(R.string.app_name) + "&channelName=oppo"));

            }
        };
        // Indices follow the characters of str: index 6 is the first opening bracket, so 7–11
        // covers the four characters of the first title, and 14–18 the second after the bracket at
        // 13. Changing str means these offsets must move as well.
        spannableString.setSpan(clickableSpan0, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("title", "隐私协议").
                        putExtra("url", "https://www.agreements.example/privacyPolicy.html?appName=" + getString(R.string.app_name) + "&channelName=oppo"));

            }
        };
        spannableString.setSpan(clickableSpan1, 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans use the same ranges as the clickable spans, so only the two titles are
        // drawn black.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView btn_ensure = view.findViewById(R.id.btn_ensure);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        CheckBox tv_check = view.findViewById(R.id.tv_check);
        // With the checkbox hidden, the check in the confirm handler always passes, because it
        // requires the box to be visible.
        tv_check.setVisibility(View.GONE);
        TextView tv_read = view.findViewById(R.id.tv_read);

        tv_read.setText(spannableString);

        tv_read.setMovementMethod(LinkMovementMethod.getInstance());

        btn_ensure.setOnClickListener(v -> {
            if (!tv_check.isChecked() && tv_check.getVisibility() != View.GONE) {
                ToastUtils.showLong("请阅读并同意《用户协议》及《隐私协议》");
            } else {
                // Calls the app-level init only after consent, then records first-auth so
                // isFirstAuthTips can change for later checks.
                MyApp.getmInstance().init();
                alertDialog.dismiss();
                UserHolder.INSTANCE.saveFirstAuthTips();

            }
        });
        btn_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Declining ends the host activity; getActivity() is assumed non-null while the dialog
            // is shown.
            getActivity().finish();
        });

        alertDialog.show();
    }

    void showDailyPopup() {
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.popup_contact_service2, null);
        // Full-screen and non-focusable, and outside touches do not dismiss it, so the close icon
        // or one of the two actions must be used to leave it.
        final PopupWindow popwindow = new PopupWindow(popview, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popwindow.setOutsideTouchable(false);
        popwindow.setFocusable(false);

        popview.findViewById(R.id.iv_close).setOnClickListener(view -> {
            popwindow.dismiss();
            if (MyApp.getmInstance().isAdvertisement()) {
                // An interstitial is shown before the agreement dialog only when the insertion
                // number string is exactly "2".
                if ("2".equals(AdWrapperInit.getInstance().getInsertionNumber())) {
                    activity.showInterstitialAd(activity, () -> {
                        if (UserHolder.INSTANCE.isFirstAuthTips()) {
                            showWebViewDialog();
                        }

                    });
                } else {
                    if (UserHolder.INSTANCE.isFirstAuthTips()) {
                        showWebViewDialog();
                    }
                }
            } else {
                if (UserHolder.INSTANCE.isFirstAuthTips()) {
                    showWebViewDialog();
                }
            }

        });

        TextView view1 = popview.findViewById(R.id.view1);

        view1.setOnClickListener(view -> {
            // Marks that the user left for an action screen; with the slot-0 insertion tip set,
            // onResume() shows the agreement dialog on return.
            isShow = true;
            UserHolder.INSTANCE.saveInsertionTips(0, true);
            popwindow.dismiss();
            if (MyApp.getmInstance().isAdvertisement()) {
                activity.showReward(activity, () -> {
                    startActivity(new Intent(getActivity(), QRCodeScanActivity.class));
                });
            } else {
                startActivity(new Intent(getActivity(), QRCodeScanActivity.class));
            }
        });

        // This container belongs to the popup, unlike mFeedContainer; loadPopupFeedAd must run after
        // this assignment.
        mPopupFeedContainer = popview.findViewById(R.id.mFeedContainer);
        if (MyApp.getmInstance().isAdvertisement()) {
            loadPopupFeedAd();
        } else {
            if (mPopupFeedContainer != null) {
                mPopupFeedContainer.setVisibility(View.GONE);
            }
        }
        TextView view2 = popview.findViewById(R.id.view2);
        view2.setOnClickListener(view -> {
            isShow = true;
            UserHolder.INSTANCE.saveInsertionTips(0, true);
            popwindow.dismiss();
            if (MyApp.getmInstance().isAdvertisement()) {
                activity.showReward(activity, () -> {
                    startActivity(new Intent(getActivity(), GenerateQRCodeActivity.class));
                });
            } else {
                startActivity(new Intent(getActivity(), GenerateQRCodeActivity.class));
            }
        });
        // Without advertising the compound drawables on both actions are removed.
        if (!MyApp.getmInstance().isAdvertisement()) {
            view1.setCompoundDrawables(null, null, null, null);
            view2.setCompoundDrawables(null, null, null, null);
        }
        // Restores full background alpha and drops the popup's container, so a later loadPopupFeedAd
        // call does nothing.
        popwindow.setOnDismissListener(() -> {
            Util.setBackgroundAlpha(getContext(), 1f);
            mPopupFeedContainer = null;
        });
        // Shown through runOnUiThread, and the background is dimmed to half alpha; the dismiss
        // listener restores it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popwindow.showAtLocation(popview, Gravity.CENTER, 0, 0);
                Util.setBackgroundAlpha(getContext(), 0.5f);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once after a popup action, because isShow is cleared here. With advertising on
        // it also needs the slot-0 insertion tip, which is reset so the dialog is not shown again.
        if (isShow) {
            isShow = false;
            if (MyApp.getmInstance().isAdvertisement()) {
                if (UserHolder.INSTANCE.isInsertionTips(0)) {
                    UserHolder.INSTANCE.saveInsertionTips(0, false);
                    if (UserHolder.INSTANCE.isFirstAuthTips()) {
                        showWebViewDialog();
                    }

                }
            } else {
                if (UserHolder.INSTANCE.isFirstAuthTips()) {
                    showWebViewDialog();
                }
            }

        }


    }

    /**
     * Non-null only while the daily popup is built and open; the dismiss listener sets it back to
     * null.
     */
    private FrameLayout mPopupFeedContainer;

    private void loadPopupFeedAd() {

        // Null after the popup is dismissed, so a load that arrives late does not touch a detached
        // container.
        if (mPopupFeedContainer == null) {
            return;
        }
        String key_ADN_MAIN_CODE_ID = UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID();
        if (TextUtils.isEmpty(key_ADN_MAIN_CODE_ID)) {
            mPopupFeedContainer.setVisibility(View.GONE);
            return;
        }
        activity.loadFeedAd(activity, mPopupFeedContainer);
    }

}
