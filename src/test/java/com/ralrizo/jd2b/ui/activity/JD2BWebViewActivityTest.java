/*
 * Opens the web page activity on a page from AppStart's test server, then calls the JavaScript
 * bridge registered as "prinero" straight from Java. A goodsdetail link opens the detail screen
 * and a goodslist link opens the list screen, and each screen then loads its data. A link with
 * another scheme opens no view, and goBackPrinero closes the page.
 */
package com.ralrizo.jd2b.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.ui.fragment.JD2BGoodsListActivity;
import com.ralrizo.jd2b.ui.goods.JD2BGoodsDetailActivity;
import com.ralrizo.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An ad's web page and its `prinero` JavaScript bridge into the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class JD2BWebViewActivityTest {

    @Test
    public void theBridgeOpensDeepLinksAndClosesThePage() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        String page = AppStart.server().baseUrl() + "/page/notice";
        JD2BWebViewActivity.startActivity(main, page);
        Activity web = AppStart.next(main);
        WebView view = web.findViewById(R.id.jd2b_webvew);
        ShadowWebView shadow = shadowOf(view);
        // ShadowWebView records the last URL that was loaded, which confirms that startActivity
        // passed the page through.
        assertEquals(page, shadow.getLastLoadedUrl());
        // The cast fails if the object registered under "prinero" has a different class.
        JD2BJavaScriptinterface bridge = (JD2BJavaScriptinterface) shadow.getJavascriptInterface("prinero");

        // skuId and sellerId travel in the query string. The detail screen fills in the product
        // name asynchronously, so waitFor polls until the text is set.
        bridge.gotoNativeView("prinero://goodsdetail?skuId=1003&sellerId=501");
        Activity detail = AppStart.open(web, shadowOf(web).getNextStartedActivity());
        assertTrue(detail instanceof JD2BGoodsDetailActivity);
        TextView name = detail.findViewById(R.id.jd2bgoodsDetail_goodName);
        AppStart.waitFor(() -> name.getText().length() > 0);
        assertEquals("B5软面笔记本 5本装", name.getText().toString());

        // The keyword is empty and only the category code selects the rows. The test server
        // returns three of them.
        bridge.gotoNativeView("prinero://goodslist?cateGoryCode=10201&keyword=");
        Activity list = AppStart.open(web, shadowOf(web).getNextStartedActivity());
        assertTrue(list instanceof JD2BGoodsListActivity);
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.jd2b_list_recycler);
        AppStart.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(3, rows.getAdapter().getItemCount());

        // other schemes are ignored
        bridge.gotoNativeView("http://example.invalid/");
        // getNextStartedActivity gives null when nothing was started. The check accepts that, or
        // any intent that is not a VIEW intent.
        Intent none = shadowOf(web).getNextStartedActivity();
        assertTrue(none == null || !Intent.ACTION_VIEW.equals(none.getAction()));
        // Called with an empty argument, goBackPrinero finishes the page activity.
        bridge.goBackPrinero("");
        assertTrue(web.isFinishing());
    }
}
