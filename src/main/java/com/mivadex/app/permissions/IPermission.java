package com.mivadex.app.permissions;

/**
 * Checks runtime permissions and reports the outcome through IPermissionListener.
 */
public interface IPermission {


    /**
     * 检查权限
     * @param permissions 数组权限
     * @param iPermissionListener 检查后的监听回调方法
     */
    void checkPermission(String[] permissions, IPermissionListener iPermissionListener);


    /**
     * One listener serves one checkPermission call; it gets the grant result or a denial flag.
     */
    interface IPermissionListener{
        /**
         * 检查到权限后的结果
         * @param isGranted 授权结果
         */
        void  onPermissionResult(boolean isGranted);
        /**
         * 无授权用户点击取消
         * @param isDenied  拒绝回调的标记
         */
        void onDenied(boolean isDenied);

        void onPermissionException(String msg);

    }
}
