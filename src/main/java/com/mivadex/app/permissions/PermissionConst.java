/*
 * Holds the popup texts and the permission arrays that IPermissionImpl compares by reference to
 * choose its tip.
 */
package com.mivadex.app.permissions;

import com.hjq.permissions.Permission;

public class PermissionConst {

    /**摄像头权限提示信息**/
    public final static String OPEN_CAMERA_SD_HINT = "用于扫描二维码进行设备连接，拒绝后将无法扫描二维码导致该功能无法使用";
    /**文件权限提示信息**/
    public final static String OPEN_SD_HINT = "极速换机克隆助手想访问您的文件读写权限,为了提供在使用极速换机克隆助手文件保持下载等功能";

    /** 需要进行动态权限申请 */
    public final static String[] ImagesPermissionArr = new String[] {  Permission.CAMERA };
    /** 需要进行动态权限申请 */
    public final static String[] SDPermissionArr = new String[] {
            Permission.READ_MEDIA_IMAGES,
            Permission.READ_MEDIA_VIDEO,
            Permission.READ_MEDIA_AUDIO
    };

}
