/*
 * Shows five file-category rows for one record type: each row gives a file count and the total
 * size on disk, and tapping a row opens FileListActivity for that category. The record type comes
 * from the fragment arguments and is fixed for the fragment's life. updateListView() queries
 * ObjectBoxUtils once per category, rebuilds the shared row list in place and stores the overall
 * record count. Pull-to-refresh and refresh() both lead back to updateListView(). A feed ad can be
 * loaded into a container through the host MainActivity when advertising is on.
 */
package com.mivadex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivadex.app.MainActivity;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.activity.FileListActivity;
import com.mivadex.app.adapter.BlankAdapter;
import com.mivadex.app.bean.BlankInfo;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.app.util.Utils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists five file categories for the record type passed in under ARG_TYPE. Each row shows a
 * count and the summed size of its files.
 */
public class BlankFragment extends Fragment {

    private static final String TAG = "BlankFragment";

    private RecyclerView mRecyclerView;
    private BlankAdapter mAdapter;
    /**
     * The same list instance is handed to the adapter, so updateListView() must clear and refill
     * it rather than replace it, or the adapter would keep showing stale rows.
     */
    private List<Object> mData;

    private FrameLayout mFeedContainer;

    MainActivity activity;

    /**
     * Key under which newInstance() stores the record type and onCreate() reads it back.
     */
    public static String ARG_TYPE = "type";
    /**
     * Stays 0 when the fragment was created without arguments, for example through the public
     * empty constructor.
     */
    int mType = 0;
    View rootView;
    /**
     * Set before the load starts, so loadFeedAdOnce() runs loadFeedAd() at most once per fragment
     * instance.
     */
    boolean isFeedAdLoaded = false;

    public BlankFragment() {
    }

    RefreshLayout refreshLayout;

    /**
     * Passes the type through arguments rather than a field so that onCreate() can read it again
     * after the system recreates the fragment.
     */
    public static BlankFragment newInstance(int type) {

        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        if (getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d(TAG, "onCreateView: mType=" + mType);
        // The inflated view is kept and reused when the view is created again, but initView()
        // still runs each time, so the adapter and rows are rebuilt on every onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_blank, container, false);
        }
        initView();
        return rootView;
    }


    private void initView() {
        // The cast assumes the host activity is MainActivity; loadFeedAd() depends on this
        // reference.
        activity = (MainActivity) getActivity();
        mFeedContainer = rootView.findViewById(R.id.fl_content);
        initRecyclerView();

        updateListView();

    }

    /**
     * Does nothing while advertising is off and leaves the flag unset, so a later call can still
     * load once advertising is on. After the first real attempt the flag stays true even if
     * loadFeedAd() returned early, for example because the view was not yet created.
     */
    public void loadFeedAdOnce() {
        if (!MyApp.getmInstance().isAdvertisement()) {
            return;
        }
        if (!isFeedAdLoaded) {
            isFeedAdLoaded = true;
            loadFeedAd();
        }

    }

    /**
     * 加载feed广告
     */
    private void loadFeedAd() {

        // Null until initView() has run, so a call before onCreateView() is ignored.
        if (mFeedContainer == null) {
            return;
        }
        String key_ADN_MAIN_CODE_ID = UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID();
        // With no ad code ID the container is hidden so it takes no space in the layout.
        if (TextUtils.isEmpty(key_ADN_MAIN_CODE_ID)) {
            mFeedContainer.setVisibility(View.GONE);
            return;
        }
        String key_ADN_MAIN_CODE_ID2 = UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID();
        if (TextUtils.isEmpty(key_ADN_MAIN_CODE_ID2)) {
            mFeedContainer.setVisibility(View.GONE);
            return;

        }
        activity.loadFeedAd(activity, mFeedContainer);
    }

    private void initRecyclerView() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled; the footer is attached but never used because
        // load-more is off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                updateListView();
            }

        });
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // 垂直线性布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 数据准备
        mData = new ArrayList<>();
        mAdapter = new BlankAdapter(getActivity(), mData);

        mAdapter.setOnItemClickListener(new BlankAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int iconRes) {
                // Each icon maps to the fileType that updateListView() used for that row:
                // ic_record1→2, ic_record2→3, ic_record3→0, ic_record4→1, ic_record5→4. The
                // mapping must stay in step with the queries there, or a row would open a list
                // that differs from its count.
                switch (iconRes) {
                    case R.mipmap.ic_record1:
                        startActivity(new Intent(getActivity(), FileListActivity.class).putExtra("fileType", 2).putExtra("type", mType));
                        break;
                    case R.mipmap.ic_record5:
                        startActivity(new Intent(getActivity(), FileListActivity.class).putExtra("fileType", 4).putExtra("type", mType));
                        break;
                    case R.mipmap.ic_record4:
                        startActivity(new Intent(getActivity(), FileListActivity.class).putExtra("fileType", 1).putExtra("type", mType));
                        break;
                    case R.mipmap.ic_record3:
                        startActivity(new Intent(getActivity(), FileListActivity.class).putExtra("fileType", 0).putExtra("type", mType));
                        break;
                    case R.mipmap.ic_record2:
                        startActivity(new Intent(getActivity(), FileListActivity.class).putExtra("fileType", 3).putExtra("type", mType));
                        break;

                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    int mRecordCount = 0;

    /**
     * 更新ListView
     */
    private void updateListView() {
        // Total for the record type across all categories; refresh() compares against this value
        // to decide whether to reload.
        mRecordCount = ObjectBoxUtils.queryFileInfos(mType).size();
        // Ends the pull-to-refresh animation right away, because the queries below run
        // synchronously on this thread.
        refreshLayout.finishRefresh(true);
        mData.clear();
        List<FileInfo> fileInfos2 = ObjectBoxUtils.queryFileInfos(2, mType);
        List<FileInfo> fileInfos3 = ObjectBoxUtils.queryFileInfos(3, mType);
        List<FileInfo> fileInfos0 = ObjectBoxUtils.queryFileInfos(0, mType);
        List<FileInfo> fileInfos1 = ObjectBoxUtils.queryFileInfos(1, mType);
        List<FileInfo> fileInfos4 = ObjectBoxUtils.queryFileInfos(4, mType);

        // Row order is fixed: fileType 2, 3, 0, 1, 4, each labelled with its count in parentheses
        // and the summed size returned by getFileListSizes().
        mData.add(new BlankInfo(R.mipmap.ic_record1, "图片(" + fileInfos2.size() + ")", getFileListSizes(fileInfos2)));
        mData.add(new BlankInfo(R.mipmap.ic_record2, "视频(" + fileInfos3.size() + ")", getFileListSizes(fileInfos3)));
        mData.add(new BlankInfo(R.mipmap.ic_record3, "文档(" + fileInfos0.size() + ")", getFileListSizes(fileInfos0)));
        mData.add(new BlankInfo(R.mipmap.ic_record4, "应用(" + fileInfos1.size() + ")", getFileListSizes(fileInfos1)));
        mData.add(new BlankInfo(R.mipmap.ic_record5, "音乐(" + fileInfos4.size() + ")", getFileListSizes(fileInfos4)));
        // A full change notification is needed because all five rows are replaced.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Opens each stored path and reads its size from the file channel. A file that cannot be
     * opened adds nothing to the sum. For example, files of 1000 and 2500 bytes plus one missing
     * file give 3500, which is then formatted by Utils.getHumanReadableSize.
     */
    private String getFileListSizes(List<FileInfo> fileInfos) {

        long sum = 0;
        for (int i = 0; i < fileInfos.size(); i++) {
            File file = new File(fileInfos.get(i).filePath);
            try (FileInputStream fis = new FileInputStream(file)) {
                long byteSize = fis.getChannel().size(); // 获取文件大小（字节数）
                sum += byteSize;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Utils.getHumanReadableSize(sum);
    }

    public void refresh() {
        // Reloads only when the record count has changed. With advertising on it also loads the ad.
        if (ObjectBoxUtils.queryFileInfos(mType).size() != mRecordCount) {
            if (MyApp.getmInstance().isAdvertisement()) {
                loadFeedAd();
                updateListView();
            } else {
                updateListView();
            }
        }
    }
}
