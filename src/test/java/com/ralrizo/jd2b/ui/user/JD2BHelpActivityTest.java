/*
 * Robolectric tests for the help, questions, agreement and privacy screens. The first opens help
 * from the user tab and checks its web view: the URL it loaded on the test server, the page text
 * fetched from that URL, and that a tel: link turns into a dial intent. The others start each
 * screen from a bare activity and check its title, its body text and a clickable phone span.
 */
package com.ralrizo.jd2b.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help: the help page from the user tab, the questions list, and the agreement and privacy texts. */
@RunWith(RobolectricTestRunner.class)
public class JD2BHelpActivityTest {

    @After
    public void close() {
        Screens.closeAll();
    }

    /**
     * Reads the centre text of the title bar shared by these screens.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_title_center)).getText().toString();
    }

    @Test
    public void helpPageFromTheUserTabIsFetchedFromItsServerAndDialsItsPhone() throws Exception {
        Activity main = AppStart.loginAsSeededUser();
        main.findViewById(R.id.jd2b_mine_help).performClick();
        Activity help = Screens.next(main);
        assertEquals("帮助中心", title(help));
        WebView web = help.findViewById(R.id.help_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is built from the test server's base URL, so the check holds for
        // whatever port it runs on.
        assertEquals(AppStart.server().baseUrl() + "/static/userhelp.html", url);
        // The page is fetched directly with java.net.URL, so this reads what the server serves,
        // not what the web view rendered.
        try (InputStream page = new java.net.URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("tel:4000-000-000"));
        }
        // The client claims tel: links by returning true and starts a dial intent in their place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000-000-000"));
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000-000-000", dial.getDataString());
    }

    @Test
    public void questionsListDialsItsPhoneNumbers() throws Exception {
        // A bare activity built by Robolectric is enough as a start point; no login is needed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JD2BHelpActivity.startActivity(from);
        Activity help = Screens.next(from);
        TextView text = help.findViewById(R.id.jd2b_help_text);
        assertTrue(text.getText().toString().contains("2. 什么是企业采购？"));
        Spanned spans = (Spanned) text.getText();
        int at = spans.toString().indexOf("0755-5550100");
        // Spans are looked up at the number's first character, and exactly one clickable span must
        // cover it.
        ClickableSpan[] phone = spans.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, phone.length);
        // Clicking the span dials the number it covers, prefixed with tel:.
        phone[0].onClick(text);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-5550100", dial.getDataString());
    }

    @Test
    public void agreementAndPrivacyShowTheirTexts() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JD2BAgreementActivity.startActivity(from);
        Activity agreement = Screens.next(from);
        assertEquals("用户协议", title(agreement));
        assertTrue(((TextView) agreement.findViewById(R.id.jd2b_agreement_text)).getText().toString().startsWith("用户服务协议"));
        JD2BPrivacyActivity.startActivity(from);
        Activity privacy = Screens.next(from);
        assertEquals("隐私政策", title(privacy));
        // The privacy text opens with its heading followed by a blank line.
        assertTrue(((TextView) privacy.findViewById(R.id.jd2b_privacy_text)).getText().toString().startsWith("隐私政策\n\n"));
    }
}
