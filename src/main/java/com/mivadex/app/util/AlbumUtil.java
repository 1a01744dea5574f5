/*
 * Configures the Album library's builders for picking images, taking a photo and previewing a
 * gallery, then starts them. Results and cancellations come back only through the Action callbacks
 * the caller passes in, and nothing is kept between calls.
 */
package com.mivadex.app.util;

import android.content.Context;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.ItemAction;
import com.yanzhenjie.album.api.BasicChoiceWrapper;
import com.yanzhenjie.album.api.GalleryWrapper;
import com.yanzhenjie.album.api.ImageCameraWrapper;
import com.yanzhenjie.album.api.ImageMultipleWrapper;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.album.api.choice.Choice;

import java.util.ArrayList;

public class AlbumUtil {

    /**
     * @param context            上下文环境
     * @param isMultiple         是否多选
     * @param count              数量
     * @param isCanCamera        是否可以拍摄
     * @param checkedList        已经选中的数据(若有)
     * @param resultAction       选择后的结果回调
     * @param actionResultCancel 选择被取消
     */
    public static void image(Context context, boolean isMultiple,
                             int count, boolean isCanCamera,
                             ArrayList<AlbumFile> checkedList,
                             Action<ArrayList<AlbumFile>> resultAction,
                             Action<String> actionResultCancel) {
        // The choice object builds either a multiple or a single wrapper; both are held as
        // BasicChoiceWrapper so the shared settings below are applied once.
        Choice<ImageMultipleWrapper, ImageSingleWrapper> imageChoice = Album.image(context);
        BasicChoiceWrapper wrapper;
        if (isMultiple) {
            // count limits the selection only in multiple mode; single mode ignores it.
            ImageMultipleWrapper multipleWrapper = imageChoice.multipleChoice().camera(isCanCamera).selectCount(count);
            // Preselection applies only in multiple mode, and a null or empty list is skipped;
            // single mode ignores checkedList.
            if (checkedList != null && checkedList.size() > 0) {
                multipleWrapper.checkedList(checkedList);
            }
            wrapper = multipleWrapper;
        } else {
            wrapper = imageChoice.singleChoice().camera(isCanCamera);
        }

        // The grid is fixed at four columns, and the picker opens only when start is called after
        // both callbacks are set.
        wrapper.columnCount(4).onResult(resultAction)
                .onCancel(actionResultCancel)
                .start();

    }

    /**
     * @param context
     * @param resultAction       选择后的结果回调
     * @param actionResultCancel 选择被取消
     * @param filePath           指定的文件
     */
    public static void camera(Context context, String filePath,
                              Action<String> resultAction,
                              Action<String> actionResultCancel) {
        // filePath tells the library where to save the captured image, while the overload below
        // passes no path.
        Album.camera(context).image()
                .filePath(filePath)
                .onResult(resultAction)
                .onCancel(actionResultCancel)
                .start();
    }

    /**
     * @param context
     * @param resultAction       选择后的结果回调
     * @param actionResultCancel 选择被取消
     */
    public static void camera(Context context,
                              Action<String> resultAction,
                              Action<String> actionResultCancel) {
        Album.camera(context).image()
                .onResult(resultAction)
                .onCancel(actionResultCancel)
                .start();
    }

    /**
     * 预览图片
     *
     * @param context
     * @param checkedList        图片数据
     * @param currentPosition    指定的下标
     * @param checkable
     * @param actualItemClick    图片点击事件
     * @param resultAction       选择后的结果回调
     * @param actionResultCancel 选择被取消
     */
    public static void gallery(Context context,
                               ArrayList<String> checkedList,
                               int currentPosition,
                               boolean checkable,
                               ItemAction<String> actualItemClick,
                               Action<ArrayList<String>> resultAction,
                               Action<String> actionResultCancel) {
        GalleryWrapper wrapper = Album.gallery(context);
        wrapper.checkedList(checkedList);
        // A negative position is clamped to the first item, for example -1 becomes 0; a position
        // past the end of the list is passed on unchanged.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        wrapper.currentPosition(currentPosition);
        wrapper.checkable(checkable);
        wrapper.itemClick(actualItemClick);
        // The result and cancel Actions are attached only when items are checkable; otherwise only
        // itemClick reaches the caller.
        if (checkable) {
            wrapper.onResult(resultAction);
            wrapper.onCancel(actionResultCancel);
        }

        wrapper.start();


    }

}
