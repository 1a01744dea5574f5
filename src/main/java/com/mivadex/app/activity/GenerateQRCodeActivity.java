/*
 * Shows a QR code holding this device's Wi-Fi IP address, the default UDP port and, once location
 * permission allows it, the Wi-Fi network name, then waits in the background for a sender to push
 * files. onCreate draws the code, starts ReceiveFileTask, and runs storage and location permission
 * prompts whose refusals can close the screen. ReceiveFileTask waits for UDP contact, then
 * switches to TCP to take the file list and the file contents into the app's files directory,
 * reporting progress to the UI thread. It then moves the files into Downloads, records them and
 * shows a summary. The fields files, savePath, the record lists and progressDialog are shared
 * between the task's background and UI-thread callbacks.
 */
package com.mivadex.app.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.permissions.XXPermissions;
import com.king.camera.scan.util.PermissionUtils;
import com.king.zxing.util.CodeUtils;
import com.mivadex.app.MyApp;
import com.mivadex.app.R;
import com.mivadex.app.bean.FileDesc;
import com.mivadex.app.bean.data.FileInfo;
import com.mivadex.app.bean.messageEvent.MessageEvent;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.minterfaces.ProgressListener;
import com.mivadex.app.network.HostAddress;
import com.mivadex.app.network.TcpClient;
import com.mivadex.app.network.TcpServer;
import com.mivadex.app.network.UdpServer;
import com.mivadex.app.permissions.IPermissionImpl;
import com.mivadex.app.permissions.PermissionConst;
import com.mivadex.app.util.Configuration;
import com.mivadex.mylibrary.util.GsonUtil;
import com.mivadex.app.util.ObjectBoxUtils;
import com.mivadex.app.util.Utils;
import com.mivadex.app.util.WifiUtils;
import com.mivadex.app.view.PopupSlide;
import com.mivadex.mylibrary.base.BaseAdActivity;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class GenerateQRCodeActivity extends BaseAdActivity {
    ImageView iv_qr_code;
    private FrameLayout mFeedContainer;

    String wifiName = null;
    private ProgressDialog progressDialog;
    /**
     * Filled on the task's background thread from the sender's file list, and read again in
     * onPostExecute to move each received file.
     */
    private ArrayList<FileDesc> files;
    /**
     * Directory the TCP server writes incoming files into; set in onCreate before the task starts,
     * and later used as the base that every source path must stay inside.
     */
    String savePath;
    ReceiveFileTask receiveFileTask;
    /**
     * Set true in onPreExecute and false on timeout or after a successful receive.
     */
    boolean isReceiving = false;
    /**
     * Rebuilt with one zero per incoming file once the file list arrives; progressRecords keeps
     * the last percent per file index, while the size of speedRecords supplies the total shown in
     * "[n/total]".
     */
    private ArrayList<Integer> progressRecords = new ArrayList<>();
    private ArrayList<Integer> speedRecords = new ArrayList<>();

    IPermissionImpl iPermission;
    ActivityResultLauncher<String[]>  launcher;
    ActivityResultLauncher settingLauncher;
    /**
     * Explanation popup, created lazily by setting() and dismissed when a permission answer or the
     * settings screen returns; both Android version branches share it.
     */
    PopupSlide mPopupSlide;
    
    TextView tvTip;
    
    /**
     * The QR code is drawn at once with wifiName still null, and drawn again by initQRCode once
     * location permission lets the Wi-Fi name be read, either here or in
     * onRequestPermissionsResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qrcode);

        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);
        
        iPermission =  new IPermissionImpl(this);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        // 用本机地址生成二维码
        HostAddress hostAddress = new HostAddress(Utils.getWifiIpAddress(getBaseContext()), TcpClient.DEFAULT_UDP_PORT);
        // savePath must be set before receiveFileTask.execute below, because doInBackground passes
        // it to receiveFile and onPostExecute resolves files against it.
        savePath = getBaseContext().getFilesDir().getPath();
        hostAddress.setWifiName(wifiName);
        String json = GsonUtil.toJson(hostAddress);
        iv_qr_code.setImageBitmap(CodeUtils.createQRCode(json,100));

        LogUtils.e(savePath);
        
        findViewById(R.id.iv_return).setOnClickListener(v -> {
            finish();
        });
        mFeedContainer = findViewById(R.id.fl_content);
        findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), ContentActivity.class).putExtra("type",2));
            }
        });

        // Listening starts before any permission dialog is answered, so a sender can connect while
        // prompts are still up.
        receiveFileTask = new ReceiveFileTask();
        receiveFileTask.execute();
        
        // The result map holds one Boolean per requested permission; the screen closes only when
        // both the camera and read-storage entries are present and at least one of them is false.
        launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), results -> {
            if(results.get(Manifest.permission.CAMERA) != null && results.get(Manifest.permission.READ_EXTERNAL_STORAGE) != null){
                if(!Objects.requireNonNull(results.get(Manifest.permission.CAMERA)).equals(true) || !Objects.requireNonNull(results.get(Manifest.permission.READ_EXTERNAL_STORAGE)).equals(true)){
                    finish();
                }
            }
        });
        // Runs on return from the all-files-access settings page: it hides the popup, closes the
        // activity if checkPermission still reports 1 (no all-files access), and otherwise reruns
        // setting(), which shows nothing more once access is granted.
        settingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                mPopupSlide.dismiss();
                if (1 == checkPermission()) {
                    finish();
                }else {
                    setting();
                }
            }
        });
        setting();
        tvTip = findViewById(R.id.tvTip);

        // 检查定位权限
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // 弹窗提示用户授权
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("为了更好的设备匹配，现获取定位权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Request code 1001 routes the answer to the location branch of
                            // onRequestPermissionsResult, which reads the Wi-Fi name and redraws
                            // the QR code.
                            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setCancelable(false);
            builder.create().show();
        }else {
            // 权限已经授予
            wifiName = WifiUtils.getCurrentWifiName(this);
            // wifiName must be assigned before initQRCode so the redrawn code carries it; a null
            // name is still passed into the payload.
            initQRCode();
            if (wifiName != null) {
                tvTip.setText("当前 WiFi 名称: " + wifiName);
            } else {
                Toast.makeText(this, "无法获取 WiFi 名称", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Rebuilds the payload from the current Wi-Fi IP, the default UDP port and the wifiName field,
     * serialises it to JSON and renders it as a QR bitmap of size 100.
     */
    private void initQRCode() {
        // 用本机地址和WiFi名称生成二维码
        HostAddress hostAddress = new HostAddress(Utils.getWifiIpAddress(getBaseContext()), TcpClient.DEFAULT_UDP_PORT);
        hostAddress.setWifiName(wifiName);
        String json = GsonUtil.toJson(hostAddress);
        iv_qr_code.setImageBitmap(CodeUtils.createQRCode(json, 100));
    }

    /**
     * Both paths are resolved canonically, so ".." segments and symbolic links collapse before
     * comparing; a name like "../x" under "/data/files" resolves to "/data/x" and is rejected. The
     * separator is appended so "/data/files2/a" does not pass for base "/data/files", and the base
     * itself never counts as inside. Any IOException while resolving yields false.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            return target.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows the explanation popup and opens the system all-files-access page; the answer comes
     * back through settingLauncher, which dismisses the popup.
     */
    private void openAllFilesAccessSettings() {
        mPopupSlide.showPopupWindow();
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        settingLauncher.launch(intent);
    }

    /**
     * On Android 13 and later, asks for all-files access through a dialog whose cancel button
     * closes the screen. Below 13 it checks read-storage permission and, when missing, either
     * requests it at runtime or sends the user to the app's permission settings page, whose return
     * reaches onActivityResult and leads back here.
     */
    public void setting(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!Environment.isExternalStorageManager()) {//是否是权限状态没有权限就跳转，设置权限
                if (mPopupSlide == null) {
                    mPopupSlide = new PopupSlide(getBaseContext(), "极速换机克隆助手想访问您的文件读写权限,为了提供在使用极速换机克隆助手文件保持下载等功能");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("使用此功能需要所有文件权限，前往设置调整权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mPopupSlide.showPopupWindow();
                                openAllFilesAccessSettings();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            }
        }else {
            if (!PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {//是否是权限状态没有权限就跳转，设置权限
                // The stored tip flag picks the route: while set, it is cleared and the runtime
                // request goes out with code 999; on any later call the user is treated as having
                // refused and is offered the settings page.
                if (UserHolder.INSTANCE.isPermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    UserHolder.INSTANCE.savePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE, false);
                    // 检查权限是否已经被授予
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (mPopupSlide == null) {
                            mPopupSlide = new PopupSlide(getBaseContext(), "极速换机克隆助手想访问您的文件读写权限,为了提供在使用极速换机克隆助手文件保持下载等功能");
                        }
                        mPopupSlide.showPopupWindow();
                        // 权限未被授予，请求权限
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 999);
                    }
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("权限已被拒绝，前往设置调整权限")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    XXPermissions.startPermissionActivity(GenerateQRCodeActivity.this, PermissionConst.ImagesPermissionArr);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();
                }
            }

        }
    }
    
    /**
     * 检查权限状态
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public int checkPermission() {
        // Returns 1 when Android 13 or later lacks all-files access, 2 when the
        // PermissionConst.SDPermissionArr set is not fully granted, and 3 when both checks pass;
        // below Android 13 only 2 or 3 can come back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//TIRAMISU:13.0新特页面适配
            if (!Environment.isExternalStorageManager()) {//判断有没有所有文件访问权限

                return 1;
            }else {
                if (!XXPermissions.isGranted(getBaseContext(), PermissionConst.SDPermissionArr)) {

                    return 2;
                }
            }
        }else {

            if (!XXPermissions.isGranted(getBaseContext(), PermissionConst.SDPermissionArr)) {

                return 2;
            }
        }
        return 3;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 999 comes from setting() below Android 13: its popup is dismissed here, and a
        // refusal or an empty result array, which the platform delivers when the request is
        // interrupted, closes the screen.
        if (requestCode == 999) {
            mPopupSlide.dismiss();
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UserHolder.INSTANCE.savePermissionTips(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            } else {
                finish();
            }
        }else if (requestCode == 1001) {
            // 处理权限请求结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已经授予，继续后续操作
                wifiName = WifiUtils.getCurrentWifiName(this);
                initQRCode();
                if (wifiName != null) {
                    tvTip.setText("当前 WiFi 名称: " + wifiName);
                } else {
                    Toast.makeText(this, "无法获取 WiFi 名称", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 权限被拒绝
                Toast.makeText(this, "未授予位置权限，无法获取 WiFi 名称", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // XXPermissions.REQUEST_CODE marks the return from the settings page opened in setting(),
        // so the check runs again and either passes silently or shows its dialog once more.
        if (requestCode == XXPermissions.REQUEST_CODE){
            setting();
        }
    }

    /**
     * 加载原生banner广告
     */
    private void loadFeedAd() {
        // Hides the container when the user's ad code id is empty, otherwise hands loading into it
        // to the base activity.
        if (mFeedContainer == null) return;
        if (TextUtils.isEmpty(UserHolder.INSTANCE.getUser().getKey_ADN_MAIN_CODE_ID())) {
            mFeedContainer.setVisibility(View.GONE);
            return;
        }
        super.loadFeedAd(this, mFeedContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) only sets the cancelled flag without interrupting the worker; the clone()
        // call closes whichever servers exist and finishes the activity, and a
        // CloneNotSupportedException is rethrown unchecked.
        if (receiveFileTask != null) {
            receiveFileTask.cancel(false);
            try {
                receiveFileTask.clone();
            } catch (CloneNotSupportedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs the receive in three stages: a UDP wait for a sender, a TCP handshake for the file
     * list, then the transfer. Progress is published as (index, percent, speed), where index is -2
     * for sender found, -1 for file list ready, TcpServer.INDEX_TIMEOUT from a listener, or a file
     * position. It returns the receive result, or -1 when no sender packet or no file list
     * arrives.
     */
    class ReceiveFileTask extends AsyncTask<String, Integer, Integer> implements Cloneable {
        /**
         * volatile because it is assigned on the worker thread and read from clone() on the UI
         * thread.
         */
        private volatile UdpServer udpServer;
        private String senderIP;
        private volatile TcpServer tcpServer;

        @Override
        protected void onPreExecute() {
            isReceiving = true;
            // The dialog is created here but shown only when a file index reaches
            // onProgressUpdate.
            progressDialog = new ProgressDialog(GenerateQRCodeActivity.this);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            udpServer = new UdpServer(TcpClient.DEFAULT_UDP_PORT, new ProgressListener() {
                @Override
                public void updateProgress(int index, long progress, long max, int speed) {
                    // Whole percent of bytes, e.g. 512 of 2048 gives 25; a zero max makes the
                    // quotient infinite or NaN, which the int cast turns into Integer.MAX_VALUE or
                    // 0.
                    int percent = (int) (progress * 100.0 / max);
                    publishProgress(index, percent, speed);
                }
            });
            // A cancel that arrived before this point closes the UDP server straight away.
            if (isCancelled()) {
                udpServer.close();
            }

            // Blocks until a sender's datagram arrives; the UDP server is closed right after,
            // since only the packet's address is used later.
            DatagramPacket senderPacket = udpServer.waitClient();
            udpServer.close();

            int ret = -1;

            if (senderPacket == null) {
                return ret;
            }


            // getHostName may perform a reverse DNS lookup on this background thread.
            senderIP = senderPacket.getAddress().getHostName();// 保存发送方ip

            // 连接客户端并接收文件
            publishProgress(-2, 0, 0);
            // Listens on Configuration.currentTcpPort, which onPostExecute lowers by one after
            // each successful receive.
            tcpServer = new TcpServer(Configuration.currentTcpPort, new ProgressListener() {
                @Override
                public void updateProgress(int index, long progress, long max, int speed) {
                    int percent = (int) (progress * 100.0 / max);
                    publishProgress(index, percent, speed);
                    // Only indexes above 0 are stored, so the first file's entry keeps its initial
                    // 0.
                    if (index > 0) {
                        progressRecords.set(index, percent);
                    }
                }
            });
            if (isCancelled()) {
                tcpServer.close();
            }

            files = tcpServer.waitSenderConnect();
            // The record lists are reset, then given one zero per incoming file; e.g. three files
            // give three entries and index 0 is shown as "[1/3]".
            progressRecords.clear();
            speedRecords.clear();
            // A null file list ends the task with -1 and skips the transfer.
            if (files == null) {
                return ret;
            }
            for (int i = 0; i < files.size(); ++i) {
                progressRecords.add(0);
                speedRecords.add(0);
            }
            // ret is still -1 here, which onProgressUpdate ignores; it only marks the gap between
            // file list and transfer.
            publishProgress(ret, 0, 0);
            // onPostExecute treats a negative result as failure and shows a non-negative one as
            // the number of files in its message.
            ret = tcpServer.receiveFile(files, savePath);
            return ret;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int index = values[0];
            int percent = values[1];
            int speed = values[2];
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(GenerateQRCodeActivity.this);
            }
            // On timeout the dialog is dropped, isReceiving is cleared and a non-cancellable alert
            // closes the screen when confirmed.
            if (index == TcpServer.INDEX_TIMEOUT) {
                progressDialog.dismiss();
                isReceiving = false;
                AlertDialog.Builder builder = new AlertDialog.Builder(GenerateQRCodeActivity.this)
                        .setTitle("提示")
                        .setMessage("等待连接已超时，即将退出链接页面")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                builder.setCancelable(false);
                builder.show();
            } else if (index == -2) {
                // Sender found: the feed ad loads when ads are enabled, otherwise the QR code is
                // hidden and the text view shown in its place.
                if (MyApp.getmInstance().isAdvertisement()) {
                    loadFeedAd();
                }else {
                    iv_qr_code.setVisibility(View.GONE);
                    findViewById(R.id.tv_qr_code).setVisibility(View.VISIBLE);
                }
            } else if (index != -1) {
                progressDialog.setMessage("正在接收[" + (index + 1) + "/" + speedRecords.size() + "]");
                progressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Integer ret) {

            // A negative result closes the dialog and the TCP server and stops, leaving the screen
            // open without a message.
            if (ret < 0) {
                progressDialog.dismiss();
                if (tcpServer != null) {
                    tcpServer.close();
                }
                return;
            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            isReceiving = false;
            List<FileInfo> fileInfos = new ArrayList<>();
            for (FileDesc fileDesc : files) {
                // Each received file moves from the app's files directory into a jshjfiles folder
                // in public Downloads; names resolving outside either directory are skipped, as
                // are failed moves, so only moved files reach the database.
                String targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/jshjfiles";
                String filePath = targetDir + "/" + fileDesc.getName();
                File sourceFile = new File(savePath + "/" + fileDesc.getName());
                File targetFile = new File(filePath);
                if (!isInsideDir(savePath, sourceFile) || !isInsideDir(targetDir, targetFile)) {
                    continue;
                }
                if (!FileUtils.moveFile(sourceFile, targetFile, null)) {
                    continue;
                }
                // The stored path is the public Downloads location, not savePath.
                fileInfos.add(new FileInfo(filePath, fileDesc.getFileType(), 0));
            }
            // 保存到ObjectBox数据库中
            ObjectBoxUtils.insertFileInfo(fileInfos);
            // Posted sticky so subscribers that register later still receive it.
            EventBus.getDefault().postSticky(new MessageEvent(MessageEvent.TYPE_EVENT_MAIN, 1));

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GenerateQRCodeActivity.this);
            builder.setTitle("提示");
            builder.setMessage(ret + "个文件已经成功发送!");

            // 设置确定按钮的点击事件
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    finish();
                }
            });

            // 显示警告框
            builder.create().show();

            // 接收完后将端口减1
            Configuration.currentTcpPort--;
            // The shared port was lowered by one just above, so the next TcpServer created by this
            // activity listens one port lower; this server is closed only after that.
            tcpServer.close();
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            // Used from onDestroy as a shutdown hook: closes whichever servers were created,
            // finishes the activity, and still returns a shallow copy from Object.clone.
            if (tcpServer != null) {
                tcpServer.close();
            }
            if (udpServer != null) {
                udpServer.close();
            }
            finish();
            return super.clone();
        }
    }
}
