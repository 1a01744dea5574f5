/*
 * Opens the about, feedback, help article and image picking activities and checks what each shows
 * and does on input. A saved AppData and device id feed AboutActivity, FeedbackActivity is driven
 * through its data binding fields, and ContentActivity is opened once for each "type" extra. The
 * toast helper idles the main looper before reading, since a click may only post its toast.
 */
package com.mivadex.app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivadex.app.R;
import com.mivadex.app.data.UserHolder;
import com.mivadex.app.databinding.ActivityFeedbackBindingImpl;
import com.mivadex.mylibrary.bean.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.mivadex.app.TestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, feedback, help articles and the image picking page. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Returns null when no toast was shown; for a toast with a custom view, the text comes from
     * that view if it is a TextView or from the standard message view inside it, otherwise from
     * the text Robolectric recorded.
     */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView() instanceof TextView ? (TextView) toast.getView()
                    : toast.getView().findViewById(android.R.id.message);
            return text == null ? null : text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutShowsVersionAndChannelAndTheEleventhTapCopiesTheDeviceId() {
        AppData user = new AppData();
        user.setChannelRemark("remark-7");
        UserHolder.INSTANCE.saveUser(user);
        UserHolder.INSTANCE.saveDeviceId("device-42");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        View channel = about.findViewById(R.id.channel);
        assertEquals("remark-7", ((TextView) channel).getText().toString());

        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Ten taps leave the clipboard empty; only the eleventh copies the saved device id and
        // shows the success toast.
        for (int i = 0; i < 10; i++) {
            channel.performClick();
        }
        assertFalse(clipboard.hasPrimaryClip());
        channel.performClick();
        assertEquals("device-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toast());
        // Clears the saved user again so later tests in this JVM do not read this channel remark.
        UserHolder.INSTANCE.saveUser(null);
    }

    @Test
    public void feedbackOpensThroughDataBindingCountsAndSubmits() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The binding must be the generated implementation, its root the content view's first
        // child, and the view model must hold the activity as its view.
        assertTrue(feedback.mDataBinding instanceof ActivityFeedbackBindingImpl);
        assertSame(feedback.mDataBinding.getRoot(), ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(feedback, feedback.mViewModel.mView);
        feedback.mDataBinding.opinion.setText("screen froze");
        // The counter shows typed length over 300: "screen froze" is 12 characters, hence 12/300.
        assertEquals("12/300", feedback.mDataBinding.nbOpinion.getText().toString());
        feedback.mDataBinding.tvSubmit.performClick();
        // Non-empty text submits, shows the success toast and finishes the activity.
        assertEquals("提交成功", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyTextAndStopsCountingAt300() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // new char[301] is 301 NUL characters, replaced by 301 'a's; the counter then reads
        // 300/300, not 301/300.
        feedback.mDataBinding.opinion.setText(new String(new char[301]).replace('\0', 'a'));
        assertEquals("300/300", feedback.mDataBinding.nbOpinion.getText().toString());
        // Clearing the text sets the counter back to 0/300; submitting then shows the empty-input
        // toast and leaves the activity open.
        feedback.mDataBinding.opinion.setText("");
        assertEquals("0/300", feedback.mDataBinding.nbOpinion.getText().toString());
        feedback.mDataBinding.tvSubmit.performClick();
        assertEquals("问题和意见不能为空", toast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void contentShowsEachArticle() {
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getString(R.string.app_name);
        // Rows for types 0 to 3, each the expected title and body; the third title and body embed
        // the app name, the body through its format argument.
        String[][] articles = {{"什么是换机", app.getString(R.string.str_content1)},
                {"为什么会扫码/连接失败", app.getString(R.string.str_content2)},
                {"如何安装" + name + "应用", app.getString(R.string.str_content3, name)},
                {"换机指南手册", app.getString(R.string.str_content4)}};
        // Makes sure the format argument really lands in the third body, so the comparison below
        // checks the substitution.
        assertTrue(articles[2][1].contains(name));
        for (int type = 0; type < articles.length; type++) {
            ContentActivity content = Robolectric.buildActivity(ContentActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            assertEquals(articles[type][0], ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(articles[type][1], ((TextView) content.findViewById(R.id.tv_content)).getText().toString());
        }
    }

    @Test
    public void imageSelectOpensWithItsLayout() {
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class).setup().get();
        // Only checks that the layout inflated, by finding its title text visible in the window.
        assertNotNull(findText(select.getWindow().getDecorView(), "选择图片"));
    }
}
