/*
 * Checks whether every permission in an array is granted and reports the outcome to an
 * IPermission.IPermissionListener. If some are missing, a flag in UserHolder keyed by the array's
 * first element picks one of two paths. With the flag set, the code shows an explanatory
 * PopupSlide and requests the permissions through XXPermissions. With the flag cleared, it shows a
 * dialog that leads to the system settings page. The request callbacks close the same popup, so
 * showPopup has to run before the request.
 */
package com.mivadex.app.permissions;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.view.PopupSlide;

import java.util.List;

public class IPermissionImpl implements IPermission {



    /**
     * The Activity is used for the grant checks and the dialog, and it is finished when the user
     * cancels that dialog.
     */
    Activity context;
    XXPermissions rxPermissions;
    public IPermissionImpl(Activity context){
        this.context=context;
    }
    @Override
    public void checkPermission(String[] permissions, IPermissionListener iPermissionListener) {
        // A null or empty array, or a null listener, returns without calling any callback.
        if (permissions == null || permissions.length == 0) return;
        if (iPermissionListener == null)return;
        // One missing entry makes the whole array count as not granted; for example, if images and
        // video are granted but audio is not, the code still takes the request path.
        boolean isGranted = true;
        for (String permission : permissions) {
            if (!XXPermissions.isGranted(context,permission)) {
                isGranted = false;
            }
        }
        String permissionTips="";
        // The arrays are compared by reference, so a tip is chosen only for the exact
        // PermissionConst arrays; an equal but separate array leaves the tip empty.
        if (permissions==PermissionConst.ImagesPermissionArr){

            permissionTips=PermissionConst.OPEN_CAMERA_SD_HINT;
        } else if(permissions==PermissionConst.SDPermissionArr){
            permissionTips=PermissionConst.OPEN_SD_HINT;
        }

        //不允许授权
        if (!isGranted) {

            // The first permission stands for the whole array when the flag is read and written.
            if(UserHolder.INSTANCE.isPermissionTips(permissions[0])){
                // The flag is cleared before the request is made, and both callbacks write it
                // again.
                UserHolder.INSTANCE.savePermissionTips(permissions[0],false);

                showPopup(permissionTips);

                XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
                    //申请权限成功
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // all is true only when every requested permission was granted; a partial
                        // grant stores false, so the next missing-permission check goes to the
                        // settings dialog.
                        UserHolder.INSTANCE.savePermissionTips(permissions[0],all);
                        iPermissionListener.onPermissionResult(all);
                        mPopupSlide.dismiss();
                    }
                    //申请权限失败

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // Keyed like the check above: asked again next time unless denied for good.
                        UserHolder.INSTANCE.savePermissionTips(permissions[0],!never);
                        iPermissionListener.onDenied(never);
                        // The popup is closed whether the permissions were granted or denied.
                        mPopupSlide.dismiss();
                    }
                });
            }else {
                // This dialog appears once the flag is false; the listener is not called on this
                // path.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("提示")
                        .setMessage("权限已被拒绝，前往设置调整权限")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the app's permission settings page through XXPermissions
                                // for ImagesPermissionArr.
                                XXPermissions.startPermissionActivity(context, PermissionConst.ImagesPermissionArr);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancelling also ends the hosting Activity.
                                context.finish();
                            }
                        });
                // Back presses and outside taps cannot close the dialog, so the user has to choose
                // one of the two buttons.
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }



        } else {
            //允许授权

                UserHolder.INSTANCE.savePermissionTips(permissions[0],true);
                // The flag is stored as true, so if the permission is later revoked, the next
                // check goes through the request path again.
                iPermissionListener.onPermissionResult(true);
        }
    }


    /**
     * The popup is created once per instance and reused after that, so its message stays the text
     * passed on the first showPopup call.
     */
    PopupSlide mPopupSlide;
    public void showPopup(String msg){
        if(mPopupSlide==null){
            mPopupSlide=new PopupSlide(context,msg);
        }
        mPopupSlide.showPopupWindow();
    }





}
