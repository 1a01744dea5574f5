package com.mivadex.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.AppUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mivadex.app.activity.AboutActivity;
import com.mivadex.app.activity.FeedbackActivity;
import com.mivadex.app.activity.WebActivity;
import com.mivadex.app.bean.messageEvent.MessageEvent;
import com.mivadex.app.fragment.BlankFragment;
import com.mivadex.app.fragment.HomeFragment;
import com.mivadex.mylibrary.base.BaseAdActivity;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen with three tab pages: home, the transfer records (received and sent, each a
 * BlankFragment) and "mine". The ad methods the pages call (showReward, loadFeedAd,
 * showInterstitialAd) come from BaseAdActivity.
 */
public class MainActivity extends BaseAdActivity {

    private static final String[] TAB_TITLES = {"首页", "记录", "我的"};
    private static final int[] TAB_ICONS = {R.drawable.app_mine, R.drawable.app_mine2, R.drawable.app_mine3};

    ViewPager2 myViewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);

        myViewPager = findViewById(R.id.myViewPager);
        tabLayout = findViewById(R.id.tab_layout);
        // The records page swipes between its own two lists, so the main pages change through
        // the tabs only.
        myViewPager.setUserInputEnabled(false);
        // All pages stay alive: a recreated home page would run its start-up prompts and ads again.
        myViewPager.setOffscreenPageLimit(TAB_TITLES.length - 1);
        myViewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return new HomeFragment();
                    case 1:
                        return new RecordFragment();
                    default:
                        return new MyFragment();
                }
            }

            @Override
            public int getItemCount() {
                return TAB_TITLES.length;
            }
        });
        new TabLayoutMediator(tabLayout, myViewPager, (tab, position) -> {
            tab.setText(TAB_TITLES[position]);
            tab.setIcon(TAB_ICONS[position]);
        }).attach();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A transfer finished (posted sticky by the send and receive screens): the record lists
     * reload. The event is removed once handled; pages created later read the records anyway.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        if (!MessageEvent.TYPE_EVENT_MAIN.equals(event.getEvent())) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(event);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordFragment) {
                ((RecordFragment) fragment).refresh();
            }
        }
    }

    /**
     * Records page: the received (0) and sent (1) lists in tabs of their own.
     */
    public static class RecordFragment extends Fragment {

        private static final String[] RECORD_TITLES = {"已接收", "已发送"};

        ViewPager2 viewPager;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_record, container, false);
            viewPager = rootView.findViewById(R.id.myViewPager);
            TabLayout recordTabs = rootView.findViewById(R.id.tab_layout);
            // These views share their ids with the main screen's pager and tabs; saving their state
            // under the same ids would overwrite the main pager's saved pages.
            viewPager.setSaveEnabled(false);
            recordTabs.setSaveEnabled(false);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(new FragmentStateAdapter(this) {
                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    return BlankFragment.newInstance(position);
                }

                @Override
                public int getItemCount() {
                    return RECORD_TITLES.length;
                }
            });
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    if (isResumed()) {
                        loadFeedAdOnce(position);
                    }
                }
            });
            new TabLayoutMediator(recordTabs, viewPager,
                    (tab, position) -> tab.setText(RECORD_TITLES[position])).attach();
            return rootView;
        }

        /**
         * The main pager resumes only the page on screen, so this runs whenever the records page
         * is shown.
         */
        @Override
        public void onResume() {
            super.onResume();
            loadFeedAdOnce(viewPager.getCurrentItem());
        }

        void refresh() {
            for (int i = 0; i < RECORD_TITLES.length; i++) {
                BlankFragment fragment = findList(i);
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        }

        private void loadFeedAdOnce(int position) {
            BlankFragment fragment = findList(position);
            if (fragment != null) {
                fragment.loadFeedAdOnce();
            }
        }

        /**
         * The list of the given record type, once its view exists; null before that.
         */
        private BlankFragment findList(int type) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment instanceof BlankFragment && fragment.getView() != null
                        && fragment.getArguments() != null
                        && fragment.getArguments().getInt(BlankFragment.ARG_TYPE) == type) {
                    return (BlankFragment) fragment;
                }
            }
            return null;
        }
    }

    /**
     * "Mine" page: feedback, about, the user agreement and the privacy policy, and the version.
     */
    public static class MyFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_my, container, false);
            FragmentActivity activity = requireActivity();
            rootView.findViewById(R.id.ll_wode_fankui).setOnClickListener(v ->
                    startActivity(new Intent(activity, FeedbackActivity.class)));
            rootView.findViewById(R.id.ll_2).setOnClickListener(v ->
                    startActivity(new Intent(activity, AboutActivity.class)));
            // The same pages as the links in the agreement dialog on the splash screen.
            rootView.findViewById(R.id.ll_3).setOnClickListener(v ->
                    startActivity(new Intent(activity, WebActivity.class)
                            .putExtra("title", "用户协议")
                            .putExtra("url", "https://www.app-policy.example/serviceAgreement.html?appName=" + getString(R.string.app_name) + "&channelName=oppo")));
            rootView.findViewById(R.id.ll_4).setOnClickListener(v ->
                    startActivity(new Intent(activity, WebActivity.class)
                            .putExtra("title", "隐私协议")
                            .putExtra("url", "https://www.app-policy.example/privacyPolicy.html?appName=" + getString(R.string.app_name) + "&channelName=oppo")));
            TextView versionName = rootView.findViewById(R.id.version_name);
            versionName.setText(AppUtils.getAppVersionName());
            return rootView;
        }
    }
}
