/*
 * Checks that the Terms link on the About screen starts WebviewActivity with a "URL" extra, and
 * that the web view loads exactly that address with a WebViewClient set.
 */
package com.brabebex.hushit.Home.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.brabebex.hushit.AboutActivity;
import com.brabebex.hushit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void termsFromAboutLoadInWebView() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.tvTerms).performClick();
        Intent open = shadowOf(about).getNextStartedActivity();
        String url = open.getStringExtra("URL");
        // Whatever address About sends is taken as the expected one; the test only requires that
        // it is present.
        assertNotNull(url);

        Activity page = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The test requires only that some client is set on the view.
        assertNotNull(shadowOf(webView).getWebViewClient());
    }
}
