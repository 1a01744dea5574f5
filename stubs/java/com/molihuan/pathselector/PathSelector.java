// Stand-in for the path selector library's PathSelector: not the library's code; written from
// this project's caller (ChoiceSendActivity.selectFiles). build(activity, buildType) gives a
// builder with the calls the caller makes; show() opens the picker, a full-screen Dialog built in
// code: a title bar, a path bar, the files under the root path (one directory at a time, filtered
// by the listed extensions, sorted by name), check boxes for multi-select and the handle buttons
// at the bottom, always shown. The build type, request code and the bar, storage button, count and
// sort settings are not kept: the picker is always the one the caller asks for (both bars, handle
// buttons always, no storage button, no selection limit, by name); the handle buttons get the
// selection.
package com.molihuan.pathselector;

import android.app.Activity;

import com.molihuan.pathselector.entity.FontBean;
import com.molihuan.pathselector.fragment.impl.PathSelectFragment;
import com.molihuan.pathselector.listener.CommonItemListener;
import com.molihuan.pathselector.listener.FileItemListener;

public final class PathSelector {

    private PathSelector() {
    }

    public static Builder build(Activity activity, int buildType) {
        return new Builder(activity);
    }

    public static final class Builder {
        private final Activity activity;
        private final PathSelectConfig config = new PathSelectConfig();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRequestCode(int requestCode) {
            return this;
        }

        public Builder setRootPath(String rootPath) {
            config.rootPath = rootPath;
            return this;
        }

        public Builder setShowSelectStorageBtn(boolean show) {
            return this;
        }

        public Builder setShowTitlebarFragment(boolean show) {
            return this;
        }

        public Builder setShowTabbarFragment(boolean show) {
            return this;
        }

        public Builder setAlwaysShowHandleFragment(boolean always) {
            return this;
        }

        public Builder setShowFileTypes(String... fileTypes) {
            config.showFileTypes = fileTypes;
            return this;
        }

        public Builder setSelectFileTypes(String... fileTypes) {
            config.selectFileTypes = fileTypes;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            return this;
        }

        public Builder setSortType(int sortType) {
            return this;
        }

        public Builder setTitlebarMainTitle(FontBean title) {
            config.titlebarMainTitle = title;
            return this;
        }

        public Builder setTitlebarBG(int color) {
            config.titlebarBG = color;
            return this;
        }

        public Builder setFileItemListener(FileItemListener listener) {
            config.fileItemListener = listener;
            return this;
        }

        public Builder setHandleItemListeners(CommonItemListener... listeners) {
            config.handleItemListeners = listeners;
            return this;
        }

        /** Opens the picker (on the main thread) and returns it. */
        public PathSelectFragment show() {
            PathSelectFragment fragment = new PathSelectFragment(activity, config);
            fragment.show();
            return fragment;
        }
    }
}
