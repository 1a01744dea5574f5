/*
 * Lists stored transfer records of one file category and one direction in a four-column grid with
 * pull-to-refresh, with an optional feed ad. onCreate reads the "fileType" and "type" extras to
 * set the title. initRefreshLayout wires up the list and immediately runs initData, which queries
 * the records with the same extras. initData puts a group header before each run of records
 * sharing a data value and hands the flattened list to the adapter. An empty result swaps the list
 * for a no-data view.
 */
package com.mivadex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.adapter.FileListAdapter;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.data.UserHolder;
import com.mivadex.mylibrary.util.GsonUtil;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.mylibrary.base.BaseAdActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseAdActivity {
    private RecyclerView mRecyclerView;
    private FileListAdapter mAdapter;
    /**
     * Mixed list handed to the adapter, with header values and FileInfo records interleaved.
     * initData replaces it with a new list on each load.
     */
    private List<Object> mList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    TextView noData;
    private FrameLayout mFeedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);
        // Must be looked up before initRefreshLayout, because that call runs initData, which
        // changes this view's visibility.
        noData = findViewById(R.id.noData);
        initRefreshLayout();
        TextView title = findViewById(R.id.tv_title);
        // fileType 0 to 4 picks the category word, and a nonzero "type" switches the prefix from
        // receiving to sending. E.g. fileType 2 with type 1 gives the sending-images title; any
        // other fileType leaves the layout's title.
        int fileType = getIntent().getIntExtra("fileType", 0);
        switch (fileType) {
            case 1:
                String text1 = "接收";
                if (getIntent().getIntExtra("type", 0) != 0) {
                    text1 = "发送";
                }
                text1 = text1.concat("应用记录");
                title.setText(text1);
                break;
            case 2:
                String text2 = "接收";
                if (getIntent().getIntExtra("type", 0) != 0) {
                    text2 = "发送";
                }
                text2 = text2.concat("图片记录");
                title.setText(text2);
                break;
            case 3:
                String text3 = "接收";
                if (getIntent().getIntExtra("type", 0) != 0) {
                    text3 = "发送";
                }
                text3 = text3.concat("视频记录");
                title.setText(text3);
                break;
            case 4:
                String text4 = "接收";
                if (getIntent().getIntExtra("type", 0) != 0) {
                    text4 = "发送";
                }
                text4 = text4.concat("音乐记录");
                title.setText(text4);
                break;
            case 0:
                String text0 = "接收";
                if (getIntent().getIntExtra("type", 0) != 0) {
                    text0 = "发送";
                }
                text0 = text0.concat("文档记录");
                title.setText(text0);
                break;
        }
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());

        mFeedContainer = findViewById(R.id.fl_content);
        // The ad is requested only when the application reports advertising as enabled; otherwise
        // the container is left untouched.
        if (MyApp.getmInstance().isAdvertisement()) {
            loadFeedAd();
        }
    }


    private void initRefreshLayout() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });

        // This registration replaces the listener set just above, so a pull reloads the data and
        // then asks the header to close after a 2000 ms delay.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新后2秒关闭刷新状态
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh(2000);
            }
        });

        mRecyclerView = findViewById(R.id.recyclerView);

        mAdapter = new FileListAdapter(getBaseContext());
        GridLayoutManager layout = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layout);

        mRecyclerView.setAdapter(mAdapter);
        // Binds the still-empty list first, so the adapter has data before initData replaces it.
        mAdapter.setData(mList);
        initData();
    }

    private void initData() {
        // Ends any running refresh first, so the indicator stops even when an empty result returns
        // early below.
        refreshLayout.finishRefresh(true);
        mList = new ArrayList<>();
        List<FileInfo> fileTypeInfos = ObjectBoxUtils.queryFileInfos(getIntent().getIntExtra("fileType", 0), getIntent().getIntExtra("type", 0));
        // With no records the refresh layout is hidden along with the list, so pull-to-refresh is
        // no longer reachable until the screen is opened again.
        if (fileTypeInfos.size()==0){
            noData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        noData.setVisibility(View.GONE);
        LogUtils.e(GsonUtil.toJson(fileTypeInfos));
        // A group header (the entry's data) precedes each run of entries sharing the same data
        for (int i = 0; i < fileTypeInfos.size(); i++) {
            // E.g. data values A, A, B give [A, record0, record1, B, record2]. Headers follow only
            // adjacent runs, so unsorted input such as A, B, A repeats header A.
            if (i == 0) {
                mList.add(fileTypeInfos.get(i).data);
                mList.add(fileTypeInfos.get(i));
            } else {
                FileInfo previous = fileTypeInfos.get(i - 1);
                FileInfo current = fileTypeInfos.get(i);
                // The comparison calls equals on the earlier record's data, so that field must be
                // non-null whenever another record follows it.
                if (previous.data.equals(current.data)) {
                    mList.add(fileTypeInfos.get(i));
                } else {
                    mList.add(fileTypeInfos.get(i).data);
                    mList.add(fileTypeInfos.get(i));
                }
            }
        }
        // The adapter receives the new list object; the list passed during setup is no longer
        // updated.
        mAdapter.setData(mList);
    }

    /**
     * Returns early if the container view was not found. When the user has no ad code id, the
     * container is hidden instead of loading an ad.
     */
    private void loadFeedAd() {
        if (mFeedContainer == null) {
            return;
        }
        if (TextUtils.isEmpty(UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID())) {
            mFeedContainer.setVisibility(View.GONE);
        } else {
            super.loadFeedAd(this, mFeedContainer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
}
