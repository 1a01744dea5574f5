/*
 * Lets the user pick images, videos, office documents, APKs and audio files, shows their total
 * size and an estimated send time, and sends them over TCP to a receiver whose address arrives as
 * JSON in the starting intent. onCreate parses that address, wires the rows and starts the
 * storage-permission flow in setting(). Every row click except return must first pass
 * checkPermission(). Pickers fill per-category lists, and each check box decides whether its list
 * counts in getFilesSize() and in the send. Pressing send flattens the checked lists into files
 * plus parallel progress and speed lists, and SendFileTask sends a header and the files off the UI
 * thread, then reports the count in a dialog.
 */
package com.mivadex.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.XXPermissions;
import com.molihuan.pathselector.PathSelector;
import com.molihuan.pathselector.entity.FileBean;
import com.molihuan.pathselector.entity.FontBean;
import com.molihuan.pathselector.fragment.BasePathSelectFragment;
import com.molihuan.pathselector.fragment.impl.PathSelectFragment;
import com.molihuan.pathselector.listener.CommonItemListener;
import com.molihuan.pathselector.listener.FileItemListener;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.bean.messageEvent.MessageEvent;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.minterfaces.ProgressListener;
import com.mivadex.app.network.HostAddress;
import com.mivadex.app.network.TcpClient;
import com.mivadex.app.network.TcpServer;
import com.mivadex.app.permissions.IPermission;
import com.mivadex.app.permissions.IPermissionImpl;
import com.mivadex.app.permissions.PermissionConst;
import com.mivadex.mylibrary.util.GsonUtil;
import com.mivadex.app.util.MediaFile;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.app.util.Utils;
import com.mivadex.app.view.PopupSlide;
import com.mivadex.mylibrary.base.BaseAdActivity;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoiceSendActivity extends BaseAdActivity implements View.OnClickListener {
    private static final String TAG = "ChoiceSendActivity";
    /**
     * A picker result sets its box. The checked state of boxes 1, 2, 3, 4 and 6 decides whether
     * the image, video, document, app and audio lists count toward the sizes and the send.
     */
    CheckBox check_box1, check_box2, check_box3, check_box4, check_box5, check_box6;//菜单文件选择框
    IPermissionImpl iPermission;
    AlertDialog.Builder finishDialogBuilder;
    PathSelectFragment selector;

    /**
     * Image and video picks replace these lists wholesale, while the three FileBean lists below
     * are appended to by the path selector.
     */
    ArrayList<AlbumFile> mImageFiles = new ArrayList<>();
    ArrayList<AlbumFile> mVideoFiles = new ArrayList<>();
    ArrayList<FileBean> mDocFiles = new ArrayList<>();
    ArrayList<FileBean> mApkFiles = new ArrayList<>();
    ArrayList<FileBean> mAudioFiles = new ArrayList<>();
    private ProgressDialog sendingDialog;

    /**
     * Receiver parsed from the "json" intent extra. It stays null when the extra is missing or
     * cannot be parsed, and SendFileTask then ends with -1.
     */
    HostAddress hostAddress = null;
    SendFileTask sendFileTask;
    /**
     * True from onPreExecute until onPostExecute, so the send button can reject a second
     * concurrent task.
     */
    boolean isSending = false;

    private FrameLayout mFeedContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_send);
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);

        try {
            // A parse failure is swallowed so the screen still opens, only without a receiver.
            String stringExtra = getIntent().getStringExtra("json");
            hostAddress = GsonUtil.toBean(stringExtra, HostAddress.class);
        } catch (Exception e) {
            // ignore
        }
        iPermission = new IPermissionImpl(ChoiceSendActivity.this);
        check_box1 = findViewById(R.id.check_box1);
        check_box2 = findViewById(R.id.check_box2);
        check_box3 = findViewById(R.id.check_box3);
        check_box4 = findViewById(R.id.check_box4);
        check_box5 = findViewById(R.id.check_box5);
        check_box6 = findViewById(R.id.check_box6);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.rl_view1).setOnClickListener(this);
        findViewById(R.id.rl_view2).setOnClickListener(this);
        findViewById(R.id.rl_view3).setOnClickListener(this);
        findViewById(R.id.rl_view4).setOnClickListener(this);
        findViewById(R.id.rl_view5).setOnClickListener(this);
        findViewById(R.id.rl_view6).setOnClickListener(this);
        findViewById(R.id.startSendBtn).setOnClickListener(this);

        mFeedContainer = findViewById(R.id.fl_content);
        // The feed ad is only requested when the app-wide flag is on; otherwise the container is
        // left as the layout defines it.
        if (MyApp.getmInstance().isAdvertisement()) {
            loadFeedAd();
        }
        // With every list still empty this shows zero bytes and a zero estimate before the
        // permission flow starts.
        getFilesSize();
        setting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from the permission settings page reruns the permission flow so the screen
        // reflects the new state.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            setting();
        }
    }

    /**
     * Requests storage access. On API 33 and above, all-files access comes first: when it is
     * missing, a popup explains it and the system settings page opens, and the callback loops
     * until access is granted or the user cancels. Once that access exists, or below API 33, the
     * runtime permissions in SDPermissionArr are requested through iPermission, and the denial
     * cases handled below finish the screen.
     */
    public void setting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //判断权限
            if (!Environment.isExternalStorageManager()) {
                // The popup is created once and reused by later runs of this branch.
                if (mPopupSlide == null) {
                    mPopupSlide = new PopupSlide(getBaseContext(), "极速换机克隆助手想访问您的文件读写权限,为了提供在使用极速换机克隆助手文件保持下载等功能");
                }
                // The launcher is registered (under one key) each time this branch runs, also after
                // the screen has started. Its callback decides what happens after the user returns
                // from the all-files-access settings page.
                launcher = getActivityResultRegistry().register("all_files_access", new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // The explanatory popup is only meant to stay up while the
                                // settings page is open.
                                mPopupSlide.dismiss();
                                if (!(Environment.isExternalStorageManager())) {
                                    // Still no access: the dialog cannot be cancelled by back or
                                    // an outside tap, so the user must either reopen settings or
                                    // leave the screen.
                                    androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ChoiceSendActivity.this)
                                            .setTitle("提示")
                                            .setMessage("使用此功能需要所有文件权限，前往设置调整权限")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    mPopupSlide.showPopupWindow();
                                                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                                    launcher.launch(intent);
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();
                                } else {
                                    // Access is now granted but runtime permissions are missing,
                                    // so calling setting() again takes the else branch below and
                                    // requests them.
                                    if (!(XXPermissions.isGranted(getBaseContext(), PermissionConst.SDPermissionArr))) {
                                        //重新执行进入设置页面
                                        setting();
                                    }
                                }
                            }
                        });
                // The popup opens together with the settings page, and the callback above
                // dismisses it when the user comes back.
                mPopupSlide.showPopupWindow();
                Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                launcher.launch(intent);
            } else {
                // All-files access already exists, so only the runtime permissions remain. Here
                // both a denial with isClosePage false and a refused result finish the screen.
                iPermission.checkPermission(PermissionConst.SDPermissionArr, new IPermission.IPermissionListener() {
                    @Override
                    public void onDenied(boolean isClosePage) {
                        if (!isClosePage) {
                            finish();
                        }
                    }

                    @Override
                    public void onPermissionResult(boolean isAllow) {
                        if (!isAllow) {
                            finish();
                        }
                    }

                    @Override
                    public void onPermissionException(String message) {

                    }
                });
            }

        } else {
            // Below API 33, only a denial with isClosePage false finishes the screen; a refused
            // result is ignored.
            iPermission.checkPermission(PermissionConst.SDPermissionArr, new IPermission.IPermissionListener() {
                @Override
                public void onDenied(boolean isClosePage) {
                    if (!isClosePage) {
                        finish();
                    }
                }

                @Override
                public void onPermissionResult(boolean isAllow) {

                }

                @Override
                public void onPermissionException(String message) {

                }
            });
        }
    }

    /**
     * Returns true only when every required permission is held. On API 33 and above that means
     * all-files access and SDPermissionArr; below it, SDPermissionArr alone.
     */
    public boolean checkPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //判断权限
            if (Environment.isExternalStorageManager()) {
                if (XXPermissions.isGranted(getBaseContext(), PermissionConst.SDPermissionArr)) {
                    return true;
                }
            }
        } else {
            if (XXPermissions.isGranted(getBaseContext(), PermissionConst.SDPermissionArr)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Return works even without permissions, so the user can always leave.
        if (v.getId() == R.id.iv_return) {
            finish();
            return;
        }
        // Every other row needs storage access. Without it, the click only restarts the permission
        // flow and does nothing else.
        if (!checkPermission()) {
            setting();
            return;
        }

        switch (v.getId()) {
            case R.id.rl_view1://选择图片
                // Permissions are checked again before the gallery opens; a refused result leaves
                // the current selection unchanged.
                iPermission.checkPermission(PermissionConst.SDPermissionArr, new IPermission.IPermissionListener() {
                    @Override
                    public void onPermissionResult(boolean isAllow) {
                        if (isAllow) {
                            // The gallery opens with the previous picks pre-checked, so the
                            // returned list is the full new selection and replaces mImageFiles
                            // instead of adding to it. It allows up to 100 items in four columns
                            // with no camera.
                            Album.image(ChoiceSendActivity.this) // Image selection.
                                    .multipleChoice()
                                    .camera(false)
                                    .columnCount(4)
                                    .selectCount(100)
                                    .checkedList(mImageFiles)
                                    .onResult(new Action<ArrayList<AlbumFile>>() {
                                        @Override
                                        public void onAction(ArrayList<AlbumFile> filelist) {
                                            mImageFiles = filelist;
                                            check_box1.setChecked(true);
                                            getFilesSize();
                                        }
                                    })
                                    .onCancel(new Action<String>() {
                                        @Override
                                        public void onAction(String result) {

                                        }
                                    })
                                    .start();
                        }
                    }

                    @Override
                    public void onDenied(boolean isClosePage) {

                    }

                    @Override
                    public void onPermissionException(String message) {

                    }
                });
                break;
            case R.id.rl_view2://选择视频
                iPermission.checkPermission(PermissionConst.SDPermissionArr, new IPermission.IPermissionListener() {
                    @Override
                    public void onPermissionResult(boolean isAllow) {
                        if (isAllow) {
                            // Same as images: previous picks are pre-checked and the returned list
                            // replaces mVideoFiles.
                            Album.video(ChoiceSendActivity.this) // Video selection.
                                    .multipleChoice()
                                    .columnCount(4)
                                    .selectCount(100)
                                    .checkedList(mVideoFiles)
                                    .onResult(new Action<ArrayList<AlbumFile>>() {
                                        @Override
                                        public void onAction(ArrayList<AlbumFile> filelist) {
                                            mVideoFiles = filelist;
                                            check_box2.setChecked(true);
                                            getFilesSize();
                                        }
                                    })
                                    .onCancel(new Action<String>() {
                                        @Override
                                        public void onAction(String result) {

                                        }
                                    })
                                    .start();

                        }
                    }

                    @Override
                    public void onDenied(boolean isClosePage) {

                    }

                    @Override
                    public void onPermissionException(String message) {

                    }
                });
                break;
            case R.id.rl_view3://选择其他
                // The row number passed to selectFiles must match the check box the confirm
                // listener sets: 3, 4 or 6.
                selectFiles(new String[]{"doc", "docx", "xls", "xlsx", "ppt", "pptx"}, 3);
                break;
            case R.id.rl_view4://选择应用
                selectFiles(new String[]{"apk"}, 4);
                break;
            // This row has no action.
            case R.id.rl_view5://选择联系人
                break;
            case R.id.rl_view6://选择音频
                selectFiles(new String[]{"mp3", "m4a", "wav", "amr", "awb", "wma", "ogg"}, 6);
                break;
            case R.id.startSendBtn:
                // A press during a transfer leaves the files the running task iterates alone.
                if (isSending) {
                    Utils.showDialog(this, "提示", "您当前的发送任务正在进行中");
                    break;
                }
                // The send list is rebuilt on each press, so unchecked categories and earlier
                // sends drop out. files, speedRecords and progressRecords get one entry per file
                // in the same order, so a file index from the transfer can index all three.
                // Example: 2 checked images and 1 checked APK give three entries in each list, in
                // the order images, videos, documents, apps, audio.
                files.clear();
                speedRecords.clear();
                progressRecords.clear();
                if (check_box1.isChecked()) {
                    for (AlbumFile albumFile : mImageFiles) {
                        files.add(new File(albumFile.getPath()));
                        speedRecords.add(0);
                        progressRecords.add(0);
                    }
                }
                if (check_box2.isChecked()) {
                    for (AlbumFile albumFile : mVideoFiles) {
                        files.add(new File(albumFile.getPath()));
                        speedRecords.add(0);
                        progressRecords.add(0);
                    }
                }
                if (check_box3.isChecked()) {
                    for (FileBean fileBean : mDocFiles) {
                        files.add(new File(fileBean.getPath()));
                        speedRecords.add(0);
                        progressRecords.add(0);
                    }
                }
                if (check_box4.isChecked()) {
                    for (FileBean fileBean : mApkFiles) {
                        files.add(new File(fileBean.getPath()));
                        speedRecords.add(0);
                        progressRecords.add(0);
                    }
                }
                if (check_box6.isChecked()) {
                    for (FileBean fileBean : mAudioFiles) {
                        files.add(new File(fileBean.getPath()));
                        speedRecords.add(0);
                        progressRecords.add(0);
                    }
                }
                if (isSending) {
                    Utils.showDialog(this, "提示", "您当前的发送任务正在进行中");
                } else {
                    // A null broadcast address is taken to mean no local network, and it is
                    // checked before the empty-selection case.
                    if (Utils.getBroadcastAddr() == null) {
                        Utils.showDialog(this, "提示", "您没有处于局域网环境中, 抱歉暂时无法使用!");
                    } else if (files.size() == 0) {
                        Utils.showDialog(this, "提示", "首先选择文件是必须的!");
                    } else {
                        // A new task is created each time because an AsyncTask can only be
                        // executed once. hostAddress may be null, and the task handles that
                        // itself.
                        sendFileTask = new SendFileTask();
                        sendFileTask.execute(hostAddress);
                    }
                }
                break;
        }

    }

    /**
     * Recomputes per-category totals and the grand total from file sizes on disk, counting only
     * categories whose box is checked, then writes them out with a styled summary and an estimate.
     * File.length() gives 0 for a missing file, so a deleted pick adds nothing.
     */
    private void getFilesSize() {
        ArrayList<File> list = new ArrayList<>();
        long imageSize = 0, videoSize = 0, docSize = 0, apkSize = 0, audioSize = 0, allSize = 0;
        if (check_box1.isChecked()) {
            for (AlbumFile albumFile : mImageFiles) {
                list.add(new File(albumFile.getPath()));
                imageSize = imageSize + new File(albumFile.getPath()).length();
            }
        }
        if (check_box2.isChecked()) {
            for (AlbumFile albumFile : mVideoFiles) {
                list.add(new File(albumFile.getPath()));
                videoSize = videoSize + new File(albumFile.getPath()).length();
            }
        }
        if (check_box3.isChecked()) {
            for (FileBean fileBean : mDocFiles) {
                list.add(new File(fileBean.getPath()));
                docSize = docSize + new File(fileBean.getPath()).length();
            }
        }
        if (check_box4.isChecked()) {
            for (FileBean fileBean : mApkFiles) {
                list.add(new File(fileBean.getPath()));
                apkSize = apkSize + new File(fileBean.getPath()).length();
            }
        }
        if (check_box6.isChecked()) {
            for (FileBean fileBean : mAudioFiles) {
                list.add(new File(fileBean.getPath()));
                audioSize = audioSize + new File(fileBean.getPath()).length();
            }
        }
        // The grand total re-reads each length from the collected list. With 2 checked images of
        // 1,000 bytes and 1 checked audio file of 500 bytes it is 2,500, and unchecked rows show
        // zero.
        for (File file : list) {
            allSize = allSize + file.length();
        }

        TextView tv_size1 = findViewById(R.id.tv_size1);
        TextView tv_size2 = findViewById(R.id.tv_size2);
        TextView tv_size3 = findViewById(R.id.tv_size3);
        TextView tv_size4 = findViewById(R.id.tv_size4);
        TextView tv_size6 = findViewById(R.id.tv_size6);
        tv_size1.setText(Utils.getHumanReadableSize(imageSize));
        tv_size2.setText(Utils.getHumanReadableSize(videoSize));
        tv_size3.setText(Utils.getHumanReadableSize(docSize));
        tv_size4.setText(Utils.getHumanReadableSize(apkSize));
        tv_size6.setText(Utils.getHumanReadableSize(audioSize));
        TextView tv_size = findViewById(R.id.tv_size);
        TextView tv_time = findViewById(R.id.tv_time);
        String humanReadableSize = Utils.getHumanReadableSize(allSize);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("已选中 ").append(humanReadableSize);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD); // 创建一个加粗样式的 span
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
        // Index 3 follows the three-character label, so the space and the size are bold and blue.
        builder.setSpan(boldSpan, 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置加粗样式
        builder.setSpan(colorSpan, 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_size.setText(builder);
        String estimatedTime;
        double time;

        // An empty selection shows 0 without decimals.
        if (allSize == 0) {
            estimatedTime = "预计耗时" + 0 + "/S";
        } else {
            // whole seconds at 3 MB/s
            time = allSize / (3 * 1024 * 1024.0);
            // Rounded up: for example, 7,340,032 bytes gives 3 and is shown as "3.00".
            time = Math.ceil(time);
            // Any nonzero size shows at least 1; for example, 10 bytes divide to a tiny fraction,
            // ceil makes it 1, and the text shows "1.00".
            estimatedTime = "预计耗时" + String.format("%.2f", time < 1 ? 1 : time) + "/S";
        }
        SpannableString spannableString = new SpannableString(estimatedTime);
        // Index 4 skips the four-character label, so only the number and its unit are styled.
        spannableString.setSpan(boldSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置加粗样式
        spannableString.setSpan(colorSpan, 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_time.setText(spannableString);
    }

    /**
     * Opens the path selector rooted at primary shared storage, showing and allowing only the
     * given extensions. row tells the confirm button which list and box to fill: 3 for documents,
     * 4 for apps, 6 for audio.
     */
    private void selectFiles(String[] exts, int row) {
        selector = PathSelector.build(ChoiceSendActivity.this, 0)//选择文件
                .setRequestCode(635)
                .setRootPath("/storage/emulated/0/")
                .setShowSelectStorageBtn(false)
                .setShowTitlebarFragment(true)
                .setShowTabbarFragment(true)
                .setAlwaysShowHandleFragment(true)
                .setShowFileTypes(exts)
                .setSelectFileTypes(exts)
                .setMaxCount(-1)
                .setSortType(0)
                .setTitlebarMainTitle(new FontBean("选择文件"))
                .setTitlebarBG(Color.GREEN)
                .setFileItemListener(new FileItemListener() {
                    // Returning false keeps the selector's default handling of a tapped item.
                    @Override
                    public boolean onClick(View view, FileBean fileBean, String lastPathSegment, BasePathSelectFragment basePathSelectFragment) {
                        //返回true表示已经处理，不会使用默认方法
                        return false;
                    }
                })
                .setHandleItemListeners(new CommonItemListener("确定") {
                    @Override
                    public boolean onClick(View v, TextView textView, List<FileBean> selectFileList, String currentPath, BasePathSelectFragment fragment) {
                        // Row values 3, 4 and 6 match the document, app and audio rows and their
                        // check boxes. Any other value only refreshes the sizes.
                        // The picker result is appended; a file picked again replaces its earlier pick.
                        for (List<FileBean> picked : Arrays.asList(mDocFiles, mApkFiles, mAudioFiles)) {
                            // The removal runs over all three lists, so a path picked earlier in
                            // any category is dropped before the new pick is added to one.
                            picked.removeIf(f -> selectFileList.stream().anyMatch(s -> s.getPath().equals(f.getPath())));
                        }
                        if (row == 3) {
                            mDocFiles.addAll(selectFileList);
                            check_box3.setChecked(true);
                        } else if (row == 4) {
                            mApkFiles.addAll(selectFileList);
                            check_box4.setChecked(true);
                        } else if (row == 6) {
                            mAudioFiles.addAll(selectFileList);
                            check_box6.setChecked(true);
                        }
                        getFilesSize();
                        // Closes the selector's own activity and returns to this screen with the
                        // totals already updated.
                        fragment.mActivity.finish();
                        return true;
                    }
                }, new CommonItemListener("取消") {
                    @Override
                    public boolean onClick(View v, TextView textView, List<FileBean> selectFileList, String currentPath, BasePathSelectFragment fragment) {
                        // Cancel first leaves multiple-selection mode; only a press outside that
                        // mode closes the selector.
                        if (fragment.isMultipleSelectionMode()) {
                            fragment.openCloseMultipleMode(false);
                        } else {
                            fragment.mActivity.finish();
                        }
                        return true;
                    }
                })
                .show();

    }

    // 加载广告
    private void loadFeedAd() {
        // The ad only loads when the container exists and the user has an ad code id; an empty id
        // hides the container.
        if (mFeedContainer == null) {
            return;
        }

        // 判断广告配置
        String adnId = UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID();
        if (TextUtils.isEmpty(adnId)) {
            mFeedContainer.setVisibility(View.GONE);
            return;
        }

        super.loadFeedAd(this, mFeedContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A task exists only after a send has started, and it may already be finished.
        if (sendFileTask != null) {
            // Its result comes after this screen is gone: onPostExecute is not run.
            sendFileTask.cancel(false);
            try {
                // clone() on SendFileTask is overridden to close the TCP client of a running
                // transfer; the copy it returns is discarded.
                sendFileTask.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Parallel lists filled by the send button, holding one file, progress percent and speed entry
     * per index. The task reads files while it runs, which is why a second send press is rejected.
     */
    private ArrayList<File> files = new ArrayList<>();
    private ArrayList<Integer> progressRecords = new ArrayList<>();
    private ArrayList<Integer> speedRecords = new ArrayList<>();
    /**
     * Registered in setting() and reused by the settings dialog to reopen the all-files access
     * page.
     */
    ActivityResultLauncher launcher;
    PopupSlide mPopupSlide;

    /**
     * Sends the files to the receiver. params[0] is the receiver address, and progress values are
     * (file index, percent, speed). The result is the count sent, -1 when there is no receiver, or
     * -2 when the receiver gives an empty reply or no file is listed.
     */
    class SendFileTask extends AsyncTask<HostAddress, Integer, Integer> implements Cloneable {
        TcpClient tcpClient;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread inside execute(), so isSending is already true before the send
            // button can be pressed again.
            sendingDialog = new ProgressDialog(ChoiceSendActivity.this);
            sendingDialog.setMessage("正在发送");
            sendingDialog.show();
            isSending = true;
        }

        // closes the connection of a running transfer
        @Override
        protected Object clone() throws CloneNotSupportedException {
            if (tcpClient != null) {
                tcpClient.close();
            }
            return super.clone();
        }

        @Override
        protected Integer doInBackground(HostAddress... params) {
            // Only the first argument is used; the send button passes exactly one.
            HostAddress hostAddress = params[0];

            if (hostAddress == null) {
                return -1;
            }

            // The listener runs on the transfer's thread, and publishProgress hands the index,
            // percent and speed to onProgressUpdate on the UI thread.
            tcpClient = new TcpClient(hostAddress, new ProgressListener() {
                @Override
                public void updateProgress(int index, long progress, long max, int speed) {
                    // Percent of the current file: 512 of 2,048 bytes gives 25.
                    int intValue = (int) ((progress * 100.0) / max);
                    publishProgress(index, intValue, speed);
                    progressRecords.set(index, intValue);
                }
            });

            // Header announcing every file: for each one, its name, the length separator, its byte
            // size and the entry separator, then one terminator at the end. For example, a.jpg of
            // 100 bytes and b.mp4 of 2,000 bytes give a.jpg, separator, 100, entry separator,
            // b.mp4, separator, 2000, entry separator, terminator.
            String result = "";
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    result = result + files.get(i).getName() + TcpServer.LENGTH_SEPARATOR + files.get(i).length() + TcpServer.ENTRY_SEPARATOR;
                }
            }
            result = result + TcpServer.TERMINATOR;

            // A non-empty reply to the header counts as the receiver's acknowledgement. Only then
            // are the file bodies sent and the connection closed here, and the count from sendFile
            // becomes the result.
            if (tcpClient.connectReceiver(result).length() > 0) {
                if (files != null && files.size() > 0) {
                    int sentCount = tcpClient.sendFile(files);
                    tcpClient.close();
                    return sentCount;
                }
                return -2;
            } else {
                return -2;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int index = values[0];
            int progress = values[1];
            int speed = values[2];

            // Only the index is shown. The total comes from speedRecords, which has one entry per
            // file, so the third of five files shows [3/5].
            sendingDialog.setMessage("正在发送[" + (index + 1) + "/" + speedRecords.size() + "]");
        }

        @Override
        protected void onPostExecute(Integer sentCount) {
            // Runs on the UI thread after doInBackground, unless the task was cancelled.
            sendingDialog.dismiss();
            isSending = false;

            finishDialogBuilder = new AlertDialog.Builder(ChoiceSendActivity.this);
            // Any count of zero or less, including -1 and -2, goes to the error dialog.
            if (sentCount > 0) {
                finishDialogBuilder.setTitle("提示");

                // Every file in the send list is stored in the local database with a type taken
                // from its name and the value 1.
                List<FileInfo> fileInfoList = new ArrayList<>();
                for (File file : files) {
                    fileInfoList.add(new FileInfo(file.getPath(), MediaFile.getFileType(file.getName()), 1));
                }
                ObjectBoxUtils.insertFileInfo(fileInfoList);

                finishDialogBuilder.setMessage(sentCount + "个文件已经成功发送!");
                finishDialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The event is sticky, so a subscriber that registers after this screen
                        // finishes still receives it.
                        EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.TYPE_EVENT_MAIN, 1));
                        finish();
                    }
                });

            } else {
                finishDialogBuilder.setTitle("发生异常");
                finishDialogBuilder.setMessage("接收方没有发送有效确认信息!");
                finishDialogBuilder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }

            finishDialogBuilder.create().show();
        }
    }
}
