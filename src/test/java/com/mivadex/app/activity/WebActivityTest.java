/*
 * Opens the web screen with a title and a URL extra, checks that the title is shown and the URL is
 * loaded into the WebView, and checks that the return button finishes the screen.
 */
package com.mivadex.app.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mivadex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheTitleLoadsTheUrlAndCloses() {
        String url = "http://127.0.0.1/serviceAgreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "用户协议").putExtra("url", url);
        // setup() runs create through resume, so the page load has already been requested.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webView));
        // ShadowWebView records the URL instead of fetching it, so no server is needed.
        assertEquals(url, page.getLastLoadedUrl());

        assertFalse(web.isFinishing());
        // The return button is expected to finish the screen.
        web.findViewById(R.id.iv_return).performClick();
        assertTrue(web.isFinishing());
    }
}
