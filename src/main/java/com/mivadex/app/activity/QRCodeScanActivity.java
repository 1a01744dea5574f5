package com.mivadex.app.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.hjq.permissions.XXPermissions;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.zxing.BarcodeCameraScanActivity;
import com.mivadex.app.R;
import com.mivadex.app.network.HostAddress;
import com.mivadex.app.permissions.IPermission;
import com.mivadex.app.permissions.IPermissionImpl;
import com.mivadex.app.permissions.PermissionConst;
import com.mivadex.mylibrary.util.GsonUtil;

/**
 * Scans the receiver's QR code. The code holds the receiver's HostAddress as JSON, which is passed
 * on to ChoiceSendActivity in the "json" extra; this screen then closes.
 */
public class QRCodeScanActivity extends BarcodeCameraScanActivity {

    IPermissionImpl iPermission;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode_scan;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    @Override
    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    @Override
    public int getFlashlightId() {
        return R.id.ivFlashlight;
    }

    @Override
    public void initUI() {
        super.initUI();
        findViewById(R.id.iv_return).setOnClickListener(v -> finish());
    }

    /**
     * The camera opens only once the permission check grants it. Denial closes the screen, except
     * on the settings path, where the check runs again when the user comes back.
     */
    @Override
    public void startCamera() {
        if (iPermission == null) {
            iPermission = new IPermissionImpl(this);
        }
        iPermission.checkPermission(PermissionConst.ImagesPermissionArr, new IPermission.IPermissionListener() {
            @Override
            public void onPermissionResult(boolean isGranted) {
                if (isGranted) {
                    QRCodeScanActivity.super.startCamera();
                } else {
                    finish();
                }
            }

            @Override
            public void onDenied(boolean isDenied) {
                finish();
            }

            @Override
            public void onPermissionException(String msg) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) {
            startCamera();
        }
    }

    @Override
    public void onScanResultCallback(@NonNull AnalyzeResult<Result> result) {
        // Stops analysing so that one code gives one result; handleScanResult resumes it when the
        // code is not usable.
        setAnalyzeImage(false);
        handleScanResult(result.getResult().getText());
    }

    /**
     * A text that parses as a HostAddress with an ip opens the send screen with it and closes this
     * one. Anything else shows a hint and scanning goes on.
     */
    public void handleScanResult(String text) {
        HostAddress hostAddress = null;
        try {
            hostAddress = GsonUtil.toBean(text, HostAddress.class);
        } catch (Exception e) {
            // not a receiver's code
        }
        if (hostAddress == null || TextUtils.isEmpty(hostAddress.getIp())) {
            ToastUtils.showShort("请扫描新手机上的二维码");
            setAnalyzeImage(true);
            return;
        }
        startActivity(new Intent(this, ChoiceSendActivity.class).putExtra("json", text));
        finish();
    }

    private void setAnalyzeImage(boolean analyze) {
        CameraScan<Result> cameraScan = getCameraScan();
        if (cameraScan != null) {
            cameraScan.setAnalyzeImage(analyze);
        }
    }
}
