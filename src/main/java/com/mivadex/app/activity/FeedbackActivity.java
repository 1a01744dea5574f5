/*
 * Feedback form screen built on the view-model and data-binding base activity, filling in its
 * hooks for the layout id, listener setup and last creation step. A text watcher keeps a character
 * counter beside the input. The submit button checks only that the input is not empty, then shows
 * a success toast and finishes.
 */
package com.mivadex.app.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.mivadex.app.R;
import com.mivadex.app.VM.FeedbackVM;
import com.mivadex.app.base.BaseVMDBActivity;
import com.mivadex.app.bean.FeedbackBean;
import com.mivadex.app.databinding.ActivityFeedbackBinding;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

public class FeedbackActivity extends BaseVMDBActivity<FeedbackVM, ActivityFeedbackBinding> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public int getTitleLayoutId() {
        return 0;
    }

    /**
     * Left empty because the status bar is styled in initListener instead.
     */
    @Override
    public void initStatusBar() {

    }

    @Override
    public void initListener() {
        StatusBarUtils.setDarkMode(getWindow());
        StatusBarUtils.setStatusBarColor(getWindow(), ContextCompat.getColor(this, R.color.transparent), 0);

        mDataBinding.opinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Recomputed after every edit from the full text, e.g. 42 characters shows
                // "42/300". The text itself is not cut to 300 here.
                mDataBinding.nbOpinion.setText(s.toString().length() + "/300");
            }
        });
    }

    @Override
    public void initData() {


    }

    @Override
    public void createLast() {
        mDataBinding.setFeedback(new FeedbackBean());

        mDataBinding.ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String opinion = mDataBinding.opinion.getText().toString();
                // Only a zero-length string is rejected; text made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(opinion)) {
                    ToastUtils.showShort("问题和意见不能为空");
                    return;
                }
                ToastUtils.showShort("提交成功");
                finish();
            }
        });
    }
}
